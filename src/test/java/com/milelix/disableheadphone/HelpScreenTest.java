/*
 * Opens HelpActivity and checks its RecyclerView of questions: six rows in a fixed order, each
 * answer hidden until its row is tapped, a second tap hiding it again with the arrow icon swapped
 * to match, and the back arrow finishing the screen.
 */
package com.milelix.disableheadphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milelix.disableheadphone.Activity.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpScreenTest {

    @Test
    public void rowsShowQuestionsAndTapsToggleTheAnswer() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.help_recylerview);
        // The expected row order skips question4.
        int[] questions = {R.string.question1, R.string.question2, R.string.question3,
                R.string.question5, R.string.question6, R.string.question7};
        assertEquals(6, list.getAdapter().getItemCount());
        // Measuring and laying out at 480 by 4000 px gives the list room to bind all six rows, so
        // getChildAt reaches each one.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < questions.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(activity.getString(questions[i]),
                    ((TextView) row.findViewById(R.id.questionTextview)).getText().toString());
        }

        // The second row pairs question2 with answer2.
        View row = list.getChildAt(1);
        TextView answer = row.findViewById(R.id.answerTextview);
        ImageView arrow = row.findViewById(R.id.arrow_button);
        assertEquals(View.GONE, answer.getVisibility());
        // Tapping the row itself, not the arrow, expands the answer and flips the icon.
        row.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(activity.getString(R.string.answer2), answer.getText().toString());
        // getCreatedFromResId tells which drawable resource the arrow currently shows.
        assertEquals(R.drawable.ic_arrow_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        row.performClick();
        assertEquals(View.GONE, answer.getVisibility());
        assertEquals(R.drawable.ic_arrow_drop_down_black_24dp, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.back_arrow).performClick();
        assertTrue(activity.isFinishing());
    }
}

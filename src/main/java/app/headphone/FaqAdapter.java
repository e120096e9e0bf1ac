/*
 * Shows a list of FaqItem entries in a RecyclerView, using one each_help_layout row per item. A
 * tap on a row shows or hides its answer text and swaps the arrow icon. The view holder looks up
 * the row's views once, so binding only sets the text and a click listener.
 */
package app.headphone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milelix.disableheadphone.R;

import java.util.ArrayList;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {

    /**
     * Read directly for the row count and for each bind, so any change to it needs a notify call
     * before the list refreshes.
     */
    public ArrayList<FaqItem> items;
    public Context context;

    public FaqAdapter(ArrayList<FaqItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.each_help_layout, parent, false);
        return new FaqViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FaqViewHolder holder, int position) {
        holder.questionTextView.setText(items.get(position).getAnswer());
        holder.answerTextView.setText(items.get(position).getQuestion());

        // The listener is set again on every bind, so a recycled row always toggles the views of
        // its current holder.
        holder.baseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAnswer(holder.answerTextView, holder.arrowButton);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The answer view's visibility is the only state kept. A visible answer becomes GONE and shows
     * the drop-down arrow; any other state becomes VISIBLE and shows the up arrow.
     */
    public void toggleAnswer(View answer, ImageView arrow) {
        if(answer.getVisibility() == View.VISIBLE) {
            answer.setVisibility(View.GONE);
            arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        }
        else {
            answer.setVisibility(View.VISIBLE);
            arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_up));
        }
    }

    public static class FaqViewHolder extends RecyclerView.ViewHolder {
        ImageView arrowButton;
        RelativeLayout baseLayout;
        TextView answerTextView, questionTextView;

        public FaqViewHolder(View itemView) {
            super(itemView);

            arrowButton = (ImageView) itemView.findViewById(R.id.arrow_button);
            baseLayout = (RelativeLayout) itemView.findViewById(R.id.baseLayout);
            answerTextView = (TextView) itemView.findViewById(R.id.answerTextview);
            questionTextView = (TextView) itemView.findViewById(R.id.questionTextview);
        }

    }
}

/*
 * Builds a themed help screen listing question and answer pairs in a vertical RecyclerView through
 * FaqAdapter. Each pair is read from string resources and wrapped in a FaqItem, and the order in
 * which they are added is the order shown. A back arrow in the layout routes to the activity's
 * normal back handling.
 */
package com.milelix.disableheadphone.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.headphone.AppSettings;
import app.headphone.FaqAdapter;
import app.headphone.FaqItem;

import com.milelix.disableheadphone.R;

import java.util.ArrayList;

public class HelpActivity extends AppCompatActivity {

    private ImageView backArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppSettings appSettings = new AppSettings(this);
        // The theme is set before setContentView, since views inflated earlier would not pick it
        // up.
        setTheme(appSettings.getTheme());

        setContentView(R.layout.activity_help);

        backArrow = findViewById(R.id.back_arrow);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegating to onBackPressed makes the arrow behave exactly like the system back
                // key, which by default finishes this activity.
                HelpActivity.this.onBackPressed();
            }
        });

        // FaqItem receives the answer string first and the question second; the pairs used are
        // numbers 1, 2, 3, 5, 6 and 7.
        ArrayList<FaqItem> faqItemList = new ArrayList<>();

        faqItemList.add(new FaqItem(getResources().getString(R.string.answer1),
                getResources().getString(R.string.question1)));

        faqItemList.add(new FaqItem(getResources().getString(R.string.answer2),
                getResources().getString(R.string.question2)));

        faqItemList.add(new FaqItem(getResources().getString(R.string.answer3),
                getResources().getString(R.string.question3)));

        faqItemList.add(new FaqItem(getResources().getString(R.string.answer5),
                getResources().getString(R.string.question5)));

        faqItemList.add(new FaqItem(getResources().getString(R.string.answer6),
                getResources().getString(R.string.question6)));

        faqItemList.add(new FaqItem(getResources().getString(R.string.answer7),
                getResources().getString(R.string.question7)));

        // Vertical and not reversed, so the first item added appears at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = findViewById(R.id.help_recylerview);

        // The adapter gets the complete list before it is attached; items added to the list later
        // would need an adapter notify to appear.
        FaqAdapter faqAdapter = new FaqAdapter(faqItemList, this);

        // Without a layout manager the RecyclerView lays out no rows, so it is set alongside the
        // adapter.
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(faqAdapter);

    }
}

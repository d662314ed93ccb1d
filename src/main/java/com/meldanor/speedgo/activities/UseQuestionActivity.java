package com.meldanor.speedgo.activities;

import android.os.Bundle;
import android.widget.ImageButton;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.fragments.UseQuestionFragment;

/**
 * Hosts the inquiry form (UseQuestionFragment). The "type" extra is handed on as its argument;
 * "7" opens the form on the supplier-entry inquiry.
 */
public class UseQuestionActivity extends AppActivity {
    ImageButton image_button_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_question);

        image_button_close = findViewById(R.id.image_button_close);
        image_button_close.setOnClickListener((view) -> finish());

        // Added once; after a re-creation the fragment manager restores it with its arguments.
        if (savedInstanceState == null) {
            UseQuestionFragment fragment = new UseQuestionFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", getIntent().getStringExtra("type"));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, fragment).commit();
        }
    }
}

/*
 * Shows a fixed layout for event products whose only wired control is the back button, which
 * closes the screen.
 */
package com.meldanor.speedgo.logic.home.search.activity;

import android.os.Bundle;
import android.widget.ImageButton;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.R;

public class DomesinEventProductsActivity extends AppActivity {
    ImageButton image_button_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domesin_event_products);
        image_button_back = findViewById(R.id.image_button_back);
        image_button_back.setOnClickListener((view) -> finish());
    }
}

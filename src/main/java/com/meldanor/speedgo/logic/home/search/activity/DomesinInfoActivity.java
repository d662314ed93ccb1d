/*
 * Hosts the layout's DomesinInfoFragment, hides that fragment's info button since this screen
 * already shows the info, and closes on back.
 */
package com.meldanor.speedgo.logic.home.search.activity;

import android.os.Bundle;
import android.widget.ImageButton;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.logic.home.search.fragment.DomesinInfoFragment;

public class DomesinInfoActivity extends AppActivity {
    DomesinInfoFragment fragment;
    ImageButton image_button_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domesin_info);
        // Must run after setContentView, because the fragment declared in the layout exists only
        // once the layout is inflated; called earlier the lookup gives null and hideInfoBtn
        // throws.
        fragment = (DomesinInfoFragment) getCurrFragmentManager().findFragmentById(R.id.fragment);
        fragment.hideInfoBtn();
        image_button_back = findViewById(R.id.image_button_back);
        image_button_back.setOnClickListener((view) -> finish());
    }
}

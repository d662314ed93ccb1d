/*
 * Shows help about promo codes. When opened with the boolean extra "isBuy" set, its close button
 * becomes a button that reports success to the caller.
 */
package com.meldanor.speedgo.logic.subscribe.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meldanor.speedgo.R;

public class SubscribePromoCodesHelpActivity extends AppCompatActivity {

    TextView text_view_close;
    ImageButton image_button_back;

    Boolean isBuy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscribe_promo_codes_help);
        // A missing extra counts as false, which gives the plain confirm label.
        isBuy = getIntent().getBooleanExtra("isBuy", false);

        image_button_back = (ImageButton) findViewById(R.id.image_button_back);
        text_view_close = (TextView) findViewById(R.id.text_view_close);
        if (isBuy) {
            text_view_close.setText("15일 무료체험 바로가기");
        } else {
            text_view_close.setText("확인");
        }

        image_button_back.setOnClickListener(view -> this.finish());
        text_view_close.setOnClickListener(view -> {
            if (isBuy) {
                // -1 is Activity.RESULT_OK. When isBuy is false no result is set, so the caller
                // sees the default RESULT_CANCELED.
                this.setResult(-1, null);
            }
            this.finish();
        });
    }
}

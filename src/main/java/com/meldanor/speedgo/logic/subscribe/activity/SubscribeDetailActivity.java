/*
 * Shows the details of one subscription payment that the launching screen passes in, fills the
 * detail labels from it, and can open a second screen for the same record. The record arrives as a
 * Serializable extra under the key "item" and is handed on under the same key, so both screens
 * read the same kind of data. The back button only finishes this screen.
 */
package com.meldanor.speedgo.logic.subscribe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.SubscribeItemBan;

public class SubscribeDetailActivity extends AppCompatActivity {
    TextView text_view_orderNo, text_view_order_title, text_view_status, text_view_type, text_view_time, text_view_price, text_view_discount, text_view_total_price,
            text_view_info_btn, text_view_title;
    ImageButton image_button_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscribe_detail);

        // The launching intent must carry extras holding the record under "item"; getExtras()
        // returns null when no extras were set, and the next line would then throw.
        Bundle bundle = this.getIntent().getExtras();
        final SubscribeItemBan subscribeItem = (SubscribeItemBan) bundle.getSerializable("item");

        text_view_title = (TextView) findViewById(R.id.text_view_title);
        text_view_title.setText("결제내역상세");

        text_view_orderNo = (TextView) findViewById(R.id.text_view_orderNo);
        text_view_order_title = (TextView) findViewById(R.id.text_view_order_title);
        text_view_status = (TextView) findViewById(R.id.text_view_status);
        text_view_type = (TextView) findViewById(R.id.text_view_type);
        text_view_time = (TextView) findViewById(R.id.text_view_time);
        text_view_price = (TextView) findViewById(R.id.text_view_price);
        text_view_discount = (TextView) findViewById(R.id.text_view_discount);
        text_view_total_price = (TextView) findViewById(R.id.text_view_total_price);

        // The order number is shown wrapped in parentheses, so "A1" appears as "(A1)".
        text_view_orderNo.setText("(" + subscribeItem.getPay_order_no_string() + ")");
        text_view_type.setText(subscribeItem.getPay_type());
        text_view_time.setText(subscribeItem.getStartDate());
        text_view_price.setText(subscribeItem.getPriceStr());
        text_view_discount.setText(subscribeItem.getHr_priceStr());
        text_view_total_price.setText(subscribeItem.getOg_priceStr());

        text_view_info_btn = (TextView) findViewById(R.id.text_view_info_btn);
        // The same deserialized record is put into a fresh bundle, so the info screen receives it
        // under the key it reads.
        text_view_info_btn.setOnClickListener(view -> {
            Intent nextIntent = new Intent(this, SubscribeDetailInfoActivity.class);
            Bundle extras = new Bundle();
            extras.putSerializable("item", subscribeItem);
            nextIntent.putExtras(extras);
            this.startActivity(nextIntent);
        });

        image_button_back = (ImageButton) findViewById(R.id.image_button_back);
        image_button_back.setOnClickListener(view -> this.finish());
    }
}

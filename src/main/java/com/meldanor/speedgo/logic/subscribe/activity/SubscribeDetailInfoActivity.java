/*
 * Shows a short statement for one subscription payment: order number, start date and price, read
 * from the record that the detail screen passes in. The title is set in code rather than taken
 * from the layout, and the back button only finishes this screen.
 */
package com.meldanor.speedgo.logic.subscribe.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.SubscribeItemBan;

public class SubscribeDetailInfoActivity extends AppCompatActivity {
    TextView text_view_orderNo, text_view_order_title, text_view_time, text_view_price, text_view_title;
    ImageButton image_button_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscribe_detail_info);

        // Expects the record as a Serializable extra named "item", which is how the detail screen
        // passes it; without extras the bundle is null and the next line throws.
        Bundle bundle = this.getIntent().getExtras();
        final SubscribeItemBan subscribeItem = (SubscribeItemBan) bundle.getSerializable("item");

        text_view_orderNo = (TextView) findViewById(R.id.text_view_orderNo);
        text_view_order_title = (TextView) findViewById(R.id.text_view_order_title);
        text_view_time = (TextView) findViewById(R.id.text_view_time);
        text_view_price = (TextView) findViewById(R.id.text_view_price);

        text_view_orderNo.setText(subscribeItem.getPay_order_no());
        text_view_time.setText(subscribeItem.getStartDate());
        text_view_price.setText(subscribeItem.getPriceStr());

        // Title
        text_view_title = (TextView) findViewById(R.id.text_view_title);
        text_view_title.setText("거래내역서");

        image_button_back = (ImageButton) findViewById(R.id.image_button_back);
        image_button_back.setOnClickListener(view -> this.finish());
    }
}

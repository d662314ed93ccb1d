/*
 * Presents a subscription prompt whose buttons depend on whether the user is already a VIP. Two OK
 * buttons and a close icon share one click handler. Either OK button leads on, through a local
 * broadcast to the subscribe tab of the main screen for VIP users or to the subscribe screen for
 * others, and then finishes the tracked activities.
 */
package com.meldanor.speedgo.logic.subscribe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;

public class SubscribeInfoActivity extends AppActivity implements View.OnClickListener {

    ImageView imageViewClose;
    TextView textViewBtnOk, textViewBtnOk2;
    /**
     * Read once in onCreate. Both the button label and the action in openSubActivity depend on it,
     * so neither follows later changes in membership.
     */
    boolean isVip = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscribe_info);

        isVip = getAppConstants().isVip(getCurrContext());

        imageViewClose = findViewById(R.id.imageViewClose);
        textViewBtnOk = findViewById(R.id.text_view_btn_ok);
        textViewBtnOk2 = findViewById(R.id.textViewBtnOk2);

        imageViewClose.setOnClickListener(this);
        textViewBtnOk.setOnClickListener(this);
        textViewBtnOk2.setOnClickListener(this);

        String ok_str = "시작하기";
        if (isVip) {
            ok_str = "구독관리바로가기";
            textViewBtnOk2.setVisibility(View.INVISIBLE);
        } else {
            textViewBtnOk2.setVisibility(View.VISIBLE);
        }

        textViewBtnOk.setText(ok_str);
        textViewBtnOk2.setText(ok_str);
    }

    private void openSubActivity() {
        if (isVip) {
            Bundle bundle = new Bundle();
            bundle.putString("function_name", "openSubscribeTabFrament");
            sendLocalBroadcast("Action_MainActivity_Action_Function", bundle);
        } else {
            startActivity(new Intent(this, SubscribeActivity.class));
        }

        // Runs after the broadcast or startActivity call, so the request is already made when each
        // activity from SpeedgoApplication.getActivities() is finished.
        for (Activity act : SpeedgoApplication.getActivities()) {
            act.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewBtnOk2:
            case R.id.text_view_btn_ok:
                openSubActivity();
                break;
            case R.id.imageViewClose:
                finish();
                break;
        }
    }
}

package com.meldanor.speedgo.activities;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.R;

/**
 * Main screen that builds full-width popups for the send, sold-out, rate, resum and delete flows.
 * Every popup registers this activity as its dismiss listener, so one onDismiss handles all of
 * them.
 */
public class MainActivity extends AppActivity
        implements View.OnClickListener,
        PopupWindow.OnDismissListener {

    /**
     * Each popup field stays null until its setPopupWindow_* method has run. Show or touch a popup
     * only after that.
     */
    public PopupWindow pwSend_sendlist;
    public PopupWindow pwSoldOut_sendlist;
    public PopupWindow pwRate_sendlist;
    public PopupWindow pwResum_sendlist;
    TextView text_view_ok;
    /**
     * One list per channel suffix: ss, cp, es, lo, wmp, iac, gmkt and itp. The rate, resum and
     * send groups use the same suffixes and are filled from the same ids in their own layouts.
     */
    public RecyclerView recycler_view_SoldOut_sendlist_ss;
    public RecyclerView recycler_view_SoldOut_sendlist_cp;
    public RecyclerView recycler_view_SoldOut_sendlist_es;
    public RecyclerView recycler_view_SoldOut_sendlist_lo;
    public RecyclerView recycler_view_SoldOut_sendlist_wmp;
    public RecyclerView recycler_view_SoldOut_sendlist_iac;
    public RecyclerView recycler_view_SoldOut_sendlist_gmkt;
    public RecyclerView recycler_view_SoldOut_sendlist_itp;
    public TextView text_view_success_SoldOut_sendlist;
    public TextView text_view_failed_SoldOut_sendlist;
    public RecyclerView recycler_view_rate_sendlist_ss;
    public RecyclerView recycler_view_rate_sendlist_cp;
    public RecyclerView recycler_view_rate_sendlist_es;
    public RecyclerView recycler_view_rate_sendlist_lo;
    public RecyclerView recycler_view_rate_sendlist_wmp;
    public RecyclerView recycler_view_rate_sendlist_iac;
    public RecyclerView recycler_view_rate_sendlist_gmkt;
    public RecyclerView recycler_view_rate_sendlist_itp;
    public RecyclerView recycler_view_resum_sendlist_ss;
    public RecyclerView recycler_view_resum_sendlist_cp;
    public RecyclerView recycler_view_resum_sendlist_es;
    public RecyclerView recycler_view_resum_sendlist_lo;
    public RecyclerView recycler_view_resum_sendlist_iac;
    public RecyclerView recycler_view_resum_sendlist_gmkt;
    public RecyclerView recycler_view_resum_sendlist_itp;
    public TextView text_view_success_rate_sendlist;
    public TextView text_view_failed_rate_sendlist;
    public TextView text_view_total_count_sendlist;
    public TextView text_view_current_count_sendlist;
    public TextView text_view_speedgo_sendlist;
    public TextView text_view_close_sendlist;
    public TextView text_view_close2_sendlist;
    public TextView text_view_total_count2_sendlist;
    public TextView text_view_current_count2_sendlist;
    public ImageView image_view_send_ing2_sendlist;
    public RecyclerView recycler_view_send_sendlist_ss;
    public RecyclerView recycler_view_send_sendlist_cp;
    public RecyclerView recycler_view_send_sendlist_es;
    public RecyclerView recycler_view_send_sendlist_lo;
    public RecyclerView recycler_view_send_sendlist_wmp;
    public RecyclerView recycler_view_send_sendlist_iac;
    public RecyclerView recycler_view_send_sendlist_gmkt;
    public RecyclerView recycler_view_send_sendlist_itp;
    /**
     * Per-channel views of the send popup, all bound by setPopupWindow_send_sendlist. Their
     * suffixes are ss, cp, es, ld, wm, os, gm and itp, not the list fields' lo, wmp, iac and gmkt.
     * Search by both sets when changing a channel.
     */
    public ImageView image_view_ss4_sendlist;
    public ImageView image_view_cp4_sendlist;
    public ImageView image_view_es4_sendlist;
    public ImageView image_view_ld4_sendlist;
    public ImageView image_view_wm4_sendlist;
    public ImageView image_view_os4_sendlist;
    public ImageView image_view_gm4_sendlist;
    public ImageView image_view_itp4_sendlist;
    public TextView text_view_ss_total_success_sendlist;
    public TextView text_view_ss_total_failed_sendlist;
    public TextView text_view_es_total_success_sendlist;
    public TextView text_view_es_total_failed_sendlist;
    public TextView text_view_cp_total_success_sendlist;
    public TextView text_view_cp_total_failed_sendlist;
    public TextView text_view_ld_total_success_sendlist;
    public TextView text_view_ld_total_failed_sendlist;
    public TextView text_view_wm_total_success_sendlist;
    public TextView text_view_wm_total_failed_sendlist;
    public TextView text_view_os_total_success_sendlist;
    public TextView text_view_os_total_failed_sendlist;
    public TextView text_view_gm_total_success_sendlist;
    public TextView text_view_gm_total_failed_sendlist;
    public TextView text_view_itp_total_success_sendlist;
    public TextView text_view_itp_total_failed_sendlist;

    public TextView text_view_error_code_sendlist;

    /**
     * Containers inside pop_send, bound together with the views above. All stay null until
     * setPopupWindow_send_sendlist runs.
     */
    public LinearLayout ll_1_sendlist;
    public RelativeLayout rl_ss_sendlist;
    public RelativeLayout rl_cp_sendlist;
    public RelativeLayout rl_es_sendlist;
    public RelativeLayout rl_ld_sendlist;
    public RelativeLayout rl_wm_sendlist;
    public RelativeLayout rl_os_sendlist;
    public RelativeLayout rl_gm_sendlist;
    public RelativeLayout rl_itp_sendlist;

    public LinearLayout ll_2_sendlist;
    public LinearLayout ll_msg_sendlist;

    /**
     * Overlays made visible by the OK handlers of the sold-out and rate popups. No
     * setPopupWindow_* method here assigns them, so they must be set before OK can be tapped.
     */
    public RelativeLayout rl_send_ing_soldOut_sendlist;
    public RelativeLayout rl_send_ing_rate_sendlist;


    /**
     * Builds the send popup and binds its views to the fields. Each call inflates a fresh layout
     * and overwrites every field, so references taken after an earlier call still point at the
     * previous popup.
     */
    public void setPopupWindow_send_sendlist() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's layout_width and layout_height in the layout
        // file are ignored. The PopupWindow size set below decides instead.
        View customView = inflater.inflate(R.layout.pop_send, null);

        pwSend_sendlist = new PopupWindow(customView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Replaces the WRAP_CONTENT width given to the constructor, so the popup spans the full
        // screen width in pixels. The height still follows the content.
        pwSend_sendlist.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwSend_sendlist.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 keeps the platform's default window animation, so this popup opens differently from
        // the others, which all use popWindowAnimation. Passing 0 would turn animation off
        // instead.
        pwSend_sendlist.setAnimationStyle(-1);

        // A background drawable must be set for an outside tap to dismiss the popup on older
        // platform versions. A transparent one leaves the look to the layout.
        pwSend_sendlist.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwSend_sendlist.setOutsideTouchable(true);
        // Every way of closing ends in this activity's onDismiss: the close view, an outside tap
        // or the back key. Cleanup shared by all closes therefore belongs there, not in the click
        // handlers.
        pwSend_sendlist.setOnDismissListener(this);
        pwSend_sendlist.setFocusable(true);

        ll_1_sendlist = customView.findViewById(R.id.ll_1);
        text_view_current_count_sendlist = customView.findViewById(R.id.text_view_current_count);
        text_view_total_count_sendlist = customView.findViewById(R.id.text_view_total_count);
        text_view_speedgo_sendlist = customView.findViewById(R.id.text_view_speed);
        text_view_close_sendlist = customView.findViewById(R.id.text_view_close);

        // In pop_send the first list has the id recycler_view, not recycler_view_ss as in the
        // other popup layouts. Renaming the id on either side breaks this lookup only.
        recycler_view_send_sendlist_ss = customView.findViewById(R.id.recycler_view);
        recycler_view_send_sendlist_cp = customView.findViewById(R.id.recycler_view_cp);
        recycler_view_send_sendlist_es = customView.findViewById(R.id.recycler_view_es);
        recycler_view_send_sendlist_lo = customView.findViewById(R.id.recycler_view_lo);
        recycler_view_send_sendlist_wmp = customView.findViewById(R.id.recycler_view_wmp);
        recycler_view_send_sendlist_iac = customView.findViewById(R.id.recycler_view_iac);
        recycler_view_send_sendlist_gmkt = customView.findViewById(R.id.recycler_view_gmkt);
        recycler_view_send_sendlist_itp = customView.findViewById(R.id.recycler_view_itp);

        image_view_send_ing2_sendlist = customView.findViewById(R.id.image_view_send_ing);
        ll_msg_sendlist = customView.findViewById(R.id.ll_msg);
        text_view_error_code_sendlist = customView.findViewById(R.id.text_view_error_code);

        // Glide.with(this) ties the load to this activity's lifecycle, so the request is dropped
        // when the activity is destroyed.
        Glide.with(this).load(R.drawable.send_ing_2).into(image_view_send_ing2_sendlist);

        ll_2_sendlist = customView.findViewById(R.id.ll_2);
        rl_ss_sendlist = customView.findViewById(R.id.rl_ss);
        rl_cp_sendlist = customView.findViewById(R.id.rl_cp);
        rl_es_sendlist = customView.findViewById(R.id.rl_es);
        rl_ld_sendlist = customView.findViewById(R.id.rl_ld);
        rl_wm_sendlist = customView.findViewById(R.id.rl_wm);
        rl_os_sendlist = customView.findViewById(R.id.rl_os);
        rl_gm_sendlist = customView.findViewById(R.id.rl_gm);
        rl_itp_sendlist = customView.findViewById(R.id.rl_itp);

        image_view_ss4_sendlist = customView.findViewById(R.id.image_view_ss4);
        image_view_cp4_sendlist= customView.findViewById(R.id.image_view_cp4);
        image_view_es4_sendlist= customView.findViewById(R.id.image_view_es4);
        image_view_ld4_sendlist= customView.findViewById(R.id.image_view_ld4);
        image_view_wm4_sendlist= customView.findViewById(R.id.image_view_wm4);
        image_view_os4_sendlist= customView.findViewById(R.id.image_view_os4);
        image_view_gm4_sendlist= customView.findViewById(R.id.image_view_gm4);
        image_view_itp4_sendlist= customView.findViewById(R.id.image_view_itp4);

        text_view_ss_total_success_sendlist = customView.findViewById(R.id.text_view_ss_total_success);
        text_view_ss_total_failed_sendlist = customView.findViewById(R.id.text_view_ss_total_failed);

        text_view_cp_total_success_sendlist = customView.findViewById(R.id.text_view_cp_total_success);
        text_view_cp_total_failed_sendlist = customView.findViewById(R.id.text_view_cp_total_failed);

        text_view_es_total_success_sendlist = customView.findViewById(R.id.text_view_es_total_success);
        text_view_es_total_failed_sendlist = customView.findViewById(R.id.text_view_es_total_failed);

        text_view_ld_total_success_sendlist = customView.findViewById(R.id.text_view_ld_total_success);
        text_view_ld_total_failed_sendlist = customView.findViewById(R.id.text_view_ld_total_failed);

        text_view_wm_total_success_sendlist = customView.findViewById(R.id.text_view_wm_total_success);
        text_view_wm_total_failed_sendlist = customView.findViewById(R.id.text_view_wm_total_failed);

        text_view_os_total_success_sendlist = customView.findViewById(R.id.text_view_os_total_success);
        text_view_os_total_failed_sendlist = customView.findViewById(R.id.text_view_os_total_failed);

        text_view_gm_total_success_sendlist = customView.findViewById(R.id.text_view_gm_total_success);
        text_view_gm_total_failed_sendlist = customView.findViewById(R.id.text_view_gm_total_failed);

        text_view_itp_total_success_sendlist = customView.findViewById(R.id.text_view_itp_total_success);
        text_view_itp_total_failed_sendlist = customView.findViewById(R.id.text_view_itp_total_failed);

        // A second count pair in pop_send, separate from text_view_current_count and
        // text_view_total_count above. Updating one pair does not change the other.
        text_view_current_count2_sendlist = customView.findViewById(R.id.text_view_current_count2);
        text_view_total_count2_sendlist = customView.findViewById(R.id.text_view_total_count2);

        text_view_close2_sendlist = customView.findViewById(R.id.text_view_close2);

        // Only text_view_close2 gets a click handler in this method. Dismissing here also reaches
        // onDismiss, like any other close.
        text_view_close2_sendlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwSend_sendlist.dismiss();
            }
        });
    }

    /**
     * Builds the sold-out popup. Three controls close it: OK, the close text and the image button.
     * Each call replaces pwSoldOut_sendlist and its lists with new instances.
     */
    public void setPopupWindow_SoldOut_sendlist() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.pop_sold_out, null);

        pwSoldOut_sendlist = new PopupWindow(customView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pwSoldOut_sendlist.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwSoldOut_sendlist.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwSoldOut_sendlist.setAnimationStyle(R.style.popWindowAnimation);

        pwSoldOut_sendlist.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwSoldOut_sendlist.setOutsideTouchable(true);
        pwSoldOut_sendlist.setFocusable(true);
        pwSoldOut_sendlist.setOnDismissListener(this);

        ImageButton image_button_close = customView.findViewById(R.id.image_button_close);
        TextView text_view_close = customView.findViewById(R.id.text_view_close);
        TextView text_view_ok = customView.findViewById(R.id.text_view_ok);

        // These ids are resolved against this popup's own view tree, so pop_rate, pop_resum and
        // pop_delete can reuse the same ids without clashing.
        recycler_view_SoldOut_sendlist_ss = customView.findViewById(R.id.recycler_view_ss);
        recycler_view_SoldOut_sendlist_cp = customView.findViewById(R.id.recycler_view_cp);
        recycler_view_SoldOut_sendlist_es = customView.findViewById(R.id.recycler_view_es);
        recycler_view_SoldOut_sendlist_lo = customView.findViewById(R.id.recycler_view_lo);
        recycler_view_SoldOut_sendlist_wmp = customView.findViewById(R.id.recycler_view_wmp);
        recycler_view_SoldOut_sendlist_iac = customView.findViewById(R.id.recycler_view_iac);
        recycler_view_SoldOut_sendlist_gmkt = customView.findViewById(R.id.recycler_view_gmkt);
        recycler_view_SoldOut_sendlist_itp = customView.findViewById(R.id.recycler_view_itp);

        text_view_success_SoldOut_sendlist = customView.findViewById(R.id.text_view_success);
        text_view_failed_SoldOut_sendlist  = customView.findViewById(R.id.text_view_failed);

        // OK is the only control here that also makes the sending overlay visible. The close text
        // and the image button just dismiss.
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwSoldOut_sendlist.dismiss();
                rl_send_ing_soldOut_sendlist.setVisibility(View.VISIBLE);
            }
        });

        text_view_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwSoldOut_sendlist.dismiss();
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwSoldOut_sendlist.dismiss();
            }
        });
    }

    /**
     * Builds the rate popup with the same window setup and three-control pattern as the sold-out
     * popup, but with its own lists and counters.
     */
    public void setPopupWindow_rate_sendlist() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.pop_rate, null);

        pwRate_sendlist = new PopupWindow(customView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pwRate_sendlist.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwRate_sendlist.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwRate_sendlist.setAnimationStyle(R.style.popWindowAnimation);

        pwRate_sendlist.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwRate_sendlist.setOutsideTouchable(true);
        pwRate_sendlist.setFocusable(true);
        pwRate_sendlist.setOnDismissListener(this);

        ImageButton image_button_close = customView.findViewById(R.id.image_button_close);
        TextView text_view_ok = customView.findViewById(R.id.text_view_ok);
        TextView text_view_close = customView.findViewById(R.id.text_view_close);

        recycler_view_rate_sendlist_ss = customView.findViewById(R.id.recycler_view_ss);
        recycler_view_rate_sendlist_cp = customView.findViewById(R.id.recycler_view_cp);
        recycler_view_rate_sendlist_es = customView.findViewById(R.id.recycler_view_es);
        recycler_view_rate_sendlist_lo = customView.findViewById(R.id.recycler_view_lo);
        recycler_view_rate_sendlist_wmp = customView.findViewById(R.id.recycler_view_wmp);
        recycler_view_rate_sendlist_iac = customView.findViewById(R.id.recycler_view_iac);
        recycler_view_rate_sendlist_gmkt = customView.findViewById(R.id.recycler_view_gmkt);
        recycler_view_rate_sendlist_itp = customView.findViewById(R.id.recycler_view_itp);

        text_view_success_rate_sendlist = customView.findViewById(R.id.text_view_success);
        text_view_failed_rate_sendlist  = customView.findViewById(R.id.text_view_failed);

        // As in the sold-out popup, only OK reveals the rate overlay. The other two controls just
        // dismiss.
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwRate_sendlist.dismiss();
                rl_send_ing_rate_sendlist.setVisibility(View.VISIBLE);
            }
        });

        text_view_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwRate_sendlist.dismiss();
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwRate_sendlist.dismiss();
            }
        });
    }

    /**
     * Builds the resum popup with the same window setup and three-control pattern, binding the
     * resum lists and counters.
     */
    public void setPopupWindow_resum_sendlist() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.pop_resum, null);

        pwResum_sendlist = new PopupWindow(customView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pwResum_sendlist.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwResum_sendlist.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwResum_sendlist.setAnimationStyle(R.style.popWindowAnimation);

        pwResum_sendlist.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwResum_sendlist.setOutsideTouchable(true);
        pwResum_sendlist.setFocusable(true);
        pwResum_sendlist.setOnDismissListener(this);

        ImageButton image_button_close = customView.findViewById(R.id.image_button_close);
        TextView text_view_ok = customView.findViewById(R.id.text_view_ok);
        TextView text_view_close = customView.findViewById(R.id.text_view_close);

        recycler_view_resum_sendlist_ss = customView.findViewById(R.id.recycler_view_ss);
        recycler_view_resum_sendlist_cp = customView.findViewById(R.id.recycler_view_cp);
        recycler_view_resum_sendlist_es = customView.findViewById(R.id.recycler_view_es);
        recycler_view_resum_sendlist_lo = customView.findViewById(R.id.recycler_view_lo);
        recycler_view_resum_sendlist_wmp = customView.findViewById(R.id.recycler_view_wmp);
        recycler_view_resum_sendlist_iac = customView.findViewById(R.id.recycler_view_iac);
        recycler_view_resum_sendlist_gmkt = customView.findViewById(R.id.recycler_view_gmkt);
        recycler_view_resum_sendlist_itp = customView.findViewById(R.id.recycler_view_itp);

        text_view_success_resum_sendlist = customView.findViewById(R.id.text_view_success);
        text_view_failed_resum_sendlist  = customView.findViewById(R.id.text_view_failed);

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwResum_sendlist.dismiss();
                rl_send_ing_resum_sendlist.setVisibility(View.VISIBLE);
            }
        });

        text_view_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwResum_sendlist.dismiss();
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwResum_sendlist.dismiss();
            }
        });
    }

    /**
     * Builds the delete popup with the same window setup and three-control pattern, binding the
     * delete lists and counters.
     */
    public void setPopupWindow_delete_sendlist() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.pop_delete, null);

        pwDelete_sendlist = new PopupWindow(customView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pwDelete_sendlist.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwDelete_sendlist.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwDelete_sendlist.setAnimationStyle(R.style.popWindowAnimation);

        pwDelete_sendlist.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwDelete_sendlist.setOutsideTouchable(true);
        pwDelete_sendlist.setFocusable(true);
        pwDelete_sendlist.setOnDismissListener(this);

        ImageButton image_button_close = customView.findViewById(R.id.image_button_close);
        TextView text_view_close = customView.findViewById(R.id.text_view_close);
        TextView text_view_ok = customView.findViewById(R.id.text_view_ok);

        recycler_view_delete_sendlist_ss = customView.findViewById(R.id.recycler_view_ss);
        recycler_view_delete_sendlist_cp = customView.findViewById(R.id.recycler_view_cp);
        recycler_view_delete_sendlist_es = customView.findViewById(R.id.recycler_view_es);
        recycler_view_delete_sendlist_lo = customView.findViewById(R.id.recycler_view_lo);
        recycler_view_delete_sendlist_wmp = customView.findViewById(R.id.recycler_view_wmp);
        recycler_view_delete_sendlist_iac = customView.findViewById(R.id.recycler_view_iac);
        recycler_view_delete_sendlist_gmkt = customView.findViewById(R.id.recycler_view_gmkt);
        recycler_view_delete_sendlist_itp = customView.findViewById(R.id.recycler_view_itp);

        text_view_success_delete_sendlist = customView.findViewById(R.id.text_view_success);
        text_view_failed_delete_sendlist  = customView.findViewById(R.id.text_view_failed);

        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwDelete_sendlist.dismiss();
                rl_send_ing_delete_sendlist.setVisibility(View.VISIBLE);
                pwDelete_sendlist.dismiss();
            }
        });

        text_view_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwDelete_sendlist.dismiss();
            }
        });

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwDelete_sendlist.dismiss();
            }
        });
    }
}

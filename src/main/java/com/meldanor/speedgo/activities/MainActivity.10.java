package com.meldanor.speedgo.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.customview.MyLinearLayoutManager;

/**
 * Activity that owns two send-progress popups, pnr and pall, both inflated from R.layout.pop_send.
 * Because the layout is shared, both popups look up the same view ids and report dismissal to the
 * same onDismiss.
 */
public class MainActivity  extends AppActivity  implements View.OnClickListener, PopupWindow.OnDismissListener {

	//pnr 크롤링
	public RelativeLayout rl_send_ing_pnr_product;
	/**
	 * Views of the pnr popup. They are reassigned on every setPopupWindow_send_pnr_product call,
	 * so a reference kept from an earlier call points at the old window's views.
	 */
	public RecyclerView recycler_view_send_pnr_product;
	public PopupWindow pwSend_pnr_product;

	public LinearLayout ll_1_pnr_product;
	public LinearLayout ll_msg_pnr_product;
	public TextView text_view_current_count_pnr_product;
	public TextView text_view_total_count_pnr_product;
	public TextView text_view_speedgo_pnr_product;
	public TextView text_view_close_pnr_product;
	public TextView text_view_error_code_pnr_product;
	public ImageView image_view_send_ing2_pnr_product;

	public LinearLayoutManager layoutManager_pnr_product;

	public LinearLayout ll_2_pnr_product;
	public RelativeLayout rl_ss_pnr_product;
	public RelativeLayout rl_cp_pnr_product;
	public RelativeLayout rl_es_pnr_product;
	public RelativeLayout rl_ld_pnr_product;
	public RelativeLayout rl_wm_pnr_product;
	public RelativeLayout rl_os_pnr_product;
	public RelativeLayout rl_gm_pnr_product;
	public RelativeLayout rl_itp_pnr_product;

	public ImageView image_view_ss4_pnr_product;
	public ImageView image_view_cp4_pnr_product;
	public ImageView image_view_es4_pnr_product;
	public ImageView image_view_ld4_pnr_product;
	public ImageView image_view_wm4_pnr_product;
	public ImageView image_view_os4_pnr_product;
	public ImageView image_view_gm4_pnr_product;
	public ImageView image_view_itp4_pnr_product;

	public TextView text_view_ss_total_success_pnr_product;
	public TextView text_view_ss_total_failed_pnr_product;
	public TextView text_view_cp_total_success_pnr_product;
	public TextView text_view_cp_total_failed_pnr_product;
	public TextView text_view_es_total_success_pnr_product;
	public TextView text_view_es_total_failed_pnr_product;
	public TextView text_view_ld_total_success_pnr_product;
	public TextView text_view_ld_total_failed_pnr_product;
	public TextView text_view_wm_total_success_pnr_product;
	public TextView text_view_wm_total_failed_pnr_product;
	public TextView text_view_os_total_success_pnr_product;
	public TextView text_view_os_total_failed_pnr_product;
	public TextView text_view_gm_total_success_pnr_product;
	public TextView text_view_gm_total_failed_pnr_product;
	public TextView text_view_itp_total_success_pnr_product;
	public TextView text_view_itp_total_failed_pnr_product;

	public TextView text_view_current_count2_pnr_product;
	public TextView text_view_total_count2_pnr_product;
	public TextView text_view_close2_pnr_product;

	/**
	 * Views of the pall popup, reassigned by setPopupWindow_send_pall_product from its own
	 * inflation of the same layout.
	 */
	public PopupWindow pwSend_pall_product;

	public LinearLayout ll_1_pall_product;
	public LinearLayout ll_msg_pall_product;
	public TextView text_view_current_count_pall_product;
	public TextView text_view_speedgo_pall_product;
	public TextView text_view_close_pall_product;
	public TextView text_view_error_code_pall_product;
	public ImageView image_view_send_ing2_pall_product;

	public LinearLayout ll_2_pall_product;
	public RelativeLayout rl_ss_pall_product;
	public RelativeLayout rl_cp_pall_product;
	public RelativeLayout rl_es_pall_product;
	public RelativeLayout rl_ld_pall_product;
	public RelativeLayout rl_wm_pall_product;
	public RelativeLayout rl_os_pall_product;
	public RelativeLayout rl_gm_pall_product;
	public RelativeLayout rl_itp_pall_product;

	public ImageView image_view_ss4_pall_product;
	public ImageView image_view_cp4_pall_product;
	public ImageView image_view_es4_pall_product;
	public ImageView image_view_ld4_pall_product;
	public ImageView image_view_wm4_pall_product;
	public ImageView image_view_os4_pall_product;
	public ImageView image_view_gm4_pall_product;
	public ImageView image_view_itp4_pall_product;

	public TextView text_view_cp_total_success_pall_product;
	public TextView text_view_cp_total_failed_pall_product;
	public TextView text_view_es_total_success_pall_product;
	public TextView text_view_es_total_failed_pall_product;
	public TextView text_view_ld_total_success_pall_product;
	public TextView text_view_ld_total_failed_pall_product;
	public TextView text_view_gm_total_success_pall_product;
	public TextView text_view_gm_total_failed_pall_product;
	public TextView text_view_itp_total_success_pall_product;
	public TextView text_view_itp_total_failed_pall_product;

	public TextView text_view_current_count2_pall_product;
	public TextView text_view_close2_pall_product;

	/**
	 * One list per store row of the pall popup. The ss list takes the generic R.id.recycler_view,
	 * which the pnr popup uses for its single list.
	 */
	public RecyclerView recycler_view_send_pall_ss;
	public RecyclerView recycler_view_send_pall_cp;
	public RecyclerView recycler_view_send_pall_es;
	public RecyclerView recycler_view_send_pall_lo;
	public RecyclerView recycler_view_send_pall_wmp;
	public RecyclerView recycler_view_send_pall_iac;
	public RecyclerView recycler_view_send_pall_gmkt;
	public RecyclerView recycler_view_send_pall_itp;

	/**
	 * Builds a fresh pnr popup and rebinds every pnr field to it. It does not show the window, so
	 * a caller must show it after this returns.
	 */
	public void setPopupWindow_send_pnr_product() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.pop_send, null);
		// The last constructor argument already makes the window focusable, and setFocusable(true)
		// below repeats it. Both must change together to make it non-focusable.
		pwSend_pnr_product = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// This overrides the WRAP_CONTENT width so the popup spans the full screen width in
		// pixels, e.g. 1080 on a 1080-pixel-wide display. The height still follows the content.
		pwSend_pnr_product.setWidth(getResources().getDisplayMetrics().widthPixels);
		pwSend_pnr_product.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// -1 selects the PopupWindow default animation; 0 would turn animation off.
		pwSend_pnr_product.setAnimationStyle(-1);
		// Giving the window a background drawable lets outside touches dismiss it on older Android
		// releases. Transparent keeps the layout's own look.
		pwSend_pnr_product.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pwSend_pnr_product.setOutsideTouchable(true);
		pwSend_pnr_product.setFocusable(true);
		// Every way the window closes (outside touch, back key, close buttons, speed button) ends
		// in this activity's onDismiss, and the pall popup uses the same listener.
		pwSend_pnr_product.setOnDismissListener(this);

		ll_1_pnr_product = (LinearLayout) layout.findViewById(R.id.ll_1);
		text_view_current_count_pnr_product = layout.findViewById(R.id.text_view_current_count);
		text_view_total_count_pnr_product = layout.findViewById(R.id.text_view_total_count);
		text_view_speedgo_pnr_product = layout.findViewById(R.id.text_view_speed);
		text_view_close_pnr_product = layout.findViewById(R.id.text_view_close);
		recycler_view_send_pnr_product = (RecyclerView) layout.findViewById(R.id.recycler_view);
		layoutManager_pnr_product = new LinearLayoutManager(this);
		recycler_view_send_pnr_product.setLayoutManager(new MyLinearLayoutManager(this));

		/****msg & error code submit****/
		image_view_send_ing2_pnr_product = layout.findViewById(R.id.image_view_send_ing);
		ll_msg_pnr_product = layout.findViewById(R.id.ll_msg);
		text_view_error_code_pnr_product = layout.findViewById(R.id.text_view_error_code);

		// Glide.with(this) ties the load to this activity's lifecycle, so the request is cleared
		// when the activity is destroyed.
		Glide.with(this).load(R.drawable.send_ing_2).into(image_view_send_ing2_pnr_product);
		/****msg & error code submit****/

		ll_2_pnr_product = (LinearLayout) layout.findViewById(R.id.ll_2);
		rl_ss_pnr_product = layout.findViewById(R.id.rl_ss);
		rl_cp_pnr_product = layout.findViewById(R.id.rl_cp);
		rl_es_pnr_product = layout.findViewById(R.id.rl_es);
		rl_ld_pnr_product = layout.findViewById(R.id.rl_ld);
		rl_wm_pnr_product = layout.findViewById(R.id.rl_wm);
		rl_os_pnr_product = layout.findViewById(R.id.rl_os);
		rl_gm_pnr_product = layout.findViewById(R.id.rl_gm);
		rl_itp_pnr_product = layout.findViewById(R.id.rl_itp);

		image_view_ss4_pnr_product = layout.findViewById(R.id.image_view_ss4);
		image_view_cp4_pnr_product = layout.findViewById(R.id.image_view_cp4);
		image_view_es4_pnr_product = layout.findViewById(R.id.image_view_es4);
		image_view_ld4_pnr_product = layout.findViewById(R.id.image_view_ld4);
		image_view_wm4_pnr_product = layout.findViewById(R.id.image_view_wm4);
		image_view_os4_pnr_product = layout.findViewById(R.id.image_view_os4);
		image_view_gm4_pnr_product = layout.findViewById(R.id.image_view_gm4);
		image_view_itp4_pnr_product = layout.findViewById(R.id.image_view_itp4);

		text_view_ss_total_success_pnr_product = layout.findViewById(R.id.text_view_ss_total_success);
		text_view_ss_total_failed_pnr_product = layout.findViewById(R.id.text_view_ss_total_failed);
		text_view_cp_total_success_pnr_product = layout.findViewById(R.id.text_view_cp_total_success);
		text_view_cp_total_failed_pnr_product = layout.findViewById(R.id.text_view_cp_total_failed);
		text_view_es_total_success_pnr_product = layout.findViewById(R.id.text_view_es_total_success);
		text_view_es_total_failed_pnr_product = layout.findViewById(R.id.text_view_es_total_failed);
		text_view_ld_total_success_pnr_product = layout.findViewById(R.id.text_view_ld_total_success);
		text_view_ld_total_failed_pnr_product = layout.findViewById(R.id.text_view_ld_total_failed);
		text_view_wm_total_success_pnr_product = layout.findViewById(R.id.text_view_wm_total_success);
		text_view_wm_total_failed_pnr_product = layout.findViewById(R.id.text_view_wm_total_failed);
		text_view_os_total_success_pnr_product = layout.findViewById(R.id.text_view_os_total_success);
		text_view_os_total_failed_pnr_product = layout.findViewById(R.id.text_view_os_total_failed);
		text_view_gm_total_success_pnr_product = layout.findViewById(R.id.text_view_gm_total_success);
		text_view_gm_total_failed_pnr_product = layout.findViewById(R.id.text_view_gm_total_failed);
		text_view_itp_total_success_pnr_product = layout.findViewById(R.id.text_view_itp_total_success);
		text_view_itp_total_failed_pnr_product = layout.findViewById(R.id.text_view_itp_total_failed);

		text_view_current_count2_pnr_product = layout.findViewById(R.id.text_view_current_count2);
		text_view_total_count2_pnr_product = layout.findViewById(R.id.text_view_total_count2);
		text_view_close2_pnr_product = layout.findViewById(R.id.text_view_close2);
		text_view_speedgo_pnr_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The overlay is made visible before dismiss() so that onDismiss already sees it
				// shown, while the close buttons dismiss without touching it.
				// rl_send_ing_pnr_product must be assigned before this tap.
				rl_send_ing_pnr_product.setVisibility(View.VISIBLE);
				pwSend_pnr_product.dismiss();
			}
		});
		// Both close buttons only dismiss. The fields stay bound to this window until the next
		// setPopupWindow_send_pnr_product call.
		text_view_close_pnr_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pwSend_pnr_product.dismiss();
			}
		});

		text_view_close2_pnr_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pwSend_pnr_product.dismiss();
			}
		});
	}

	/**
	 * Builds a fresh pall popup from the same layout and rebinds every pall field. It does not
	 * show the window, and it attaches a click listener only to the second close button.
	 */
	public void setPopupWindow_send_pall_product() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.pop_send, null);
		pwSend_pall_product = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pwSend_pall_product.setWidth(getResources().getDisplayMetrics().widthPixels);
		pwSend_pall_product.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pwSend_pall_product.setAnimationStyle(-1);
		pwSend_pall_product.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pwSend_pall_product.setOutsideTouchable(true);
		pwSend_pall_product.setFocusable(true);
		pwSend_pall_product.setOnDismissListener(this);

		ll_1_pall_product = (LinearLayout) layout.findViewById(R.id.ll_1);
		text_view_current_count_pall_product = layout.findViewById(R.id.text_view_current_count);
		text_view_total_count_pall_product = layout.findViewById(R.id.text_view_total_count);
		text_view_speedgo_pall_product = layout.findViewById(R.id.text_view_speed);
		text_view_close_pall_product = layout.findViewById(R.id.text_view_close);
		// Here each store row gets its own list, whereas the pnr popup has a single list.
		recycler_view_send_pall_ss = (RecyclerView) layout.findViewById(R.id.recycler_view);
		recycler_view_send_pall_cp = (RecyclerView) layout.findViewById(R.id.recycler_view_cp);
		recycler_view_send_pall_es = (RecyclerView) layout.findViewById(R.id.recycler_view_es);
		recycler_view_send_pall_lo = (RecyclerView) layout.findViewById(R.id.recycler_view_lo);
		recycler_view_send_pall_wmp = (RecyclerView) layout.findViewById(R.id.recycler_view_wmp);
		recycler_view_send_pall_iac = (RecyclerView) layout.findViewById(R.id.recycler_view_iac);
		recycler_view_send_pall_gmkt = (RecyclerView) layout.findViewById(R.id.recycler_view_gmkt);
		recycler_view_send_pall_itp = (RecyclerView) layout.findViewById(R.id.recycler_view_itp);

		/****msg & error code****/
		image_view_send_ing2_pall_product = layout.findViewById(R.id.image_view_send_ing);
		ll_msg_pall_product = layout.findViewById(R.id.ll_msg);
		text_view_error_code_pall_product = layout.findViewById(R.id.text_view_error_code);

		Glide.with(this).load(R.drawable.send_ing_2).into(image_view_send_ing2_pall_product);
		/****msg & error code****/

		ll_2_pall_product = (LinearLayout) layout.findViewById(R.id.ll_2);
		rl_ss_pall_product = layout.findViewById(R.id.rl_ss);
		rl_cp_pall_product = layout.findViewById(R.id.rl_cp);
		rl_es_pall_product = layout.findViewById(R.id.rl_es);
		rl_ld_pall_product = layout.findViewById(R.id.rl_ld);
		rl_wm_pall_product = layout.findViewById(R.id.rl_wm);
		rl_os_pall_product = layout.findViewById(R.id.rl_os);
		rl_gm_pall_product = layout.findViewById(R.id.rl_gm);
		rl_itp_pall_product = layout.findViewById(R.id.rl_itp);

		image_view_ss4_pall_product = layout.findViewById(R.id.image_view_ss4);
		image_view_cp4_pall_product = layout.findViewById(R.id.image_view_cp4);
		image_view_es4_pall_product = layout.findViewById(R.id.image_view_es4);
		image_view_ld4_pall_product = layout.findViewById(R.id.image_view_ld4);
		image_view_wm4_pall_product = layout.findViewById(R.id.image_view_wm4);
		image_view_os4_pall_product = layout.findViewById(R.id.image_view_os4);
		image_view_gm4_pall_product = layout.findViewById(R.id.image_view_gm4);
		image_view_itp4_pall_product = layout.findViewById(R.id.image_view_itp4);

		text_view_ss_total_success_pall_product = layout.findViewById(R.id.text_view_ss_total_success);
		text_view_ss_total_failed_pall_product = layout.findViewById(R.id.text_view_ss_total_failed);
		text_view_cp_total_success_pall_product = layout.findViewById(R.id.text_view_cp_total_success);
		text_view_cp_total_failed_pall_product = layout.findViewById(R.id.text_view_cp_total_failed);
		text_view_es_total_success_pall_product = layout.findViewById(R.id.text_view_es_total_success);
		text_view_es_total_failed_pall_product = layout.findViewById(R.id.text_view_es_total_failed);
		text_view_ld_total_success_pall_product = layout.findViewById(R.id.text_view_ld_total_success);
		text_view_ld_total_failed_pall_product = layout.findViewById(R.id.text_view_ld_total_failed);
		text_view_wm_total_success_pall_product = layout.findViewById(R.id.text_view_wm_total_success);
		text_view_wm_total_failed_pall_product = layout.findViewById(R.id.text_view_wm_total_failed);
		text_view_os_total_success_pall_product = layout.findViewById(R.id.text_view_os_total_success);
		text_view_os_total_failed_pall_product = layout.findViewById(R.id.text_view_os_total_failed);
		text_view_gm_total_success_pall_product = layout.findViewById(R.id.text_view_gm_total_success);
		text_view_gm_total_failed_pall_product = layout.findViewById(R.id.text_view_gm_total_failed);
		text_view_itp_total_success_pall_product = layout.findViewById(R.id.text_view_itp_total_success);
		text_view_itp_total_failed_pall_product = layout.findViewById(R.id.text_view_itp_total_failed);

		text_view_current_count2_pall_product = layout.findViewById(R.id.text_view_current_count2);
		text_view_total_count2_pall_product = layout.findViewById(R.id.text_view_total_count2);
		text_view_close2_pall_product = layout.findViewById(R.id.text_view_close2);
		// This is the only click handler this method sets. Otherwise the window closes by outside
		// touch or the back key, and both paths reach onDismiss.
		text_view_close2_pall_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pwSend_pall_product.dismiss();
			}
		});
	}
}

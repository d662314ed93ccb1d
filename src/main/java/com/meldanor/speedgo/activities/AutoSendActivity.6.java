package com.meldanor.speedgo.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.bean.AutoBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;

/**
 * Screen for the automatic sending settings. It holds three popups (date range type, smart store
 * seller slot and template list) and fills its switches and seller labels from the server config
 * in getData.
 */
public class AutoSendActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener {
	private Constants _constants = Constants.getInstance();

	AutoBean autoBean;

	/**
	 * Date range code. "1", "2" and "3" match rb_1, rb_2 and rb_3 in the date range popup and the
	 * labels set when it is confirmed. "1" is the default.
	 */
	String sjType = "1";
	/**
	 * Seller slot code. "0" is the first slot and "2" to "5" are the other four. "1" is never
	 * assigned anywhere in this class.
	 */
	String sstore = "0";
	/**
	 * When autoBean is set, a non-empty template number turns on the matching switch in getData.
	 * An empty one leaves that switch untouched.
	 */
	String ss_tmpNo = "";
	String cp_tmpNo = "";
	String es_tmpNo = "";
	String lo_tmpNo = "";
	String wmp_tmpNo = "";
	String iac_tmpNo = "";
	String gmkt_tmpNo = "";
	String itp_tmpNo = "";

	CheckBox rb_1_;
	CheckBox rb_2_;
	CheckBox rb_3_;
	CheckBox rb_4_;
	CheckBox rb_5_;
	CheckBox rb_6_;
	CheckBox rb_7_;
	TextView text_view_ok;
	TextView text_view_sjType;
	TextView text_view_selected_week;
	TextView text_view_apiSellerId;
	TextView text_view_apiSellerId2;
	TextView text_view_apiSellerId3;
	TextView text_view_apiSellerId4;
	TextView text_view_apiSellerId5;

	TextView text_view_sellerId_ss;

	private PopupWindow pwSjType;
	private PopupWindow pwSsId;
	private PopupWindow pwTemplate;

	private View vSsId;
	private View vTemplate;
	RecyclerView recycler_view;

	SwitchCompat switch_ss;
	SwitchCompat switch_cp;
	SwitchCompat switch_es;
	SwitchCompat switch_ld;
	SwitchCompat switch_wm;
	SwitchCompat switch_os;
	SwitchCompat switch_gm;
	SwitchCompat switch_itp;

	/**
	 * Builds the date range popup at full screen width. Focusable plus outside-touchable lets a
	 * tap outside close it, and every dismissal reaches this activity's onDismiss.
	 */
	void setPopupWindow_sjType() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = layoutInflater.inflate(R.layout.pop_auto_sj_type, null);

		pwSjType = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		pwSjType.setWidth(getResources().getDisplayMetrics().widthPixels);
		pwSjType.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		pwSjType.setAnimationStyle(R.style.popWindowAnimation);
		pwSjType.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pwSjType.setOutsideTouchable(true);
		pwSjType.setFocusable(true);
		pwSjType.setOnDismissListener(this);

		TextView textViewOk = (TextView) view.findViewById(R.id.text_view_ok);
		ImageButton button = (ImageButton) view.findViewById(R.id.image_button_close);
		RadioButton rb_1 = (RadioButton) view.findViewById(R.id.rb_1);
		RadioButton rb_2 = (RadioButton) view.findViewById(R.id.rb_2);
		RadioButton rb_3 = (RadioButton) view.findViewById(R.id.rb_3);
		LinearLayout ll_selected_week = (LinearLayout) view.findViewById(R.id.ll_selected_week);

		rb_1_ = (CheckBox) view.findViewById(R.id.rb_1_);
		rb_2_ = (CheckBox) view.findViewById(R.id.rb_2_);
		rb_3_ = (CheckBox) view.findViewById(R.id.rb_3_);
		rb_4_ = (CheckBox) view.findViewById(R.id.rb_4_);
		rb_5_ = (CheckBox) view.findViewById(R.id.rb_5_);
		rb_6_ = (CheckBox) view.findViewById(R.id.rb_6_);
		rb_7_ = (CheckBox) view.findViewById(R.id.rb_7_);

		text_view_selected_week = (TextView) view.findViewById(R.id.text_view_selected_week);

		// With autoBean set, the stored sjType preselects a button, and any value other than "1"
		// to "3" leaves all three unchecked. Without autoBean, "1" is always preselected.
		if (autoBean != null) {
			if (!TextUtils.isEmpty(sjType)) {
				if (sjType.equals("1")) {
					rb_1.setChecked(true);
				} else if (sjType.equals("2")) {
					rb_2.setChecked(true);
				} else if (sjType.equals("3")) {
					rb_3.setChecked(true);
				}
			}
		} else {
			rb_1.setChecked(true);
		}

		// Every weekday checkbox recomputes the selected week summary on each click, checked or
		// unchecked.
		rb_1_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setSelectedWeek();
			}
		});
		rb_2_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setSelectedWeek();
			}
		});
		rb_3_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setSelectedWeek();
			}
		});
		rb_4_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setSelectedWeek();
			}
		});
		rb_5_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setSelectedWeek();
			}
		});
		rb_6_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setSelectedWeek();
			}
		});
		rb_7_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setSelectedWeek();
			}
		});
		// Each click clears the other two buttons, so at most one of rb_1 to rb_3 stays checked.
		rb_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rb_2.setChecked(false);
				rb_3.setChecked(false);
			}
		});
		rb_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rb_1.setChecked(false);
				rb_3.setChecked(false);
			}
		});
		rb_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rb_1.setChecked(false);
				rb_2.setChecked(false);
			}
		});

		// Commits the choice to sjType and the screen label. If no button is checked, both keep
		// their previous values and the popup still closes.
		textViewOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (rb_1.isChecked()) {
					sjType = "1";
					text_view_sjType.setText("1일전");
				} else if (rb_2.isChecked()) {
					sjType = "2";
					text_view_sjType.setText("오늘");
				} else if (rb_3.isChecked()) {
					sjType = "3";
					text_view_sjType.setText("최근1주일");
				}
				pwSjType.dismiss();
			}
		});

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pwSjType.dismiss();
			}
		});
	}

	/**
	 * Builds the seller picker. Its five rows map to the slot codes "0", "2", "3", "4" and "5",
	 * and getData fills their text.
	 */
	void setPopupWindow_SsId() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		vSsId = layoutInflater.inflate(R.layout.pop_ss_id, null);

		pwSsId = new PopupWindow(vSsId, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		pwSsId.setWidth(getResources().getDisplayMetrics().widthPixels);
		pwSsId.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		pwSsId.setAnimationStyle(R.style.popWindowAnimation);
		pwSsId.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pwSsId.setOutsideTouchable(true);
		pwSsId.setFocusable(true);
		pwSsId.setOnDismissListener(this);

		ImageButton button = (ImageButton) vSsId.findViewById(R.id.image_button_close);

		text_view_apiSellerId = (TextView) vSsId.findViewById(R.id.text_view_apiSellerId);
		text_view_apiSellerId2 = (TextView) vSsId.findViewById(R.id.text_view_apiSellerId2);
		text_view_apiSellerId3 = (TextView) vSsId.findViewById(R.id.text_view_apiSellerId3);
		text_view_apiSellerId4 = (TextView) vSsId.findViewById(R.id.text_view_apiSellerId4);
		text_view_apiSellerId5 = (TextView) vSsId.findViewById(R.id.text_view_apiSellerId5);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pwSsId.dismiss();
			}
		});

		text_view_apiSellerId.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A row with no seller id is ignored. The popup stays open and sstore is
				// unchanged.
				if(TextUtils.isEmpty(text_view_apiSellerId.getText())) {
					return;
				}
				// sstore is updated before getTemplates_ss runs, so anything read from it there
				// sees the newly chosen slot.
				pwSsId.dismiss();
				text_view_sellerId_ss.setText(text_view_apiSellerId.getText().toString());
				sstore = "0";

				getTemplates_ss();
			}
		});

		text_view_apiSellerId2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(TextUtils.isEmpty(text_view_apiSellerId2.getText())) {
					return;
				}
				pwSsId.dismiss();
				text_view_sellerId_ss.setText(text_view_apiSellerId2.getText().toString());
				sstore = "2";

				getTemplates_ss();
			}
		});

		text_view_apiSellerId3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(TextUtils.isEmpty(text_view_apiSellerId3.getText())) {
					return;
				}
				pwSsId.dismiss();
				text_view_sellerId_ss.setText(text_view_apiSellerId3.getText().toString());
				sstore = "3";

				getTemplates_ss();
			}
		});

		text_view_apiSellerId4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(TextUtils.isEmpty(text_view_apiSellerId4.getText())) {
					return;
				}
				pwSsId.dismiss();
				text_view_sellerId_ss.setText(text_view_apiSellerId4.getText().toString());
				sstore = "4";

				getTemplates_ss();
			}
		});

		text_view_apiSellerId5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(TextUtils.isEmpty(text_view_apiSellerId5.getText())) {
					return;
				}
				pwSsId.dismiss();
				text_view_sellerId_ss.setText(text_view_apiSellerId5.getText().toString());
				sstore = "5";

				getTemplates_ss();
			}
		});
	}

	/**
	 * Builds the template popup. recycler_view gets only a vertical layout manager here, and no
	 * adapter is set in this method.
	 */
	void setPopupWindow_Template() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		vTemplate = layoutInflater.inflate(R.layout.pop_template, null);

		pwTemplate = new PopupWindow(vTemplate, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		pwTemplate.setWidth(getResources().getDisplayMetrics().widthPixels);
		pwTemplate.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		pwTemplate.setAnimationStyle(R.style.popWindowAnimation);
		pwTemplate.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pwTemplate.setOutsideTouchable(true);
		pwTemplate.setFocusable(true);
		pwTemplate.setOnDismissListener(this);

		ImageButton button = (ImageButton) vTemplate.findViewById(R.id.image_button_close);
		recycler_view = (RecyclerView) vTemplate.findViewById(R.id.recycler_view);
		recycler_view.setLayoutManager(new LinearLayoutManager(this));

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pwTemplate.dismiss();
			}
		});
	}

	/**
	 * Loads the account config and uses it to set the sending switches and seller labels. The
	 * progress dialog is closed on both the failure and the response path.
	 */
	private void getData() {
		showProgressDialog();

		HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.shopserver.example/api/v1/getConfig").newBuilder();
		String searchUrl = urlBuilder.build().toString();
		Constants.debug(searchUrl);

		OkHttpClient client = new OkHttpClient();
		Request request = new Request.Builder()
				.url(searchUrl)
				.addHeader("Content-Type", "application/json")
				.addHeader("Authorization", "Bearer " + _constants.getServerToken(this))
				.build();
		// OkHttp runs these callbacks on a background thread, so all view changes below go through
		// runOnUiThread.
		SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException exception) {
				dismissProgressDialog();
				exception.printStackTrace();

				AutoSendActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// A toast failure here is only printed, so it cannot crash the UI
							// thread.
							_constants.showToast(AutoSendActivity.this, exception.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				dismissProgressDialog();

				try {
					// A non-2xx response shows nothing to the user. Only the progress dialog is
					// closed.
					if (response.isSuccessful()) {
						String responseData = response.body().string();
						Constants.debug(responseData);

						// Any body containing the text "errors" anywhere, even inside a value,
						// goes to the error handler instead of being parsed.
						if (responseData.contains("errors")) {
							_constants.errorResponse(AutoSendActivity.this, responseData);
						} else {
							// getString and getJSONObject throw when a key is missing. Every key
							// read below is therefore required, and one missing key skips the
							// whole screen update through the outer catch.
							JSONObject jsonObject = new JSONObject(responseData);

							String dmm_id = jsonObject.getString("dmm_id");
							String dmm_key = jsonObject.getString("dmm_key");
							String ssSwitch = jsonObject.getString("ssSwitch");
							String cpSwitch = jsonObject.getString("cpSwitch");
							String esSwitch = jsonObject.getString("esSwitch");
							String sgSwitch = jsonObject.getString("sgSwitch");
							String loSwitch = jsonObject.getString("loSwitch");
							String wmpSwitch = jsonObject.getString("wmpSwitch");
							String iacSwitch = jsonObject.getString("iacSwitch");
							String gmktSwitch = jsonObject.getString("gmktSwitch");
							String itpSwitch = jsonObject.getString("itpSwitch");

							JSONObject jsonObject_ss = jsonObject.getJSONObject("ss");

							String ssIDChk = jsonObject_ss.getString("ssIDChk");

							String ssShopID = jsonObject_ss.getString("ssShopID");
							String apiSellerId = jsonObject_ss.getString("apiSellerId");
							String sstoreID = jsonObject_ss.getString("sstoreID");
							String ssShopID2 = jsonObject_ss.getString("ssShopID2");
							String apiSellerId2 = jsonObject_ss.getString("apiSellerId2");
							String sstoreID2 = jsonObject_ss.getString("sstoreID2");
							String ssShopID3 = jsonObject_ss.getString("ssShopID3");
							String apiSellerId3 = jsonObject_ss.getString("apiSellerId3");
							String sstoreID3 = jsonObject_ss.getString("sstoreID3");
							String ssShopID4 = jsonObject_ss.getString("ssShopID4");
							String apiSellerId4 = jsonObject_ss.getString("apiSellerId4");
							String sstoreID4 = jsonObject_ss.getString("sstoreID4");
							String ssShopID5 = jsonObject_ss.getString("ssShopID5");
							String apiSellerId5 = jsonObject_ss.getString("apiSellerId5");
							String sstoreID5 = jsonObject_ss.getString("sstoreID5");

							JSONObject jsonObject_cp = jsonObject.getJSONObject("cp");

							String cpVendorId = jsonObject_cp.getString("cpVendorId");
							String cpAccessKey = jsonObject_cp.getString("cpAccessKey");
							String cpSecretKey = jsonObject_cp.getString("cpSecretKey");
							String cpVendorUserId = jsonObject_cp.getString("cpVendorUserId");

							JSONObject jsonObject_es = jsonObject.getJSONObject("es");

							String esUserId = jsonObject_es.getString("esUserId");
							String esApiKey = jsonObject_es.getString("esApiKey");
							String esType = jsonObject_es.getString("esType");

							JSONObject jsonObject_lo = jsonObject.getJSONObject("lo");

							String loTrNo = jsonObject_lo.getString("loTrNo");
							String loAdminAppKey = jsonObject_lo.getString("loAdminAppKey");

							JSONObject jsonObject_wmp = jsonObject.getJSONObject("wmp");

							String wmp_partner_id = jsonObject_wmp.getString("wmp_partner_id");
							String wmp_partner_key = jsonObject_wmp.getString("wmp_partner_key");

							JSONObject jsonObject_iac = jsonObject.getJSONObject("iac");

							String auctionId = jsonObject_iac.getString("auctionId");

							JSONObject jsonObject_gmkt = jsonObject.getJSONObject("gmkt");

							String gmarketId = jsonObject_gmkt.getString("gmarketId");

							// The parsed values are locals captured by this Runnable, so the UI
							// update uses exactly this response.
							AutoSendActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										// In edit mode the switches follow the saved template
										// numbers and are only turned on, never off. The seller
										// label follows the sstore already held by this screen.
										if(autoBean != null) {
											if (!TextUtils.isEmpty(ss_tmpNo)) {
												switch_ss.setChecked(true);
											}

											if (!TextUtils.isEmpty(cp_tmpNo)) {
												switch_cp.setChecked(true);
											}

											if (!TextUtils.isEmpty(es_tmpNo)) {
												switch_es.setChecked(true);
											}

											if (!TextUtils.isEmpty(lo_tmpNo)) {
												switch_ld.setChecked(true);
											}

											if (!TextUtils.isEmpty(wmp_tmpNo)) {
												switch_wm.setChecked(true);
											}

											if (!TextUtils.isEmpty(iac_tmpNo)) {
												switch_os.setChecked(true);
											}

											if (!TextUtils.isEmpty(gmkt_tmpNo)) {
												switch_gm.setChecked(true);
											}

											if (!TextUtils.isEmpty(itp_tmpNo)) {
												switch_itp.setChecked(true);
											}

											if (sstore.equals("0")) {
												text_view_sellerId_ss.setText(apiSellerId);
											} else if (sstore.equals("2")) {
												text_view_sellerId_ss.setText(apiSellerId2);
											} else if (sstore.equals("3")) {
												text_view_sellerId_ss.setText(apiSellerId3);
											} else if (sstore.equals("4")) {
												text_view_sellerId_ss.setText(apiSellerId4);
											} else if (sstore.equals("5")) {
												text_view_sellerId_ss.setText(apiSellerId5);
											}
										} else {
											// In new mode each switch follows its server flag,
											// where "1" means on and any other value means off.
											if (ssSwitch.equals("1")) {
												switch_ss.setChecked(true);
											} else {
												switch_ss.setChecked(false);
											}

											if (cpSwitch.equals("1")) {
												switch_cp.setChecked(true);
											} else {
												switch_cp.setChecked(false);
											}

											if (esSwitch.equals("1")) {
												switch_es.setChecked(true);
											} else {
												switch_es.setChecked(false);
											}

											if (loSwitch.equals("1")) {
												switch_ld.setChecked(true);
											} else {
												switch_ld.setChecked(false);
											}

											if (wmpSwitch.equals("1")) {
												switch_wm.setChecked(true);
											} else {
												switch_wm.setChecked(false);
											}

											if (iacSwitch.equals("1")) {
												switch_os.setChecked(true);
											} else {
												switch_os.setChecked(false);
											}

											if (gmktSwitch.equals("1")) {
												switch_gm.setChecked(true);
											} else {
												switch_gm.setChecked(false);
											}

											if (itpSwitch.equals("1")) {
												switch_itp.setChecked(true);
											} else {
												switch_itp.setChecked(false);
											}

											if (!TextUtils.isEmpty(ssIDChk)) {
												if (ssIDChk.equals(0)) {
													text_view_sellerId_ss.setText(apiSellerId);
													sstore = "0";
												} else if (ssIDChk.equals(2)) {
													text_view_sellerId_ss.setText(apiSellerId2);
													sstore = "2";
												} else if (ssIDChk.equals(3)) {
													text_view_sellerId_ss.setText(apiSellerId3);
													sstore = "3";
												} else if (ssIDChk.equals(4)) {
													text_view_sellerId_ss.setText(apiSellerId4);
													sstore = "4";
												} else if (ssIDChk.equals(5)) {
													text_view_sellerId_ss.setText(apiSellerId5);
													sstore = "5";
												}
											} else {
												text_view_sellerId_ss.setText(apiSellerId);
												sstore = "0";
											}

											text_view_sellerId_ss.setText(apiSellerId);
										}

										// The five picker rows are always refreshed from this
										// response in both modes. Rows left empty are later
										// ignored by their click handlers.
										text_view_apiSellerId.setText(apiSellerId);
										text_view_apiSellerId2.setText(apiSellerId2);
										text_view_apiSellerId3.setText(apiSellerId3);
										text_view_apiSellerId4.setText(apiSellerId4);
										text_view_apiSellerId5.setText(apiSellerId5);
									} catch(Exception e) {
										e.printStackTrace();
									}
								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}

/*
 * Lets the user swap the supplier item number of one product in one market and shows a related
 * list fetched from the server. onCreate reads market, productId, itemNo and sendStatus from the
 * intent, then getData loads the list into ProductChangeAdapter. The go button checks the typed
 * number and asks for confirmation. setData then posts it with a name-update flag. On success it
 * reloads the list, resets the form, stores the item number the server returned and sends a local
 * broadcast. Both requests end by calling hideLoading, which also stops the pull-to-refresh
 * spinner.
 */
package com.meldanor.speedgo.logic.send.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.bean.UserTypeBean;
import com.meldanor.speedgo.base.dialog.AlertDialog;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.logic.send.adapter.ProductChangeAdapter;
import com.meldanor.speedgo.logic.send.bean.ProductChangeBean;
import com.meldanor.speedgo.utils.HttpUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductChangeActivity extends AppActivity implements View.OnClickListener{
	
	ProductChangeAdapter adapter;
	AlertDialog alertDialog;
	
	/**
	 * These defaults are replaced in onCreate by getStringExtra, which can return null. sendStatus
	 * is never checked, so it may still be null when it is put in the broadcast bundle.
	 */
	String market = "",productId = "",itemNo = "";
	String sendStatus = ""; 
	// UI
	ImageButton image_button_back,image_button_go;
	ImageView image_view_market,image_view_user_type;
	TextView text_view_product_id,text_view_item_no;
	EditText edit_text_no;
	RecyclerView recycler_view;
	SwipeRefreshLayout swipe_refresh_layout;
	CheckBox checkbox_all;
	LinearLayout ll_no_data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_change);
		market = getIntent().getStringExtra("market");
		productId = getIntent().getStringExtra("productId");
		itemNo = getIntent().getStringExtra("itemNo");
		sendStatus = getIntent().getStringExtra("sendStatus");
		// TextUtils.isEmpty treats null and "" alike. The return after finish keeps the views,
		// listeners and request below from being set up for an activity that is closing.
		if(TextUtils.isEmpty(market)||TextUtils.isEmpty(productId)||TextUtils.isEmpty(itemNo)) {
			showToast("error market, productId, itemNo is empty");
			finish();
			return; 
		}
		
		// Created before the click listeners are attached, because the go button's handler uses
		// it.
		alertDialog = new AlertDialog(getCurrFragmentManager());
		
		//=============================ui==============================

		image_button_back = findViewById(R.id.image_button_back);
		image_button_go =  findViewById(R.id.image_button_go);
		edit_text_no = findViewById(R.id.edit_text_no);
		image_view_market = findViewById(R.id.image_view_market);
		image_view_user_type = findViewById(R.id.image_view_user_type);
		text_view_product_id = findViewById(R.id.text_view_product_id);
		text_view_item_no = findViewById(R.id.text_view_item_no);
		recycler_view = findViewById(R.id.recycler_view);
		swipe_refresh_layout = findViewById(R.id.swipe_refresh_layout);
		checkbox_all = findViewById(R.id.checkbox_all);
		ll_no_data = findViewById(R.id.ll_no_data);
		
		recycler_view.setLayoutManager(new LinearLayoutManager(this));
		// The adapter is stored in the field here so that getData and refreshUI can reach it.
		recycler_view.setAdapter(adapter = new ProductChangeAdapter());
		swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getData(true);
			}
		});
		
		//=============================listener=======================
		
		image_button_back.setOnClickListener(this);
		image_button_go.setOnClickListener(this);
		
		//=============================init==========================
		
		init();
		// init runs first so the header shows the intent values while the first load runs. Passing
		// true shows the loading state and clears the adapter.
		getData(true);
	}
	
	void init() {
		// Checked by default, so setData sends nameUpdate "1" unless the user unticks the box.
		checkbox_all.setChecked(true);
		
		image_view_market.setImageResource(MarketBean.getMarketLogoResIdForCode(market));
		image_view_user_type.setImageResource(UserTypeBean.getUserLogoResIdForType(getAppConstants().getPnr_type(getCurrContext())));
		text_view_product_id.setText(productId);
		text_view_item_no.setText(itemNo);
	}

	//=============================listener=======================
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id == R.id.image_button_back) {
			finish();
		} else if(id == R.id.image_button_go) {
			// This local shadows the itemNo field. The field is only replaced from the server's
			// answer in setData.
			String itemNo = edit_text_no.getText().toString();
			if(TextUtils.isEmpty(itemNo)) {
				showToast("상품번호는 필수 입력사항입니다");
				return;
			}
			// The input must be one or more ASCII letters or digits. "AB12" passes, while "AB-12"
			// and "상품1" are rejected with a toast.
			if(!itemNo.matches("^[A-Za-z0-9]+$")) {
				showToast("상품번호는 영문혹은 숫자로만 가능합니다");
				return;
			}
			alertDialog.question("공급사상품번호 "+itemNo+"로\n상품을 교체하겠습니까?", new AlertDialog.OnOkClickListener() {
				@Override
				public void onClick(View button, AlertDialog.MyBottomSheetDialogFragment dialog) {
					dialog.dismiss();
					// setData reads the edit text again itself rather than taking the value
					// checked above.
					setData();
				}
			},false,true,true);
		}
	}
	
	//=============================ui==============================
	
	
	void refreshUI() {
		// An empty list shows the no-data panel instead of the list.
		if(adapter.getData().size()==0) {
            ll_no_data.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
		} else {
            ll_no_data.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	protected void hideLoading() {
		super.hideLoading();
		// Every request callback calls this, so it also ends a spinner started by a
		// pull-to-refresh gesture.
		swipe_refresh_layout.setRefreshing(false);
	}
	
	//==============================http==========================
	
	void getData() {
		// Without the swipe flag, new results are appended to the current rows and no loading
		// indicator is shown.
		getData(false);
	}
	
	void getData(boolean swipe) {
		// With true, the old rows are cleared first so the response replaces them rather than
		// adding to them.
		if(swipe) {
			showLoading();
			adapter.clearAll();
		}
		HashMap<String,String> params = new HashMap<>();
		params.put("market", market);
		params.put("productId", productId);
		
		HttpUtils.post("https://api.example/api/v1/setItemChange",params, new HttpUtils.OnHttpListener() {
			@Override
			public void onResponse(Call call,Response response, JSONObject jsonObject, String body) throws JSONException {
				hideLoading();
				// Loading is already hidden before this check, so an error response still clears
				// the indicator.
				if(HttpUtils.hasError(getCurrContext(),body)) return;
				List<ProductChangeBean> results = new ArrayList<>();
				// The body must be a JSON array. Otherwise the JSONException leaves this method
				// through its throws clause.
				JSONArray jsonArray = new JSONArray(body);
				Gson gson = new Gson();
				for(int i = 0 ; i < jsonArray.length() ; i++) {
					try {
						// Each element is converted on its own, so a malformed one is skipped and
						// the rest are still shown.
						results.add(gson.fromJson(jsonArray.getJSONObject(i).toString(),ProductChangeBean.class));
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				adapter.addAll(results);
                refreshUI();
			}
			@Override
			public void onFailure(Call call, IOException e) {
				hideLoading();
			}
		});
	}
	
	void setData() {
		showLoading();

		HashMap<String,String> params = new HashMap<>();
		params.put("market", market);
		params.put("productId", productId);
		params.put("itemNo", edit_text_no.getText().toString());
		// The checkbox maps to "1" when checked and "0" when not.
		params.put("nameUpdate",checkbox_all.isChecked()?"1":"0");
		
		HttpUtils.post("https://api.example/api/v1/setItemChangeSave",params, new HttpUtils.OnHttpListener() {
			@Override
			public void onResponse(Call call,Response response, JSONObject jsonObject, String body) throws JSONException {
				hideLoading();
				if(HttpUtils.hasError(getCurrContext(),body)) return;
				// Any result other than "success" does nothing beyond hiding the loading
				// indicator.
				if(jsonObject.get("result").equals("success")) {
					getData(true);
					edit_text_no.setText("");
					edit_text_no.findFocus(); 
					checkbox_all.setChecked(true);
					// The field takes the item number from the response, not the typed text, and
					// the header and broadcast use that value.
					itemNo = jsonObject.getString("itemNo");
					text_view_item_no.setText(itemNo); 
					Bundle bundle = new Bundle();
					bundle.putString("itemNo", itemNo);
					bundle.putString("productId", productId);
					bundle.putString("sendStatus", sendStatus);
					// The bundle carries the new itemNo together with productId and sendStatus
					// from the intent.
					sendLocalBroadcast("Action_Product_Change_Item_No",bundle);
					alertDialog.success("상품교체가 완료되었습니다"); 
				} 
			}
			@Override
			public void onFailure(Call call, IOException e) {
				hideLoading();
			}
		});
	}
}

package com.meldanor.speedgo.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.adapters.SendAdapter;
import com.meldanor.speedgo.adapters.SendAdapter2;
import com.meldanor.speedgo.bean.SendBean;
import com.meldanor.speedgo.bean.SendBean2;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendListSubFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

	private Constants _constants = Constants.getInstance();

	CheckBox checkbox_all;
	SendAdapter adapter;
	SendAdapter2 sendAdapter2;
	public ArrayList<SendBean> list;
	public int selected_count,totalCount,totalCount_update,totalCount_sync;
	public TextView text_view_selected;
	public TextView text_view_total;
	LinearLayout ll_no_data;
	/**
	 * Rows fetched for a batch "update" send. They are never shown in the visible list.
	 */
	ArrayList<SendBean> list_update = new ArrayList<>();
	/**
	 * Rows fetched for a batch "sync" run. They are never shown in the visible list.
	 */
	ArrayList<SendBean> list_sync = new ArrayList<>();
	public String status;
	String order = "0";
	public String sstore = "0",itemName="",productId="",templateNo="",sellerId="",s_date1="",s_date2="",titleStatus="",editStatus="",useSelectOpt="",fos="",category="";
	public boolean isFrist = true;
	/**
	 * Pages are 1-based. The visible, update and sync lists page independently.
	 */
	public int page = 1,page_update=1,page_sync=1;
	public boolean isLoading = true;
	/**
	 * Rows requested per page, sent as "sz".
	 */
	int sz = 10;
	private SwipeRefreshLayout swipe_refresh_layout;
	/**
	 * This format groups by thousands and keeps up to four fraction digits, e.g. 1234567.5 becomes
	 * "1,234,567.5".
	 */
	DecimalFormat df = new DecimalFormat("###,###.####");
	String market;
	public String send_mode = "";
	SendBean2 sendBean2;
	public ArrayList<SendBean2> sends = new ArrayList<>();


	// Loads one page of the send list; type "update" or "sync" fills the batch lists, anything else the visible list.
	public void getData(int request_count,final String type) {

		// The progress dialog appears only on the first load and only for market "ss".
		if (isFrist) {
			if (market.equals("ss")) {
				showProgressDialog();
			}
		}

		HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.sendlist.example/api/v1/getSendList").newBuilder();

		// A market outside these eight cases sends no market parameter at all. The market must be
		// non-null, or the equals call above throws.
		switch (market) {
			case "ss":
				urlBuilder.addQueryParameter("market", "ss");
				urlBuilder.addQueryParameter("sstore", sstore);
				break;
			case "cp":
				urlBuilder.addQueryParameter("market", "cp");
				break;
			case "es":
				urlBuilder.addQueryParameter("market", "es");
				break;
			case "lo":
				urlBuilder.addQueryParameter("market", "lo");
				break;
			case "wmp":
				urlBuilder.addQueryParameter("market", "wmp");
				break;
			case "itp":
				urlBuilder.addQueryParameter("market", "itp");
				break;
			case "gmkt":
				urlBuilder.addQueryParameter("market", "gmkt");
				break;
			case "iac":
				urlBuilder.addQueryParameter("market", "iac");
				break;
		}

		urlBuilder.addQueryParameter("status", status);

		if(type.equals("update")){
			urlBuilder.addQueryParameter("pg", String.valueOf(page_update));
		}else if(type.equals("sync")){
			urlBuilder.addQueryParameter("pg", String.valueOf(page_sync));
		}else{
			urlBuilder.addQueryParameter("pg", String.valueOf(page));
		}

		urlBuilder.addQueryParameter("sz", String.valueOf(sz));

		urlBuilder.addQueryParameter("itemName", itemName);

		urlBuilder.addQueryParameter("productId", productId);

		urlBuilder.addQueryParameter("templateNo", templateNo);

		urlBuilder.addQueryParameter("sellerId", sellerId);

		urlBuilder.addQueryParameter("s_date1", s_date1);

		urlBuilder.addQueryParameter("s_date2", s_date2);

		urlBuilder.addQueryParameter("titleStatus", titleStatus);

		urlBuilder.addQueryParameter("editStatus", editStatus);

		urlBuilder.addQueryParameter("useSelectOpt", useSelectOpt);

		urlBuilder.addQueryParameter("fos", fos);

		urlBuilder.addQueryParameter("category", category);

		urlBuilder.addQueryParameter("order", order);

		String url = urlBuilder.build().toString();

		Constants.debug(url);

		OkHttpClient client = new OkHttpClient();

		Request request = new Request.Builder()
				.url(url)
				.addHeader("Content-Type","application/json")
				.addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
				.build();

		// enqueue runs these callbacks off the main thread, so every view change below goes
		// through runOnUiThread.
		SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				dismissProgressDialog();
				e.printStackTrace();
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							try {
								_constants.showToast(getContext(),e.getMessage());
							} catch(Exception e1) {
								e1.printStackTrace();
							}
						}
					});
				}
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				// isFrist is cleared only on a response, so a failed first load shows the progress
				// dialog again on the next call.
				isFrist = false;
				dismissProgressDialog();
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							try {
								// The refresh spinner is stopped on every response, including
								// non-2xx and error bodies.
								if(swipe_refresh_layout.isRefreshing()) {
									swipe_refresh_layout.setRefreshing(false);
								}
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
					});
				}

				try{
					if (response.isSuccessful()) {// if http resposne success
						final String mMessage = response.body().string();

						Constants.debug(mMessage);

						// Any body that contains the text "errors" anywhere, even inside item
						// fields, goes to errorResponse and is not parsed.
						if (mMessage.contains("errors")) {
							_constants.errorResponse(getContext(), mMessage);
						} else {
							try {

								JSONObject object = new JSONObject( mMessage);

								if(type.equals("update")){
									// Each type keeps its own total, so batch loads never
									// overwrite the count shown to the user.
									totalCount_update = object.getInt("total");
								}else if(type.equals("sync")){
									totalCount_sync = object.getInt("total");
								}else{
									totalCount = object.getInt("total");
								}

								// A null "data" returns here before the page counter advances, so
								// the next call asks for the same page again. The empty-state view
								// is shown only when type is the empty string, not for every
								// non-batch type.
								if(object.isNull("data")){
									getActivity().runOnUiThread(new Runnable() {
										public void run() {
											if(TextUtils.isEmpty(type)) {
												ll_no_data.setVisibility(View.VISIBLE);
											}
										}
									});
									return;
								}else{
									JSONArray array =  object.getJSONArray("data");
									for(int i = 0; i<array.length(); i++){
										JSONObject obj = array.getJSONObject(i);

										SendBean bean = new SendBean();
										// getString throws when a key is missing. The catch below
										// then drops the rest of the page and skips the page
										// increment.
										bean.setDmm_id(obj.getString("dmm_id"));
										bean.setItemName(obj.getString("itemName"));
										bean.setSellerId(obj.getString("sellerId"));
										bean.setSellerNick(obj.getString("sellerNick"));
										bean.setSupplyPrice(obj.getString("supplyPrice"));
										bean.setImageUrl(obj.getString("imageUrl"));
										bean.setRealPrice(obj.getString("realPrice"));
										bean.setRate(obj.getString("rate"));
										bean.setOp_rate(obj.getString("op_rate"));
										bean.setFee(obj.getString("fee"));
										bean.setSellerDiscount(obj.getString("sellerDiscount"));
										bean.setAddPrice(obj.getString("addPrice"));
										bean.setDelPrice(obj.getString("delPrice"));
										bean.setSendDate(obj.getString("sendDate"));
										bean.setItemNo(obj.getString("itemNo"));
										bean.setProductId(obj.getString("productId"));
										bean.setTemplateNo(obj.getString("templateNo"));

										// errorDetail is optional. A missing key is only logged
										// and the row is kept.
										try {
											bean.setErrorDetail(obj.getString("errorDetail"));
										} catch (Exception e) {
											e.printStackTrace();
										}

										// Optional fields are left unset when the key is absent or
										// JSON null.
										if(!obj.isNull("marketUrl")) {
											bean.setMarketUrl(obj.getString("marketUrl"));
										}

										if(!obj.isNull("soldOut")) {
											bean.setSoldOut(obj.getString("soldOut"));
										}

										if(!obj.isNull(("fos"))){
											bean.setFos(obj.getString("fos"));
										}

										if(!obj.isNull(("sellerGood"))){
											bean.setSellerGood(obj.getString("sellerGood"));
										}

										if(!obj.isNull(("useOption"))){
											bean.setUseOption(obj.getString("useOption"));
										}

										if(type.equals("update")){
											list_update.add(bean);
										}else if(type.equals("sync")){
											list_sync.add(bean);
										}else{
											// Rows added to the visible list inherit the
											// select-all checkbox state, so pages loaded after
											// "select all" arrive already selected.
											bean.isSelected = checkbox_all.isChecked();
											list.add(bean);
										}

									}
								}

								// Each type advances only its own page counter, and only after the
								// whole page parsed. isLoading is set back to true only for the
								// visible list.
								if(type.equals("update")){
									page_update++;
								}else if(type.equals("sync")){
									page_sync++;
								}else{
									isLoading = true;
									page++;
								}

								// The count is rebuilt from the whole visible list on every
								// response, including update and sync loads.
								selected_count = 0;

								for (int i = 0; i < list.size(); i++) {
									if (list.get(i).isSelected){
										selected_count++;
									}
								}

								if(type.equals("update")){
									// request_count must be a valid index into list_update.
									// Otherwise get throws, and the surrounding catch swallows it
									// without any message.
									if(send_mode.equals("all") && request_count >0){
										sendSpeedgo(list_update.get(request_count),market);
									}
								}else if(type.equals("sync")){
									if(send_mode.equals("all") && request_count >0){
										setMarketSync(list_sync.get(request_count),market);
									}
								}

								getActivity().runOnUiThread(new  Runnable() {
									@Override
									public void run() {
										try {
											// Only the visible list touches the views. Update and
											// sync loads just fill their lists.
											if(!type.equals("update") && !type.equals("sync")){ //view mode

												//selected count
												text_view_selected.setText(String.valueOf(selected_count) + "/");

												//total
												text_view_total.setText(df.format(Math.round(totalCount)));

												//update
												adapter.notifyDataSetChanged();
												if (list.size() > 0) {
													ll_no_data.setVisibility(View.GONE);
												} else {
													ll_no_data.setVisibility(View.VISIBLE);
												}

											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch(Exception e){
					e.printStackTrace();
				}

			}
		});


	}

	/**
	 * After 500 ms this appends a blank SendBean2 to sends for the current market's list. The
	 * context must be a MainActivity, and a market outside the seven branches does nothing.
	 */
	private void refresh_recycler_view() {

		if (market.equals("ss")) {
			((MainActivity) getContext()).recycler_view_send_sendlist_ss.postDelayed(new Runnable() {
				@Override
				public void run() {

					sendBean2 = new SendBean2();
					sends.add(sendBean2);

					// The adapter is notified and the list scrolled to the newest entry only once
					// sends holds more than three entries.
					if (sends.size() > 3) {
						sendAdapter2.notifyDataSetChanged();
						((MainActivity) getContext()).recycler_view_send_sendlist_ss.smoothScrollToPosition(sends.size() - 1);
					}

				}
			}, 500);

		} else if (market.equals("cp")) {

			((MainActivity) getContext()).recycler_view_send_sendlist_cp.postDelayed(new Runnable() {
				@Override
				public void run() {

					sendBean2 = new SendBean2();
					sends.add(sendBean2);

					if (sends.size() > 3) {
						sendAdapter2.notifyDataSetChanged();
						((MainActivity) getContext()).recycler_view_send_sendlist_cp.smoothScrollToPosition(sends.size() - 1);
					}

				}
			}, 500);

		} else if (market.equals("es")) {

			((MainActivity) getContext()).recycler_view_send_sendlist_es.postDelayed(new Runnable() {
				@Override
				public void run() {

					sendBean2 = new SendBean2();
					sends.add(sendBean2);

					if (sends.size() > 3) {
						sendAdapter2.notifyDataSetChanged();
						((MainActivity) getContext()).recycler_view_send_sendlist_es.smoothScrollToPosition(sends.size() - 1);
					}

				}
			}, 500);

		} else if (market.equals("lo")) {

			((MainActivity) getContext()).recycler_view_send_sendlist_lo.postDelayed(new Runnable() {
				@Override
				public void run() {

					sendBean2 = new SendBean2();
					sends.add(sendBean2);

					if (sends.size() > 3) {
						sendAdapter2.notifyDataSetChanged();
						((MainActivity) getContext()).recycler_view_send_sendlist_lo.smoothScrollToPosition(sends.size() - 1);
					}

				}
			}, 500);

		} else if (market.equals("wmp")) {

			((MainActivity) getContext()).recycler_view_send_sendlist_wmp.postDelayed(new Runnable() {
				@Override
				public void run() {

					sendBean2 = new SendBean2();
					sends.add(sendBean2);

					if (sends.size() > 3) {
						sendAdapter2.notifyDataSetChanged();
						((MainActivity) getContext()).recycler_view_send_sendlist_wmp.smoothScrollToPosition(sends.size() - 1);
					}

				}
			}, 500);

		} else if (market.equals("iac")) {

			((MainActivity) getContext()).recycler_view_send_sendlist_iac.postDelayed(new Runnable() {
				@Override
				public void run() {

					sendBean2 = new SendBean2();
					sends.add(sendBean2);

					if (sends.size() > 3) {
						sendAdapter2.notifyDataSetChanged();
						((MainActivity) getContext()).recycler_view_send_sendlist_iac.smoothScrollToPosition(sends.size() - 1);
					}

				}
			}, 500);

		}else if (market.equals("gmkt")) {

			((MainActivity) getContext()).recycler_view_send_sendlist_gmkt.postDelayed(new Runnable() {
				@Override
				public void run() {

					sendBean2 = new SendBean2();
					sends.add(sendBean2);

					if (sends.size() > 3) {
						sendAdapter2.notifyDataSetChanged();
						((MainActivity) getContext()).recycler_view_send_sendlist_gmkt.smoothScrollToPosition(sends.size() - 1);
					}

				}
			}, 500);

		}else if (market.equals("itp")) {

			((MainActivity) getContext()).recycler_view_send_sendlist_itp.postDelayed(new Runnable() {
				@Override
				public void run() {

					sendBean2 = new SendBean2();
					sends.add(sendBean2);

					if (sends.size() > 3) {
						sendAdapter2.notifyDataSetChanged();
						((MainActivity) getContext()).recycler_view_send_sendlist_itp.smoothScrollToPosition(sends.size() - 1);
					}

				}
			}, 500);

		}
	}


}

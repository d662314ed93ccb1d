/*
 * Lists, adds, renames and deletes the seller's categories (called folders by the API) through a
 * remote HTTP API. onCreate binds the views and puts an adapter over the sellerCategorys list. It
 * then builds an alert popup and loads the list with getSellerFolder. The add button sends the
 * typed text through setSellerFolder, where the type field chooses between creating and renaming.
 * setSellerFolderDelete removes a folder by id and list position. Each request runs asynchronously
 * on the application's shared OkHttp client, and the callbacks switch to the UI thread before
 * touching views or the list. On success, the seller and product fragments of
 * Constants.mainActivity are also refreshed when they are added.
 */
package com.meldanor.speedgo.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.adapters.SellerCategoryAdapter;
import com.meldanor.speedgo.bean.SellerCategoryBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SellerCategoryActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener {
	
	/**
	 * Shared singleton used here for toasts, the bearer token and server error handling.
	 */
	private Constants _constants = Constants.getInstance();
	
	ImageButton image_button_close, image_button_add;
	EditText edit_text_content;
	RecyclerView recycler_view;
	SellerCategoryAdapter adapter;
	TextView text_view_defaultCnt;
	
	/**
	 * Handles the values "add" and "edit". setSellerFolder sends the folder id only for "edit". A
	 * successful save, or any parsed delete response, sets it back to "add".
	 */
	public String type = "add";
	CustomProgressDialog progressDialog;
	/**
	 * The same instance is handed to the adapter, so this class's addAll, clear and remove calls
	 * show on screen after notifyDataSetChanged. Every such call here runs inside a runOnUiThread
	 * block.
	 */
	ArrayList<SellerCategoryBean> sellerCategorys;
	
	public PopupWindow pwAlert;
	private View vAlert;
	public TextView text_view_ok, text_view_msg;
	public ImageView image_view_icon;
	/**
	 * Row chosen through setItem; when type is "edit", its folder id is sent with the new subject.
	 */
	SellerCategoryBean sellerCategoryBean;
	
	/**
	 * Changes the opacity of the whole activity window; onDismiss passes 1f to restore full
	 * opacity after the popup closes.
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	
	@Override
	public void onDismiss() {
		setBackgroundAlpha(1f);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_category);
		
		image_button_close = (ImageButton) findViewById(R.id.image_button_close);
		image_button_add = (ImageButton) findViewById(R.id.image_button_add);
		edit_text_content = (EditText) findViewById(R.id.edit_text_content);
		recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
		text_view_defaultCnt = (TextView) findViewById(R.id.text_view_defaultCnt);
		
		// The list must exist before the adapter is built, because the adapter keeps this
		// reference rather than a copy made later.
		sellerCategorys = new ArrayList<>();
		adapter = new SellerCategoryAdapter(sellerCategorys, this);
		recycler_view.setLayoutManager(new LinearLayoutManager(this));
		recycler_view.setAdapter(adapter);
		
		image_button_close.setOnClickListener(this);
		image_button_add.setOnClickListener(this);
		
		// The popup is prepared before the first fetch starts; getSellerFolder then shows the
		// progress dialog right away.
		setPopupWindow_alert();
		getSellerFolder();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.image_button_close: {
				// Closes with RESULT_OK and an empty Intent, the same result onBackPressed
				// returns.
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
			case R.id.image_button_add: {
				// isEmpty only rejects zero-length text. A value of "  " passes this check, and
				// setSellerFolder trims it and sends an empty subject.
				if (TextUtils.isEmpty(edit_text_content.getText().toString())) {
					_constants.showToast(this, "분류명을 입력해주세요");
					edit_text_content.requestFocus();
					return;
				} else {
					setSellerFolder();
				}
			}
			break;
			case R.id.text_view_user_exit: {
				startActivity(new Intent(this, UserExitActivity.class));
			}
			break;
		}
	}
	
	/**
	 * The dialog is created once and reused on later calls. It is not cancellable, so it stays up
	 * until a callback or onDestroy dismisses it.
	 */
	private void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog(this);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}
	
	private void dismissProgressDialog() {
		// Does nothing if no request ever ran or the dialog is already hidden, so every callback
		// path and onDestroy can call it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onDestroy() {
		// Closes any open dialog before the activity goes away, so it is not left attached to a
		// destroyed window.
		dismissProgressDialog();
		super.onDestroy();
	}
	
	
	/**
	 * Only fills and focuses the input; type is left unchanged, so the caller must set it to
	 * "edit" for the save to rename this item instead of adding a new one.
	 */
	public void setItem(SellerCategoryBean item) {
		sellerCategoryBean = item;
		edit_text_content.setText(item.getSubject());
		edit_text_content.requestFocus();
		// The 200 ms delay asks for the keyboard after requestFocus has taken effect on the view.
		edit_text_content.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(edit_text_content, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 200);
	}
	
	/**
	 * Inflates the alert once and sizes it to the full screen width. Its dismiss listener is this
	 * activity, so closing it always runs onDismiss. The ok, message and icon views are public so
	 * other code can fill them in before showing it.
	 */
	void setPopupWindow_alert() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
		vAlert = inflater.inflate(R.layout.pop_alert, null);
		pwAlert = new PopupWindow(vAlert, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels);
		pwAlert.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		pwAlert.setAnimationStyle(R.style.popWindowAnimation);
		pwAlert.setBackgroundDrawable(new ColorDrawable(0));
		pwAlert.setOutsideTouchable(true);
		pwAlert.setFocusable(true);
		pwAlert.setOnDismissListener(this);
		
		text_view_ok = (TextView) vAlert.findViewById(R.id.text_view_ok);
		text_view_msg = (TextView) vAlert.findViewById(R.id.text_view_msg);
		image_view_icon = (ImageView) vAlert.findViewById(R.id.image_view_icon);
		final TextView text_view_cancel = (TextView) vAlert.findViewById(R.id.text_view_cancel);
		// This local shadows the activity's image_button_close field; it is the popup's own close
		// button, hidden just below.
		final ImageButton image_button_close = (ImageButton) vAlert.findViewById(R.id.image_button_close);
		
		image_button_close.setVisibility(View.INVISIBLE);
		image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);
		
		text_view_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pwAlert.dismiss();
			}
		});
		
		image_button_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pwAlert.dismiss();
			}
		});
	}
	
	
	//내 분류 목록 가져오기
	private void getSellerFolder() {
		showProgressDialog();
		
		HttpUrl.Builder httBuilder = HttpUrl.parse("https://api.shop.example/api/v1/getSellerFolder").newBuilder();
		// Asks for page 1 with size 100, so at most the first 100 folders are shown; there is no
		// paging here.
		httBuilder.addQueryParameter("sz", "100");
		httBuilder.addQueryParameter("pg", "1");
		String url = httBuilder.build().toString();
		Constants.debug(url);
		
		OkHttpClient client = new OkHttpClient();
		Request request = new Request.Builder().url(url)
				.addHeader("Content-Type", "application/json")
				.addHeader("Authorization", "Bearer " + _constants.getServerToken(SellerCategoryActivity.this)).build();
		// Callbacks arrive on an OkHttp background thread, so view and list updates are posted
		// with runOnUiThread.
		SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				// The progress dialog is dismissed before the toast with the exception message is
				// posted to the UI thread.
				dismissProgressDialog();
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							_constants.showToast(SellerCategoryActivity.this, e.getMessage());
						} catch (Exception te) {
							te.printStackTrace();
						}
					}
				});
			}
			
			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				dismissProgressDialog();
				try {
					if (response.isSuccessful()) {
						// The body can be read only once, so the same string is used for the log,
						// the error check and parsing.
						String res = response.body().string();
						Constants.debug(res);
						
						// Any body containing the text "errors" goes to errorResponse, and the
						// list is left unchanged.
						if (res.contains("errors")) {
							_constants.errorResponse(SellerCategoryActivity.this, res);
							return;
						}
						JSONObject json = new JSONObject(res);
						int total = json.getInt("total");
						
						int defaultCnt = json.getInt("defaultCnt");
						JSONArray jsonArray = json.getJSONArray("data");
						// Rows are parsed into a local list off the UI thread. One malformed row
						// throws, and the outer catch then drops the whole batch.
						final ArrayList<SellerCategoryBean> loaded = new ArrayList<>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject obj = jsonArray.getJSONObject(i);
							SellerCategoryBean o = new SellerCategoryBean();
							o.setFolder(obj.getString("folder"));
							o.setSubject(obj.getString("subject"));
							o.setRegDm(obj.getString("regDm"));
							o.setCnt(obj.getString("cnt"));
							loaded.add(o);
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									// Appends rather than replaces, so a reload must clear
									// sellerCategorys first, as the save callback does.
									sellerCategorys.addAll(loaded);
									text_view_defaultCnt.setText(String.valueOf(defaultCnt));
									adapter.notifyDataSetChanged();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					} else {
						// A non-2xx response only closes the body; the user sees no message.
						response.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	//내 분류 추가/수정하기
	private void setSellerFolder() {
		showProgressDialog();
		
		HttpUrl.Builder httBuilder = HttpUrl.parse("https://api.shop.example/api/v1/setSellerFolder").newBuilder();
		String url = httBuilder.build().toString();
		Constants.debug(url);
		
		RequestBody formBody = null;
		// "add" sends only the trimmed subject. "edit" also sends sellerCategoryBean's folder,
		// which is only set by setItem.
		if (type.equals("add")) {
			formBody = new FormBody.Builder()
					.add("subject", edit_text_content.getText().toString().trim())
					.build();
		} else if (type.equals("edit")) {
			formBody = new FormBody.Builder()
					.add("subject", edit_text_content.getText().toString().trim())
					.add("folder", sellerCategoryBean.getFolder())
					.build();
		}
		
		OkHttpClient client = new OkHttpClient();
		Request request = new Request.Builder().url(url).post(formBody)
				.addHeader("Content-Type", "application/json")
				.addHeader("Authorization", "Bearer " + _constants.getServerToken(SellerCategoryActivity.this)).build();
		Constants.debug(Constants.bodyToString(request));
		SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				dismissProgressDialog();
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							_constants.showToast(SellerCategoryActivity.this, e.getMessage());
						} catch (Exception te) {
							te.printStackTrace();
						}
					}
				});
			}
			
			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				dismissProgressDialog();
				try {
					if (response.isSuccessful()) {
						String res = response.body().string();
						Constants.debug(res);
						if (res.contains("errors")) {
							_constants.errorResponse(SellerCategoryActivity.this, res);
							return;
						}
						JSONObject json = new JSONObject(res);
						final String result = json.getString("result");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									// Any result other than "success" leaves the input and list as
									// they were.
									if (result.equals("success")) {
										edit_text_content.setText("");
										type = "add";
										// Clearing before getSellerFolder keeps the appended
										// reload from showing each folder twice.
										sellerCategorys.clear();
										getSellerFolder();
										
										// The fragments are refreshed only when attached. An
										// exception here, such as a missing mainActivity, is
										// caught and printed below.
										if (Constants.mainActivity.sellerFragment.isAdded()) {
											Constants.mainActivity.sellerFragment.sellerCategorys.clear();
											Constants.mainActivity.sellerFragment.getSellerFolder();
										}
										
										if (Constants.mainActivity.pnrProductsFragment.isAdded()) {
											Constants.mainActivity.pnrProductsFragment.sellerCategorys.clear();
											Constants.mainActivity.pnrProductsFragment.getSellerFolder();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					} else {
						response.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	//내 분류 삭제하기
	public void setSellerFolderDelete(String folder, final int postion) {
		showProgressDialog();
		
		HttpUrl.Builder httBuilder = HttpUrl.parse("https://api.shop.example/api/v1/setSellerFolderDelete").newBuilder();
		String url = httBuilder.build().toString();
		Constants.debug(url);
		
		RequestBody formBody = null;
		// Delete sends only the folder id; the row to drop locally comes from postion.
		formBody = new FormBody.Builder()
				.add("folder", folder)
				.build();
		
		OkHttpClient client = new OkHttpClient();
		Request request = new Request.Builder().url(url).post(formBody)
				.addHeader("Content-Type", "application/json")
				.addHeader("Authorization", "Bearer " + _constants.getServerToken(SellerCategoryActivity.this)).build();
		Constants.debug(Constants.bodyToString(request));
		
		SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				dismissProgressDialog();
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							_constants.showToast(SellerCategoryActivity.this, e.getMessage());
						} catch (Exception te) {
							te.printStackTrace();
						}
					}
				});
			}
			
			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				dismissProgressDialog();
				try {
					if (response.isSuccessful()) {
						String res = response.body().string();
						Constants.debug(res);
						if (res.contains("errors")) {
							_constants.errorResponse(SellerCategoryActivity.this, res);
							return;
						}
						JSONObject json = new JSONObject(res);
						final String result = json.getString("result");
						// Set on the background thread once the JSON is parsed, whether or not the
						// result is "success".
						type = "add";
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									if (!result.equals("success")) {
										return;
									}
									// Drops the row by index instead of reloading. If postion no
									// longer matches or is out of range, the exception is caught,
									// and neither fragment is refreshed.
									sellerCategorys.remove(postion);
									adapter.notifyDataSetChanged();
									
									if (Constants.mainActivity.sellerFragment.isAdded()) {
										// The seller fragment restarts its product list at page 1
										// after clearing it, then reloads its categories, since a
										// deleted folder can change both.
										Constants.mainActivity.sellerFragment.page = 1;
										Constants.mainActivity.sellerFragment.list.clear();
										Constants.mainActivity.sellerFragment.getSellerList();
										Constants.mainActivity.sellerFragment.sellerCategorys.clear();
										Constants.mainActivity.sellerFragment.getSellerFolder();
									}
									
									
									if (Constants.mainActivity.pnrProductsFragment.isAdded()) {
										// The product fragment reloads its data and then its
										// category list.
										Constants.mainActivity.pnrProductsFragment.getData(true);
										Constants.mainActivity.pnrProductsFragment.sellerCategorys.clear();
										Constants.mainActivity.pnrProductsFragment.getSellerFolder();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					} else {
						response.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}
}

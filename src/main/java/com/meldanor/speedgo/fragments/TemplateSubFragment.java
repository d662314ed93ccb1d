/*
 * A Fragment that shows one market's saved templates as a list, loaded from a remote list endpoint
 * ten at a time, and lets the user add, edit, copy or delete them. getData builds a query from
 * market, category, subject, defaultSet and page, and enqueues it on the application's shared
 * OkHttp client. The background callback parses a JSON array into TemplateBean objects and appends
 * them, on the UI thread, to the list that the adapter also holds. The fields page, isFrist,
 * isLoading and totalCount are shared by pull-to-refresh, two load-more triggers and the copy
 * flow. onViewCreated must run first, because it creates the list, the adapter and both popups,
 * and showPop must store a bean before the copy or delete actions run.
 */
package com.meldanor.speedgo.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.SendExceptActivity;
import com.meldanor.speedgo.activities.TemplateStepActivity;
import com.meldanor.speedgo.adapters.TemplateAdapter2;
import com.meldanor.speedgo.bean.TemplateBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.listener.EndlessRecyclerOnScrollListener;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateSubFragment extends Fragment implements View.OnClickListener, PopupWindow.OnDismissListener {

	RelativeLayout rl_ss_category;
	RelativeLayout rl_ss_id;
	public TextView text_view_ss_id;
	RecyclerView recycler_view;
	public TextView text_view_send_except;
	TextView text_view_add;
	LinearLayout ll_no_data;
	NestedScrollView nested_scroll_view;
	SwipeRefreshLayout swipe_refresh_layout;

	// pop_item
	LinearLayout ll_edit;
	LinearLayout ll_copy;
	LinearLayout ll_delete;

	// pop_alert
	TextView text_view_ok;
	TextView text_view_msg;
	TextView text_view_msg2;
	ImageView image_view_icon;

	CustomProgressDialog progressDialog;
	private Constants _constants = Constants.getInstance();

	/**
	 * True while the next getData call loads a first page; in that case the "ss" market shows the
	 * blocking progress dialog. It is cleared as soon as any response arrives.
	 */
	public boolean isFrist = true;
	/**
	 * The 1-based page number sent as "pg". It advances only after a page has been appended on the
	 * UI thread, and refresh, copy or an editor result reset it to 1.
	 */
	public int page = 1;
	/**
	 * This is not a server total. It is derived after each page, and load-more only requests
	 * another page while list.size() is below it.
	 */
	int totalCount;
	/**
	 * Gate for load-more. A scroll trigger sets it false before requesting, and a successfully
	 * appended page sets it true again, so further scroll events during a request fall into the
	 * LOADING_END branch.
	 */
	public boolean isLoading = true;
	/**
	 * Market code read from the fragment arguments. It is sent with every request and decides
	 * whether the category row is shown.
	 */
	public String market;
	public String subject = "";
	public String defaultSet = "";
	/**
	 * Sent as the "sstore" query parameter and as the "sstore" extra to the step editor. The
	 * default is "0", and subject and defaultSet default to empty strings.
	 */
	public String category = "0";
	/**
	 * The same instance is handed to the adapter. Every change must happen on the UI thread and be
	 * followed by a notify call so the RecyclerView stays consistent.
	 */
	public ArrayList<TemplateBean> list;
	TemplateAdapter2 adapter;
	private PopupWindow pwAlert;
	private View vAlert;
	public PopupWindow pwTemplate;
	private View vTemplate;
	/**
	 * The template chosen through showPop. Edit, copy and delete all act on this bean, not on a
	 * position.
	 */
	TemplateBean templateBean;
	
	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		// The alpha applies to the whole activity window, so everything behind a popup is dimmed.
		// The copy and delete actions pass 0.5 and onDismiss passes 1.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * 恢复屏幕背景透明度
	 */
	@Override
	public void onDismiss() {
		// Only pwAlert registers this fragment as its dismiss listener. Closing it by any route
		// (close button, cancel, OK, outside touch) brings the window back to full opacity.
		setBackgroundAlpha(1f);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_template_sub, container, false);
		
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The fragment must be created with arguments holding a "market" string. A null bundle
		// fails here, and a missing key fails at the market.equals checks below.
		Bundle bundle = getArguments();
		Constants.debug("market: " + bundle.getString("market"));

		market = bundle.getString("market");
		
		rl_ss_category = view.findViewById(R.id.rl_ss_category);
		rl_ss_id = view.findViewById(R.id.rl_ss_id);
		text_view_ss_id = view.findViewById(R.id.text_view_ss_id);
		recycler_view = view.findViewById(R.id.recycler_view);
		text_view_send_except = view.findViewById(R.id.text_view_send_except);
		text_view_add = view.findViewById(R.id.text_view_add);
		ll_no_data = view.findViewById(R.id.ll_no_data);
		nested_scroll_view = view.findViewById(R.id.nested_scroll_view);
		swipe_refresh_layout = view.findViewById(R.id.swipe_refresh_layout);
		
		rl_ss_id.setOnClickListener(this);
		text_view_send_except.setOnClickListener(this);
		text_view_add.setOnClickListener(this);
		
		// The list and adapter exist only from this point. getData and the callbacks all rely on
		// them, so none may run before onViewCreated.
		list = new ArrayList<>();
		adapter = new TemplateAdapter2(list, getContext(), market);
		
		final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		
		recycler_view.setLayoutManager(linearLayoutManager);
		recycler_view.setAdapter(adapter);
		
		// Pull-to-refresh starts over: it empties the list, goes back to page 1 and marks a first
		// load, so "ss" shows the progress dialog. The spinner is stopped in dismissProgressDialog
		// once the request ends.
		swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				list.clear();
				page = 1;
				isFrist = true;
				getData();
			}
		});
		
		// Tapping a row opens the step editor with that row's bean. The result comes back to this
		// fragment's onActivityResult under request code 105, which reloads from page 1.
		adapter.SetOnItemClickListener(new TemplateAdapter2.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(getContext(), TemplateStepActivity.class);
				intent.putExtra("market", market);
				intent.putExtra("sstore", category);
				intent.putExtra("template", list.get(position));
				startActivityForResult(intent, 105);
			}
		});
		
		// First of two load-more triggers. Example: after page 1 returns 10 items, totalCount is
		// 11, so 10 < 11 and page 2 is fetched. If page 2 returns 4 items, list is 14 and
		// totalCount is 14, so the next call only sets LOADING_END.
		recycler_view.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
			@Override
			public void onLoadMore() {
				adapter.setLoadState(adapter.LOADING);
				if (list.size() < totalCount && isLoading) {
					isLoading = false;
					isFrist = false;
					getData();
				} else {
					adapter.setLoadState(adapter.LOADING_END);
				}
			}
		});
		
		// Second trigger for the same load-more logic, fired when the enclosing NestedScrollView
		// reaches its bottom rather than when the RecyclerView scrolls.
		nested_scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// The last child is the scroll content. The null check skips the event when the
				// scroll view has no children.
				if (v.getChildAt(v.getChildCount() - 1) != null) {
					// Bottom test: scrollY must reach the content height minus the viewport
					// height, and the user must be scrolling down. Example: 3000px of content in
					// an 1800px viewport triggers from scrollY 1200 onward, but only when moving
					// down.
					if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
							scrollY > oldScrollY) {
						int visibleItemCount = linearLayoutManager.getChildCount(); //可见合计数量
						int totalItemCount = linearLayoutManager.getItemCount(); //总共数量
						int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition(); //可见第一个的位置

						// Also requires the last adapter item to be laid out. Example: the first
						// visible position is 6 and 4 children are attached, so 6 + 4 >= 10 items
						// passes.
						if (visibleItemCount + pastVisibleItems >= totalItemCount) {
							Constants.debug("--------------------");
							adapter.setLoadState(adapter.LOADING);
							if (list.size() < totalCount && isLoading) {
								isLoading = false;
								isFrist = false;
								getData();
							} else {
								adapter.setLoadState(adapter.LOADING_END);
							}
						}

					}
				}
			}
		});

		// Both popups are built before any user action can reach them. onDestroy dismisses them
		// without a null check, so this must have run before the fragment is destroyed.
		setPopupWindow_alert();
		setPopupWindow_item();

		// Only "ss" shows the category row. The other listed markets hide it, and any other value
		// keeps the visibility set in the layout.
		if (market.equals("ss")) {
			rl_ss_category.setVisibility(View.VISIBLE);
		} else if (market.equals("cp")) {
			rl_ss_category.setVisibility(View.GONE);
		} else if (market.equals("es")) {
			rl_ss_category.setVisibility(View.GONE);
		} else if (market.equals("lo")) {
			rl_ss_category.setVisibility(View.GONE);
		} else if (market.equals("wmp")) {
			rl_ss_category.setVisibility(View.GONE);
		} else if (market.equals("iac")) {
			rl_ss_category.setVisibility(View.GONE);
		} else if (market.equals("gmkt")) {
			rl_ss_category.setVisibility(View.GONE);
		} else if (market.equals("itp")) {
			rl_ss_category.setVisibility(View.GONE);
		}

		// Initial load: page is 1 and isFrist is still true.
		getData();

	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_ss_id:
				// Delegates to showPop on the static TemplateFragment._instance, which must be
				// non-null when this row is tapped.
				TemplateFragment._instance.showPop(v);
				break;
			case R.id.text_view_send_except:
				getActivity().startActivity(new Intent(getContext(), SendExceptActivity.class));
				break;
			case R.id.text_view_add:
				Intent intent = new Intent(getContext(), TemplateStepActivity.class);
				intent.putExtra("market", market);
				intent.putExtra("sstore", category);
				// This uses the activity's startActivityForResult. The result therefore goes to
				// the activity, and the reload in this fragment's onActivityResult runs only if
				// the activity passes it on.
				getActivity().startActivityForResult(intent, 105);
				break;
		}
	}

	/**
	 * The dialog is created once and reused. It is not cancelable, so the user cannot dismiss it
	 * while a request is running.
	 */
	private void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog(getContext());
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

	/**
	 * Called from OkHttp callbacks off the main thread. The swipe spinner is reset through post so
	 * that change runs on the view's UI thread.
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		swipe_refresh_layout.post(new Runnable() {
			@Override
			public void run() {
				if (swipe_refresh_layout.isRefreshing()) {
					swipe_refresh_layout.setRefreshing(false);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		// Dismisses anything still open so no window outlives the fragment.
		dismissProgressDialog();
		pwAlert.dismiss();
		pwTemplate.dismiss();
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 105 is shared by the row tap and the edit menu. Any RESULT_OK reloads from
		// page 1 with the progress dialog.
		if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
			list.clear();
			page = 1;
			isFrist = true;
			getData();
		}
	}

	/**
	 * The bean is stored before the menu opens, so edit, copy and delete all act on the row that
	 * opened it. The menu drops 2px below the anchor.
	 */
	public void showPop(View v, TemplateBean templateBean_) {
		templateBean = templateBean_;
		pwTemplate.showAsDropDown(v,0,2);
	}

	//alert pop
	void setPopupWindow_alert() {
		// One confirmation popup is shared by copy and delete. Each of them rewrites the message
		// views and rebinds text_view_ok, so OK runs whichever action configured it last.
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		vAlert = inflater.inflate(R.layout.pop_alert2, null);
		pwAlert = new PopupWindow(vAlert, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// Width is the full screen width in pixels, overriding the WRAP_CONTENT passed to the
		// constructor, while height still wraps the content.
		pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels);
		pwAlert.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

		pwAlert.setAnimationStyle(R.style.popWindowAnimation);
		// 设置 "PopupWindow" 对象的背景, 这里使用透明颜色
		pwAlert.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 设置 "PopupWindow" 对象在显示的时候可以触摸外面的区域
		pwAlert.setOutsideTouchable(true);
		// 设置 "PopupWindow" 对象在显示的时候获取焦点
		pwAlert.setFocusable(true);
		// 当 "PopupWindow" 对象消失的时候, 恢复成原来的透明度
		pwAlert.setOnDismissListener(this);

		text_view_ok = vAlert.findViewById(R.id.text_view_ok);
		TextView text_view_cancel = vAlert.findViewById(R.id.text_view_cancel);
		text_view_msg = vAlert.findViewById(R.id.text_view_msg);
		text_view_msg2 = vAlert.findViewById(R.id.text_view_msg2);
		ImageButton image_button_close = vAlert.findViewById(R.id.image_button_close);
		image_view_icon = vAlert.findViewById(R.id.image_view_icon);

		// Close and cancel only dismiss. The dismiss listener then undoes the dimming.
		image_button_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pwAlert.dismiss();
			}
		});

		text_view_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pwAlert.dismiss();
			}
		});
	}

	private void setPopupWindow_item() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		vTemplate = inflater.inflate(R.layout.pop_template_more, null);
		pwTemplate = new PopupWindow(vTemplate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		// Width is the screen width minus the _48px dimension on both sides. Example: if it
		// resolves to 48px on a 1080px screen, the menu is 984px wide.
		pwTemplate.setWidth(getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen._48px) - getResources().getDimensionPixelSize(R.dimen._48px));
		pwTemplate.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// -1 selects the default PopupWindow animation.
		pwTemplate.setAnimationStyle(-1);
		pwTemplate.setOutsideTouchable(true);

		ll_edit = vTemplate.findViewById(R.id.ll_edit);
		ll_copy = vTemplate.findViewById(R.id.ll_copy);
		ll_delete = vTemplate.findViewById(R.id.ll_delete);
		
		// A tap on the menu's root view outside the three rows just closes the menu.
		vTemplate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pwTemplate.dismiss();
			}
		});
		
		// Unlike the add button, edit uses the fragment's startActivityForResult, so a RESULT_OK
		// under 105 returns to onActivityResult here and reloads.
		ll_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pwTemplate.dismiss();
                Intent intent = new Intent(getContext(), TemplateStepActivity.class);
                intent.putExtra("market", market);
                intent.putExtra("sstore", category);
                intent.putExtra("template", templateBean);
                startActivityForResult(intent, 105);
			}
		});
		
		// Copy reuses the shared alert: it hides the second message line, sets its own icon and
		// text, and rebinds OK to copyTemplate.
		ll_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pwTemplate.dismiss();

				text_view_msg2.setVisibility(View.GONE);
				image_view_icon.setVisibility(View.VISIBLE);
				image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);
				text_view_msg.setText("해당 템플릿을 복사하겠습니까?");
				text_view_ok.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View view) {
						copyTemplate();
						pwAlert.dismiss();
					}
				});

				// ll_delete only supplies a window token. The alert is placed at the bottom of the
				// screen and the window is then dimmed to half opacity.
				pwAlert.showAtLocation(ll_delete, Gravity.BOTTOM, 0, 0);
				setBackgroundAlpha(0.5f);
			}
		});
		
		ll_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pwTemplate.dismiss();

				// Delete shows the second message line, which the copy action hides, so both
				// actions set its visibility each time.
				text_view_msg2.setVisibility(View.VISIBLE);
				image_view_icon.setVisibility(View.VISIBLE);
				image_view_icon.setBackgroundResource(R.drawable.icon_n37);
				text_view_msg.setText("삭제 시 해당 템플릿을 이용하여 전송된 상품의 \n상품업데이트/품절/재입고/가격변동 등의 기능을\n사용할 수 없게 됩니다");
				String html = "삭제 전 해당 템플릿을 이용하여 전송된 상품은 없는지\n확인 후 삭제를 진행하세요\n그래도 삭제하겠습니까? ";
				SpannableString spannableString = new SpannableString(html);
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#DC1010"));
				// The red span covers fixed character offsets 49 to 56 of the string above.
				// Editing that text requires updating these offsets, and an end beyond the string
				// length makes setSpan throw.
				spannableString.setSpan(colorSpan, 49, 56, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				text_view_msg2.setText(spannableString);
				text_view_ok.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View view) {
						deleteTemplate();
						pwAlert.dismiss();
					}
				});

				pwAlert.showAtLocation(ll_delete, Gravity.BOTTOM, 0, 0);
				setBackgroundAlpha(0.5f);
			}
		});
	}
	
	public void getData() {
		// Only first-page loads for "ss" show the blocking dialog. Later pages rely on the
		// adapter's loading footer, and a refresh also has the swipe spinner.
		if (isFrist && market.equals("ss")) {
			showProgressDialog();
		}

		HttpUrl.Builder httpBuider = HttpUrl.parse("https://api.market-service.example/api/v1/getTmpList").newBuilder();
		httpBuider.addQueryParameter("market", market);
		httpBuider.addQueryParameter("sstore", category);
		httpBuider.addQueryParameter("subject", subject);
		// The page size is fixed at 10, and the totalCount rule in the callback compares against
		// the same 10, so both must change together.
		httpBuider.addQueryParameter("sz", "10");
		httpBuider.addQueryParameter("pg", String.valueOf(page));
		httpBuider.addQueryParameter("defaultSet", defaultSet);

		final String getUrl = httpBuider.build().toString();
		Constants.debug(getUrl);

		new OkHttpClient();
		Request request = new Request.Builder()
				.url(getUrl)
				.addHeader("Content-Type", "application/json")
				.addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
				.build();

		// Callbacks run on an OkHttp background thread, which is why list and view changes are
		// posted through runOnUiThread.
		SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				dismissProgressDialog();
				e.printStackTrace();
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							_constants.showToast(getContext(), e.getMessage());
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				dismissProgressDialog();
				// Cleared on any response, including non-2xx and error bodies, so only one
				// response can count as the first load.
				isFrist = false;
				try {
					if (response.isSuccessful()) {
						String responseString = response.body().string();
						Constants.debug(responseString);

						// Any body containing the substring "errors" goes to errorResponse and is
						// not parsed, so the list and page are left unchanged.
						if (responseString.contains("errors")) {
							_constants.errorResponse(getContext(), responseString);
						} else {

							// The body must be a JSON array. getString on a required key throws
							// when the key is missing, which drops the whole page at the outer
							// catch without touching list, page or isLoading.
							JSONArray resultArray = new JSONArray(responseString);
							final ArrayList<TemplateBean> items = new ArrayList<>();

							for (int i = 0; i < resultArray.length(); i++) {
								JSONObject jsonObject = resultArray.getJSONObject(i);
								TemplateBean bean = new TemplateBean();

								bean.setNo(jsonObject.getString("no"));
								bean.setSolution(jsonObject.getString("solution"));
								bean.setDefaultSet(jsonObject.getString("defaultSet"));
								bean.setSubject(jsonObject.getString("subject"));
								bean.setSameChk(jsonObject.getString("sameChk"));
								bean.setFreeDelivery(jsonObject.getString("freeDelivery"));
								bean.setPropType(jsonObject.getString("propType"));
								bean.setDiffType(jsonObject.getString("diffType"));
								bean.setRate(jsonObject.getString("rate"));
								bean.setOp_rate(jsonObject.getString("op_rate"));
								bean.setFee(jsonObject.getString("fee"));
								bean.setSellerDiscount(jsonObject.getString("sellerDiscount"));
								bean.setAddPrice(jsonObject.getString("addPrice"));
								bean.setDelPrice(jsonObject.getString("delPrice"));
								// Optional keys are read only when present and non-null, so an
								// absent value leaves the bean's default.
								if (!jsonObject.isNull("asPhone")) {
									bean.setAsPhone(jsonObject.getString("asPhone"));
								}
								if (!jsonObject.isNull("asContent")) {
									bean.setAsContent(jsonObject.getString("asContent"));
								}
								bean.setShopName(jsonObject.getString("shopName"));
								bean.setBuyerMsg(jsonObject.getString("buyerMsg"));
								bean.setDeliveryImgYn(jsonObject.getString("deliveryImgYn"));
								bean.setImgPosition(jsonObject.getString("imgPosition"));
								bean.setProductStartName(jsonObject.getString("productStartName"));
								bean.setProductEndName(jsonObject.getString("productEndName"));
								bean.setProductContentsStart(jsonObject.getString("productContentsStart"));
								bean.setProductContentsEnd(jsonObject.getString("productContentsEnd"));
								bean.setProducNameRemove(jsonObject.getString("producNameRemove"));
								bean.setProductNameRemoveChk1(jsonObject.getString("productNameRemoveChk1"));
								bean.setProductNameRemoveChk2(jsonObject.getString("productNameRemoveChk2"));
								if (!jsonObject.isNull("priceCompareSite")) {
									bean.setPriceCompareSite(jsonObject.getString("priceCompareSite"));
								}
								if (!jsonObject.isNull("manufacturer")) {
									bean.setManufacturer(jsonObject.getString("manufacturer"));
								}
								if (!jsonObject.isNull("regularMemb")) {
									bean.setRegularMemb(jsonObject.getString("regularMemb"));
								}
								if (!jsonObject.isNull("optionDesc")) {
									bean.setOptionDesc(jsonObject.getString("optionDesc"));
								}
								if (!jsonObject.isNull("DeliveryCompany")) {
									bean.setDeliveryCompany(jsonObject.getString("DeliveryCompany"));
								}
								if (!jsonObject.isNull("shippingAddress")) {
									bean.setShippingAddress(jsonObject.getString("shippingAddress"));
								}
								if (!jsonObject.isNull("returnAddress")) {
									bean.setReturnAddress(jsonObject.getString("returnAddress"));
								}
								if (!jsonObject.isNull("returnDeliCompany")) {
									bean.setReturnDeliCompany(jsonObject.getString("returnDeliCompany"));
								}
								bean.setAddtime(jsonObject.getString("addtime"));
								if (!jsonObject.isNull("saleStartedAt")) {
									bean.setSaleStartedAt(jsonObject.getString("saleStartedAt"));
								}
								if (!jsonObject.isNull("saleEndedAt")) {
									bean.setSaleEndedAt(jsonObject.getString("saleEndedAt"));
								}
								if (!jsonObject.isNull("prcCmpExpYn")) {
									bean.setPrcCmpExpYn(jsonObject.getString("prcCmpExpYn"));
								}
								if (!jsonObject.isNull("outboundShippingPlaceCode")) {
									bean.setOutboundShippingPlaceCode(jsonObject.getString("outboundShippingPlaceCode"));
								}
								if (!jsonObject.isNull("returnCenterCode")) {
									bean.setReturnCenterCode(jsonObject.getString("returnCenterCode"));
								}
								if (!jsonObject.isNull("dlvSendCloseTmpltNo")) {
									bean.setDlvSendCloseTmpltNo(jsonObject.getString("dlvSendCloseTmpltNo"));
								}
								if (!jsonObject.isNull("overseUseYn")) {
									bean.setOverseUseYn(jsonObject.getString("overseUseYn"));
								}
								if (!jsonObject.isNull("vendorDocumentPath")) {
									bean.setVendorDocumentPath(jsonObject.getString("vendorDocumentPath"));
								}

								if (!jsonObject.isNull("outboundShippingTimeDay")) {
									bean.setOutboundShippingTimeDay(jsonObject.getString("outboundShippingTimeDay"));
								}
								if (!jsonObject.isNull("dvCstPolNo")) {
									bean.setDvCstPolNo(jsonObject.getString("dvCstPolNo"));
								}
								if (!jsonObject.isNull("adtnDvCstPolNo")) {
									bean.setAdtnDvCstPolNo(jsonObject.getString("adtnDvCstPolNo"));
								}
								if (!jsonObject.isNull("dvRgsprGrpCd")) {
									bean.setDvRgsprGrpCd(jsonObject.getString("dvRgsprGrpCd"));
								}
								if (!jsonObject.isNull("hdcCd")) {
									bean.setHdcCd(jsonObject.getString("hdcCd"));
								}
								if (!jsonObject.isNull("shopNo")) {
									bean.setShopNo(jsonObject.getString("shopNo"));
								}

								if (!jsonObject.isNull("deliveryCompanyCode")) {
									bean.setDeliveryCompanyCode(jsonObject.getString("deliveryCompanyCode"));
								}
								if (!jsonObject.isNull("whoutShppcstId")) {
									bean.setWhoutShppcstId(jsonObject.getString("whoutShppcstId"));
								}
								if (!jsonObject.isNull("retShppcstId")) {
									bean.setRetShppcstId(jsonObject.getString("retShppcstId"));
								}
								if (!jsonObject.isNull("ismtarAddShppcstId")) {
									bean.setIsmtarAddShppcstId(jsonObject.getString("ismtarAddShppcstId"));
								}
								if (!jsonObject.isNull("jejuAddShppcstId")) {
									bean.setJejuAddShppcstId(jsonObject.getString("jejuAddShppcstId"));
								}
								if (!jsonObject.isNull("marketId")) {
									bean.setMarketId(jsonObject.getString("marketId"));
								}
								
								items.add(bean);
							}
							// The adapter holds the same list instance, so the new items are
							// appended to it on the UI thread and then notified. An empty result
							// shows ll_no_data.
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										list.addAll(items);
										// The answer holds no total: a full page of 10 means another
										// page may follow, a shorter one is the last.
										totalCount = items.size() < 10 ? list.size() : list.size() + 1;
										// Load-more is re-armed and the page advanced only after
										// the items are actually in the list. Example: page 1
										// succeeds and the next request asks for pg=2.
										isLoading = true;
										page++;
										adapter.notifyDataSetChanged();
										// The empty-state view follows the whole list, not this
										// page, so an empty later page keeps the existing rows
										// visible.
										if (list.size() > 0) {
											ll_no_data.setVisibility(View.GONE);
										} else {
											ll_no_data.setVisibility(View.VISIBLE);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The response is closed on every path. A non-2xx status falls through the
					// isSuccessful check with no message.
					response.close();
				}
			}
		});
	}
	
	/**
	 * Posts the market and the stored template's no as form fields. templateBean must have been
	 * set through showPop.
	 */
	private void deleteTemplate() {
		showProgressDialog();
		HttpUrl.Builder httpBuider = HttpUrl.parse("https://api.market-service.example/api/v1/deleteTemplate").newBuilder();

		final String getUrl = httpBuider.build().toString();
		Constants.debug(getUrl);

		FormBody body = new FormBody.Builder()
				.add("market", market)
				.add("no", templateBean.getNo())
				.build();

		new OkHttpClient();
		Request request = new Request.Builder()
				.url(getUrl)
				.post(body)
				.addHeader("Content-Type", "application/json")
				.addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
				.build();

		SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				dismissProgressDialog();
				e.printStackTrace();
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							_constants.showToast(getContext(), e.getMessage());
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				dismissProgressDialog();
				try {
					if (response.isSuccessful()) {
						String responseString = response.body().string();
						Constants.debug(responseString);

						if (responseString.contains("errors")) {
							_constants.errorResponse(getContext(), responseString);
						} else {

							JSONObject jsonObject = new JSONObject(responseString);
							// The list changes only when "results" is exactly "DELETE_SUCCESS".
							// Any other value leaves the screen as it was.
							if (jsonObject.getString("results").equals("DELETE_SUCCESS")) {
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {

											// Searches for a row with the same no and then calls
											// remove with the stored templateBean. The list
											// changes only if remove finds that object under
											// TemplateBean's equals, and totalCount and ll_no_data
											// are not recalculated.
											for (int i = 0; i < list.size(); i++) {
												if (list.get(i).getNo().equals(templateBean.getNo())) {
													list.remove(templateBean);
													break;
												}
											}

											adapter.notifyDataSetChanged();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
							}

						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					response.close();
				}
			}
		});
	}
	
	/**
	 * Posts the same two form fields as delete. On success it reloads the list from page 1.
	 */
	private void copyTemplate() {
		showProgressDialog();
		HttpUrl.Builder httpBuider = HttpUrl.parse("https://api.market-service.example/api/v1/copyTemplate").newBuilder();

		final String getUrl = httpBuider.build().toString();
		Constants.debug(getUrl);

		FormBody body = new FormBody.Builder()
				.add("market", market)
				.add("no", templateBean.getNo())
				.build();

		new OkHttpClient();
		Request request = new Request.Builder()
				.url(getUrl)
				.post(body)
				.addHeader("Content-Type", "application/json")
				.addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
				.build();

		SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				dismissProgressDialog();
				e.printStackTrace();
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							_constants.showToast(getContext(), e.getMessage());
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				dismissProgressDialog();
				try {
					if (response.isSuccessful()) {
						String responseString = response.body().string();
						Constants.debug(responseString);

						if (responseString.contains("errors")) {
							_constants.errorResponse(getContext(), responseString);
						} else {

							JSONObject jsonObject = new JSONObject(responseString);
							String results = jsonObject.getString("results");
							// The value is not used, but a missing "copy_no" key throws here and
							// skips the reload.
							jsonObject.getString("copy_no");
							if (results.equals("COPY_SUCCESS")) {
								// isFrist stays false, so the reload shows no progress dialog. The
								// clear is posted to the main thread before getData enqueues its
								// request, and that request's append is posted later to the same
								// queue, so the clear always runs first.
								page = 1;
								isFrist = false;
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										list.clear();
									}
								});
								getData();
							}

						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					response.close();
				}
			}
		});
	}
}

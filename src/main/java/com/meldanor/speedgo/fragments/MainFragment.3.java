package com.meldanor.speedgo.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.NoticeViewActivity;
import com.meldanor.speedgo.activities.NoticesActivity;
import com.meldanor.speedgo.activities.RelatedActivity;
import com.meldanor.speedgo.base.bean.SimpleListBean;
import com.meldanor.speedgo.base.dialog.AlertDialog;
import com.meldanor.speedgo.base.dialog.MarketOrderStatusDialog;
import com.meldanor.speedgo.base.dialog.SelectMarketUserDialog;
import com.meldanor.speedgo.bean.NoticeBean;
import com.meldanor.speedgo.bean.PartnerBean;
import com.meldanor.speedgo.bean.QuestionBean;
import com.meldanor.speedgo.logic.home.njob.activity.NjobActivity;
import com.meldanor.speedgo.logic.home.njob.activity.NjobDetailActivity;
import com.meldanor.speedgo.logic.home.njob.bean.NjobBean;
import com.meldanor.speedgo.utils.HttpUtils;
import com.meldanor.speedgo.utils.ImageUtils;
import com.meldanor.speedgo.utils.JobUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen fragment. It is the click listener for its own views and dispatches on the view id
 * in onClick. Every cast of getContext() to MainActivity assumes the fragment is hosted by
 * MainActivity; any other host throws ClassCastException.
 */
public class MainFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

	public ArrayList<NoticeBean> notices;
	public ArrayList<QuestionBean> questions;

	NjobBean njobBean;

	LinearLayout layout_eggdome, ll_es, ll_cp, ll_lo, ll_wmp, ll_iac, ll_gmkt, ll_ss, ll_itp, ll_more, ll_intellectual_property, ll_product_weekly_view, ll_n_job_use_groups;
	LinearLayout ll_MarketRelated, ll_Shipments, ll_Shipments2, ll_n_job_use_groups_more, ll_newInquiry, ll_new_order, ll_new_order2, ll_notice, ll_price, ll_resum, ll_resum2, ll_soldOut, ll_soldOut2;
	public LinearLayout ll_NoOrder, ll_more2;
	HorizontalScrollView layout_domeme;
	ImageView image_view_price_more,
			image_view_n_job_use_groups,
			image_view_ct_more;
	CardView card_view_n_job_use_groups;
	public TextView text_view_msg, text_view_ok;
	TextView text_view_title, text_view_notice_more, text_view_qustion_more, text_view_n_job_use_groups_memo;
	public TextView text_view_cancel_alert;
	public ImageView image_view_icon;
	public PopupWindow pwAlert;
	private PopupWindow pwDate;
	public PopupWindow pwMarketRelated;
	AlertDialog alert_dialog;
	ImageButton image_button_reflash;
	TextView text_view_related_more, text_view_marketpartner;
	ContentLoadingProgressBar progress_bar_cp, progress_bar_es, progress_bar_gmkt, progress_bar_iac, progress_bar_itp, progress_bar_lo, progress_bar_ss, progress_bar_wmp;

	ImageView image_view_banner;

	/**
	 * The lists are emptied before reloading so fresh results are not appended to old entries.
	 * Both lists must already exist.
	 */
	void initData() {
		questions.clear();
		notices.clear();
		getData();
		getConfig();
		getRelatedList();
	}

	// Loads the latest N-job tip and shows it in the N-job card.
	void getNjobData() {

		HashMap<String, String> data = new HashMap<>();
		data.put("pg", "1");
		data.put("sz", "1");

		// pg=1 and sz=1 request the first page with a single tip.
		HttpUtils.get("https://tips.example/api/v5/getNjobTip", data, new HttpUtils.OnHttpListener() {
			@Override
			public void onResponse(Call call, Response response, JSONObject json, String responseString) throws JSONException {
				if (HttpUtils.hasError(getCurrContext(), responseString)) {
					return;
				}

				// This local shadows the request map of the same name.
				JSONArray data = json.getJSONArray("data");
				// Each item overwrites njobBean, so the last one wins; with sz=1 there is at most
				// one. An empty array leaves the card and njobBean as they were.
				for (int i = 0; i < data.length(); i++) {

					JSONObject dataItem = data.getJSONObject(i);

					String jsonString = dataItem.toString();
					Gson gson = new Gson();
					njobBean = gson.fromJson(jsonString, NjobBean.class);

					// The card becomes visible only once a tip arrives. A failed request leaves it
					// unchanged.
					ll_n_job_use_groups.setVisibility(View.VISIBLE);
					text_view_n_job_use_groups_memo.setText(njobBean.getMemo());

					ImageUtils.load(image_view_n_job_use_groups, njobBean.getBoardImage());
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {

			}
		});
	}

	/**
	 * eggdomeUI does not set ll_MarketRelated, so that row keeps whatever visibility the previous
	 * mode left. Only domemeUI shows the IP, weekly-view and market-related rows.
	 */
	@Override
	protected void eggdomeUI() {
		super.eggdomeUI();
		layout_domeme.setVisibility(View.GONE);
		layout_eggdome.setVisibility(View.VISIBLE);
		ll_intellectual_property.setVisibility(View.GONE);
		ll_product_weekly_view.setVisibility(View.GONE);
	}

	@Override
	protected void domemeUI() {
		super.domemeUI();
		layout_domeme.setVisibility(View.VISIBLE);
		layout_eggdome.setVisibility(View.GONE);
		ll_intellectual_property.setVisibility(View.VISIBLE);
		ll_product_weekly_view.setVisibility(View.VISIBLE);
		ll_MarketRelated.setVisibility(View.VISIBLE);
	}

	@Override
	protected void selpaUI() {
		super.selpaUI();
		layout_domeme.setVisibility(View.VISIBLE);
		layout_eggdome.setVisibility(View.GONE);
		ll_intellectual_property.setVisibility(View.GONE);
		ll_product_weekly_view.setVisibility(View.GONE);
		ll_MarketRelated.setVisibility(View.GONE);
	}

	@Override
	protected void domesinUI() {
		super.domesinUI();
		layout_domeme.setVisibility(View.VISIBLE);
		layout_eggdome.setVisibility(View.GONE);
		ll_intellectual_property.setVisibility(View.GONE);
		ll_product_weekly_view.setVisibility(View.GONE);
		ll_MarketRelated.setVisibility(View.GONE);
	}

	@Override
	protected void onchannelUI() {
		super.onchannelUI();
		layout_domeme.setVisibility(View.VISIBLE);
		layout_eggdome.setVisibility(View.GONE);
		ll_intellectual_property.setVisibility(View.GONE);
		ll_product_weekly_view.setVisibility(View.GONE);
		ll_MarketRelated.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the tip refreshes whenever the screen returns.
		getNjobData();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * The same name is passed to the status check and to the dialog, so both calls must keep using
	 * this exact string.
	 */
	String marketNewOrderJobName = "market_new_order_job";
	/**
	 * If a job with this name is running or finished, its dialog opens directly. Otherwise the
	 * user is asked to confirm first. The four methods below follow the same pattern.
	 */
	public void allNewOrder_new() {
		if (JobUtils.isNewOrderJobRunOrFinish(marketNewOrderJobName)) {
			JobUtils.showNewOrderJobDialog(getCurrFragmentManager(), marketNewOrderJobName);
			return;
		}

		alert_dialog.question("주문수집을 진행하겠습니까?", new AlertDialog.OnOkClickListener() {
			@Override
			public void onClick(View v, AlertDialog.MyBottomSheetDialogFragment dialog) {
				dialog.dismiss();
				JobUtils.showNewOrderJobDialog(getCurrFragmentManager(), marketNewOrderJobName);
			}
		});
	}

	String marketUpdateShipmentsJobName = "market_updata_shipments_job";
	public void allShipments_new() {
		if (JobUtils.isNewOrderJobRunOrFinish(marketUpdateShipmentsJobName)) {
			JobUtils.showUpdateShipmentsJobDialog(getCurrFragmentManager(), marketUpdateShipmentsJobName);
			return;
		}

		alert_dialog.question("배송상태업데이트를 진행하겠습니까?", new AlertDialog.OnOkClickListener() {
			@Override
			public void onClick(View v, AlertDialog.MyBottomSheetDialogFragment dialog) {
				dialog.dismiss();
				JobUtils.showUpdateShipmentsJobDialog(getCurrFragmentManager(), marketUpdateShipmentsJobName);
			}
		});
	}

	String marketSoldOutJobName = "market_sold_out_job";
	public void allSoldOut_new() {
		if (JobUtils.isNewOrderJobRunOrFinish(marketSoldOutJobName)) {
			JobUtils.showOrderSoldOutJobDialog(getCurrFragmentManager(), marketSoldOutJobName);
			return;
		}

		alert_dialog.question("품절상품업데이트를 진행하겠습니까?", new AlertDialog.OnOkClickListener() {
			@Override
			public void onClick(View v, AlertDialog.MyBottomSheetDialogFragment dialog) {
				dialog.dismiss();
				JobUtils.showOrderSoldOutJobDialog(getCurrFragmentManager(), marketSoldOutJobName);
			}
		});
	}

	String marketResumProductJobName = "market_resum_product_job";
	public void allResumProduct_new() {
		if (JobUtils.isNewOrderJobRunOrFinish(marketResumProductJobName)) {
			JobUtils.showOrderResumProductJobDialog(getCurrFragmentManager(), marketResumProductJobName);
			return;
		}

		alert_dialog.question("재입고상품업데이트를 진행하겠습니까?", new AlertDialog.OnOkClickListener() {
			@Override
			public void onClick(View v, AlertDialog.MyBottomSheetDialogFragment dialog) {
				dialog.dismiss();
				JobUtils.showOrderResumProductJobDialog(getCurrFragmentManager(), marketResumProductJobName);
			}
		});
	}

	String marketPriceProductJobName = "market_price_product_job";
	public void allPriceProduct_new() {
		if (JobUtils.isNewOrderJobRunOrFinish(marketPriceProductJobName)) {
			JobUtils.showOrderPriceProductJobDialog(getCurrFragmentManager(), marketPriceProductJobName);
			return;
		}

		alert_dialog.question("가격변동상품업데이트를 진행하겠습니까?", new AlertDialog.OnOkClickListener() {
			@Override
			public void onClick(View v, AlertDialog.MyBottomSheetDialogFragment dialog) {
				dialog.dismiss();
				JobUtils.showOrderPriceProductJobDialog(getCurrFragmentManager(), marketPriceProductJobName);
			}
		});
	}

	/**
	 * These two survive between calls. Once both are set, later taps reopen the existing status
	 * dialog with its map instead of asking to collect again.
	 */
	LinkedHashMap<String, SimpleListBean> marketMapNewOrder = null;
	MarketOrderStatusDialog marketOrderStatusDialogNewOrder = null;
	public void allNewOrder() {

		if (null != marketMapNewOrder && null != marketOrderStatusDialogNewOrder) {
			marketOrderStatusDialogNewOrder.show(marketMapNewOrder);
		} else {
			text_view_msg.setText("주문수집을 진행하겠습니까?");
			text_view_cancel_alert.setVisibility(View.VISIBLE);
			text_view_cancel_alert.setText("닫기");
			image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);
			// showAtLocation uses ll_soldOut only for its window, so the popup sits at the bottom
			// of the window regardless of the anchor.
			pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
			setBackgroundAlpha(0.5f);

			// pwAlert and text_view_ok are shared by new-order collection, IP-report deletion and
			// inquiry collection. Each path replaces the OK listener, so OK always runs the action
			// of whichever path opened the popup last.
			text_view_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pwAlert.dismiss();

					marketOrderStatusDialogNewOrder = new MarketOrderStatusDialog(getCurrFragmentManager(), "setNewOrder", "신규주문수집 중 입니다..");

					// The map is created only once. A dialog rebuilt on a later OK reuses the
					// earlier map rather than starting from a fresh one.
					if (null == marketMapNewOrder) {
						marketMapNewOrder = marketOrderStatusDialogNewOrder.getInitDataMap();
					}

					marketOrderStatusDialogNewOrder.show(marketMapNewOrder);
					setNewOrder2();
				}
			});
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.image_button_reflash:
				// Clears the cached lists before the status reload, as initData does.
				questions.clear();
				notices.clear();
				getOrderStatus();
				break;

			case R.id.ll_NoOrder:
				((MainActivity) getContext()).pwOrderDate_main.showAtLocation(ll_NoOrder, Gravity.BOTTOM, 0, 0);
				((MainActivity) getContext()).setBackgroundAlpha(0.5f);
				break;

			case R.id.text_view_qustion_more:
				((MainActivity) getContext()).chageFragment(((MainActivity) getContext()).questionFragment);
				((MainActivity) getContext()).image_view_logo.setVisibility(View.GONE);
				((MainActivity) getContext()).text_view_title.setText("문의관리");
				((MainActivity) getContext()).currentPage = "question";
				((MainActivity) getContext()).image_button_search.setVisibility(View.VISIBLE);
				((MainActivity) getContext()).image_button_help.setVisibility(View.GONE);
				break;

			case R.id.text_view_notice_more:
				startActivity(new Intent(getContext(), NoticesActivity.class));
				break;
			case R.id.text_view_marketpartner:
				((MainActivity) getContext()).goMarketPartnet();
				break;
			case R.id.text_view_related_more:
				startActivity(new Intent(getContext(), RelatedActivity.class));
				break;

			case R.id.image_view_ct_more:
				pwDate.showAtLocation(image_view_ct_more, Gravity.BOTTOM, 0, 0);
				setBackgroundAlpha(0.5f);
				break;

			case R.id.image_view_price_more:
				pwDate.showAtLocation(image_view_price_more, Gravity.BOTTOM, 0, 0);
				setBackgroundAlpha(0.5f);
				break;
			case R.id.ll_more:
				// ll_more opens the same date popup as the price icon, anchored to that icon.
				pwDate.showAtLocation(image_view_price_more, Gravity.BOTTOM, 0, 0);
				setBackgroundAlpha(0.5f);
				break;
			// Status rows pass a status with an empty market code. The market rows below pass a
			// market code with an empty status.
			case R.id.ll_payend:
				((MainActivity) getContext()).goOrderList("payend", "");
				break;
			case R.id.ll_status_new_order:
				((MainActivity) getContext()).goOrderList("new", "");
				break;
			case R.id.ll_shiping:
				((MainActivity) getContext()).goOrderList("shiping", "");
				break;
			case R.id.ll_shipready:
				((MainActivity) getContext()).goOrderList("shipready", "");
				break;
			case R.id.ll_shipend:
				((MainActivity) getContext()).goOrderList("shipend", "");
				break;
			case R.id.ll_es:
				((MainActivity) getContext()).goOrderList("", "es");
				break;
			case R.id.ll_cp:
				((MainActivity) getContext()).goOrderList("", "cp");
				break;
			case R.id.ll_lo:
				((MainActivity) getContext()).goOrderList("", "lo");
				break;
			case R.id.ll_wmp:
				((MainActivity) getContext()).goOrderList("", "wmp");
				break;
			case R.id.ll_iac:
				((MainActivity) getContext()).goOrderList("", "iac");
				break;
			case R.id.ll_gmkt:
				((MainActivity) getContext()).goOrderList("", "gmkt");
				break;
			case R.id.ll_ss:
				((MainActivity) getContext()).goOrderList("", "ss");
				break;
			case R.id.ll_itp:
				((MainActivity) getContext()).goOrderList("", "itp");
				break;
			case R.id.ll_n_job_use_groups_more: {
				Intent intent = new Intent(getContext(), NjobActivity.class);
				startActivity(intent);
			}
			break;
			case R.id.card_view_n_job_use_groups: {
				// njobBean stays null until a tip has loaded, so taps before that do nothing.
				if (null == njobBean) {
					return;
				}

				Intent intent = new Intent(getContext(), NjobDetailActivity.class);
				intent.putExtra("no", njobBean.getNo());
				intent.putExtra("type", "MainFragment");
				startActivity(intent);
			}
			break;

			case R.id.ll_MarketRelated:
				text_view_msg.setText("지재권신고상품삭제를 진행하겠습니까?");
				text_view_cancel_alert.setVisibility(View.VISIBLE);
				text_view_cancel_alert.setText("닫기");
				image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);
				pwAlert.showAtLocation(ll_MarketRelated, Gravity.BOTTOM, 0, 0);
				setBackgroundAlpha(0.5f);

				text_view_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pwAlert.dismiss();

						setPopupWindow_MarketRelated();
						pwMarketRelated.showAtLocation(ll_MarketRelated, Gravity.BOTTOM, 0, 0);
						setBackgroundAlpha(0.5f);
						getMarketRelated();
					}
				});
				break;

			case R.id.ll_newInquiry:
				text_view_msg.setText("마켓문의수집을 진행하겠습니까?");
				text_view_cancel_alert.setVisibility(View.VISIBLE);
				text_view_cancel_alert.setText("닫기");
				image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);
				pwAlert.showAtLocation(ll_soldOut, Gravity.BOTTOM, 0, 0);
				setBackgroundAlpha(0.5f);

				text_view_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pwAlert.dismiss();

						setPopupWindow_order_status2();
						// All eight per-market progress bars are hidden before inquiry collection
						// starts.
						progress_bar_ss.setVisibility(View.GONE);
						progress_bar_cp.setVisibility(View.GONE);
						progress_bar_es.setVisibility(View.GONE);
						progress_bar_lo.setVisibility(View.GONE);
						progress_bar_wmp.setVisibility(View.GONE);
						progress_bar_iac.setVisibility(View.GONE);
						progress_bar_gmkt.setVisibility(View.GONE);
						progress_bar_itp.setVisibility(View.GONE);
						setNewInquiry();
					}
				});
				break;

			case R.id.image_view_banner:
				Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    // The literal has no percent escapes, so decoding returns it unchanged.
                    String url = URLDecoder.decode("http://www.shop.example", "UTF-8");
                    Constants.debug(url);
                    intent.setData(Uri.parse(url));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
				break;

			// Both views trigger the same action. The same applies to the other paired ids below.
			case R.id.ll_soldOut:
			case R.id.ll_soldOut2:

				allSoldOut_new();

				break;
			case R.id.ll_resum:
			case R.id.ll_resum2:
				allResumProduct_new();
				break;
			case R.id.ll_price:
				allPriceProduct_new();
				break;

			case R.id.ll_more2:
				final SelectMarketUserDialog selectMarketUserDialog = new SelectMarketUserDialog(getCurrFragmentManager(), new SelectMarketUserDialog.OnClickListener() {
					@Override
					public void onClick(View v, int pos, PartnerBean p, SelectMarketUserDialog dialog) {
						// The dialog is hidden before the chosen partner is handed to
						// MainActivity.
						dialog.hide();
						((MainActivity) getContext()).setPartner(p);
					}
				});
				selectMarketUserDialog.show();
				break;

			case R.id.ll_notice:

				// Opens only the first notice in the list. An empty list does nothing.
				if (notices.size() > 0) {
					Intent intent2 = new Intent(getContext(), NoticeViewActivity.class);
					intent2.putExtra("notice", notices.get(0));
					startActivity(intent2);

				}
				break;
			case R.id.ll_new_order:
			case R.id.ll_new_order2:
				allNewOrder_new();
				break;

			case R.id.ll_Shipments:
			case R.id.ll_Shipments2:
				allShipments_new();
				break;

			default:
				break;
		}
	}

}

package com.meldanor.speedgo.fragments;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.adapters.SendAdapter;
import com.meldanor.speedgo.bean.RateBean;
import com.meldanor.speedgo.bean.SendBean;
import com.meldanor.speedgo.bean.SendBean2;
import com.meldanor.speedgo.bean.SoldOutBean;
import com.meldanor.speedgo.bean.SyncBean;
import java.util.ArrayList;

/**
 * Bottom-bar actions for one send list. Most actions gather the checked rows of list, then show
 * the shared pwAlert. Its OK button starts the run with the first gathered item and a progress
 * popup from MainActivity.
 */
public class SendListSubFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Shows only the selected count followed by "/"; checkbox_all writes it here.
     */
    public TextView text_view_selected;
    public int selected_count;

    /**
     * Rows currently shown. Each row's isSelected flag decides what every action works on, so this
     * must be set before any click arrives.
     */
    public ArrayList<SendBean> list;

    TextView text_view_speed,text_view_delete,text_view_msg,text_view_msg2,text_view_ok,text_view_cancel;
    TextView text_view_ok_rate,text_view_cancel_alert;
    LinearLayout ll_order,ll_soldOut,ll_resum,ll_rate,ll_sync;
    ImageView image_view_icon;

    CheckBox checkbox_all;

    private PopupWindow pwOrderSelect;

    SendBean2 sendBean2;

    ArrayList<SendBean> list_update = new ArrayList<>();
    ArrayList<SendBean> list_sync = new ArrayList<>();
    ArrayList<SendBean> list_selected_rate = new ArrayList<>();
    ArrayList<SendBean> list_selected_soldOut = new ArrayList<>();
    ArrayList<SendBean> list_selected_resum = new ArrayList<>();
    ArrayList<SendBean> list_selected_update = new ArrayList<>();
    ArrayList<SendBean> list_selected_delete = new ArrayList<>();
    ArrayList<SendBean> list_selected_sync = new ArrayList<>();

    public int totalCount_update;
    /**
     * Page 1 is always taken by the first batch, so starting an "all" run sets the matching
     * counter to 2.
     */
    public int page_update = 1, page_sync = 1;
    /**
     * sz is the batch size for "all" runs: at most 10 rows of list go into the first batch.
     */
    int request_count_update,total_success_update,total_failed_update,sz = 10;
    int request_count_SoldOut,total_success_SoldOut,total_failed_SoldOut,
            request_count_delete,total_success_delete,total_failed_delete;

    int request_count_resum,total_success_resum,total_failed_resum,
    request_count_rate,total_success_rate,total_failed_rate;

    boolean is_stop_update;
    boolean is_stop_sync;

    String market;

    SendAdapter adapter;
    RelativeLayout rl_ss_id;
    /**
     * Set by this class to "select" (work on checked rows) or "all" (work on every product).
     */
    public String send_mode = "";
    /**
     * Compared with "SUCCESS", "PRICE" and "ERROR" through status.equals, so it must be non-null
     * before the delete or update buttons are pressed.
     */
    public String status;

    public ArrayList<SendBean2> sends = new ArrayList<>();
    ArrayList<RateBean> rates = new ArrayList<>();

    public ArrayList<SoldOutBean> sold_outs = new ArrayList<>();

    ArrayList<RateBean> deletes = new ArrayList<>();
    ArrayList<RateBean> resums = new ArrayList<>();
    ArrayList<SyncBean> syncs = new ArrayList<>();
    ArrayList<SyncBean> syncs_delete = new ArrayList<>();

    SendListFragment sendListFragment;

    int request_count_sync,total_success_sync,total_failed_sync;
    int delete_error_product_count;
    private PopupWindow pwAlert;

    EditText edit_text_rate,edit_text_op_rate,edit_text_fee,edit_text_sellerDiscount,edit_text_addPrice,edit_text_delPrice;
    CardView card_view_rate;

    private Constants _constants = Constants.getInstance();

    @Override
    public void onClick(View view) {

        int i;
        int k;
        boolean is_empty_rate;
        boolean is_empty_resum;
        boolean is_empty_soldOut;
        boolean is_empty_update;
        boolean is_empty_delete;
        boolean is_empty_sync;
        SpannableString span = new SpannableString("");
        // One red span is reused to highlight the key word of each confirmation message.
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#DC1010"));

        switch (view.getId()) {

            case R.id.ll_rate:

                list_selected_rate.clear();
                is_empty_rate = true;
                // The selection is rebuilt on every click, so rows checked or unchecked since the
                // last click are picked up.
                for(i = 0; i < list.size(); i++)
                {
                    if(list.get(i).isSelected) {list_selected_rate.add(list.get(i));is_empty_rate = false;}
                }

                if(is_empty_rate)
                {
                    _constants.showToast(getContext(),"요율변경할 상품을 선택해주세요");
                    return;
                }

                // With one row selected, the form is prefilled from that row. With several rows,
                // the row values may differ, so every field starts at "0".
                if(list_selected_rate.size() == 1)
                {
                    edit_text_rate.setText(list_selected_rate.get(0).getRate());
                    edit_text_op_rate.setText(list_selected_rate.get(0).getOp_rate());
                    edit_text_fee.setText(list_selected_rate.get(0).getFee());
                    edit_text_sellerDiscount.setText(list_selected_rate.get(0).getSellerDiscount());
                    edit_text_addPrice.setText(list_selected_rate.get(0).getAddPrice());
                    edit_text_delPrice.setText(list_selected_rate.get(0).getDelPrice());
                }
                else
                {
                    edit_text_rate.setText("0");
                    edit_text_op_rate.setText("0");
                    edit_text_fee.setText("0");
                    edit_text_sellerDiscount.setText("0");
                    edit_text_addPrice.setText("0");
                    edit_text_delPrice.setText("0");
                }

                // The same button opens and closes the rate card.
                if(card_view_rate.getVisibility() ==  View.VISIBLE) card_view_rate.setVisibility(View.GONE);
                else card_view_rate.setVisibility(View.VISIBLE);

                break;

            case R.id.ll_soldOut:

                list_selected_soldOut.clear();
                is_empty_soldOut = true;
                for(i = 0; i < list.size(); i++)
                {
                    if(list.get(i).isSelected) {list_selected_soldOut.add(list.get(i));is_empty_soldOut = false;}
                }

                if(is_empty_soldOut)
                {
                    _constants.showToast(getContext(),"품절처리할 상품을 선택해주세요");
                    return;
                }

                span = new SpannableString("선택한 상품을 마켓에서 품절처리 하겠습니까?\n처리된 상품은 “품절상품전송리스트”에서 확인 가능합니다");
                // Offsets 13 to 17 cover "품절처리" in the message above. They are hard-coded and must
                // be moved if the wording changes.
                span.setSpan(fcs, 13, 17, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // checkbox_all only supplies the window token. Gravity.BOTTOM pins the alert to
                // the bottom of the window.
                pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                text_view_msg.setText(span);
                text_view_msg2.setVisibility(View.GONE);
                text_view_cancel_alert.setVisibility(View.VISIBLE);
                image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);

                // text_view_ok is shared by every alert, so each action replaces its listener.
                // Only the action that opened the alert last will run on OK.
                text_view_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The alert closes before the progress popup opens, so the two never show
                        // together.
                        pwAlert.dismiss();

                        // Counters and results start from zero, so totals from an earlier sold-out
                        // run are not added in.
                        request_count_SoldOut = 0;
                        total_success_SoldOut = 0;
                        total_failed_SoldOut = 0;

                        sold_outs.clear();

                        ((MainActivity)getContext()).setPopupWindow_SoldOut_sendlist();
                        setupSoldoutAdapter();

                        ((MainActivity)getContext()).pwSoldOut_sendlist.showAtLocation(ll_soldOut, Gravity.BOTTOM,0,0);
                        setBackgroundAlpha(0.5f);
                        // Only the first item is passed; the rest stay in list_selected_soldOut.
                        // get(0) holds because an empty selection returned before the alert
                        // opened.
                        soldOutProduct(list_selected_soldOut.get(0), market);
                    }
                });

                break;

            case R.id.ll_resum:

                list_selected_resum.clear();
                is_empty_resum = true;
                for(i = 0; i < list.size(); i++)
                {
                    if(list.get(i).isSelected) {list_selected_resum.add(list.get(i));is_empty_resum = false;}
                }

                if(is_empty_resum)
                {
                    _constants.showToast(getContext(),"재입고할 상품을 선택해주세요");
                    return;
                }

                span = new SpannableString("재입고하겠습니까?");
                // Offsets 0 to 3 cover "재입고".
                span.setSpan(fcs, 0, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM,0,0);
                setBackgroundAlpha(0.5f);
                text_view_msg.setText(span);
                text_view_msg2.setVisibility(View.GONE);
                text_view_cancel_alert.setVisibility(View.VISIBLE);
                image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);

                text_view_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        pwAlert.dismiss();

                        request_count_resum = 0;
                        total_success_resum = 0;
                        total_failed_resum = 0;

                        resums.clear();

                        ((MainActivity)getContext()).setPopupWindow_resum_sendlist();
                        setupResumAdapter();

                        ((MainActivity)getContext()).pwResum_sendlist.showAtLocation(ll_resum, Gravity.BOTTOM,0,0);
                        ((MainActivity)getContext()).setBackgroundAlpha(0.5f);
                        // Only the first selected item is passed; the rest stay in
                        // list_selected_resum.
                        resumProduct(list_selected_resum.get(0), market);
                    }
                });

                break;

            case R.id.ll_order:
                pwOrderSelect.showAtLocation(ll_order, Gravity.BOTTOM, 0,0);
                setBackgroundAlpha(0.5f);
                break;

            case R.id.ll_sync:


                // Any checked row means a selected-rows sync. No checked rows falls through to a
                // sync of the whole list.
                list_selected_sync.clear();
                is_empty_sync = true;
                for(i = 0; i < list.size(); i++)
                {
                    if(list.get(i).isSelected) {list_selected_sync.add(list.get(i));is_empty_sync = false;}
                }

                if(!is_empty_sync)
                {
                    // send_mode is set before the user confirms, so cancelling the alert still
                    // leaves it at "select".
                    send_mode = "select";
                    pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                    span = new SpannableString("(선택상품동기화)\n외부마켓의 상품판매, 판매중지현황을 체크하여\n전송리스트를 갱신합니다");
                    // Offsets 0 to 9 cover "(선택상품동기화)", brackets included.
                    span.setSpan(fcs, 0, 9, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    text_view_msg.setText(span);
                    text_view_msg2.setText("진행하시겠습니까?");
                    text_view_msg2.setVisibility(View.VISIBLE);
                    text_view_cancel_alert.setVisibility(View.VISIBLE);
                    image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);
                    text_view_msg2.setTextColor(Color.parseColor("#DC1010"));

                    text_view_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            pwAlert.dismiss();

                            // All sync state is reset before the first request, including the stop
                            // flag and the delete-error count.
                            request_count_sync = 0;
                            total_success_sync = 0;
                            total_failed_sync = 0;

                            is_stop_sync = false;

                            syncs.clear();
                            syncs_delete.clear();
                            delete_error_product_count = 0;
                            syncs_delete.clear();

                            ((MainActivity) getContext()).setPopupWindow_Sync_sendlist();
                            setupSyncAdapter();
                            ((MainActivity) getContext()).pwSync_sendlist.showAtLocation(ll_sync, Gravity.BOTTOM, 0, 0);
                            ((MainActivity) getContext()).setBackgroundAlpha(0.5f);

                            if (list_selected_sync.size() > 0)
                                setMarketSync(list_selected_sync.get(0), market);
                        }
                    });
                }
                else//전체동기화
                {
                    // Offsets 0 to 9 below cover "(전체상품동기화)". The extra last line warns that a
                    // long list takes longer.
                    span = new SpannableString("(전체상품동기화)\n외부마켓의 상품판매, 판매중지현황을 체크하여\n전송리스트를 갱신합니다\n상품수가 많을수록 작업시간이 길어집니다");
                    span.setSpan(fcs, 0, 9, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                    text_view_msg.setText(span);
                    text_view_msg2.setText("진행하시겠습니까?");
                    text_view_msg2.setVisibility(View.VISIBLE);
                    text_view_cancel_alert.setVisibility(View.VISIBLE);
                    image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);
                    text_view_msg2.setTextColor(Color.parseColor("#DC1010"));

                    text_view_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            pwAlert.dismiss();

                            // In this branch send_mode becomes "all" only after confirmation.
                            send_mode = "all";

                            request_count_sync = 0;
                            total_success_sync = 0;
                            total_failed_sync = 0;

                            is_stop_sync = false;

                            syncs.clear();
                            syncs_delete.clear();
                            delete_error_product_count = 0;
                            syncs_delete.clear();

                            ((MainActivity) getContext()).setPopupWindow_Sync_sendlist();
                            setupSyncAdapter();
                            ((MainActivity) getContext()).pwSync_sendlist.showAtLocation(ll_sync, Gravity.BOTTOM, 0, 0);
                            ((MainActivity) getContext()).setBackgroundAlpha(0.5f);

                            // The first batch is at most sz rows from the top of list. With 25
                            // rows loaded, rows 0 to 9 go in and page_sync moves on to 2.
                            list_sync.clear();
                            page_sync = 2;
                            for(int i = 0; i < list.size(); i++)
                            {
                                // This stops at sz, so the batch is min(list.size(), sz) rows
                                // long.
                                if(i == sz)
                                    break;

                                list_sync.add(list.get(i));
                            }

                            // list may be empty, so the first request only goes out when the batch
                            // has a row.
                            if (list_sync.size() > 0)
                                setMarketSync(list_sync.get(0), market);
                        }
                    });
                }

                break;

            case R.id.checkbox_all:

                // Every row takes the checkbox state. selected_count ends as list.size() when
                // checked and 0 when unchecked.
                selected_count = 0;
                for(i = 0; i < list.size(); i++)
                {
                    list.get(i).isSelected = checkbox_all.isChecked();
                    if(checkbox_all.isChecked()) selected_count++;
                }

                text_view_selected.setText(String.valueOf(selected_count) + "/");
                // Redraws the rows so their checkboxes match the new flags.
                adapter.notifyDataSetChanged();
                break;

            case R.id.rl_ss_id:
                // The store picker belongs to the parent sendListFragment.
                sendListFragment.showPop(view);
                break;

            // Fields are checked top to bottom, and the first empty one gets focus. Only emptiness
            // is checked here, not whether the text is a number.
            case R.id.text_view_ok_rate:

                if(TextUtils.isEmpty(edit_text_rate.getText())) {
                    _constants.showToast(getContext(),"판매가요율을 입력해주세요");
                    edit_text_rate.requestFocus();
                    return;
                }

                if(TextUtils.isEmpty(edit_text_op_rate.getText())) {
                    _constants.showToast(getContext(),"옵션가요율을 입력해주세요");
                    edit_text_op_rate.requestFocus();
                    return;
                }

                if(TextUtils.isEmpty(edit_text_fee.getText())) {
                    _constants.showToast(getContext(),"수수료를 입력해주세요");
                    edit_text_fee.requestFocus();
                    return;
                }

                if(TextUtils.isEmpty(edit_text_sellerDiscount.getText())) {
                    _constants.showToast(getContext(),"할인율을 입력해주세요");
                    edit_text_sellerDiscount.requestFocus();
                    return;
                }

                if(TextUtils.isEmpty(edit_text_addPrice.getText())) {
                    _constants.showToast(getContext(),"추가금액을 입력해주세요");
                    edit_text_addPrice.requestFocus();
                    return;
                }

                if(TextUtils.isEmpty(edit_text_delPrice.getText())) {
                    _constants.showToast(getContext(),"할인금액을 입력해주세요");
                    edit_text_delPrice.requestFocus();
                    return;
                }

                // The selection is gathered again because rows may have changed while the rate
                // card was open.
                card_view_rate.setVisibility(View.GONE);

                list_selected_rate.clear();
                is_empty_rate = true;
                for(i = 0; i < list.size(); i++)
                {
                    if(list.get(i).isSelected) {list_selected_rate.add(list.get(i));is_empty_rate = false;}
                }

                if(is_empty_rate)
                {
                    _constants.showToast(getContext(),"요율변경할 상품을 선택해주세요");
                    return;
                }


                span = new SpannableString("요율변경처리하겠습니까?");
                // Offsets 0 to 4 cover "요율변경".
                span.setSpan(fcs, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                text_view_msg.setText(span);
                text_view_msg2.setVisibility(View.GONE);
                text_view_cancel_alert.setVisibility(View.VISIBLE);
                image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);

                text_view_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        pwAlert.dismiss();

                        // Counters and the on-screen success and failure numbers both start from 0
                        // for this run.
                        request_count_rate = 0;
                        total_success_rate = 0;
                        total_failed_rate = 0;

                        ((MainActivity)getContext()).text_view_success_rate_sendlist.setText("0");
                        ((MainActivity)getContext()).text_view_failed_rate_sendlist.setText("0");

                        rates.clear();

                        ((MainActivity)getContext()).setPopupWindow_SoldOut_sendlist();
                        setupSoldoutAdapter();

                        ((MainActivity)getContext()).pwRate_sendlist.showAtLocation(text_view_ok_rate, Gravity.BOTTOM,0,0);
                        ((MainActivity)getContext()).setBackgroundAlpha(0.5f);

                        // Only the first selected item is passed; the rest stay in
                        // list_selected_rate.
                        setRate(list_selected_rate.get(0), market);
                    }
                });

                break;

            case R.id.text_view_cancel:
                card_view_rate.setVisibility(View.GONE);
                break;

            case R.id.text_view_delete:

                list_selected_delete.clear();
                is_empty_delete = true;
                for(i = 0; i < list.size(); i++)
                {
                    if(list.get(i).isSelected) {list_selected_delete.add(list.get(i));is_empty_delete = false;}
                }

                if(is_empty_delete)
                {
                    _constants.showToast(getContext(),"삭제처리할 상품을 선택해주세요");
                    return;
                }

                span = new SpannableString("삭제처리하겠습니까?");
                // Offsets 0 to 4 cover "삭제처리".
                span.setSpan(fcs, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                text_view_msg.setText(span);
                text_view_msg2.setVisibility(View.GONE);
                text_view_cancel_alert.setVisibility(View.VISIBLE);
                image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);

                text_view_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pwAlert.dismiss();

                        request_count_delete = 0;
                        total_success_delete = 0;
                        total_failed_delete = 0;

                        deletes.clear();

                        ((MainActivity)getContext()).setPopupWindow_delete_sendlist();
                        setupDeleteAdapter();

                        ((MainActivity)getContext()).pwDelete_sendlist.showAtLocation(text_view_delete, Gravity.BOTTOM,0,0);
                        ((MainActivity)getContext()).setBackgroundAlpha(0.5f);

                        // Rows on the ERROR list go through deleteErrorProduct; every other list
                        // uses deleteProducts.
                        if(status.equals("ERROR"))
                            deleteErrorProduct(list_selected_delete.get(0), market);
                        else
                            deleteProducts(list_selected_delete.get(0), market);
                    }
                });

                break;

            case R.id.text_view_speed:

                // SUCCESS and PRICE lists may update every product at once; other lists work on the selection only
                if(status.equals("SUCCESS") || status.equals("PRICE"))
                {
                    // With checkbox_all ticked, the run covers every product, not just the loaded
                    // rows. The target shown below is totalCount_update, not list.size().
                    if(checkbox_all.isChecked())
                    {
                        // With no rows loaded there is nothing to build the first batch from, so
                        // the run is refused.
                        if(list.size() == 0)
                        {
                            _constants.showToast(getContext(),"업데이트 할 상품이 없습니다");
                            return;
                        }

                        pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                        setBackgroundAlpha(0.5f);
                        text_view_msg.setText("전체상품업데이트를 진행하면\n상품수량에 따라 많은 시간이 소요될 수 있습니다\n검색기간을 단축하거나 선택상품업데이트를\n진행하면 시간을 줄일 수 있습니다");
                        text_view_msg2.setText("(주의 : 업데이트 이후\n모든상품이 도매매 기준으로 업데이트됩니다)");
                        text_view_msg2.setVisibility(View.VISIBLE);
                        text_view_cancel_alert.setVisibility(View.VISIBLE);
                        image_view_icon.setBackgroundResource(R.drawable.icon_n37);
                        text_view_msg2.setTextColor(Color.parseColor("#DC1010"));

                        text_view_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                pwAlert.dismiss();

                                // send_mode becomes "all" only on confirmation; cancelling leaves
                                // it unchanged.
                                send_mode = "all";

                                request_count_update = 0;
                                total_success_update = 0;
                                total_failed_update = 0;

                                ((MainActivity)getContext()).ll_1_sendlist.setVisibility(View.VISIBLE);
                                ((MainActivity)getContext()).ll_2_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_ss_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_cp_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_es_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_ld_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_wm_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_os_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_gm_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_itp_sendlist.setVisibility(View.GONE);

                                // The stop flag is cleared, so this run starts as not stopped.
                                is_stop_update = false;

                                // Each run starts with sends holding exactly one fresh SendBean2,
                                // also kept in sendBean2, before the adapter is set up.
                                sends.clear();

                                sendBean2 = new SendBean2();
                                sends.add(sendBean2);

                                ((MainActivity)getContext()).setPopupWindow_send_sendlist();
                                setupSendAdapter();

                                ((MainActivity)getContext()).text_view_current_count_sendlist.setText("");
                                ((MainActivity)getContext()).text_view_total_count_sendlist.setText(" / 대상상품 " + String.valueOf(totalCount_update));
                                ((MainActivity)getContext()).text_view_total_count2_sendlist.setText(" / 대상상품 " + String.valueOf(totalCount_update));
                                ((MainActivity)getContext()).pwSend_sendlist.showAtLocation(text_view_speed, Gravity.BOTTOM,0,0);
                                ((MainActivity)getContext()).setBackgroundAlpha(0.5f);
                                ((MainActivity)getContext()).ll_1_sendlist.setVisibility(View.VISIBLE);

                                // The first batch is at most sz rows, and page_update moves to 2.
                                // For example, 4 loaded rows give a batch of 4, and 30 loaded rows
                                // give rows 0 to 9.
                                list_update.clear();
                                page_update = 2;
                                for(int i = 0; i < list.size(); i++)
                                {
                                    if(i == sz)
                                        break;

                                    list_update.add(list.get(i));
                                }

                                // list_update is not empty here because list was not empty when
                                // the alert opened.
                                sendSpeedgo(list_update.get(0), market);
                            }
                        });
                    }
                    else
                    {
                        // Without checkbox_all, only the checked rows are sent, and the target
                        // count is the size of the selection.
                        send_mode = "select";
                        list_selected_update.clear();
                        is_empty_update = true;
                        for(i = 0; i < list.size(); i++)
                        {
                            if(list.get(i).isSelected) {list_selected_update.add(list.get(i));is_empty_update = false;}
                        }


                        if(is_empty_update)
                        {
                            _constants.showToast(getContext(),"업데이트 할 상품을 선택해주세요");
                            return;
                        }


                        span = new SpannableString("업데이트하겠습니까?");
                        span.setSpan(fcs, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                        pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                        setBackgroundAlpha(0.5f);
                        text_view_msg.setText(span);
                        text_view_msg2.setVisibility(View.GONE);
                        text_view_cancel_alert.setVisibility(View.VISIBLE);
                        image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);

                        text_view_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                pwAlert.dismiss();

                                request_count_update = 0;
                                total_success_update = 0;
                                total_failed_update = 0;

                                ((MainActivity)getContext()).ll_1_sendlist.setVisibility(View.VISIBLE);
                                ((MainActivity)getContext()).ll_2_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_ss_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_cp_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_es_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_ld_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_wm_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_os_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_gm_sendlist.setVisibility(View.GONE);
                                ((MainActivity)getContext()).rl_itp_sendlist.setVisibility(View.GONE);

                                is_stop_update = false;

                                sends.clear();

                                sendBean2 = new SendBean2();
                                sends.add(sendBean2);

                                ((MainActivity)getContext()).setPopupWindow_send_sendlist();
                                setupSendAdapter();

                                ((MainActivity)getContext()).text_view_current_count_sendlist.setText("");
                                ((MainActivity)getContext()).text_view_total_count_sendlist.setText(" / 대상상품 " + String.valueOf(list_selected_update.size()));
                                ((MainActivity)getContext()).text_view_total_count2_sendlist.setText(" / 대상상품 " + String.valueOf(list_selected_update.size()));
                                ((MainActivity)getContext()).pwSend_sendlist.showAtLocation(text_view_speed, Gravity.BOTTOM,0,0);
                                ((MainActivity)getContext()).setBackgroundAlpha(0.5f);
                                ((MainActivity)getContext()).ll_1_sendlist.setVisibility(View.VISIBLE);

                                // Only the first selected item is passed; the rest stay in
                                // list_selected_update.
                                sendSpeedgo(list_selected_update.get(0), market);
                            }
                        });
                    }
                }
                else
                {
                    // Lists other than SUCCESS and PRICE always work on the selection, whatever
                    // checkbox_all shows.
                    send_mode = "select";
                    list_selected_update.clear();
                    is_empty_update = true;
                    for(i = 0; i < list.size(); i++)
                    {
                        if(list.get(i).isSelected) {list_selected_update.add(list.get(i));is_empty_update = false;}
                    }


                    if(is_empty_update)
                    {
                        // On the ERROR list this action resends, so the wording says 재전송 instead
                        // of 업데이트.
                        if(status.equals("ERROR"))
                            _constants.showToast(getContext(),"재전송 할 상품을 선택해주세요");
                        else
                            _constants.showToast(getContext(),"업데이트 할 상품을 선택해주세요");
                        return;
                    }

                    String temp1 = "",temp2 = "";
                    if(status.equals("ERROR")) {temp1 = "재전송하겠습니까?";temp2 = "재전송";}
                    else {temp1 = "업데이트하겠습니까?";temp2 = "업데이트";}

                    // The highlight is found by search, not fixed offsets. Both messages start
                    // with their key word, so k is 0: "재전송" covers 0 to 3 and "업데이트" covers 0 to
                    // 4. If temp1 ever stops containing temp2, k is -1 and setSpan throws.
                    k = temp1.indexOf(temp2);
                    span = new SpannableString(temp1);
                    span.setSpan(fcs, k, k + temp2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    pwAlert.showAtLocation(checkbox_all, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                    text_view_msg.setText(span);
                    text_view_msg2.setVisibility(View.GONE);
                    text_view_cancel_alert.setVisibility(View.VISIBLE);
                    image_view_icon.setBackgroundResource(R.drawable.icon_l002_4);

                    text_view_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            pwAlert.dismiss();

                            request_count_update = 0;
                            total_success_update = 0;
                            total_failed_update = 0;

                            ((MainActivity)getContext()).ll_1_sendlist.setVisibility(View.VISIBLE);
                            ((MainActivity)getContext()).ll_2_sendlist.setVisibility(View.GONE);
                            ((MainActivity)getContext()).rl_ss_sendlist.setVisibility(View.GONE);
                            ((MainActivity)getContext()).rl_cp_sendlist.setVisibility(View.GONE);
                            ((MainActivity)getContext()).rl_es_sendlist.setVisibility(View.GONE);
                            ((MainActivity)getContext()).rl_ld_sendlist.setVisibility(View.GONE);
                            ((MainActivity)getContext()).rl_wm_sendlist.setVisibility(View.GONE);
                            ((MainActivity)getContext()).rl_os_sendlist.setVisibility(View.GONE);
                            ((MainActivity)getContext()).rl_gm_sendlist.setVisibility(View.GONE);
                            ((MainActivity)getContext()).rl_itp_sendlist.setVisibility(View.GONE);

                            // Same reset as the SUCCESS and PRICE selection path: stop flag
                            // cleared, counters zeroed, sends reseeded.
                            is_stop_update = false;

                            sends.clear();

                            sendBean2 = new SendBean2();
                            sends.add(sendBean2);

                            ((MainActivity)getContext()).setPopupWindow_send_sendlist();
                            setupSendAdapter();

                            ((MainActivity)getContext()).text_view_current_count_sendlist.setText("");
                            ((MainActivity)getContext()).text_view_total_count_sendlist.setText(" / 대상상품 " + String.valueOf(list_selected_update.size()));
                            ((MainActivity)getContext()).text_view_total_count2_sendlist.setText(" / 대상상품 " + String.valueOf(list_selected_update.size()));
                            ((MainActivity)getContext()).pwSend_sendlist.showAtLocation(text_view_speed, Gravity.BOTTOM,0,0);
                            ((MainActivity)getContext()).setBackgroundAlpha(0.5f);
                            ((MainActivity)getContext()).ll_1_sendlist.setVisibility(View.VISIBLE);

                            // list_selected_update is not empty because an empty selection
                            // returned before the alert opened.
                            sendSpeedgo(list_selected_update.get(0), market);
                        }
                    });
                }

                break;
        }
    }

}

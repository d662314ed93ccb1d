/*
 * Shows the signed-in user's partner sellers in a paged list, lets the user filter them by folder
 * and seller id, and lets them add, edit, hide, show or delete sellers through bottom popups.
 * getSellerList() builds its query from the filter fields and `page`, and the OkHttp callback
 * parses each page on a background thread. It then posts the rows onto the UI thread, where they
 * go into `list`, which SellerAdapter also holds. Every reload follows the same order: set `page`
 * to 1, clear `list`, notify the adapter, call getSellerList(). `requestSeq`, `isLoading`,
 * `totalCount` and `page` keep paging in step, and getSellerFolder() and getSellerList(String)
 * fill the two filter spinners with lists that line up index by index. onViewCreated must run
 * first, because it creates `list`, `adapter` and all three popups that the other methods use.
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
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.SellerAddActivity;
import com.meldanor.speedgo.activities.SellerCategoryActivity;
import com.meldanor.speedgo.adapters.SellerAdapter;
import com.meldanor.speedgo.bean.SellerBean;
import com.meldanor.speedgo.bean.SellerCategoryBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.listener.EndlessRecyclerOnScrollListener;
import com.meldanor.speedgo.listener.OnItemSelectedListenerWrapper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SellerFragment extends Fragment implements OnClickListener, PopupWindow.OnDismissListener{
    /**
     * Shared helper for toasts, the bearer token put on every request, and handing server error
     * bodies to errorResponse.
     */
    private Constants _constants = Constants.getInstance();
    SellerAdapter adapter;
    /**
     * Formats `totalCount` with grouping and no forced decimals. For example, 12345 shows as
     * "12,345" in a locale that groups with commas.
     */
    DecimalFormat df = new DecimalFormat("###,###.####");

    TextView text_view_add;
    RecyclerView recycler_view;
    LinearLayout ll_no_data;

    LinearLayout ll_visible, ll_hidden, ll_delete;
    CheckBox checkbox_all;
    public TextView text_view_selected;
    TextView text_view_total;
    SwipeRefreshLayout swipe_refresh_layout;
    AppCompatSpinner  spinner_folder;
    AppCompatSpinner spinner_sellerNick;

    /**
     * One dialog shared by all requests, created lazily in showProgressDialog. Whichever callback
     * arrives first hides it for all of them.
     */
    CustomProgressDialog progressDialog;
    /**
     * The "total" value from the latest parsed list page. onLoadMore compares it with
     * `list.size()` to decide whether another page exists.
     */
    int totalCount;

    /**
     * While true, getSellerList() shows the blocking progress dialog. It starts true and is only
     * ever set to false here, so only the very first page load can show the dialog from this
     * method.
     */
    public boolean isFrist = true;
    /**
     * One-based number of the next list page to request. Every reload sets it to 1, and it goes up
     * by one only after a page has been parsed.
     */
    public int page = 1;
    /**
     * Starts true so the first scroll to the end is allowed to request page 2.
     */
    public boolean isLoading = true;
    /**
     * Raised by every request for page 1, so a page that answers after the list was reloaded is
     * dropped.
     */
    int requestSeq;

    /**
     * Filter values sent as query parameters on every paged list request. `status` and
     * `sellerNick` are never changed here, so they are always sent empty.
     */
    public String status = "";
    public String sellerId = "";
    /**
     * Set to a folder's id when a folder is picked, and back to "0" when the spinner's first entry
     * is picked.
     */
    public String sellerNick = "";
    public String folder = "0";

    /**
     * Index i matches position i of spinner_folder and spinner_folder_pop. Index 0 is a made-up
     * entry that only has a subject, so its folder is never set.
     */
    public ArrayList<SellerCategoryBean> sellerCategorys = new ArrayList();
    /**
     * Index i matches position i of spinner_sellerNick. Index 0 is an empty SellerBean that stands
     * for the placeholder entry, so a real position can be used directly as an index here.
     */
    ArrayList<SellerBean> sellers_spinner = new ArrayList();


    /**
     * Dims or restores the whole host window by changing its alpha. Callers pass 0.5 when they
     * open pwAlert or pwSeller, and onDismiss passes 1.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }
    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_seller, container, false);
    }

    /**
     * The rows currently shown. The same instance is passed to SellerAdapter, so it is cleared and
     * refilled in place, never replaced, or the adapter would stop seeing changes.
     */
    public ArrayList<SellerBean> list;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        text_view_add = (TextView) view.findViewById(R.id.text_view_add);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        ll_no_data = (LinearLayout)  view.findViewById(R.id.ll_no_data);

        checkbox_all = (CheckBox) view.findViewById(R.id.checkbox_all);
        ll_visible = (LinearLayout) view.findViewById(R.id.ll_visible);
        ll_hidden = (LinearLayout) view.findViewById(R.id.ll_hidden);
        ll_delete= (LinearLayout) view.findViewById(R.id.ll_delete);
        text_view_selected = (TextView) view.findViewById(R.id.text_view_selected);
        text_view_total = (TextView) view.findViewById(R.id.text_view_total);
        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        spinner_folder = (AppCompatSpinner) view.findViewById(R.id.spinner_folder);
        spinner_sellerNick = (AppCompatSpinner) view.findViewById(R.id.spinner_sellerNick);

        // Colour of the pull-to-refresh indicator.
        swipe_refresh_layout.setColorSchemeColors(Color.parseColor("#14305F"));
        // Until getSellerList("0") answers, the seller spinner holds only its placeholder label.
        List<String> seller_str = new ArrayList();
        seller_str.add("공급사ID");
        spinner_sellerNick.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item2, seller_str) );

        // Picking a folder resets paging and reloads the list. It also refills the seller-id
        // spinner with sellers from that folder, so both filters stay consistent.
        spinner_folder.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                adapterView.getItemAtPosition(position).toString();
                if(position > 0){
                    // Uses the parameter version to refill the seller-id spinner for the chosen
                    // folder. It reads the folder from `sellerCategorys`, because the spinner
                    // position is an index into that list.
                    getSellerList(sellerCategorys.get(position).getFolder());
                    folder = sellerCategorys.get(position).getFolder();

                    // Reload order: page 1, empty list, adapter notified, then request. The
                    // adapter must be told the list is empty before new rows come back.
                    page = 1;
                    list.clear();
                    adapter.notifyDataSetChanged();
                    getSellerList();
                }else{
                    folder = "0";
                    page = 1;
                    list.clear();
                    adapter.notifyDataSetChanged();
                    getSellerList();

                    getSellerList("0");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        }));

        // Picking a seller id filters the list to that seller. Position 0, the placeholder, clears
        // the filter.
        spinner_sellerNick.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                adapterView.getItemAtPosition(position).toString();
                if(position > 0){
                    page = 1;
                    list.clear();
                    adapter.notifyDataSetChanged();
                    // Safe because `sellers_spinner` and the spinner adapter both have the
                    // placeholder at index 0. For example, position 3 is the third seller
                    // returned.
                    sellerId = sellers_spinner.get(position).getSellerId();
                    getSellerList();

                }else{
                    page = 1;
                    list.clear();
                    adapter.notifyDataSetChanged();
                    // An empty sellerId is still sent as a query parameter, but with an empty
                    // value.
                    sellerId = "";
                    getSellerList();

                    // Rebuilds the spinner's labels from `sellers_spinner`, skipping index 0
                    // because the placeholder label is added first. This keeps positions lined up
                    // with that list.
                    List<String> seller_str = new ArrayList();
                    seller_str.add("공급사ID");
                    for(int i = 0; i < sellers_spinner.size(); i++){
                        if(i > 0){
                            seller_str.add(sellers_spinner.get(i).getSellerId());
                        }
                    }
                    spinner_sellerNick.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item2, seller_str) );
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        }));

        // Must be created before onResume, which clears `list` and notifies `adapter` on every
        // resume.
        list = new ArrayList<>();
        adapter = new SellerAdapter(list, getContext());
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(adapter);

        // Tapping a row opens the edit screen with that seller. putExtra with an object only
        // compiles if SellerBean is Serializable or Parcelable, and onActivityResult reloads the
        // list when request 120 returns RESULT_OK.
        adapter.SetOnItemClickListener(new SellerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent it = new Intent(getContext(), SellerAddActivity.class);
                it.putExtra("seller", list.get(position));
                startActivityForResult(it, 120);
            }
        });

        // The listener calls onLoadMore. This override only asks for a page when more rows exist
        // and no page request is open.
        recycler_view.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {

                // The footer state is set to loading first. If no request is made, the else branch
                // changes it to end.
                adapter.setLoadState(adapter.LOADING);
                // isLoading is cleared before the request and set again when a page is parsed or
                // fails. This stops a second scroll event from requesting the same page while one
                // is still in flight. Example: with total 45 and page size 20, pages 1, 2 and 3
                // load, then 45 < 45 fails and no request is made.
                if (list.size() < totalCount && isLoading) {
                    isLoading = false;
                    // Pages after the first never show the blocking progress dialog.
                    isFrist = false;
                    getSellerList();
                } else {
                    // no more pages to load
                    adapter.setLoadState(adapter.LOADING_END);
                }
            }
        });

        // Pull-to-refresh reloads from page 1 without the blocking dialog. The refresh indicator
        // is stopped in getSellerList's onResponse, not here.
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isFrist = false;
                list.clear();
                adapter.notifyDataSetChanged();
                getSellerList();
            }
        });
        // The popups are built here, before the click listeners below are set, because onClick,
        // showPop and showPop_seller all write to their views right away.
        setPopupWindow_alert();
        setPopupWindow_item();
        setPopupWindow_seller();

        text_view_add.setOnClickListener(this);
        checkbox_all.setOnClickListener(this);
        ll_visible.setOnClickListener(this);
        ll_hidden.setOnClickListener(this);
        ll_delete.setOnClickListener(this);


        // Fills the seller-id spinner once with sellers that have folder "0". The paged list
        // itself is loaded by onResume, which runs after this.
        getSellerList("0");
    }


    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getSellerList();

        // getSellerFolder replaces sellerCategorys on the UI thread once the folders arrive.
        getSellerFolder();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.text_view_add:

                // Add mode. The seller-id row is shown, and setSellerKeep and the OK handler check
                // that visibility to tell an add from an edit. The fields and folder are reset, so
                // nothing from an earlier edit is left in the form.
                text_view_title.setText("파트너공급사추가");
                ll_sellerId.setVisibility(View.VISIBLE);
                spinner_folder_pop.setSelection(0);
                edit_text_sellerId.setText("");
                edit_text_memo.setText("");
                pwSeller.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;

            case R.id.checkbox_all:

                // Applies the checkbox state to every loaded row and counts them. With 20 rows
                // loaded and the box checked, the count is 20. When unchecked, the count stays 0.
                selected_count = 0;
                for(int i = 0; i < list.size(); i++){
                    list.get(i).isSelected = checkbox_all.isChecked();
                    if(checkbox_all.isChecked()){
                        selected_count++;
                    }
                }
                // The trailing slash sits in front of text_view_total, so the pair reads as
                // selected/total.
                text_view_selected.setText(String.valueOf(selected_count) +"/");
                adapter.notifyDataSetChanged();
                break;


            case R.id.ll_visible:

                // Collects the selected rows. Showing sellers needs no confirmation, so status "0"
                // is sent straight away.
                ArrayList<SellerBean> list_selected = new ArrayList<>();
                for(int i = 0; i < list.size(); i++){
                    if(list.get(i).isSelected){

                        list_selected.add(list.get(i));
                    }
                }
                if(list_selected.size() == 0){
                    _constants.showToast(getContext(), "사용처리 할 상품을 선택해주세요");
                }else{
                    setSellerStatus(list_selected, "0");
                }
                break;

            case R.id.ll_hidden:

                // Hiding asks for confirmation first. The list is captured by the OK listener
                // below, so it is the one sent when the user confirms later.
                ArrayList<SellerBean> list_selected2 = new ArrayList<>();
                for(int i = 0; i < list.size(); i++){
                    if(list.get(i).isSelected){
                        list_selected2.add(list.get(i));
                    }
                }
                if(list_selected2.size() == 0){
                    _constants.showToast(getContext(), "숨김처리 할 상품을 선택해주세요");
                }else{
                    text_view_msg2.setVisibility(View.VISIBLE);
                    image_view_icon.setVisibility(View.VISIBLE);
                    image_view_icon.setBackgroundResource(R.drawable.icon_n37);
                    text_view_msg.setText("사용으로 체크된 공급사에 한하여\n검색쪽에 노출됩니다");
                    SpannableString ss2 = new SpannableString("그래도 숨김처리를 하겠습니까?");
                    // Colours from the fifth character to the end of the 16-character question.
                    // setSpan throws if the end is past the text length, so changing this text
                    // means changing these indices too.
                    ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 4, 16, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    text_view_msg2.setText(ss2);

                    // text_view_ok gets a new listener every time pwAlert is opened. The last
                    // action that opened the dialog decides what OK does.
                    text_view_ok.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setSellerStatus(list_selected2, "1");
                            pwAlert.dismiss();
                        }
                    });
                    // showAtLocation only needs this view for its window. Gravity.BOTTOM places
                    // the popup at the bottom edge.
                    pwAlert.showAtLocation(ll_hidden, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                }
                break;

            case R.id.ll_delete:

                // Same confirmation flow as hiding, but OK deletes the captured rows, and
                // setSellerDelete then reloads the list.
                ArrayList<SellerBean> list_selected3 = new ArrayList<>();
                for(int i = 0; i < list.size(); i++){
                    if(list.get(i).isSelected){
                        list_selected3.add(list.get(i));
                    }
                }
                if(list_selected3.size() == 0){
                    _constants.showToast(getContext(), "삭제 할 상품을 선택해주세요");
                }else{
                    text_view_msg2.setVisibility(View.VISIBLE);
                    image_view_icon.setVisibility(View.VISIBLE);
                    image_view_icon.setBackgroundResource(R.drawable.icon_n37);
                    text_view_msg.setText("선택한 파트너공급사에 대해");
                    SpannableString ss2 = new SpannableString("삭제하겠습니까?");
                    // Spans all 8 characters of the question. The end index must match the text
                    // length.
                    ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 0, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    text_view_msg2.setText(ss2);

                    text_view_ok.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setSellerDelete(list_selected3);
                            pwAlert.dismiss();
                        }
                    });
                    pwAlert.showAtLocation(ll_delete, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                }
                break;
        }
    }

    private void showProgressDialog() {
        // Created once and then reused. It cannot be cancelled, so the user cannot close it while
        // a request is running.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getContext());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Checks for null and for isShowing, so calling this before any request, or twice in a
        // row, does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        pwSeller.dismiss();
        pwAlert.dismiss();
        pwItem.dismiss();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 120: seller edited, 100: seller folders changed
        if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
            page = 1;
            list.clear();
            adapter.notifyDataSetChanged();
            getSellerList();
        }

        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            getSellerFolder();
        }
    }

    /**
     * Number of selected rows in `list`. The select-all checkbox and every parsed page recompute
     * it in full.
     */
    public int selected_count;
    /**
     * The seller that the row menu or edit popup is acting on. Every handler in pwItem and
     * setSellerKeep's edit branch reads it, so it must be set before either popup is shown.
     */
    SellerBean sellerBean;
    /**
     * Opens the row menu for one seller and shows only the toggle that fits its status. Status "0"
     * offers hide, and any other value offers show. getStatus() must not be null, because equals
     * is called on it.
     */
    public void showPop(View view, SellerBean bean) {
        sellerBean = bean;
        if(bean.getStatus().equals("0")){
            ll_visible_.setVisibility(View.GONE);
            ll_hidden_.setVisibility(View.VISIBLE);
        }else{
            ll_visible_.setVisibility(View.VISIBLE);
            ll_hidden_.setVisibility(View.GONE);
        }
        // Drops the menu under the tapped view, 2 pixels lower.
        pwItem.showAsDropDown(view, 0, 2);
    }

    /**
     * Edit mode. The seller-id row is hidden, which makes setSellerKeep send this seller's id and
     * no instead of the typed id. The title shows the id with the nick in brackets.
     */
    public void showPop_seller(View view, SellerBean bean) {
        sellerBean = bean;
        text_view_title.setText(bean.getSellerId() + "(" + bean.getSellerNick() + ")");
        ll_sellerId.setVisibility(View.GONE);
        edit_text_memo.setText(bean.getMemo());
        // Selects the spinner entry whose folder equals the seller's. A seller in no folder ("0"
        // or empty) matches nothing and stays on the placeholder, as in add mode.
        spinner_folder_pop.setSelection(0);
        // Checks every entry, so if more than one matches, the last one wins. Entry 0's folder is
        // never set, so it cannot match.
        for(int i = 0; i < sellerCategorys.size(); i++){
            if(!TextUtils.isEmpty(sellerCategorys.get(i).getFolder()) && !TextUtils.isEmpty(bean.getFolder())
                    && sellerCategorys.get(i).getFolder().equals(bean.getFolder())){
                spinner_folder_pop.setSelection(i);
            }
        }
        pwSeller.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(0.5f);
    }


    /**
     * Views inside pwAlert. Callers fill in the two message lines, show the icon, and set the OK
     * handler each time before showing it.
     */
    TextView text_view_msg;
    TextView text_view_msg2;
    TextView text_view_ok;
    /**
     * OK button of pwSeller. Its single listener is set in setPopupWindow_seller.
     */
    TextView text_view_ok_seller;

    EditText edit_text_sellerId;
    EditText edit_text_memo;
    AppCompatSpinner spinner_folder_pop;
    private View vAlert;
    private PopupWindow pwAlert;
    ImageView image_view_icon;

    /**
     * pwItem is the row menu, pwSeller the add/edit form, and pwAlert the shared confirmation
     * dialog.
     */
    public PopupWindow pwItem;
    private PopupWindow pwSeller;

    /**
     * Buttons inside pwItem. The trailing underscore keeps them apart from the bulk bar views of
     * the same names in the fragment layout.
     */
    LinearLayout ll_edit, ll_hidden_, ll_delete_, ll_visible_;
    /**
     * Builds the confirmation popup at full screen width and content height. It is focusable and
     * outside touchable, and a transparent background is set so a tap outside can dismiss it.
     */
    void setPopupWindow_alert() {

        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vAlert = mInflater.inflate(R.layout.pop_alert2, null);
        pwAlert = new PopupWindow(vAlert, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        pwAlert.setWidth(dm.widthPixels);
        pwAlert.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        pwAlert.setAnimationStyle(R.style.popWindowAnimation);
        pwAlert.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);
        pwAlert.setOnDismissListener(this);
        // OK gets no listener here. Every caller sets one just before showing pwAlert.
        text_view_ok = (TextView)  vAlert.findViewById(R.id.text_view_ok);
        TextView text_view_cancel = (TextView)  vAlert.findViewById(R.id.text_view_cancel);
        text_view_msg = (TextView)  vAlert.findViewById(R.id.text_view_msg);
        text_view_msg2 = (TextView)  vAlert.findViewById(R.id.text_view_msg2);
        ImageButton image_button_close = (ImageButton)  vAlert.findViewById(R.id.image_button_close);
        image_view_icon = (ImageView) vAlert.findViewById(R.id.image_view_icon);

        // Close and cancel only dismiss. The dismiss listener then restores the window alpha.
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAlert.dismiss();
            }
        });

        text_view_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAlert.dismiss();
            }
        });
    }

    /**
     * Builds the add/edit form popup. Most settings match pwAlert, and it also needs the keyboard.
     */
    void setPopupWindow_seller() {
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.pop_seller_add, null);
        pwSeller = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        pwSeller.setWidth(dm.widthPixels);
        pwSeller.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwSeller.setAnimationStyle(R.style.popWindowAnimation);
        pwSeller.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pwSeller.setOutsideTouchable(true);
        pwSeller.setFocusable(true);
        pwSeller.setOnDismissListener(this);

        // The popup takes keyboard input and resizes when the keyboard opens, so the id and memo
        // fields stay usable.
        pwSeller.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pwSeller.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        text_view_ok_seller = (TextView)  v.findViewById(R.id.text_view_ok);
        ImageButton image_button_close = (ImageButton)  v.findViewById(R.id.image_button_close);
        text_view_title = (TextView)  v.findViewById(R.id.text_view_title);
        ll_sellerId = (LinearLayout)  v.findViewById(R.id.ll_sellerId);
        edit_text_sellerId = (EditText)  v.findViewById(R.id.edit_text_sellerId);
        edit_text_memo = (EditText)  v.findViewById(R.id.edit_text_memo);
        spinner_folder_pop = (AppCompatSpinner)  v.findViewById(R.id.spinner_folder);
        TextView text_view_folder = (TextView)  v.findViewById(R.id.text_view_folder);

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwSeller.dismiss();
            }
        });


        // Opens folder management as request 100. When it returns RESULT_OK, onActivityResult
        // calls getSellerFolder to refill both folder spinners.
        text_view_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getContext(), SellerCategoryActivity.class);
                startActivityForResult(it, 100);
            }
        });

        text_view_ok_seller.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty seller id is only refused in add mode, because in edit mode the id
                // comes from `sellerBean`. The popup stays open so the user can type one.
                if(ll_sellerId.getVisibility() == View.VISIBLE && TextUtils.isEmpty(edit_text_sellerId.getText().toString()) ){
                    _constants.showToast(getContext(), "공급사ID를 입력해주세요");
                    edit_text_sellerId.requestFocus();
                }else {
                    // setSellerKeep reads the form fields before the popup is dismissed.
                    setSellerKeep();
                    pwSeller.dismiss();
                }
            }
        });
    }

    /**
     * Builds the row menu. Its width is the screen width minus two `_48px` margins. For example, a
     * 1080-pixel screen with 48-pixel margins gives 984.
     */
    private void setPopupWindow_item() {
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.pop_seller_more, null);
        pwItem = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        pwItem.setWidth(dm.widthPixels - getResources().getDimensionPixelSize(R.dimen._48px) - getResources().getDimensionPixelSize(R.dimen._48px));
        pwItem.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 asks PopupWindow for its default animation.
        pwItem.setAnimationStyle(-1);
        pwItem.setOutsideTouchable(true);

        ll_edit = (LinearLayout) v.findViewById(R.id.ll_edit);
        ll_hidden_ = (LinearLayout) v.findViewById(R.id.ll_hidden);
        ll_delete_ = (LinearLayout) v.findViewById(R.id.ll_delete);
        ll_visible_ = (LinearLayout) v.findViewById(R.id.ll_visible);

        // A tap on the menu's background closes it.
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pwItem.dismiss();
            }
        });

        // Opens the same edit screen as a row tap, with the same request code, so a saved edit
        // reloads the list.
        ll_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pwItem.dismiss();
                Intent it = new Intent(getContext(), SellerAddActivity.class);
                it.putExtra("seller", sellerBean);
                startActivityForResult(it, 120);
            }
        });

        // Flips the stored status: "0" becomes "1", and anything else becomes "0". This button
        // only shows when the status is not "0", so from here it sends "0".
        ll_visible_.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pwItem.dismiss();
                ArrayList<SellerBean> list = new ArrayList<>();
                list.add(sellerBean);
                String status = "";
                if(sellerBean.getStatus().equals("0")){
                    status = "1";
                }else{
                    status = "0";
                }
                setSellerStatus(list, status);
            }
        });

        // Hiding from the row menu asks for confirmation like the bulk action. The status to send
        // is worked out only when OK is pressed, from `sellerBean` at that moment.
        ll_hidden_.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pwItem.dismiss();
                text_view_msg2.setVisibility(View.VISIBLE);
                image_view_icon.setVisibility(View.VISIBLE);
                image_view_icon.setBackgroundResource(R.drawable.icon_n37);
                text_view_msg.setText("사용으로 체크된 공급사에 한하여\n검색쪽에 노출됩니다");
                SpannableString ss2 = new SpannableString("그래도 숨김처리를 하겠습니까?");
                ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 4, 16, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                text_view_msg2.setText(ss2);

                text_view_ok.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<SellerBean> list = new ArrayList<>();
                        list.add(sellerBean);
                        String status = "";
                        // Same flip as the show button. This button only shows for status "0", so
                        // OK sends "1".
                        if(sellerBean.getStatus().equals("0")){
                            status = "1";
                        }else{
                            status = "0";
                        }
                        setSellerStatus(list, status);
                        pwAlert.dismiss();
                    }
                });
                pwAlert.showAtLocation(ll_hidden, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
        });

        // Deletes the single seller from the row menu after confirmation, using a one-item list.
        ll_delete_.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pwItem.dismiss();
                text_view_msg2.setVisibility(View.VISIBLE);
                image_view_icon.setVisibility(View.VISIBLE);
                image_view_icon.setBackgroundResource(R.drawable.icon_n37);
                text_view_msg.setText("선택한 파트너공급사에 대해");
                SpannableString ss2 = new SpannableString("삭제하겠습니까?");
                ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 0, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                text_view_msg2.setText(ss2);

                text_view_ok.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<SellerBean> list = new ArrayList<>();
                        list.add(sellerBean);
                        setSellerDelete(list);
                        pwAlert.dismiss();
                    }
                });
                pwAlert.showAtLocation(ll_delete, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
        });
    }

    /**
     * Requests the next page of up to 20 sellers with the current filters and appends it to `list`
     * when it arrives. Callers reset `page` and `list` first for a fresh load, or leave them as
     * they are to load more.
     */
    public void getSellerList(){
        if(isFrist){
            showProgressDialog();
        }
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://api.example/api/v1/getSellerList").newBuilder();
        httpBuilder.addQueryParameter("status", status); // 0사용, 1숨김
        httpBuilder.addQueryParameter("sellerId", sellerId);
        httpBuilder.addQueryParameter("sellerNick", sellerNick);
        httpBuilder.addQueryParameter("folder", folder);

        httpBuilder.addQueryParameter("sz",  "20");
        httpBuilder.addQueryParameter("pg",  String.valueOf(page));
        // Only page 1 starts a new load, so later pages share its number. For example, a reload
        // gets 3 and its page 2 also carries 3. If a refresh then moves the number to 4, the page
        // 2 answer is dropped.
        if (page == 1) requestSeq++;
        final int seq = requestSeq;

        String url = httpBuilder.build().toString();
        Constants.debug(url);


        OkHttpClient client = new OkHttpClient();
        Request request = null;
        request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        // Uses the application's shared client. The callbacks run off the UI thread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                // A stale request that fails does not reopen load-more for the load that replaced
                // it.
                if (seq == requestSeq) isLoading = true;
                e.printStackTrace();
                // If the fragment is no longer attached, getActivity returns null and the toast is
                // skipped.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                // Clears the flag on any HTTP answer, including non-2xx ones.
                isFrist = false;
                // OkHttp calls back on a background thread, so view changes such as stopping the
                // refresh spinner are posted to the UI thread, while the screen is still there.
                Activity activity = getActivity();
                if (activity != null) activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            if (swipe_refresh_layout.isRefreshing()) {
                                swipe_refresh_layout.setRefreshing(false);
                            }

                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });

                try {
                    if (response.isSuccessful()) {
                        // Reading the body as a string also closes it. The staleness check comes
                        // after reading, so the body is never left open.
                        String result = response.body().string();
                        if (seq != requestSeq) return;
                        Constants.debug(result);

                        // Only 2xx bodies are parsed. A body with a top-level "errors" key is
                        // passed to errorResponse, and only the load-more gate is reopened.
                        JSONObject json_obj = new JSONObject(result);
                        if(json_obj.has("errors")){
                            _constants.errorResponse(getContext(), result);
                            isLoading = true;
                        } else{

                            // getInt and getJSONArray throw if "total" or "data" is missing. The
                            // outer catch then drops the whole page.
                            totalCount = json_obj.getInt("total");

                            JSONArray data_array = json_obj.getJSONArray("data");
                            int size = data_array.length();
                            // The page is parsed here and added to list on the UI thread, right
                            // before the adapter is notified.
                            final ArrayList<SellerBean> items = new ArrayList<>();
                            for (int i = 0; i < size; ++i) {
                                JSONObject item_obj = data_array.getJSONObject(i);

                                SellerBean bean = new SellerBean();
                                bean.setNo(item_obj.getString("no"));
                                bean.setSellerId(item_obj.getString("sellerId"));
                                bean.setSellerNick(item_obj.getString("sellerNick"));
                                bean.setMemo(item_obj.getString("memo"));
                                bean.setFolder(item_obj.getString("folder"));
                                bean.setFolderName(item_obj.getString("folderName"));
                                bean.setStatus(item_obj.getString("status"));
                                bean.setRegDm(item_obj.getString("regDm"));
                                // New rows take the select-all state, so a checked box also covers
                                // pages loaded later.
                                bean.isSelected = checkbox_all.isChecked();
                                items.add(bean);
                            }

                            // Re-arms onLoadMore and moves to the next page after a page has been
                            // parsed. A failed or errored request re-arms it and leaves page
                            // unchanged.
                            isLoading = true;
                            // For example, once page 1 has been parsed the next request asks for
                            // page 2. If the page was empty, onLoadMore's size check against
                            // totalCount is what stops further requests.
                            page++;

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // A reload made on this thread after the check above
                                        // has started a newer page 1, so this page is dropped.
                                        if (seq != requestSeq) return;
                                        list.addAll(items);
                                        // Counts selected rows over the whole list, not just this
                                        // page, so the selected/total line stays right after
                                        // appending.
                                        selected_count = 0;
                                        for (int i = 0; i < list.size(); i++) {
                                            if (list.get(i).isSelected) {
                                                selected_count++;
                                            }
                                        }
                                        text_view_selected.setText(String.valueOf(selected_count) +"/");
                                        text_view_total.setText(df.format(Math.round(totalCount)));
                                        adapter.notifyDataSetChanged();

                                        // The empty-state view is shown only when a reload returns
                                        // no rows at all.
                                        if(list.size() > 0){
                                            ll_no_data.setVisibility(View.GONE);
                                        }else{
                                            ll_no_data.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        // Non-2xx answers only have their body closed, with no message shown.
                        response.close();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends one status for all given sellers as a comma-joined list of their nos, then updates the
     * matching loaded rows from the server's reply. Callers always pass at least one seller. An
     * empty list would make the substring below throw.
     */
    public void setSellerStatus(ArrayList<SellerBean> list_selected, String status) {
        showProgressDialog();
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://api.example/api/v1/setSellerStatus").newBuilder();
        String url = httpBuilder.build().toString();
        Constants.debug(url);


        String sellers="";
        // A comma is added before every no and the first one is cut off. For example, nos 12 and
        // 15 give ",12,15", which becomes "12,15".
        for(int i = 0; i <list_selected.size(); i++){
            sellers+="," + list_selected.get(i).getNo();
        }
        sellers = sellers.substring(1);
        FormBody body =
                new FormBody.Builder()
                        .add("no", sellers)
                        .add("status", status)
                        .build();


        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                isFrist = false;
                try {
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        Constants.debug(result);

                        // Unlike getSellerList, this checks whether the raw text contains "errors"
                        // anywhere, not for a key.
                        if(result.contains("errors")){
                            _constants.errorResponse(getContext(), result);
                        } else{

                            JSONObject json_obj = new JSONObject(result);
                            // The reply repeats the nos and the status it applied. For example,
                            // "12,15" with status "1" sets status "1" on any loaded row whose no
                            // is 12 or 15. Rows that are not loaded are skipped.
                            String no = json_obj.getString("no");
                            String status = json_obj.getString("status");
                            String nos[] = no.split(",");
                            for(int i = 0; i < nos.length; i++){
                                for(int z = 0; z < list.size(); z++){
                                    if(nos[i].equals(list.get(z).getNo())){
                                        list.get(z).setStatus(status);
                                    }
                                }
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    } else {
                        response.close();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes the given sellers with the same comma-joined nos as setSellerStatus, then reloads
     * from page 1. It has the same rule that at least one seller must be passed.
     */
    private void setSellerDelete(ArrayList<SellerBean> list_selected) {
        showProgressDialog();
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://api.example/api/v1/setSellerDelete").newBuilder();
        String url = httpBuilder.build().toString();
        Constants.debug(url);


        String sellers="";
        for(int i = 0; i <list_selected.size(); i++){
            sellers+="," + list_selected.get(i).getNo();
        }
        sellers = sellers.substring(1);
        FormBody body =
                new FormBody.Builder()
                        .add("no", sellers)
                        .build();


        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        // Logs the form body through Constants.bodyToString before sending.
        Constants.debug(Constants.bodyToString(request));
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                isFrist = false;
                try {
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        Constants.debug(result);

                        if(result.contains("errors")){
                            _constants.errorResponse(getContext(), result);
                        } else{
                            // A reload clears any selection, since the rows are rebuilt from the
                            // server.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        page = 1;
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                        getSellerList();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        response.close();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches every folder in one page (size 9999) and fills both folder spinners. The made-up
     * first entry is put in front, so spinner positions line up with `sellerCategorys`.
     */
    public void getSellerFolder() {
        showProgressDialog();
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://api.example/api/v1/getSellerFolder").newBuilder();
        httpBuilder.addQueryParameter("sz", "9999");
        String url = httpBuilder.build().toString();
        Constants.debug(url);


        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        Constants.debug(result);

                        if(result.contains("errors")){
                            _constants.errorResponse(getContext(), result);
                        } else{

                            JSONObject json_obj = new JSONObject(result);
                            int total = json_obj.getInt("total");
                            int defaultCnt = json_obj.getInt("defaultCnt");

                            JSONArray data_array = json_obj.getJSONArray("data");
                            int size = data_array.length();


                            final ArrayList<SellerCategoryBean> loaded = new ArrayList<>();
                            // The first entry stands for "no folder chosen". Its folder is left
                            // unset, which is why both spinners treat position 0 as folder "0".
                            SellerCategoryBean bean2 = new SellerCategoryBean();
                            bean2.setSubject("즐겨찾는 공급사");
                            loaded.add(bean2);

                            for (int i = 0; i < size; ++i) {
                                JSONObject item_obj = data_array.getJSONObject(i);

                                SellerCategoryBean bean = new SellerCategoryBean();
                                bean.setFolder(item_obj.getString("folder"));
                                bean.setSubject(item_obj.getString("subject"));
                                bean.setRegDm(item_obj.getString("regDm"));
                                bean.setCnt(item_obj.getString("cnt"));
                                loaded.add(bean);

                            }

                            // Labels are built in the same order as `loaded`, so label i belongs
                            // to `loaded.get(i)`.
                            String str[] = new String[loaded.size()];
                            for (int i = 0; i < loaded.size(); i++) {
                                str[i] = loaded.get(i).getSubject();
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // `sellerCategorys` is replaced on the UI thread, right
                                        // before the adapters, so the spinner listeners never see
                                        // a list that is out of line with the labels.
                                        sellerCategorys.clear();
                                        sellerCategorys.addAll(loaded);
                                        // The fragment's spinner and the popup's spinner use
                                        // different item layouts but get the same labels.
                                        spinner_folder.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item2, str) );
                                        spinner_folder_pop.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, str) );
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            });

                        }
                    } else {
                        response.close();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }



    LinearLayout ll_sellerId;
    TextView text_view_title;

    /**
     * Loads every seller with status "0" in the given folder (size 9999) to fill the seller-id
     * spinner. It does not touch `list` or paging.
     */
    private void getSellerList(String folder) {
        showProgressDialog();
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://api.example/api/v1/getSellerList").newBuilder();

        httpBuilder.addQueryParameter("status",  "0");
        httpBuilder.addQueryParameter("folder",  folder);
        httpBuilder.addQueryParameter("sz",  "9999");

        String url = httpBuilder.build().toString();
        Constants.debug(url);


        OkHttpClient client = new OkHttpClient();
        Request request = null;
        request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();

                try {
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        Constants.debug(result);

                        JSONObject json_obj = new JSONObject(result);
                        if(json_obj.has("errors")){
                            _constants.errorResponse(getContext(), result);
                        } else{

                            List<String> seller_str = new ArrayList();
                            seller_str.add("공급사ID");

                            // Cleared and then refilled with the placeholder bean first, so its
                            // indices match the labels built next to it.
                            sellers_spinner.clear();
                            sellers_spinner.add(new SellerBean());

                            JSONArray data_array = json_obj.getJSONArray("data");
                            int size = data_array.length();
                            for (int i = 0; i < size; ++i) {
                                JSONObject item_obj = data_array.getJSONObject(i);

                                SellerBean bean = new SellerBean();
                                bean.setNo(item_obj.getString("no"));
                                bean.setSellerId(item_obj.getString("sellerId"));
                                bean.setSellerNick(item_obj.getString("sellerNick"));
                                bean.setMemo(item_obj.getString("memo"));
                                bean.setFolder(item_obj.getString("folder"));
                                bean.setFolderName(item_obj.getString("folderName"));
                                bean.setStatus(item_obj.getString("status"));
                                bean.setRegDm(item_obj.getString("regDm"));
                                sellers_spinner.add(bean);
                                // Labels are the seller ids, in reply order, after the placeholder
                                // label.
                                seller_str.add(item_obj.getString("sellerId"));

                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Setting a new adapter replaces the spinner's entries
                                        // with this folder's sellers.
                                        spinner_sellerNick.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item2, seller_str) );
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        response.close();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Saves the form in pwSeller, as a new seller in add mode or as changes to `sellerBean` in
     * edit mode, then reloads the list from page 1.
     */
    private void setSellerKeep() {
        showProgressDialog();
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://api.example/api/v1/setSellerKeep").newBuilder();

        String url = httpBuilder.build().toString();
        Constants.debug(url);

        // With no folders loaded, or the first entry selected, "0" is sent. Otherwise the selected
        // position is an index into `sellerCategorys`. For example, position 2 sends the folder of
        // its third entry.
        String folder = "0";
        if(sellerCategorys.size() > 0 && spinner_folder_pop.getSelectedItemPosition() > 0) {
            folder = sellerCategorys.get(spinner_folder_pop.getSelectedItemPosition()).getFolder();
        }

        FormBody body = null;
        // The hidden seller-id row means edit mode. That body also sends `sellerBean`'s no, which
        // the add body has no value for.
        if(ll_sellerId.getVisibility() == View.GONE){
            body =
                    new FormBody.Builder()
                            .add("sellerId", sellerBean.getSellerId())
                            .add("folder", folder)
                            .add("memo", edit_text_memo.getText().toString().trim())
                            .add("no", sellerBean.getNo())
                            .build();

        }else{
            body =
                    new FormBody.Builder()
                            .add("sellerId", edit_text_sellerId.getText().toString().trim())
                            .add("folder", folder)
                            .add("memo", edit_text_memo.getText().toString().trim())
                            .build();
        }



        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();
        Constants.debug(Constants.bodyToString(request));
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        Constants.debug(result);

                        if(result.contains("errors")){
                            _constants.errorResponse(getContext(), result);
                        } else{
                            JSONObject json_obj = new JSONObject(result);
                            // getString throws if "result" is missing. The catch then skips the
                            // reload below.
                            String no = json_obj.getString("result");

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Reloads from page 1, so a new or edited seller appears
                                        // where the server's order puts it.
                                        page = 1;
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                        getSellerList();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        response.close();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }
}

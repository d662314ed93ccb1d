/*
 * A fragment that shows the user's stored products as a paged list, lets the user select rows,
 * delete them one at a time or in batches, and queue them for sending to markets as a background
 * job. getData(boolean) sends each load to getMbList or getEdPick depending on the user type. Both
 * build a query from the public filter fields plus page and pageSize, parse the response into
 * MyProductBean rows, append them to the adapter and update totalCount and isLastPage. The
 * fragment state is shared between these paths: requestSeq drops stale responses, page and
 * isLoading feed the scroll listener, and selectDeleteCount/Total track a batch delete. send_mode
 * is set in onClick and read in sendSpeedgo after result 103. onViewCreated must run first,
 * because every other method uses the views, adapter and dialogs it creates.
 */
package com.meldanor.speedgo.logic.mybox.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.HashtagEditActivity;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.ProductEditTabActivity;
import com.meldanor.speedgo.activities.ProductViewActivity;
import com.meldanor.speedgo.activities.SellLogActivity;
import com.meldanor.speedgo.activities.SendSpeedgoActivity;
import com.meldanor.speedgo.adapters.SendAdapter2;
import com.meldanor.speedgo.base.adapter.PaginationAdapter;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.base.dialog.AlertDialog;
import com.meldanor.speedgo.base.dialog.MenuDialog;
import com.meldanor.speedgo.base.dialog.SimilarProductDialog;
import com.meldanor.speedgo.base.enumeration.PaginationState;
import com.meldanor.speedgo.base.listener.PaginationScrollListener;
import com.meldanor.speedgo.base.room.send.SendItem;
import com.meldanor.speedgo.base.room.send.SendRequest;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.bean.SendBean2;
import com.meldanor.speedgo.logic.mybox.adapter.MyBoxAdapter;
import com.meldanor.speedgo.utils.HttpUtils;
import com.meldanor.speedgo.utils.JobUtils;
import com.meldanor.speedgo.utils.LogUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the select-all box, the delete label and the send label share
 * one onClick that branches on view id.
 */
public class MyboxFragment extends AppFragment implements View.OnClickListener {

    /**
     * Singleton used here for toasts, the VIP check, the user-type check and showing server error
     * bodies.
     */
    private Constants _constants = Constants.getInstance();

    RecyclerView recycler_view;

    /**
     * Created once in onViewCreated and reused by openMenu for every row's overflow menu.
     */
    MenuDialog menuDialog;

    MyBoxAdapter adapter;

    /**
     * Reused for the single-delete, batch-delete and send-all confirmations.
     */
    AlertDialog alertDialog;

    /**
     * Selection bar, kept visible only while the adapter reports at least one selected row.
     */
    LinearLayout ll_selected;

    /**
     * Besides driving select/clear of loaded rows, its checked state is copied into isSelected of
     * every row parsed later, so pages loaded while it is checked arrive already selected.
     */
    public CheckBox checkbox_all;
    public TextView text_view_selected;
    /**
     * Its state is sent as sendNone "1" or "0" in the list query and in the send-all job
     * parameters. Changing it also sets checkbox_all and reloads from page 1.
     */
    public SwitchCompat switch_no_send;

    TextView
            text_view_speed, text_view_delete,
            text_view_total;

    SwipeRefreshLayout swipe_refresh_layout;

    /**
     * Key passed to JobUtils to ask whether a send job is already running, to add jobs and to show
     * the job dialog. Both send modes use the same key.
     */
    String job_name = "job_my_box";

    /**
     * Server-reported total from the latest list response. deleteOneMybox decrements it. It
     * decides the last page, the selected count shown when sending everything, and the page count
     * of a send-all job.
     */
    int totalCount;

    /**
     * Batch-delete bookkeeping. The total is fixed before any request goes out and every callback
     * bumps the count, so checkBatchDeleteFinished can tell when the last reply arrived.
     */
    int selectDeleteTotal = 0;
    int selectDeleteCount = 0;

    /**
     * Help popup built in setPopupWindow, shown by showPop_help and dismissed in onDestroy.
     */
    public PopupWindow pwHelp;
    private View vHelp;

    LinearLayout ll_no_data;
    LinearLayout ll_no_send;

    /**
     * 1-based page of the next request. The scroll listener increments it before loading, a first
     * load resets it to 1, and a failed non-first load decrements it again so the same page is
     * retried.
     */
    int page= 1;
    /**
     * Sent verbatim as "sz", and sendSpeedgo parses it with Integer.valueOf and divides by it, so
     * it must stay a positive integer string.
     */
    public String pageSize = "20";

    /**
     * Both are read by PaginationScrollListener to decide whether loadMoreItems may run.
     * hideLoading clears isLoading, and a response whose row count reaches totalCount sets
     * isLastPage.
     */
    boolean isLoading = false;
    boolean isLastPage = false;
    /**
     * Bumped on every first-page load and captured by each request. Callbacks that see a different
     * value return at once, so a late reply from an older search cannot append rows, reset loading
     * or change page in the new list.
     */
    int requestSeq = 0;

    /**
     * Search filters, public so other screens can set them before a reload. Each one is sent as a
     * query parameter of the same name, and initSearchData blanks them.
     */
    public String hashTag = "";
    public String itemNo = "";
    public String itemName = "";
    public String sellerId = "";
    public String so = "";

    public String s_date1 = "";
    public String s_date2 = "";

    public String categoryCode = "";
    public String titleStatus = "";
    public String editStatus = "";
    public String collect = "";
    public boolean is_stop;

    public ArrayList<SendBean2> sends = new ArrayList<>();
    public SendAdapter2 sendAdapter2;

    /**
     * Views inside the help popup, looked up from vHelp in setPopupWindow.
     */
    ImageButton image_button_close;
    TextView text_view_1;
    TextView text_view_2;
    TextView text_view_3;

    public MyboxFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_mybox, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // currContext comes from AppFragment and must already be set when the view is created.
        menuDialog = new MenuDialog(currContext);

        alertDialog = new AlertDialog(getActivity().getSupportFragmentManager());

        ll_no_send = (LinearLayout) view.findViewById(R.id.ll_no_send);

        ll_selected = (LinearLayout) view.findViewById(R.id.ll_selected);
        // Hidden until refreshSelectedCount finds a selected row.
        ll_selected.setVisibility(View.GONE);

        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        text_view_speed = (TextView) view.findViewById(R.id.text_view_speed);
        text_view_delete = (TextView) view.findViewById(R.id.text_view_delete);
        text_view_total = (TextView) view.findViewById(R.id.text_view_total);
        checkbox_all = (CheckBox) view.findViewById(R.id.checkbox_all);
        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        text_view_selected = (TextView) view.findViewById(R.id.text_view_selected);
        switch_no_send = (SwitchCompat) view.findViewById(R.id.switch_no_send);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);

        // Colour of the pull-to-refresh spinner.
        swipe_refresh_layout.setColorSchemeColors(Color.parseColor("#14305F"));

        adapter = new MyBoxAdapter();
        // Runs for each bound row and wires the overflow button and the image to the bean at that
        // position when bound.
        adapter.setOnInitBindItemViewListner(new PaginationAdapter.OnInitBindItemViewListner() {
            @Override
            public void onInitBindView(RecyclerView.ViewHolder viewHolder, int position) {
                MyBoxAdapter.ViewHolder view_holder = (MyBoxAdapter.ViewHolder) viewHolder;
                // The bean is captured at bind time, so the row's listeners act on this bean until
                // the row is bound again.
                MyProductBean item = adapter.getData().get(position);
                view_holder.image_button_more.setOnClickListener(v -> {
                    openMenu(v, item);
                });
                view_holder.image_view.setOnClickListener(v -> {
                    // Opens the product viewer with the item number as the "id" extra.
                    Intent intent = new Intent(currContext, ProductViewActivity.class);
                    intent.putExtra("id", item.getItemNo());
                    currContext.startActivity(intent);
                });
            }
        });
        // A row tap toggles only that row's selection.
        adapter.setOnItemClickListener((v, position) -> {
            MyProductBean e = adapter.getData().get(position);
            e.isSelected = !e.isSelected;
            adapter.notifyItemChanged(position);

            // Unselecting a row unchecks select-all. setChecked does not fire the box's
            // OnClickListener, so the other rows keep their selection.
            if (e.isSelected == false) {
                if (checkbox_all.isChecked()) {
                    checkbox_all.setChecked(false);
                }
            }

            refreshSelectedCount();
        });
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(adapter);

        text_view_speed.setOnClickListener(this);
        text_view_delete.setOnClickListener(this);
        checkbox_all.setOnClickListener(this);

        recycler_view.addOnScrollListener(new PaginationScrollListener() {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before page++ and the request, so the listener cannot start a
                // second load for the same page. hideLoading clears it when the reply or failure
                // arrives.
                isLoading = true;
                page++;

                adapter.setState(PaginationState.Loading);

                // The no-argument overload loads as non-first, so the rows of the incremented page
                // are appended.
                getData();
            }

            @Override
            protected void loadFinish() {
                // Shows the end-of-list footer.
                adapter.setState(PaginationState.Finish);
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads from page 1. hideLoading stops the spinner when the reply arrives.
                getData(true);
            }
        });

        switch_no_send.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Mirrors the switch into select-all before reloading, so every row of the new
                // list is parsed with isSelected equal to the switch state.
                if (isChecked) {
                    checkbox_all.setChecked(true);
                } else {

                    checkbox_all.setChecked(false);
                }

                // The reload carries the new sendNone value.
                getData(true);
            }
        });

        // Builds the help popup now so that pwHelp exists by the time showPop_help or onDestroy
        // use it.
        setPopupWindow();

        // The fragment must be created with an arguments bundle, otherwise getArguments() returns
        // null and this line throws.
        itemName = getArguments().getString("itemName");
        getData(true);
    }

    /**
     * Shows the pop_mybox menu anchored at the tapped view. Each entry dismisses the menu before
     * acting.
     */
    private void openMenu(@NonNull View v, MyProductBean item) {
        menuDialog.show(v, R.layout.pop_mybox, new MenuDialog.OnCreateViewListener() {
            @Override
            public void onCreateView(View view, PopupWindow dialog) {

                view.findViewById(R.id.ll_edit).setOnClickListener(v1 -> {
                    dialog.dismiss();
                    Intent intent = new Intent(currContext, ProductEditTabActivity.class);
                    intent.putExtra("mybox", item);
                    // Request code 100 is shared with the hashtag editor. onActivityResult copies
                    // the returned bean's tags, name and image back into the matching row.
                    startActivityForResult(intent, 100);
                });

                view.findViewById(R.id.ll_similar).setOnClickListener(v1 -> {
                    dialog.dismiss();

                    // Only VIP users get the similar-product dialog. Everyone else gets the VIP
                    // alert.
                    if (_constants.isVip(currContext) == true) {

                        new SimilarProductDialog(getActivity().getSupportFragmentManager()).show(item);
                    } else {
                        new AlertDialog(getActivity().getSupportFragmentManager()).similarVipAlert(getCurrContext());
                    }

                });

                view.findViewById(R.id.ll_selllog).setOnClickListener(v1 -> {
                    dialog.dismiss();
                    Intent intent = new Intent(getContext(), SellLogActivity.class);
                    intent.putExtra("mybox", item);
                    startActivity(intent);
                });

                view.findViewById(R.id.ll_hashtag).setOnClickListener(v1 -> {

                    dialog.dismiss();
                    Intent intent1 = new Intent(getContext(), HashtagEditActivity.class);
                    intent1.putExtra("mybox", item);
                    startActivityForResult(intent1, 100);

                });

                view.findViewById(R.id.ll_delete).setOnClickListener(v1 -> {
                    dialog.dismiss();

                    // Deleting from the menu asks for confirmation, then removes just this item
                    // through deleteOneMybox.
                    alertDialog.alert(
                            new SpannableString("선택한 상품을 삭제하겠습니까?"),
                                (v2, alert) -> {
                                    deleteOneMybox(item.getItemNo());
                                    alert.dismiss();
                                }, false, true, true);
                });

                // Picks which menu entries appear from the partner type. The first, third, fourth
                // and fifth listed types show every entry, while the second listed type and any
                // unlisted type show only the sell-log entry. The type is compared with equals, so
                // getPnr_type must not return null.
                String pnr_type = getAppConstants().getPnr_type(getCurrContext());

                if (pnr_type.equals("domeme")) {
                    view.findViewById(R.id.ll_edit).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.ll_similar).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.ll_selllog).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.ll_hashtag).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.ll_delete).setVisibility(View.VISIBLE);

                } else if (pnr_type.equals("eggdome")) {

                    view.findViewById(R.id.ll_edit).setVisibility(View.GONE);
                    view.findViewById(R.id.ll_similar).setVisibility(View.GONE);
                    view.findViewById(R.id.ll_selllog).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.ll_hashtag).setVisibility(View.GONE);
                    view.findViewById(R.id.ll_delete).setVisibility(View.GONE);

                } else if (pnr_type.equals("selpa")) {

                    view.findViewById(R.id.ll_edit).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.ll_similar).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.ll_selllog).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.ll_hashtag).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.ll_delete).setVisibility(View.VISIBLE);

                }else if (pnr_type.equals("domesin")) {

                    view.findViewById(R.id.ll_edit).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.ll_similar).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.ll_selllog).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.ll_hashtag).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.ll_delete).setVisibility(View.VISIBLE);

                }else if (pnr_type.equals("onchannel")) {

                    view.findViewById(R.id.ll_edit).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.ll_similar).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.ll_selllog).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.ll_hashtag).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.ll_delete).setVisibility(View.VISIBLE);

                }else {
                    view.findViewById(R.id.ll_edit).setVisibility(View.GONE);
                    view.findViewById(R.id.ll_similar).setVisibility(View.GONE);
                    view.findViewById(R.id.ll_selllog).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.ll_hashtag).setVisibility(View.GONE);
                    view.findViewById(R.id.ll_delete).setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Resets every filter shown here and the paging flags without starting a load. The views are
     * null-checked because this can run before onViewCreated. Unchecking a switch that was on
     * fires its change listener, and that listener reloads page 1.
     */
    public void initSearchData() {
        hashTag = "";
        itemNo = "";
        itemName = "";
        sellerId = "";
        so = "";
        s_date1 = "";
        s_date2 = "";
        categoryCode = "";
        titleStatus = "";
        editStatus = "";

        isLastPage = false;
        isLoading = false;

        if (checkbox_all != null) {
            checkbox_all.setChecked(false);
        }
        if (switch_no_send != null) {
            switch_no_send.setChecked(false);
        }
    }

    protected void eggdomeUI() {
        super.eggdomeUI();

        // The host context must be a MainActivity or this cast throws.
        MainActivity mainActivity = (MainActivity) getContext();
        if(mainActivity != null) {
            // Changes the title only while the host shows the my_box page.
            if (mainActivity.currentPage == "my_box") {
                mainActivity.text_view_title.setText("마켓연동상품");
            }
        }

        // This user type gets no no-send filter row. The other type variants below show it and use
        // a different title.
        ll_no_send.setVisibility(View.GONE);
    }

    /**
     * Same pattern as eggdomeUI with the other title, and the no-send row visible. The three
     * variants that follow are identical to this one.
     */
    protected void domemeUI() {
        super.domemeUI();

        MainActivity mainActivity = (MainActivity) getContext();
        if(mainActivity != null) {
            if (mainActivity.currentPage == "my_box") {
                mainActivity.text_view_title.setText("마이박스");
            }
        }

        ll_no_send.setVisibility(View.VISIBLE);
    }

    @Override
    protected void selpaUI() {
        super.selpaUI();

        MainActivity mainActivity = (MainActivity) getContext();
        if(mainActivity != null) {
            if (mainActivity.currentPage == "my_box") {
                mainActivity.text_view_title.setText("마이박스");
            }
        }

        ll_no_send.setVisibility(View.VISIBLE);
    }

    protected void domesinUI() {
        super.domesinUI();

        MainActivity mainActivity = (MainActivity) getContext();
        if(mainActivity != null) {
            if (mainActivity.currentPage == "my_box") {
                mainActivity.text_view_title.setText("마이박스");
            }
        }

        ll_no_send.setVisibility(View.VISIBLE);
    }

    protected void onchannelUI() {
        super.onchannelUI();

        MainActivity mainActivity = (MainActivity) getContext();
        if(mainActivity != null) {
            if (mainActivity.currentPage == "my_box") {
                mainActivity.text_view_title.setText("마이박스");
            }
        }

        ll_no_send.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onLocalBroadcastReceive(Context context, String action, Bundle bundle) {
        super.onLocalBroadcastReceive(context, action, bundle);

        if (action.equals("Action_Mybox_Search")) {
            itemName = bundle.getString("itemName", "");
            getData(true);
        }

        if (action.equals("Action_Worker_Send_Item_Finish") == true) {
            String id = bundle.getString("job_id", "");
            String item_id = bundle.getString("item_id", "");

            // Reads the SendItem from the Room database on the calling thread. item_id must parse
            // as a long.
            SendItem item = SpeedgoApplication.appDatabase.sendItemDao().findById(Long.parseLong(item_id));
            if(item == null) {
                return;
            }

            // Runs before requestList is read below.
            item.refreshSuccessRequestList();

            int i = 0;
            // Finds the first loaded row with the same item number and tracks its index in i for
            // notifyItemChanged.
            for (MyProductBean px : adapter.getData()) {

                if (px.getItemNo().equals(item.itemNo)) {
                    px.setCpProductId(item.cpProductId);
                    for(SendRequest request : item.requestList) {
                        String market = request.market;
                        try {

                            // each market has its own "<market>ProductId" field on the bean
                            Class clazz = px.getClass();
                            // For example, a request for market "ss" sets the field ssProductId,
                            // the one getMbList fills through setSsProductId. A market with no
                            // such field throws, is logged and is skipped, and the other markets
                            // are still applied.
                            Field field = clazz.getDeclaredField(market + "ProductId");
                            field.setAccessible(true);
                            field.set(px, request.productId);

                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.error(tag, e.getMessage());
                        }
                    }
                    adapter.notifyItemChanged(i);
                    // Stops after the first match, so any duplicate rows with the same item number
                    // are left unchanged.
                    return;
                }
                i++;
            }
        }
    }

    /**
     * Shows the selection bar, the total and the selected count.
     */
    void refreshSelectedCount() {

        int selected = adapter.getSelectedCount();

        if(selected > 0) {
            ll_selected.setVisibility(View.VISIBLE);
        } else {
            ll_selected.setVisibility(View.GONE);
        }

        text_view_total.setText(String.valueOf(totalCount));

        // When select-all and no-send are both on, the send covers the whole server list, so the
        // count shows totalCount. For example, with 250 on the server and 40 loaded it shows 250
        // rather than 40.
        if(switch_no_send.isChecked() == true && checkbox_all.isChecked() == true) {
            text_view_selected.setText(String.valueOf(totalCount));
        } else {
            text_view_selected.setText(String.valueOf(selected));
        }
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
        int id = v.getId();
        // Selects or clears only the rows loaded so far. Rows from later pages get their selection
        // at parse time.
        if (id == R.id.checkbox_all) {

            if(checkbox_all.isChecked() == true) {
                adapter.selectAllData();
            } else {
                adapter.clearSelectedData();
            }

            refreshSelectedCount();

        } else if (id == R.id.text_view_delete) {

            // Scans for any selected row, so the confirmation only opens when there is something
            // to delete.
            boolean temp = false;

            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).isSelected) {
                    temp = true;
                    break;
                }
            }

            if(temp == false) {
                _constants.showToast(getContext(), "삭제 할 상품을 선택해주세요");
            } else {
                alertDialog.alert(new SpannableString("선택한 상품을 삭제하겠습니까?"),
                        new AlertDialog.OnOkClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog.MyBottomSheetDialogFragment alert) {
                                // The total is set before the loop fires its requests, so
                                // callbacks cannot reach the total early. One delete request is
                                // sent per selected row.
                                selectDeleteTotal = adapter.getSelectedCount();

                                for (int i = 0; i < adapter.getData().size(); i++) {
                                    if (adapter.getData().get(i).isSelected) {
                                        batchDeleteMybox(adapter.getData().get(i).getItemNo());
                                    }
                                }

                                alert.dismiss();
                            }
                        }, false, true, true);
            }

        } else if (id == R.id.text_view_speed) {

            // Only one send job may run under job_name at a time. If one is running, its progress
            // dialog is shown instead.
            if(JobUtils.isJobRunning(job_name) == true) {
                JobUtils.showJobDialog(getActivity().getSupportFragmentManager(), job_name);
                return;
            }

            if (adapter.getSelectedCount() <= 0) {
                _constants.showToast(getContext(), "전송할 상품을 선택해주세요");
                return;
            }

            // Select-all with no-send means every item on the server. The confirmation warns that
            // this can take long, and the product count passed on is totalCount instead of the
            // loaded selection.
            if (checkbox_all.isChecked() == true && switch_no_send.isChecked() == true) {

                alertDialog.alert(
                        new SpannableString("전체상품 마켓전송을 진행하면\n상품수량에 따라 많은 시간이 소요될 수 있습니다"),
                            new AlertDialog.OnOkClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog.MyBottomSheetDialogFragment alert) {
                                    // Read later by sendSpeedgo when result 103 arrives.
                                    send_mode = "all";

                                    getAppConstants().setSelectProducts(adapter.getSelectedData(), totalCount);

                                    startActivityForResult(new Intent(getContext(), SendSpeedgoActivity.class),
                                    103);

                                    alert.dismiss();
                                }
                            }, false, true, true);

            } else {
                // Only the loaded, selected beans are sent. SendSpeedgoActivity returns the chosen
                // markets under request code 103.
                send_mode = "select";

                getAppConstants().setSelectProducts(adapter.getSelectedData(), adapter.getSelectedData().size());

                startActivityForResult(new Intent(getContext(), SendSpeedgoActivity.class),
                103);
            }
        }
    }

    /**
     * "all" makes sendSpeedgo queue a paged job over the server list. Any other value sends the
     * adapter's selected beans.
     */
    String send_mode = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == 100) && (resultCode == Activity.RESULT_OK)) {

            MyProductBean m = (MyProductBean) data.getSerializableExtra("mybox");

            for (int i = 0; i < adapter.getData().size(); i++) {
                // Only the first row with that item number is updated, and only its tags, name and
                // image.
                if (adapter.getData().get(i).getItemNo().equals(m.getItemNo())) {

                    adapter.getData().get(i).setTags(m.getTags());
                    adapter.getData().get(i).setItemName(m.getItemName());
                    adapter.getData().get(i).setImageUrl(m.getImageUrl());

                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }

        if ((requestCode == 103) && (resultCode == Activity.RESULT_OK)) {

            // Turns the activity result into the market list for the send job.
            List<MarketBean> markets = JobUtils.handlerMarketList(data);
            sendSpeedgo(markets);
        }
    }

    @Override
    protected void hideLoading() {
        super.hideLoading();

        if(swipe_refresh_layout.isRefreshing()) {
            swipe_refresh_layout.setRefreshing(false);
        }

        isLoading = false;

        adapter.setState(PaginationState.Normal);
    }

    @Override
    public void onDestroy() {
        // Closes the help popup so its window does not outlive the fragment. It relies on
        // setPopupWindow having run.
        pwHelp.dismiss();
        super.onDestroy();
    }


    public void showPop_help(View view) {
        // Drops the popup below the anchor, 2 pixels lower.
        pwHelp.showAsDropDown(view, 0, 2);
    }

    /**
     * Builds the help popup at full screen width. The focusable constructor flag, the transparent
     * background and outside-touch dismissal together let a tap outside close it, and -1 keeps the
     * default animation.
     */
    void setPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vHelp = inflater.inflate(R.layout.pop_help_mybox, null);

        pwHelp = new PopupWindow(vHelp, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        pwHelp.setWidth(screenWidth);
        pwHelp.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pwHelp.setAnimationStyle(-1);
        pwHelp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwHelp.setOutsideTouchable(true);

        image_button_close = (ImageButton) vHelp.findViewById(R.id.image_button_close);
        text_view_1 = (TextView) vHelp.findViewById(R.id.text_view_1);
        text_view_2 = (TextView) vHelp.findViewById(R.id.text_view_2);
        text_view_3 = (TextView) vHelp.findViewById(R.id.text_view_3);

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwHelp.dismiss();
            }
        });

        setText1();
        setText2();
        setText3();
    }

    /**
     * Colours a fixed character range of the first help line. setSpan throws if the indices pass
     * the text length, so the indices must change whenever the text does.
     */
    private void setText1() {

        String text = "상품DB보관함 및 마이박스상품(이하 DB보관상품이라 칭함)은 최대 50만개까지 보관이 가능합니다";

        SpannableString sp = new SpannableString(text);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#3C3C3C")), 34, 47, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        text_view_1.setText(sp);
    }

    /**
     * Same pattern for the second help line, with its own fixed range.
     */
    private void setText2() {

        String text = "DB보관상품은 최초 보관일로부터 최대 1년까지 보관이 가능합니다";

        SpannableString sp = new SpannableString(text);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#3C3C3C")), 18, 29, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        text_view_2.setText(sp);
    }

    /**
     * Two separate coloured ranges on the third help line.
     */
    private void setText3() {

        String text = "상품DB보관함의 경우 기본보관함 폴더에 10만개 이상 상품이 담긴 경우 기본보관함폴더가 자동으로 리셋됩니다";

        SpannableString sp = new SpannableString(text);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#3C3C3C")), 22, 39, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#3C3C3C")), 49, 56, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        text_view_3.setText(sp);
    }



    /**
     * Loads one page of stored products. A first load clears the list, resets page to 1 and bumps
     * requestSeq so older in-flight replies are ignored. Later loads append to the list.
     */
    public void getMbList(boolean isFirst) {

        if (isFirst) {
            adapter.setState(PaginationState.Normal);
            adapter.clearAll();
            page = 1;
            requestSeq++;
            showLoading();
            isLastPage = false;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("s_date1", s_date1);
        map.put("s_date2", s_date2);
        map.put("so", so);
        map.put("pg", String.valueOf(page));
        map.put("sz", pageSize);
        map.put("categoryCode", categoryCode);
        map.put("collect", collect);
        map.put("hashTag", hashTag);
        map.put("itemNo", itemNo);
        map.put("itemName", itemName);
        map.put("sellerId", sellerId);
        map.put("titleStatus", titleStatus);
        map.put("editStatus", editStatus);

        // Sent as "1" only while the no-send switch is on.
        map.put("sendNone", switch_no_send.isChecked() ? "1" : "0");

        final int seq = requestSeq;
        HttpUtils.get("https://api.shop.example/api/v1/getMbList", map, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject back_object, String back_string) throws JSONException {
                // A reply from a superseded search is dropped before it can touch any state.
                if (seq != requestSeq) return;

                hideLoading();

                // Any body containing "errors" is treated as a failure. A non-first load rolls
                // page back so the next scroll asks for the same page again.
                if(back_string.contains("errors")) {
                    _constants.errorResponse(getContext(), back_string);
                    if (!isFirst) page--;
                    return;
                }

                // getString throws JSONException for a missing key, so every field read with
                // getString is required in each row. Only priceMinimum and fastDeli are read with
                // optString and may be absent.
                totalCount = back_object.getInt("total");
                JSONArray array = back_object.getJSONArray("data");

                List<MyProductBean> items = new ArrayList<>();

                for (int i = 0; i < array.length(); i++) {

                    JSONObject object = array.getJSONObject(i);
                    MyProductBean e = new MyProductBean();
                    e.setCategoryCode(object.getString("categoryCode"));
                    e.setDateForStomp(object.getString("dateForStomp"));
                    e.setDmm_id(object.getString("dmm_id"));
                    e.setNo(object.getString("no"));
                    e.setItemName(object.getString("itemName"));
                    e.setPriceMinimum(object.optString("priceMinimum"));
                    e.setFastDeli(object.optString("fastDeli"));
                    e.setItemNo(object.getString("itemNo"));
                    e.setRegDm(object.getString("regDm"));
                    e.setSellerId(object.getString("sellerId"));
                    e.setSellerNick(object.getString("sellerNick"));

                    e.setSupplyPrice(object.getString("supplyPrice"));
                    // The price field is filled from supplyPrice as well.
                    e.setPrice(object.getString("supplyPrice"));

                    e.setTags(object.getString("tags"));
                    e.setUpdateDm(object.getString("updateDm"));
                    e.setUseOption(object.getString("useOption"));
                    e.setSellerRank(object.getString("sellerRank"));
                    e.setImageUrl(object.getString("imageUrl"));

                    e.setSubjectStatus(object.getString("subjectStatus"));
                    e.setOtherStatus(object.getString("otherStatus"));
                    e.setSsProductId(object.getString("ssProductId"));
                    e.setCpProductId(object.getString("cpProductId"));
                    e.setEsProductId(object.getString("esProductId"));
                    e.setSsgProductId(object.getString("ssgProductId"));
                    e.setLoProductId(object.getString("loProductId"));
                    e.setWmpProductId(object.getString("wmpProductId"));
                    e.setIacProductId(object.getString("iacProductId"));
                    e.setGmktProductId( object.getString("gmktProductId"));
                    e.setItpProductId( object.getString("itpProductId"));

                    e.setFos(object.getString("fos"));
                    e.setSellerGood(object.getString("sellerGood"));
                    e.setKeywords(object.getString("keywords"));

                    e.isSelected = checkbox_all.isChecked();

                    items.add(e);
                }

                adapter.addAll(items);

                // Marks the end when the loaded count reaches the server total. For example, with
                // total 45 and pageSize 20, pages 1 and 2 give 40 rows and page 3 brings the count
                // to 45.
                if (adapter.getData().size() == totalCount) {
                    isLastPage = true;
                    adapter.setState(PaginationState.Finish);
                }

                refreshSelectedCount();

                handleNoData();

                // Only a fresh list scrolls back to the top. Appended pages keep the scroll
                // position.
                if(isFirst == true) {
                    if(adapter.getData().size() > 0) {
                        recycler_view.smoothScrollToPosition(0);
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (seq != requestSeq) return;
                hideLoading();
                if (!isFirst) page--;
            }
        });
    }



    /**
     * Same flow as getMbList against the other user type's endpoint. It sends fewer filters (no
     * so, hashTag, sellerId, status or sendNone) and parses fewer fields.
     */
    public void getEdPick(boolean isFrist) {

        if (isFrist) {
            adapter.setState(PaginationState.Normal);
            adapter.clearAll();
            page = 1;
            requestSeq++;
            showLoading();
            isLastPage = false;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("s_date1", s_date1);
        map.put("s_date2", s_date2);
        map.put("itemNo", itemNo);
        map.put("itemName", itemName);
        map.put("categoryCode", categoryCode);
        map.put("collect", collect);

        map.put("pg", String.valueOf(page));
        map.put("sz", pageSize);

        final int seq = requestSeq;
        HttpUtils.get("https://api.shop.example/api/v1/getEdPick", map, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject back_object, String back_string) throws JSONException {
                if (seq != requestSeq) return;

                hideLoading();

                if(back_string.contains("errors")) {
                    _constants.errorResponse(getContext(), back_string);
                    if (!isFrist) page--;
                    return;
                }

                totalCount = back_object.getInt("total");

                // A null data field shows the empty view and adds nothing. For a first load the
                // list was already cleared.
                if(back_object.isNull("data")) {
                    ll_no_data.setVisibility(View.VISIBLE);
                    return;
                }

                JSONArray array = back_object.getJSONArray("data");

                List<MyProductBean> items = new ArrayList<>();

                for (int i = 0; i < array.length(); i++) {

                    JSONObject productObject = array.getJSONObject(i);
                    MyProductBean e = new MyProductBean();
                    e.setCategoryCode(productObject.getString("categoryCode"));
                    e.setItemName(productObject.getString("itemName"));
                    e.setItemNo(productObject.getString("itemNo"));
                    e.setSellerId(productObject.getString("sellerId"));
                    e.setSellerNick(productObject.getString("sellerNick"));

                    e.setSupplyPrice(productObject.getString("supplyPrice"));
                    e.setUseOption(productObject.getString("useOption"));

                    e.setImageUrl(productObject.getString("imageUrl"));

                    e.setSsProductId(productObject.getString("ssProductId"));
                    e.setCpProductId(productObject.getString("cpProductId"));
                    e.setEsProductId(productObject.getString("esProductId"));
                    e.setSsgProductId(productObject.getString("ssgProductId"));
                    e.setLoProductId(productObject.getString("loProductId"));
                    e.setWmpProductId(productObject.getString("wmpProductId"));
                    e.setIacProductId(productObject.getString("iacProductId"));
                    e.setGmktProductId( productObject.getString("gmktProductId"));
                    e.setItpProductId( productObject.getString("itpProductId"));

                    e.setFos(productObject.getString("fos"));
                    e.setSellerGood(productObject.getString("sellerGood"));

                    // Copied from select-all, as in getMbList.
                    e.isSelected = checkbox_all.isChecked();

                    items.add(e);
                }

                adapter.addAll(items);

                if (adapter.getData().size() == totalCount) {
                    isLastPage = true;
                    adapter.setState(PaginationState.Finish);
                }

                refreshSelectedCount();

                handleNoData();

                if(isFrist == true) {
                    if(adapter.getData().size() > 0) {
                        recycler_view.smoothScrollToPosition(0);
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (seq != requestSeq) return;
                hideLoading();
                if (!isFrist) page--;
            }
        });
    }

    /**
     * Shows either the list or the empty view, based on the rows currently loaded.
     */
    void handleNoData() {
        if (adapter.getData().size() > 0) {
            ll_no_data.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
        } else {
            ll_no_data.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
        }
    }

    /**
     * Both overloads load the next page as non-first. The int argument does not change what is
     * loaded.
     */
    public void getData(int request_count) {
        getData(false);
    }

    public void getData() {
        getData(false);
    }

    /**
     * Chooses the endpoint by user type. isFrist decides whether the list is reset or appended.
     */
    public void getData(boolean isFrist) {

        if (_constants.isEggdomeUser(getContext()) == true) {
            getEdPick(isFrist);
        } else {
            getMbList(isFrist);
        }
    }

    /**
     * Deletes one item of a batch. The count is bumped on success, on a server error and on a
     * network failure alike, so the batch always reaches its total.
     */
    private void batchDeleteMybox(String item_no) {

        showLoading();

        HashMap<String, String> map = new HashMap<>();
        map.put("itemNo", item_no);

        HttpUtils.post("https://api.shop.example/api/v1/setMbDelete", map, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject back_object, String back_string) throws JSONException {

                selectDeleteCount++;

                if (HttpUtils.hasError(currContext, back_string )) {
                    checkBatchDeleteFinished();
                    return;
                }

                try {

                    for (int i = 0; i < adapter.getData().size(); i++) {

                        if (adapter.getData().get(i).getItemNo().equals(item_no)) {
                            // Removes the row right away. The reload at the end of the batch
                            // rebuilds the list from the server anyway.
                            adapter.getData().remove(i);
                            adapter.notifyItemRemoved(i);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                checkBatchDeleteFinished();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                selectDeleteCount++;
                checkBatchDeleteFinished();
            }
        });
    }

    private void checkBatchDeleteFinished() {
        // For example, with a total of 3, the third reply triggers the reload. Both counters
        // return to 0 so the next batch starts clean.
        if (selectDeleteCount == selectDeleteTotal) {

            hideLoading();

            selectDeleteCount = 0;
            selectDeleteTotal = 0;
            getData(true);
        }
    }

    /**
     * Deletes a single item with its own loading cycle. It is separate from the batch counters.
     */
    private void deleteOneMybox(String item_no) {

        showLoading();

        HashMap<String, String> map = new HashMap<>();
        map.put("itemNo", item_no);

        HttpUtils.post("https://api.shop.example/api/v1/setMbDelete", map, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject back_object, String back_string) throws JSONException {

                hideLoading();

                if (HttpUtils.hasError(currContext, back_string )) {
                    return;
                }

                try {

                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (adapter.getData().get(i).getItemNo().equals(item_no)) {
                            adapter.getData().remove(i);
                            adapter.notifyItemRemoved(i);
                            // totalCount is lowered locally so the total label and the last-page
                            // check stay in step without a reload.
                            totalCount--;
                            refreshSelectedCount();
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
            }
        });
    }


    private void sendSpeedgo(List<MarketBean> mMarketBeans) {

        // Checked again because another job may have started while the market picker was open.
        if(JobUtils.isJobRunning(job_name) == true) {
            JobUtils.showJobDialog(getActivity().getSupportFragmentManager(), job_name);
            return;
        }

        if (send_mode.equals("all")) {
            // Number of pages rounded up. For example, totalCount 45 with pageSize 20 gives 45/20
            // = 2 with remainder 5, so 3 pages. A totalCount of 0 gives first_page 0.
            int int_pageSize = Integer.valueOf(pageSize);
            int yu = totalCount % int_pageSize;
            int first_page = totalCount / int_pageSize;
            if(yu != 0) {
                first_page = first_page + 1;
            }

            String url = "";

            if (_constants.isEggdomeUser(getContext()) == true) {
                url = "https://api.shop.example/api/v1/getEdPick";
            } else {
                url = "https://api.shop.example/api/v1/getMbList";
            }

            // the job walks the pages backwards, from the last page down to page 1
            JSONObject object = new JSONObject();
            try {
                // Describes the job: which endpoint to call, the page range and current page, and
                // the names of the page and size parameters so the job can rewrite them in params
                // on each step.
                object.put("url", url);
                object.put("first_page", first_page);
                object.put("last_page", 1);
                object.put("curr_page", first_page);
                object.put("page_size", int_pageSize);
                object.put("page_name", "pg");
                object.put("page_size_name", "sz");

                // Copies the current filters so the job requests the same list the user is
                // viewing, starting at the last page.
                JSONObject params = new JSONObject();
                params.put("s_date1", s_date1);
                params.put("s_date2", s_date2);
                params.put("so", so);
                params.put("pg", first_page);
                params.put("sz", int_pageSize);
                params.put("categoryCode", categoryCode);
                params.put("hashTag", hashTag);
                params.put("itemNo", itemNo);
                params.put("itemName", itemName);
                params.put("sellerId", sellerId);
                params.put("titleStatus", titleStatus);
                params.put("editStatus", editStatus);
                params.put("sendNone", switch_no_send.isChecked() ? "1" : "0");

                object.put("params", params);
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.error(tag, e.getMessage());
            }

            // totalCount is the number of products the job should expect.
            JobUtils.addAllJob(currContext, job_name, mMarketBeans, totalCount, object.toString());
        } else {

            // Select mode hands over the beans selected at this moment, so later selection changes
            // do not affect the job.
            List<MyProductBean> products = adapter.getSelectedData();
            JobUtils.addSelectJobForProductList(currContext, job_name, mMarketBeans, products);
        }

        // Shows progress for the job just queued, whichever mode was used.
        JobUtils.showJobDialog(getActivity().getSupportFragmentManager(), job_name);
    }
}

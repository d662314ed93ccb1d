/*
 * Lists automation log entries fetched from the server page by page and lets the user mark
 * selected entries read or delete them. getData requests one page, builds Pushs beans, and
 * restores each bean's read flag from a local Room table, which onClick writes when items are
 * marked read. A refresh resets paging and increments requestSeq, so late replies to older
 * requests are dropped. Deletion runs in sequence: onClick stores the selection in del_list,
 * goDelete sends the first item, and each successful reply removes that item and calls goDelete
 * again until the list is empty.
 */
package com.meldanor.speedgo.logic.auto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.adapter.PaginationAdapter;
import com.meldanor.speedgo.base.enumeration.PaginationState;
import com.meldanor.speedgo.base.listener.PaginationScrollListener;
import com.meldanor.speedgo.logic.auto.adapter.PushAdapter;
import com.meldanor.speedgo.roomdata.AppDatabase;
import com.meldanor.speedgo.roomdata.PushDao;
import com.meldanor.speedgo.roomdata.Pushs;
import com.meldanor.speedgo.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoPushsFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {
    AppDatabase db;
    PushDao pushDao;

    RecyclerView recycler_view;
    SwipeRefreshLayout swipe_refresh_layout;
    LinearLayout ll_no_data;
    LinearLayout ll_read, ll_delete;
    CheckBox checkbox_all;

    /**
     * One-based page number; it is incremented before a load-more request and decremented again if
     * that request fails.
     */
    int page = 1;
    String pageSize = "20";
    /**
     * isLoading keeps the scroll listener from firing a second load while one is in flight;
     * isLastPage stops further loads.
     */
    boolean isLoading = false, isLastPage = false;
    /**
     * Generation counter that is bumped on every refresh; replies are accepted only when they
     * carry the current value.
     */
    int requestSeq = 0;
    int totalCount;
    PushAdapter adapter;
    /**
     * Pending deletions; the list shrinks by one after each successful server delete, and the
     * chain stops when it is empty.
     */
    List<Pushs> del_list;

    public void setBackgroundAlpha(float alpha) {
        // Dims or restores the whole activity window by changing its alpha.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        // Restores full opacity when a popup closes.
        setBackgroundAlpha(1f);
    }

    @Override
    protected void hideLoading() {
        super.hideLoading();
        // Ends the pull-to-refresh spinner and clears isLoading so that scrolling can load the
        // next page again.
        if(swipe_refresh_layout.isRefreshing()) swipe_refresh_layout.setRefreshing(false);
        isLoading = false;
        // The footer is reset here first; getData sets Finish only after this call, so a last page
        // still ends in the Finish state.
        adapter.setState(PaginationState.Normal);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auto_pushs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // allowMainThreadQueries lets the DAO calls in click handlers and response callbacks run
        // on the calling thread; fallbackToDestructiveMigration drops and rebuilds the tables on a
        // schema mismatch, which loses the stored read flags.
        this.db = Room.databaseBuilder(getCurrContext(), AppDatabase.class, "AppDatabase")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
        this.pushDao = this.db.pushDao();
        recycler_view = view.findViewById(R.id.recycler_view);
        swipe_refresh_layout = view.findViewById(R.id.swipe_refresh_layout);
        ll_no_data = view.findViewById(R.id.ll_no_data);
        ll_read = view.findViewById(R.id.ll_read);
        ll_delete = view.findViewById(R.id.ll_delete);
        checkbox_all = view.findViewById(R.id.checkbox_all);

        adapter = new PushAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(adapter);

        recycler_view.addOnScrollListener(new PaginationScrollListener() {
            @Override
            protected void loadMoreItems() {
                // isLoading is set and page advanced before the request, so the listener stays
                // quiet and getData asks for the next page.
                isLoading = true;
                page++;
                adapter.setState(PaginationState.Loading);
                getData();
            }

            @Override
            protected void loadFinish() {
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
                getData(true);
            }
        });
        // Flips every loaded item; pages loaded later start checked too, because getData reads
        // this box.
        checkbox_all.setOnCheckedChangeListener((button, is_checked)->{
            for(int i = 0; i < adapter.getData().size(); i++){
                adapter.getItem(i).is_checked = is_checked;
                adapter.notifyItemChanged(i);
            }
        });
        adapter.setOnItemClickListener(new PaginationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Pushs bean = adapter.getItem(position);
                // A tap toggles selection only; it does not mark the item read.
                bean.is_checked = !bean.is_checked;
                adapter.notifyItemChanged(position);
            }
        });

        ll_read.setOnClickListener(this);
        ll_delete.setOnClickListener(this);

        getData(true);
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
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the database built in onViewCreated, which builds a new one when the view
        // returns.
        if (db != null) db.close();
    }

    @Override
    public void onClick(View v) {
        List<Pushs> selectDatas = new ArrayList<>();
        int id = v.getId();
        if(id == R.id.ll_read){
            List<Pushs> list = adapter.getSelectedData();
            if(list.size() == 0) return;
            for(Pushs bean : list){
                int adapterIndex = adapter.getData().indexOf(bean);
                // The read flag is set in memory, then stored: inserted when no row has this no,
                // otherwise updated. A failed write is only logged, so the item shows read until
                // the next load reads the table again.
                bean.setIs_read(true);
                try{
                    if(pushDao.getPushByNo(bean.getNo()) == null){
                        pushDao.insert(bean);
                    }else{
                        pushDao.update(bean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                adapter.notifyItemChanged(adapterIndex);
            }
        }else if(id == R.id.ll_delete){
            // Kept in a field because the delete callbacks continue from it after this method
            // returns.
            del_list = adapter.getSelectedData();
            if(del_list.size() == 0) return;

            goDelete();
        }
    }

    void refreshUI(){
        if(adapter.isEmpty()) emptyUI();
        else dataUI();
    }

    void dataUI(){
        ll_no_data.setVisibility(View.GONE);
        recycler_view.setVisibility(View.VISIBLE);
    }

    void emptyUI(){
        ll_no_data.setVisibility(View.VISIBLE);
        recycler_view.setVisibility(View.GONE);
    }

    public void getData(){
        getData(false);
    }

    public void getData(boolean isRefresh) {
        if(isRefresh){
            adapter.setState(PaginationState.Normal);
            adapter.clearAll();
            page = 1;
            // Incrementing the counter makes every reply to a request sent before this refresh
            // stale.
            requestSeq++;
            showLoading();
            isLastPage = false;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("pg", String.valueOf(page));
        map.put("sz", pageSize);
        // Captured per request. For example, a page-3 reply that arrives after a refresh carries
        // seq 1 while requestSeq is 2, so it is dropped before it touches the adapter or page.
        final int seq = requestSeq;
        HttpUtils.get("getAutoList", map, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String result) throws JSONException {
                if (seq != requestSeq) return;
                hideLoading();
                if(HttpUtils.hasError(getCurrContext(), result)){
                    // Only a load-more undoes its increment, so the next scroll retries the same
                    // page; a refresh stays on page 1.
                    if(!isRefresh) page--;
                    return;
                }
                JSONObject object = new JSONObject(result);
                totalCount = object.getInt("total");
                JSONArray array = object.getJSONArray("data");

                List<Pushs> beanList = new ArrayList<>();
                for(int i = 0; i < array.length(); i++){
                    JSONObject obj = array.getJSONObject(i);

                    Pushs bean = new Pushs();
                    bean.setId(obj.getString("no"));
                    bean.setNo(obj.getInt("no"));
                    bean.setTitle(obj.getString("msg_title"));
                    bean.setContent(obj.getString("msg_cont"));
                    bean.setDate(obj.getString("finishReg"));
                    // Keeps select-all consistent for items that arrive after the box was checked.
                    if(checkbox_all.isChecked()) bean.is_checked = true;

                    // The read state does not come from the server; it is looked up in the local
                    // table by no.
                    Pushs pushs = pushDao.getPushByNo(bean.getNo());
                    if(pushs != null){
                        bean.setIs_read(pushs.isIs_read());
                    }
                    beanList.add(bean);
                }
                adapter.addAll(beanList);
                // With total 45 and page size 20, the adapter holds 45 items after page 3, so
                // loading stops; an empty page also ends loading in case the counts disagree.
                if (totalCount == adapter.getData().size() || array.length() == 0) {
                    isLastPage = true;
                    adapter.setState(PaginationState.Finish);
                }
                refreshUI();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (seq != requestSeq) return;
                hideLoading();
                if(!isRefresh) page--;
            }
        });
    }

    void delete(int index){
        showLoading();
        // The bean is captured before the async call, so the reply acts on the same object even if
        // positions have shifted.
        Pushs delBean = adapter.getItem(index);

        HashMap<String, String> params = new HashMap<>();
        params.put("no", ""+delBean.getNo());
        HttpUtils.post("setAutoLogDel", params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String result) throws JSONException {
                // On a server error the chain stops and the remaining items stay in del_list.
                if(HttpUtils.hasError(getCurrContext(), result)){
                    hideLoading();
                    return;
                }

                // Removing the bean from del_list is what moves the chain forward to the next
                // item.
                adapter.remove(delBean);
                del_list.remove(delBean);

                try{
                    pushDao.delete(delBean);
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(del_list == null || del_list.size() == 0){
                    hideLoading();
                    return;
                }

                goDelete();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure also stops the chain, leaving the rest of del_list unsent.
                hideLoading();
            }
        });
    }

    // Deletes the selected items one by one; each successful delete triggers the next.
    void goDelete(){
        if(del_list == null || del_list.size() == 0) return;
        Pushs currBean = del_list.get(0);
        // The position is looked up again each time because earlier removals shift the indices.
        int currIndex = adapter.getData().indexOf(currBean);

        delete(currIndex);
    }
}

/*
 * Shows a full-width popup listing category names fetched from a server for a keyword, and reports
 * the tapped row to a caller-supplied listener. show stores the keyword and listener, then the
 * create-view callback binds the views, installs a new adapter, wires row clicks and a
 * tap-to-close root, and last calls init, which starts the request. loadUI, noDataUI and
 * showDataUI switch between spinner, empty message and list, and the request callbacks pick one of
 * them from the result. Subclasses change the lookup by overriding init.
 */
package com.meldanor.speedgo.logic.products.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.adapter.BaseAdapter;
import com.meldanor.speedgo.base.adapter.SimpleBaseAdapter;
import com.meldanor.speedgo.base.dialog.MenuDialog;
import com.meldanor.speedgo.logic.products.bean.CategoryNameBean;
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

public class CategoryNameDialog extends MenuDialog {
    public CategoryNameDialog(Context context) {
        super(context);
    }

    Constants _constants = new Constants();

    /**
     * Receives the clicked row's view, position and bean plus this dialog, so the caller can act
     * on the choice and close it.
     */
    public interface OnItemClickListener {
        void onItemClick(View layout, int position, CategoryNameBean categoryName, CategoryNameDialog dialog);
    }

    /**
     * These view fields are null until the create-view callback runs, so the UI-state methods and
     * the fetch must not be called before show.
     */
    RecyclerView recycler_view;
    ProgressBar progress_bar;
    TextView text_view_no_data;
    CategoryAdapter adapter;
    LinearLayout ll_root;

    OnItemClickListener onItemClickListener;

    /**
     * Keyword handed to init; empty until show stores one.
     */
    public String SearchKeyword="";

    public void show(View layout, String SearchKeyword, OnItemClickListener onListener) {
        this.SearchKeyword=SearchKeyword;
        setMatchParentWidth(true);
        onItemClickListener = onListener;
        show(layout, R.layout.dialog_menu_category_name, new OnCreateViewListener() {
            @Override
            public void onCreateView(View layout, PopupWindow dialog) {
                recycler_view = layout.findViewById(R.id.recycler_view);
                progress_bar = layout.findViewById(R.id.progress_bar);
                text_view_no_data = layout.findViewById(R.id.text_view_no_data);
                ll_root = layout.findViewById(R.id.ll_root);

                recycler_view.setLayoutManager(new LinearLayoutManager(context));
                // Each created view gets a new adapter instance, which the fetch later fills.
                recycler_view.setAdapter(adapter = new CategoryAdapter());

                adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View layout, int position) {
                        // Takes the bean from the adapter's data at the clicked position, so it
                        // matches what the row displays.
                        CategoryNameBean item = adapter.getData().get(position);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(layout, position, item, CategoryNameDialog.this);
                        }
                    }
                });

                ll_root.setOnClickListener(v -> hide());

                // Called last, after every view field is assigned, because the fetch begins with
                // loadUI, which touches them.
                init();

            }
        });
    }

    /**
     * Hook for the data load; the base version looks up names by keyword alone.
     */
    public void init(){
        getCategoryName(SearchKeyword);
    }

    class CategoryAdapter extends SimpleBaseAdapter<CategoryNameBean> {
        @Override
        public int getLayoutId() {
            return R.layout.dialog_menu_category_name_item;
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            CategoryNameBean item = getData().get(position);
            TextView text_view_name = holder.itemView.findViewById(R.id.text_view_name);
            View divider = holder.itemView.findViewById(R.id.divider);
            //itemView에 데이터 정보 뿌려줌
            text_view_name.setText(item.getCa_name());

            // No divider above the first row, so lines appear only between rows; the else branch
            // restores the divider on recycled holders.
            if (position == 0) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the keyword as categoryName, expects a JSON array body, and turns each element into a
     * CategoryNameBean with Gson before adding them to the adapter.
     */
    public void getCategoryName(String CategoryName) {
        loadUI();
        HashMap<String, String> map = new HashMap<>();
        map.put("categoryName", CategoryName);
        HttpUtils.get("https://api.shop.example/api/v1/getCategoryName", map, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject json, String body) throws JSONException {
                // A body flagged by hasError ends in the empty state without being parsed.
                if (HttpUtils.hasError(context, body)) {
                    noDataUI();
                    return;
                }

                List<CategoryNameBean> list = new ArrayList<>();
                JSONArray json_array;
                // A body that is not a JSON array makes this throw, and onResponse exits before
                // any UI state is set.
                json_array = new JSONArray(body);
                for (int i = 0; i < json_array.length(); i++) {
                    JSONObject item = json_array.getJSONObject(i);
                    CategoryNameBean bean = new Gson().fromJson(item.toString(), CategoryNameBean.class);
                    list.add(bean);
                }
                adapter.addAll(list);
                if (adapter.getData().size() == 0) {
                    noDataUI();
                } else {
                    showDataUI();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures also end in the empty message.
                noDataUI();
            }
        });
    }
    /**
     * Loading state shows only the spinner; the list is INVISIBLE rather than GONE, so it keeps
     * its space in the layout.
     */
    public void loadUI() {
        recycler_view.setVisibility(View.INVISIBLE);
        progress_bar.setVisibility(View.VISIBLE);
        text_view_no_data.setVisibility(View.GONE);
    }

    public void noDataUI() {
        recycler_view.setVisibility(View.INVISIBLE);
        progress_bar.setVisibility(View.GONE);
        text_view_no_data.setVisibility(View.VISIBLE);
    }

    public void showDataUI() {
        recycler_view.setVisibility(View.VISIBLE);
        progress_bar.setVisibility(View.GONE);
        text_view_no_data.setVisibility(View.GONE);
    }
}

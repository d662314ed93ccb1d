/*
 * Lists the user's partner accounts and lets each one be bound to or unbound from the in-app
 * subscription. onViewCreated wires the RecyclerView, the item clicks and swipe-to-refresh, then
 * calls getData, which loads the partner list, rebuilds the shared data list and then calls
 * getIapList to mark the bound entries. getIapCheck fills in the slot-count label. Tapping a
 * checked row opens a confirmation sheet before lapDelete; tapping an unchecked row calls
 * lapConnect at once. Every request shares one progress dialog, and dismissProgressDialog also
 * stops the swipe-refresh spinner.
 */
package com.meldanor.speedgo.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.adapters.SubscribeBindUserAdapter;
import com.meldanor.speedgo.base.bean.UserTypeBean;
import com.meldanor.speedgo.base.dialog.AlertDialog;
import com.meldanor.speedgo.bean.SubscribeUser;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeBindUserFragment extends AppFragment implements View.OnClickListener {
    private Constants _constants = Constants.getInstance();

    TextView text_view_total;
    SwipeRefreshLayout swipe_refresh_layout;
    RecyclerView subscribe_list_recycler_view;
    SubscribeBindUserAdapter adapter;

    /**
     * This same list object is handed to the adapter in onViewCreated. getData clears and refills
     * it in place and never reassigns the field, so the adapter and the click handlers keep
     * reading one list.
     */
    List<SubscribeUser> data = new ArrayList<>();
    /**
     * Set from the "total" field of the getPartnerAuto response. getIapCheck declares its own
     * local total and never writes this field.
     */
    public int total;

    /**
     * Changes the alpha of the hosting activity's window. The fragment must be attached, because
     * getActivity() is dereferenced directly. WindowManager alpha runs from 0 (transparent) to 1
     * (opaque).
     */
    public void setBackgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_subscribe_bind_user, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        text_view_total = view.findViewById(R.id.text_view_total);
        swipe_refresh_layout = view.findViewById(R.id.swipe_refresh_layout);
        subscribe_list_recycler_view = view.findViewById(R.id.subscribe_list_recycler_view);
        adapter = new SubscribeBindUserAdapter(data, getActivity());
        subscribe_list_recycler_view.setAdapter(adapter);
        subscribe_list_recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));

        // A checked row needs confirmation before it is unbound. An unchecked row is bound
        // straight away, with no dialog.
        adapter.setOnItemClickListener(new SubscribeBindUserAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                // position is the adapter position, so it indexes the same data list that the
                // adapter displays.
                SubscribeUser user = data.get(position);
                if (user.isChecked())
                {
                    new AlertDialog(getActivity().getSupportFragmentManager()).show(R.layout.alert_utils_sub_bind_user_question_layout, new AlertDialog.OnCreateViewListener()
                    {
                        @Override
                        public void onCreateView(View view, final AlertDialog.MyBottomSheetDialogFragment myBottomSheetDialogFragment)
                        {
                            TextView text_view_name = view.findViewById(R.id.text_view_name);

                            ImageView image_view_2 = view.findViewById(R.id.image_view_2);
                            image_view_2.setImageResource(UserTypeBean.getUserLogoResIdForType(user.getType()));

                            String userTypeName = UserTypeBean.getNameForType(user.getType());
                            Objects.requireNonNull(getAppConstants());
                            // The suffix counts the domeme rows up to this one, the same count
                            // used when the list was built.
                            if (user.getType().equals("domeme"))
                            {
                                // Example: rows typed domeme, another type, domeme. Tapping
                                // position 2 counts indexes 0 to 2 and gets 2, so the suffix is
                                // "2". That matches the name getData gave that row.
                                int domemeCount = 0;
                                for (int i = 0; i <= position; i++)
                                    if (data.get(i).getType().equals("domeme"))
                                        domemeCount++;
                                userTypeName += domemeCount;
                            }
                            // Label format is the type name with its optional suffix, then the id
                            // in brackets, for example "name2 [id]".
                            text_view_name.setText(userTypeName + " [" + user.getId() + "]");

                            view.findViewById(R.id.text_view_btn_ok).setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    myBottomSheetDialogFragment.dismiss();
                                    // The sheet is closed first, then the unbind request is sent
                                    // for the position captured when the row was tapped.
                                    lapDelete(position);
                                }
                            });

                            view.findViewById(R.id.text_view_btn_cancel).setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    myBottomSheetDialogFragment.dismiss();
                                }
                            });

                            view.findViewById(R.id.image_button_close).setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    myBottomSheetDialogFragment.dismiss();
                                }
                            });

                        }
                    }, true);
                }
                else
                {
                    lapConnect(position);
                }
            }
        });

        // A pull-to-refresh reloads everything. The spinner is cleared in dismissProgressDialog
        // once a request finishes.
        swipe_refresh_layout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener()
                {
                    @Override
                    public void onRefresh()
                    {
                        getData();
                    }
                }
        );

        // Initial load as soon as the views and the adapter exist.
        getData();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        }
    }

    /**
     * Runs "getIapCheck" alongside "getPartnerAuto". "getIapList" starts only after the partner
     * list has been rebuilt, so its check marks are applied to the new SubscribeUser objects. The
     * adapter is notified once the rebuilt list is in place, and again when "getIapList" succeeds.
     */
    public void getData()
    {
        // getIapCheck calls showProgressDialog again, which reuses the same dialog instance.
        showProgressDialog();
        getIapCheck();
        HttpUtils.get("getPartnerAuto", null, new HttpUtils.OnHttpListener()
        {
            @Override
            public void onResponse(Call call, Response response, JSONObject o, String r) throws JSONException
            {
                // The dialog is dismissed before the error check, so the spinner stops on both the
                // error path and the success path.
                dismissProgressDialog();
                if (HttpUtils.hasError(getActivity(), r))
                    return;

                total = o.getInt("total");

                JSONArray array = o.getJSONArray("data");
                List<SubscribeUser> newData = new ArrayList<>();
                List<String> domemeUsers = new ArrayList<>();
                // Example: types domeme, X, domeme give names "<domeme name>1", "<X name>" and
                // "<domeme name>2". The suffix is the running count of domeme rows seen so far.
                for (int i=0; i<array.length(); i++)
                {
                    JSONObject item = array.getJSONObject(i);
                    String pnrId = item.getString("pnr_id");
                    String pnrType = item.getString("pnr_type");
                    item.getInt("pnr_use_status");
                    String name = UserTypeBean.getNameForType(pnrType);
                    Objects.requireNonNull(getAppConstants());
                    if (pnrType.equals("domeme"))
                    {
                        domemeUsers.add(pnrId);
                        name += domemeUsers.size();
                    }

                    SubscribeUser user = new SubscribeUser(pnrId, name, pnrType, "");
                    newData.add(user);
                }

                // The list is replaced in place, not reassigned, so the adapter's reference stays
                // valid. Check marks from an earlier load are lost because the objects are new.
                data.clear();
                data.addAll(newData);
                adapter.notifyDataSetChanged();
                // This runs only after the rebuild, so getIapList sets flags on the new objects
                // rather than on discarded ones.
                getIapList();
            }

            @Override
            public void onFailure(Call call, IOException e) {dismissProgressDialog();}
        });
    }

    private void getIapCheck()
    {
        showProgressDialog();
        Map<String, String> param = new HashMap<String, String>();
        HttpUtils.get("getIapCheck", param, new HttpUtils.OnHttpListener()
        {
            @Override
            public void onResponse(Call call, Response response, JSONObject o, String r) throws JSONException
            {

                // Unlike the other requests, this one tests the raw body for the text "errors"
                // instead of calling HttpUtils.hasError. On a match the label is left unchanged.
                if (r.contains("errors"))
                    return;

                int total = 0;

                // Maps the purchase type to a slot count: account1subscribe1 gives 1,
                // account3subscribe1 gives 3 and account5subscribe1 gives 5. Any other type leaves
                // 0, so the label reads "0개".
                String purchaseType = o.getString("type");
                if (purchaseType.equals("account1subscribe1"))
                    total = 1;
                if (purchaseType.equals("account3subscribe1"))
                    total = 3;
                if (purchaseType.equals("account5subscribe1"))
                    total = 5;

                text_view_total.setText(total+"개");
            }

            @Override
            public void onFailure(Call call, IOException e)
            {

            }
        });
    }

    public void getIapList()
    {
        // This request sends no parameters.
        Map<String, String> param = null;
        HttpUtils.get("getIapList", param, new HttpUtils.OnHttpListener()
        {
            @Override
            public void onResponse(Call call, Response response, JSONObject o, String r) throws JSONException
            {
                dismissProgressDialog();
                if (HttpUtils.hasError(getActivity(), r))
                    return;

                // The body is parsed directly as a top-level JSON array of id strings. The parsed
                // object o is not used for this.
                JSONArray array = new JSONArray(r);
                try
                {
                    List<String> list = new ArrayList<>();
                    for (int i=0; i<array.length(); i++)
                        list.add(array.getString(i));
                    // A row is marked when its getFullId() appears in the list. Flags are only
                    // ever set to true here; clearing them relies on getData having created fresh
                    // objects just before.
                    for (int i=0; i<data.size(); i++)
                    {
                        SubscribeUser subData = data.get(i);
                        if (list.contains(subData.getFullId()))
                            subData.setChecked(true);
                    }
                    // A single full refresh after every flag has been set.
                    adapter.notifyDataSetChanged();
                }
                catch(Exception e)
                {
                    // If reading an element fails, the exception is only logged. Rows already
                    // marked stay marked, and the adapter is not refreshed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {dismissProgressDialog();}
        });

    }

    public void lapDelete(final int position)
    {
        // The row object is captured before the request starts, so the callback updates this
        // object rather than re-reading data at position later.
        final SubscribeUser user = data.get(position);

        showProgressDialog();
        Map<String, String> param = new HashMap<>();
        // The id is sent in its getFullId() form, the same form that getIapList compares against.
        param.put("pnr_id", user.getFullId());
        HttpUtils.post("setIapDelete", param, new HttpUtils.OnHttpListener()
        {
            @Override
            public void onResponse(Call call, Response response, JSONObject o, String r) throws JSONException
            {
                dismissProgressDialog();
                if (HttpUtils.hasError(getActivity(), r))
                    return;

                // The local flag changes only after the server reports success. Nothing is
                // reloaded; the list is simply redrawn.
                user.setChecked(false);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call call, IOException e) {dismissProgressDialog();}
        });
    }

    public void lapConnect(final int position)
    {
        final SubscribeUser user = data.get(position);

        showProgressDialog();
        Map<String, String> param = new HashMap<>();
        param.put("pnr_id", user.getFullId());
        HttpUtils.post("setIapConnect", param, new HttpUtils.OnHttpListener()
        {
            @Override
            public void onResponse(Call call, Response response, JSONObject o, String r) throws JSONException
            {
                dismissProgressDialog();
                if (HttpUtils.hasError(getActivity(), r))
                    return;

                // This mirrors lapDelete: the flag is set only after a successful response,
                // followed by a full redraw.
                user.setChecked(true);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call call, IOException e) {dismissProgressDialog();}
        });
    }

    /**************************
     * HELPER FUNCTIONS
     **************************/
    @Override
    public void onDestroy()
    {
        // Closes any visible progress dialog before the fragment is destroyed.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Created lazily on first use and then reused by every request in this fragment.
     */
    CustomProgressDialog progressDialog;
    private void showProgressDialog()
    {
        if (progressDialog == null)
        {
            progressDialog = new CustomProgressDialog(getContext());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dialog cannot be cancelled, so it stays up until a response or a failure
            // dismisses it.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog()
    {
        // Safe to call before the dialog exists or after it is already hidden.
        if (progressDialog!=null && progressDialog.isShowing())
            progressDialog.dismiss();

        // getActivity() returns null once the fragment is detached. In that case the refresh
        // spinner is left alone.
        if (getActivity() != null)
        {
            // The spinner change is posted to the UI thread, so SwipeRefreshLayout is touched on
            // the main thread whichever thread calls this method.
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // If this runs before onViewCreated has assigned swipe_refresh_layout, the
                        // dereference throws. That exception is caught and logged.
                        if (swipe_refresh_layout.isRefreshing())
                            swipe_refresh_layout.setRefreshing(false);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}

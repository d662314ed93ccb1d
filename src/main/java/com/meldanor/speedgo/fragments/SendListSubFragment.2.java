package com.meldanor.speedgo.fragments;

import android.view.View;
import android.widget.PopupWindow;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.adapters.RateAdapter;
import com.meldanor.speedgo.adapters.ResumAdapter;
import com.meldanor.speedgo.adapters.SoldOutAdapter;
import com.meldanor.speedgo.adapters.SyncAdapter;
import com.meldanor.speedgo.bean.RateBean;
import com.meldanor.speedgo.bean.SendBean;
import com.meldanor.speedgo.bean.SoldOutBean;
import com.meldanor.speedgo.bean.SyncBean;
import com.meldanor.speedgo.customview.MyLinearLayoutManager;
import java.util.ArrayList;

/**
 * Fragment that shows the send lists for one market code. Each list is bound to a RecyclerView
 * owned by the host activity, so this fragment only works while attached to a MainActivity; any
 * other host fails at the cast.
 */
public class SendListSubFragment extends AppFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * One adapter per list. Each setup method creates a new adapter on every call, replacing the
     * one bound before.
     */
    RateAdapter rateAdapter;
    SoldOutAdapter soldOutAdapter;
    RateAdapter deleteAdapter;
    ResumAdapter resumAdapter;
    SyncAdapter syncAdapter;

    /**
     * Backing lists for the adapters. They are created empty, so an adapter built before any data
     * arrives shows no rows.
     */
    ArrayList<RateBean> rates = new ArrayList<>();
    public ArrayList<SoldOutBean> sold_outs = new ArrayList<>();
    /**
     * Deleted items use the RateBean row type, which is why the delete list is shown through a
     * RateAdapter.
     */
    ArrayList<RateBean> deletes = new ArrayList<>();
    ArrayList<RateBean> resums = new ArrayList<>();
    ArrayList<SyncBean> syncs = new ArrayList<>();

    /**
     * Becomes true when the user closes the sync popup. No shown code sets it back to false.
     */
    boolean is_stop_sync;

    /**
     * Binds the sold-out list to the recycler view for the current market. The same pattern
     * repeats in the setup methods below. getContext() must be non-null, so call these only while
     * attached. market must be non-null, or equals throws.
     */
    void setupSoldoutAdapter() {

        soldOutAdapter = new SoldOutAdapter(sold_outs, getContext());
        // The eight market codes each map to their own view. For any other code the adapter is
        // still created but no view shows it.
        if (market.equals("ss")) {

            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_ss.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_ss.setAdapter(soldOutAdapter);

        } else if (market.equals("cp")) {

            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_cp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_cp.setAdapter(soldOutAdapter);

        } else if (market.equals("es")) {

            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_es.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_es.setAdapter(soldOutAdapter);

        } else if (market.equals("lo")) {

            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_lo.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_lo.setAdapter(soldOutAdapter);

        } else if (market.equals("wmp")) {

            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_wmp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_wmp.setAdapter(soldOutAdapter);

        } else if (market.equals("iac")) {

            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_iac.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_iac.setAdapter(soldOutAdapter);

        } else if (market.equals("gmkt")) {

            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_gmkt.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_gmkt.setAdapter(soldOutAdapter);

        } else if (market.equals("itp")) {

            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_itp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_SoldOut_sendlist_itp.setAdapter(soldOutAdapter);

        }
    }

    /**
     * Binds the rate list to the current market's rate view. The same market and attachment rules
     * as above apply.
     */
    void setupRateAdapter() {

        rateAdapter = new RateAdapter(rates, getContext());
        if (market.equals("ss")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_ss.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_rate_sendlist_ss.setAdapter(rateAdapter);

        } else if (market.equals("cp")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_cp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_rate_sendlist_cp.setAdapter(rateAdapter);

        } else if (market.equals("es")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_es.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_rate_sendlist_es.setAdapter(rateAdapter);

        } else if (market.equals("lo")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_lo.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_rate_sendlist_lo.setAdapter(rateAdapter);

        } else if (market.equals("wmp")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_wmp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_rate_sendlist_wmp.setAdapter(rateAdapter);

        } else if (market.equals("iac")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_iac.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_rate_sendlist_iac.setAdapter(rateAdapter);

        } else if (market.equals("gmkt")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_gmkt.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_rate_sendlist_gmkt.setAdapter(rateAdapter);

        } else if (market.equals("itp")) {

            ((MainActivity) getContext()).recycler_view_rate_sendlist_itp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_rate_sendlist_itp.setAdapter(rateAdapter);

        }
    }

    /**
     * Binds the resum list to the current market's resum view. The same market and attachment
     * rules apply.
     */
    void setupResumAdapter() {

        resumAdapter = new ResumAdapter(resums, getContext());
        if (market.equals("ss")) {

            ((MainActivity) getContext()).recycler_view_resum_sendlist_ss.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_resum_sendlist_ss.setAdapter(resumAdapter);

        } else if (market.equals("cp")) {

            ((MainActivity) getContext()).recycler_view_resum_sendlist_cp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_resum_sendlist_cp.setAdapter(resumAdapter);

        } else if (market.equals("es")) {

            ((MainActivity) getContext()).recycler_view_resum_sendlist_es.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_resum_sendlist_es.setAdapter(resumAdapter);

        } else if (market.equals("lo")) {

            ((MainActivity) getContext()).recycler_view_resum_sendlist_lo.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_resum_sendlist_lo.setAdapter(resumAdapter);

        } else if (market.equals("wmp")) {

            ((MainActivity) getContext()).recycler_view_resum_sendlist_wmp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_resum_sendlist_wmp.setAdapter(resumAdapter);

        } else if (market.equals("iac")) {

            ((MainActivity) getContext()).recycler_view_resum_sendlist_iac.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_resum_sendlist_iac.setAdapter(resumAdapter);

        } else if (market.equals("gmkt")) {

            ((MainActivity) getContext()).recycler_view_resum_sendlist_gmkt.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_resum_sendlist_gmkt.setAdapter(resumAdapter);

        } else if (market.equals("itp")) {

            ((MainActivity) getContext()).recycler_view_resum_sendlist_itp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_resum_sendlist_itp.setAdapter(resumAdapter);

        }
    }

    /**
     * Binds the delete list to the current market's delete view. The same market and attachment
     * rules apply.
     */
    void setupDeleteAdapter() {

        // Same adapter class as the rate list, but it is kept in its own field over its own list,
        // so the two never share rows.
        deleteAdapter = new RateAdapter(deletes, getContext());
        if (market.equals("ss")) {

            ((MainActivity) getContext()).recycler_view_delete_sendlist_ss.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_delete_sendlist_ss.setAdapter(deleteAdapter);

        } else if (market.equals("cp")) {

            ((MainActivity) getContext()).recycler_view_delete_sendlist_cp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_delete_sendlist_cp.setAdapter(deleteAdapter);

        } else if (market.equals("es")) {

            ((MainActivity) getContext()).recycler_view_delete_sendlist_es.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_delete_sendlist_es.setAdapter(deleteAdapter);

        } else if (market.equals("lo")) {

            ((MainActivity) getContext()).recycler_view_delete_sendlist_lo.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_delete_sendlist_lo.setAdapter(deleteAdapter);

        } else if (market.equals("wmp")) {

            ((MainActivity) getContext()).recycler_view_delete_sendlist_wmp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_delete_sendlist_wmp.setAdapter(deleteAdapter);

        } else if (market.equals("iac")) {

            ((MainActivity) getContext()).recycler_view_delete_sendlist_iac.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_delete_sendlist_iac.setAdapter(deleteAdapter);

        } else if (market.equals("gmkt")) {

            ((MainActivity) getContext()).recycler_view_delete_sendlist_gmkt.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_delete_sendlist_gmkt.setAdapter(deleteAdapter);

        } else if (market.equals("itp")) {

            ((MainActivity) getContext()).recycler_view_delete_sendlist_itp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_delete_sendlist_itp.setAdapter(deleteAdapter);

        }
    }

    /**
     * Binds the sync list to the current market's view and wires the popup's close text. Calling
     * it again adds a fresh listener to the same close text, replacing the old one.
     */
    void setupSyncAdapter() {
        syncAdapter = new SyncAdapter(syncs, getContext());
        if (market.equals("ss")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_ss.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_Sync_sendlist_ss.setAdapter(syncAdapter);

        } else if (market.equals("cp")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_cp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_Sync_sendlist_cp.setAdapter(syncAdapter);

        } else if (market.equals("es")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_es.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_Sync_sendlist_es.setAdapter(syncAdapter);

        } else if (market.equals("lo")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_lo.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_Sync_sendlist_lo.setAdapter(syncAdapter);

        } else if (market.equals("wmp")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_wmp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_Sync_sendlist_wmp.setAdapter(syncAdapter);

        } else if (market.equals("iac")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_iac.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_Sync_sendlist_iac.setAdapter(syncAdapter);

        } else if (market.equals("gmkt")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_gmkt.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_Sync_sendlist_gmkt.setAdapter(syncAdapter);

        } else if (market.equals("itp")) {

            ((MainActivity) getContext()).recycler_view_Sync_sendlist_itp.setLayoutManager(new MyLinearLayoutManager(getContext()));
            ((MainActivity) getContext()).recycler_view_Sync_sendlist_itp.setAdapter(syncAdapter);

        }

        ((MainActivity) getContext()).text_view_close_sync_sendlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is set before dismiss() so that any code run by the dismissal already
                // sees the stop request.
                is_stop_sync = true;

                ((MainActivity) getContext()).pwSync_sendlist.dismiss();

            }
        });
    }

    /**
     * Only ever set to false in the shown code, on every resume.
     */
    public boolean isFrist = true;
    /**
     * Page counter for paged loading. It is reset to 1 whenever the fragment resumes.
     */
    public int page = 1;
    private SwipeRefreshLayout swipe_refresh_layout;
    /**
     * Has no initializer, so it must be assigned before onResume. Otherwise clear() throws.
     */
    public ArrayList<SendBean> list;
    /**
     * Market code that picks which of the activity's per-market views the setup methods bind. It
     * must be set before any setup method runs.
     */
    String market;

    @Override
    public void onResume() {
        // Every resume reloads from the first page. Resetting page and clearing list first keeps
        // rows from an earlier load from being mixed into the fresh results.
        super.onResume();
        page = 1;
        isFrist = false;
        list.clear();
        // Requests the first page, with 0 and an empty string as arguments, after the old rows are
        // gone.
        getData(0, "");
        // Shows the refresh spinner for the load just started. swipe_refresh_layout must already
        // be assigned by this point.
        swipe_refresh_layout.setRefreshing(true);

    }

    /**
     * Adds nothing beyond the superclass. Nothing is released or cancelled here when the fragment
     * stops.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

}

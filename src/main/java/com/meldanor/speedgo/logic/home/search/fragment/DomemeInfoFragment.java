/*
 * Builds the home search info screen, a scrolling page of sections that separate network requests
 * fill, and lets a product be sent on with one tap. onViewCreated binds each view and adapter,
 * then init() starts the requests. Each response callback parses its JSON and writes into a field
 * list or adapter that the views already hold, so the sections fill independently. The product
 * menu's speed action stores the chosen product in tempBeanList and opens the send screen through
 * the launcher registered in onCreate; its result queues or shows a job under job_name. Local
 * broadcasts change the info toggle's label and scroll locking, and mark products added to the
 * box.
 */
package com.meldanor.speedgo.logic.home.search.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.AppFragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.ProductViewActivity;
import com.meldanor.speedgo.activities.SendSpeedgoActivity;
import com.meldanor.speedgo.adapters.PallBoardAdapter;
import com.meldanor.speedgo.base.adapter.BaseAdapter;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.bean.EventBean;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.bean.PallBoardBean;
import com.meldanor.speedgo.fragments.Best100Fragment;
import com.meldanor.speedgo.logic.curation.activity.EventProductsActivity;
import com.meldanor.speedgo.logic.curation.adapter.Best100ProductAdapter;
import com.meldanor.speedgo.logic.curation.adapter.Best100ProductViewPagerAdapter;
import com.meldanor.speedgo.logic.curation.bean.Best100Bean;
import com.meldanor.speedgo.logic.home.search.activity.DomemeHot100TabActivity;
import com.meldanor.speedgo.logic.home.search.activity.DomemeLowerProductActivity;
import com.meldanor.speedgo.logic.home.search.activity.DomemeNewProductActivity;
import com.meldanor.speedgo.logic.home.search.activity.fragmen_activity.Best100TabFragmentActivity;
import com.meldanor.speedgo.logic.home.search.activity.fragmen_activity.PallBoardTabFragmentActivity;
import com.meldanor.speedgo.logic.home.search.adapter.DomemeWhatItemBannerAdapter;
import com.meldanor.speedgo.logic.home.search.bean.DomemeHotBean;
import com.meldanor.speedgo.logic.home.search.bean.DomemeMainBean;
import com.meldanor.speedgo.logic.home.search.dialog.MdKeywordDialog;
import com.meldanor.speedgo.logic.products.adapter.ProductAdapter;
import com.meldanor.speedgo.utils.HttpUtils;
import com.meldanor.speedgo.utils.ImageUtils;
import com.meldanor.speedgo.utils.JobUtils;
import com.meldanor.speedgo.utils.MenuUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose views are created once in onViewCreated and are then only updated by request
 * callbacks and local broadcasts; most fields are view references or the lists those callbacks
 * refill.
 */
public class DomemeInfoFragment extends AppFragment {

    /**
     * Registered in onCreate because androidx only allows result callbacks to be registered before
     * the fragment is started; sendSpeedGo launches through it.
     */
    ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * Key passed to JobUtils for both the running check and the job dialog, so the result callback
     * can tell whether a job of this screen is already in progress.
     */
    public String job_name = "domeme_info_fragment_job_01";

    ViewPager2 mViewPager;
    TabLayout tab_layout;
    TextView tv_info, text_view_event_all;

    PallBoardAdapter pallBoardAdapter_qty;
    RecyclerView recycler_view_qty, recycler_view_event;
    RelativeLayout rl_best100, rl_pall_board;
    TextView text_view_pall_board;

    ImageView image_view_event;

    /**
     * Grid fragments for the hot tabs, keyed by tab position; initTab fills it and switchFragment
     * reads it.
     */
    SparseArray<Fragment> fragmentSparseArray = new SparseArray<>();
    NestedScrollView nested_scroll_view_info;

    RecyclerView recycler_view_what_item_banner;
    DomemeWhatItemBannerAdapter domemeWhatItemBannerAdapter;

    RecyclerView recycler_view_lowest_priced;
    ProductAdapter adapter_lowest;

    RecyclerView recycler_view_new_product;
    ProductAdapter adapter_new;

    FrameLayout frame_layout_hot_100;
    Banner banner_event, banner_event2;

    ImageView banner_center;
    TabLayout tabs_hot_100;
    LinearLayout ll_hot_100, ll_lowest_priced, ll_new_product;

    Gson gson = new Gson();
    Best100ProductViewPagerAdapter best100ProductAdapter;
    TextView text_view_month;
    ViewFlipper view_flipper;

    /**
     * Backing list of the pager: getBest100 fills it and ViewPagerFragmentAdapter reads its size
     * and items, so entries must be in it before the adapter is attached.
     */
    List<Best100Bean> best100 = new ArrayList<>();
    /**
     * The same list instance is handed to pallBoardAdapter_qty, so it is cleared and refilled in
     * place and followed by notifyDataSetChanged rather than replaced.
     */
    ArrayList<PallBoardBean> pallBoard_qty = new ArrayList<>();
    /**
     * Shared by reference with best100ProductAdapter and read by position in its bind listener;
     * getEvent refills it in place.
     */
    List<MyProductBean> products_event = new ArrayList<>(); //이벤트에 참여한 상품을 보여줍니다.

    /**
     * Remembers the visibility asked for by showInfoBtn or hideInfoBtn, which may run before the
     * view exists.
     */
    boolean tv_info_flag = true;
    /**
     * Event from the latest getEvent response, passed to EventProductsActivity when the view-all
     * text is tapped.
     */
    EventBean eventBean;

    /**
     * Market value sent by getBest100; getPallBoard100 sends its own parameter of the same name
     * instead.
     */
    String market = "all";

    /**
     * Tab definitions read in onCreate and turned into tabs and grid fragments by initTab.
     */
    List<DomemeHotBean> tabList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabList = DomemeHotBean.getDomemeHotBeanList();
        // On RESULT_OK the returned intent is turned into a market list. A job already running
        // under job_name is only shown again; otherwise a new job is queued for the products and
        // then shown. Any other result code does nothing.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                List<MarketBean> list = JobUtils.handlerMarketList(result.getData());
                if (JobUtils.isJobRunning(job_name)) {
                    JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
                } else {
                    // Re-created (e.g. on rotation) while the send screen was open, this has lost
                    // tempBeanList; sendSpeedGo kept the same products as the selected ones.
                    JobUtils.addSelectJobForProductList(getCurrContext(), job_name, list, tempBeanList != null ? tempBeanList : getAppConstants().selected_product);
                    JobUtils.showJobDialog(getCurrFragmentManager(), job_name);
                }
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_logic_home_product_search_info_domeme, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tv_info = view.findViewById(R.id.tv_info);

        // Applies the stored flag here, since showInfoBtn and hideInfoBtn can only store it while
        // tv_info does not exist yet.
        if (tv_info_flag) {
            tv_info.setVisibility(View.VISIBLE);
        } else {
            tv_info.setVisibility(View.GONE);
        }

        nested_scroll_view_info = view.findViewById(R.id.nested_scroll_view_info);

        banner_event = view.findViewById(R.id.banner_event);
        banner_event2 = view.findViewById(R.id.banner_event2);
        // Loop time is in milliseconds: the second banner turns every 5000 ms, that is every five
        // seconds.
        banner_event2.setLoopTime(5000);

        frame_layout_hot_100 = view.findViewById(R.id.frame_layout_hot_100);
        ll_hot_100 = view.findViewById(R.id.ll_hot_100);
        banner_center = view.findViewById(R.id.banner_center);
        tabs_hot_100 = view.findViewById(R.id.tabs_hot_100);
        ll_lowest_priced = view.findViewById(R.id.ll_lowest_priced);
        ll_new_product = view.findViewById(R.id.ll_new_product);


        recycler_view_what_item_banner = view.findViewById(R.id.recycler_view_what_item_banner);
        recycler_view_what_item_banner.setLayoutManager(new LinearLayoutManager(getCurrContext(), RecyclerView.HORIZONTAL, false));
        // The adapter is created empty; getSearchDomemeMain fills it when its response arrives.
        recycler_view_what_item_banner.setAdapter(domemeWhatItemBannerAdapter = new DomemeWhatItemBannerAdapter());

        recycler_view_lowest_priced = view.findViewById(R.id.recycler_view_lowest_priced);
        recycler_view_lowest_priced.setLayoutManager(new LinearLayoutManager(getCurrContext()));
        recycler_view_lowest_priced.setAdapter(adapter_lowest = new ProductAdapter(getCurrContext()));
        // Runs for each bound row. It reads the row's product from the adapter by position, wires
        // the more button to the product menu, and makes the image open the product screen with
        // the item number as "id".
        adapter_lowest.setOnInitBindItemViewListner((viewHolder, layoutPosition) -> {
            ProductAdapter.ViewHolder holder = (ProductAdapter.ViewHolder) viewHolder;
            MyProductBean bean = adapter_lowest.getItem(layoutPosition);
            holder.image_button_more.setOnClickListener(v -> openMenu(v, bean));
            holder.image_view.setOnClickListener(v -> {
                Intent intent = new Intent(getCurrContext(), ProductViewActivity.class);
                intent.putExtra("id", bean.getItemNo());
                getCurrContext().startActivity(intent);
            });
        });

        recycler_view_new_product = view.findViewById(R.id.recycler_view_new_product);
        recycler_view_new_product.setLayoutManager(new LinearLayoutManager(getCurrContext()));
        recycler_view_new_product.setAdapter(adapter_new = new ProductAdapter(getCurrContext()));
        // Same wiring as the lowest-price list, but it reads from adapter_new, so each list opens
        // its own products.
        adapter_new.setOnInitBindItemViewListner((viewHolder, layoutPosition) -> {
            ProductAdapter.ViewHolder holder = (ProductAdapter.ViewHolder) viewHolder;
            MyProductBean bean = adapter_new.getItem(layoutPosition);
            holder.image_button_more.setOnClickListener(v -> openMenu(v, bean));
            holder.image_view.setOnClickListener(v -> {
                Intent intent = new Intent(getCurrContext(), ProductViewActivity.class);
                intent.putExtra("id", bean.getItemNo());
                getCurrContext().startActivity(intent);
            });
        });

        // Built before any request, because the tab list is local data taken in onCreate and needs
        // no response.
        initTab(tabs_hot_100, tabList);

        tv_info.setOnClickListener(v -> {
            // Only announces the switch; the label and scroll locking change when the matching
            // _End action arrives in onLocalBroadcastReceive.
            sendLocalBroadcast("Action_Home_Search_Info_Switch_Animator");
        });

        ll_hot_100.setOnClickListener(v -> {
            Intent intent = new Intent(getCurrContext(), DomemeHot100TabActivity.class);
            startActivity(intent);
        });

        ll_lowest_priced.setOnClickListener(v -> {
            Intent intent = new Intent(getCurrContext(), DomemeLowerProductActivity.class);
            startActivity(intent);
        });

        ll_new_product.setOnClickListener(v -> {
            Intent intent = new Intent(getCurrContext(), DomemeNewProductActivity.class);
            startActivity(intent);
        });

        text_view_month = view.findViewById(R.id.text_view_month);

        view_flipper = view.findViewById(R.id.view_flipper);
        // Each flipper child enters and leaves with these animations; getMdKeywd adds the children
        // later.
        view_flipper.setInAnimation(getContext(), R.anim.animation_down_up_in_animation);
        view_flipper.setOutAnimation(getContext(), R.anim.animation_down_up_out_animation);

        mViewPager = view.findViewById(R.id.viewpager);
        tab_layout = view.findViewById(R.id.tab_layout);

        rl_best100 = view.findViewById(R.id.rl_best100);
        rl_best100.setOnClickListener(v -> {
            Intent intent = new Intent(getCurrContext(), Best100TabFragmentActivity.class);
            getCurrContext().startActivity(intent);
        });

        rl_pall_board = view.findViewById(R.id.rl_pall_board);
        rl_pall_board.setOnClickListener(v -> {
            Intent intent = new Intent(getCurrContext(), PallBoardTabFragmentActivity.class);
            getCurrContext().startActivity(intent);
        });

        text_view_pall_board = view.findViewById(R.id.text_view_pall_board);
        // The board text opens the same screen as its whole row.
        text_view_pall_board.setOnClickListener(v -> {
            Intent intent = new Intent(getCurrContext(), PallBoardTabFragmentActivity.class);
            getCurrContext().startActivity(intent);
        });

        recycler_view_qty = view.findViewById(R.id.recycler_view_qty);
        // The adapter holds the same pallBoard_qty instance that getPallBoard100 refills.
        pallBoardAdapter_qty = new PallBoardAdapter(pallBoard_qty, getContext());
        recycler_view_qty.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        recycler_view_qty.setAdapter(pallBoardAdapter_qty);

        recycler_view_event = view.findViewById(R.id.recycler_view_event);
        recycler_view_event.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter wraps products_event itself, so getEvent only has to refill that list and
        // notify.
        best100ProductAdapter = new Best100ProductViewPagerAdapter(products_event);
        best100ProductAdapter.setOnInitBindItemViewListner(new BaseAdapter.OnInitBindItemViewListner() {
            @Override
            public void onInitBindView(RecyclerView.ViewHolder holder, int position) {
                Best100ProductAdapter.ViewHolder holder1 = (Best100ProductAdapter.ViewHolder) holder;
                // Reads from products_event by position because the adapter holds that same list.
                MyProductBean bean = products_event.get(position);
                holder1.image_button_more.setOnClickListener(v -> openMenu(v, bean));
                holder1.image_view.setOnClickListener(v -> {
                    Intent intent = new Intent(currContext, ProductViewActivity.class);
                    intent.putExtra("id", bean.getItemNo());
                    currContext.startActivity(intent);
                });
            }
        });
        recycler_view_event.setAdapter(best100ProductAdapter);

        text_view_event_all = view.findViewById(R.id.text_view_event_all);
        text_view_event_all.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), EventProductsActivity.class);
            // Passes whatever event getEvent stored last.
            intent.putExtra("event", eventBean);
            startActivity(intent);
        });

        image_view_event = view.findViewById(R.id.image_view_event);

        // Runs last, so every adapter and view that the callbacks write to is set before any
        // request starts.
        init();
    }


    /**
     * Shows the shared product menu for bean. The init hook wires only the speed entry, which
     * closes the popup before starting the send flow.
     */
    private void openMenu(View v, MyProductBean bean) {
        MenuUtils.showProductMenu(getCurrContext(), getCurrFragmentManager(), v, bean, new MenuUtils.OnMenuInitListener() {
            @Override
            public void onMenuInit(MenuUtils.ProductMenuViewHolder viewHolder, PopupWindow dialog) {
                viewHolder.ll_speed.setOnClickListener(v1 -> {
                    dialog.dismiss();
                    sendSpeedGo(bean);
                });
            }
        });

    }

    /**
     * Products of the last sendSpeedGo call, kept for the result callback in onCreate; the field
     * is lost when the fragment is re-created.
     */
    List<MyProductBean> tempBeanList;

    /**
     * Wraps one product in a new list and registers it as the selection with count 1, then opens
     * the send screen. The launcher's callback later queues the job for this list.
     */
    void sendSpeedGo(MyProductBean bean) {
        tempBeanList = new ArrayList<>();
        tempBeanList.add(bean);
        getAppConstants().setSelectProducts(tempBeanList, tempBeanList.size());
        Intent intent = new Intent(getCurrContext(), SendSpeedgoActivity.class);
        activityResultLauncher.launch(intent);
    }


    /**
     * Adds one custom tab per entry and creates its grid fragment with the entry's category, then
     * selects the first tab. Null or empty data adds nothing and registers no listener.
     */
    private void initTab(TabLayout tabsHot100, List<DomemeHotBean> tabData) {
        if (tabData == null || tabData.size() == 0) {
            return;
        }
        for (DomemeHotBean tabBean : tabData) {
            // indexOf returns the first equal element's position, which matches the loop position
            // as long as entries are distinct; switchFragment looks up this key.
            int index = tabData.indexOf(tabBean);
            TabLayout.Tab tab = tabsHot100.newTab();
            tab.setCustomView(R.layout.item_tab_base);
            TextView textView = tab.getCustomView().findViewById(R.id.text_view);
            ImageView imageView = tab.getCustomView().findViewById(R.id.image_view);
            textView.setText(tabBean.getTitle());
            imageView.setImageResource(tabBean.getIcon());
            tabsHot100.addTab(tab);
            // Stored under the same index as the tab, so tab.getPosition() in the listener finds
            // this fragment.
            fragmentSparseArray.put(index, new DomemeRenqiProductGridFragment(tabBean.getCate()));
        }

        // Registered after all tabs are added, so adding them switches no fragment. Selection
        // styles a tab dark and bold and swaps in its fragment; unselection styles it grey and
        // normal.
        tabsHot100.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTab(tab, "#14305F", Typeface.BOLD);
                switchFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTab(tab, "#8E8E8E", Typeface.NORMAL);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselection applies the same style and fragment as selection.
                setTab(tab, "#14305F", Typeface.BOLD);
                switchFragment(tab.getPosition());
            }
        });

        // At least one tab exists here, because empty data returned earlier. Selecting tab 0
        // styles it through the listener, and switchFragment(0) puts its fragment in the frame.
        // Exceptions are printed, not thrown, so a failure leaves the frame empty while the screen
        // keeps running.
        try {
            tabsHot100.selectTab(tabsHot100.getTabAt(0));
            switchFragment(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the views from the item_tab_base custom view set in initTab. color is a hex string for
     * Color.parseColor, such as "#14305F", and style is a Typeface constant.
     */
    private void setTab(TabLayout.Tab tab, String color, int style) {
        TextView textView = tab.getCustomView().findViewById(R.id.text_view);
        ImageView imageView = tab.getCustomView().findViewById(R.id.image_view);
        int colorInt = Color.parseColor(color);
        // Passing null keeps the default family and applies only the style.
        textView.setTypeface(null, style);
        textView.setTextColor(colorInt);
        // Tints the icon with the same color, so icon and label change together.
        imageView.setColorFilter(colorInt);
    }

    /**
     * Swaps the frame's content for the fragment at selectPosition; a position with no fragment
     * leaves the frame as it is.
     */
    private void switchFragment(int selectPosition) {
        Fragment fragment = fragmentSparseArray.get(selectPosition);
        if (fragment != null) {
            getCurrFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_layout_hot_100, fragment)
                    .commit();
        }
    }


    /**
     * Starts the seven section requests. Each callback fills only its own section, so none waits
     * for another and their order of arrival does not matter.
     */
    private void init() {
        getMdKeywd();
        getBest100();
        getPallBoard100("ss", "qty");
        getEvent();
        getSearchDomemeMain();
        getLowerProduct();
        getNewProduct();
    }

    /**
     * Fills the item banner list, the event banner and the center banner from one response parsed
     * into DomemeMainBean. An error response leaves all three unchanged, and a failure is ignored.
     */
    void getSearchDomemeMain() {
        HttpUtils.get("https://api.shop.example/api/v1/getSearchDomemeMain", null, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String dataStr) throws JSONException {
                if (HttpUtils.hasError(getCurrContext(), dataStr)) {
                    return;
                }
                DomemeMainBean bean = gson.fromJson(dataStr, DomemeMainBean.class);
                // Cleared first, so a repeated response replaces the rows instead of adding to
                // them.
                domemeWhatItemBannerAdapter.clearAll();
                domemeWhatItemBannerAdapter.addAll(bean.getWhatItemBanner());
                // The click reads from the same bean the adapter was filled from, so position maps
                // to that response's item.
                domemeWhatItemBannerAdapter.setOnItemClickListener((itemView, position) -> {
                    Intent intent = new Intent(getCurrContext(), ProductViewActivity.class);
                    intent.putExtra("id", bean.getWhatItemBanner().get(position).getItemNo());
                    getCurrContext().startActivity(intent);
                });

                banner_event.setAdapter(new BannerImageAdapter<DomemeMainBean.EventBannerBean>(bean.getEventBanner()) {
                    @Override
                    public void onBindView(BannerImageHolder holder, DomemeMainBean.EventBannerBean data, int position, int size) {
                        ImageUtils.load(holder.imageView, data.getImageUrl(), 20);
                        // A tap opens EventProductsActivity with an EventBean built from only the
                        // banner's number, subject and image URL.
                        holder.imageView.setOnClickListener(v -> {
                            EventBean eventBean = new EventBean();
                            eventBean.setNo(data.getNo());
                            eventBean.setSubject(data.getSubject());
                            eventBean.setImageUrl(data.getImageUrl());
                            Intent intent = new Intent(getContext(), EventProductsActivity.class);
                            intent.putExtra("event", eventBean);
                            startActivity(intent);
                        });
                    }
                }).addBannerLifecycleObserver(getViewLifecycleOwnerLiveData().getValue())
                        .setIndicator(new CircleIndicator(getCurrContext()));

                ImageUtils.load(banner_center, bean.getCenterBanner().getImageUrl(), 40);
                banner_center.setOnClickListener(v -> {
                    String url = bean.getCenterBanner().getUrl();
                    // An empty or null link makes the tap do nothing.
                    if (TextUtils.isEmpty(url)) return;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // startActivity throws ActivityNotFoundException when no app handles the link;
                    // the catch prints it and the tap has no effect.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Sends sz 2 and pg 1 and shows the returned products in the lowest-price list. An error,
     * empty or null result keeps what the list already shows.
     */
    void getLowerProduct() {
        String sz = "2";
        String pg = "1";
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sz", sz);
        hashMap.put("pg", pg);
        HttpUtils.get("https://api.shop.example/api/v1/getLowerProduct", hashMap, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String dataStr) throws JSONException {
                if (HttpUtils.hasError(getCurrContext(), dataStr)) {
                    return;
                }
                // Products come from the "data" array of the parsed envelope here, while
                // getNewProduct parses dataStr itself as the array.
                JSONArray data = jsonObject.getJSONArray("data");
                List<MyProductBean> list = MyProductBean.createListByJson(data, false);
                // Returning before clearAll keeps the earlier rows when the response has no
                // products.
                if (list == null || list.size() == 0) return;
                adapter_lowest.clearAll();
                adapter_lowest.addAll(list);
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Same flow as getLowerProduct, but for the new-product list and sending only sz 2.
     */
    void getNewProduct() {
        String sz = "2";
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sz", sz);
        HttpUtils.get("https://api.shop.example/api/v1/getNewProduct", hashMap, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String dataStr) throws JSONException {
                if (HttpUtils.hasError(getCurrContext(), dataStr)) {
                    return;
                }
                // dataStr must be a JSON array; any other body throws JSONException out of
                // onResponse.
                JSONArray array = new JSONArray(dataStr);
                List<MyProductBean> list = MyProductBean.createListByJson(array, false);
                if (list == null || list.size() == 0) return;
                adapter_new.clearAll();
                adapter_new.addAll(list);
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }


    /**
     * Reads a subject and a keyword list, shows the subject as the month title and adds one
     * numbered row per keyword to the flipper, then starts flipping.
     */
    void getMdKeywd() {
        HttpUtils.get("https://api.shop.example/api/v1/getMdKeywd", null, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String dataStr) throws JSONException {
                if (HttpUtils.hasError(getCurrContext(), dataStr)) {
                    return;
                }

                List<String> md_keywords = new ArrayList<>();
                // dataStr is read as an object with a string "subject" and an array "kwd"; a
                // missing key throws JSONException before any view changes.
                JSONObject object = new JSONObject(dataStr);
                String subject = object.getString("subject");
                JSONArray kwd = object.getJSONArray("kwd");
                for (int i = 0; i < kwd.length(); i++) {
                    String keyword = kwd.getString(i);
                    md_keywords.add(keyword);
                }

                text_view_month.setText(subject);
                for (int i = 0; i < md_keywords.size(); i++) {
                    View view = getLayoutInflater().inflate(R.layout.item_md_keyword, null);
                    TextView textView = view.findViewById(R.id.text_view);
                    // Numbering starts at 1: keywords ["a", "b"] become the rows "1. a" and "2.
                    // b".
                    textView.setText((i + 1) + ". " + md_keywords.get(i));
                    // Copied into an effectively final local so the click listener can capture the
                    // index.
                    int finalI = i;
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Constants.debug("点击了" + md_keywords.get(finalI));
                            // Every row opens the dialog with the whole keyword list, not just its
                            // own keyword; the clicked keyword is only logged.
                            new MdKeywordDialog(getCurrFragmentManager()).show(md_keywords);
                        }
                    });
                    // Rows are appended after any children the flipper already has.
                    view_flipper.addView(view);
                }
                view_flipper.startFlipping();
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Requests entries registered since the same month a year ago, for the market field, with
     * limit 10 and page 1, and shows them as pager pages.
     */
    void getBest100() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.YEAR, -1);
        // Calendar subtracts one year and the pattern keeps only year and month: run in month 05
        // of year N, dateReg becomes year N-1 with month 05.
        String dateReg = sdf.format(c.getTime());
        String limit = "10";
        String pg = "1";
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("market", market);
        hashMap.put("dateReg", dateReg);
        hashMap.put("limit", limit);
        hashMap.put("pg", pg);
        HttpUtils.get("https://api.shop.example/api/v1/getBest100", hashMap, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String dataStr) throws JSONException {
                if (HttpUtils.hasError(getCurrContext(), dataStr)) {
                    return;
                }

                // dataStr is an array of entries, each with itemNo, itemName, kwd, cnt and a
                // "list" array of products; any missing key throws JSONException and ends the
                // parsing.
                JSONArray best100Array = new JSONArray(dataStr);
                List<Best100Bean> list = new ArrayList<>();
                best100.clear();
                for (int i = 0; i < best100Array.length(); i++) {
                    JSONObject object = best100Array.getJSONObject(i);
                    Best100Bean bean = new Best100Bean();
                    bean.setItemNo(object.getString("itemNo"));
                    bean.setItemName(object.getString("itemName"));
                    bean.setKwd(object.getString("kwd"));
                    bean.setCnt(object.getString("cnt"));

                    // Builds each entry's product list from its "list" array, using the same
                    // fields as the other product parsers.
                    List<MyProductBean> products = new ArrayList<>();
                    JSONArray array = object.getJSONArray("list");
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject object2 = array.getJSONObject(j);
                        MyProductBean products2 = new MyProductBean();
                        products2.setItemNo(object2.getString("itemNo"));
                        products2.setItemName(object2.getString("itemName"));
                        products2.setImageUrl(object2.getString("imageUrl"));
                        products2.setPrice(object2.getString("price"));
                        products2.setCategoryCode(object2.getString("categoryCode"));
                        products2.setSellerId(object2.getString("sellerId"));
                        products2.setSellerNick(object2.getString("sellerNick"));
                        products2.setFastDeli(object2.getString("fastDeli"));
                        products2.setSsProductId(object2.getString("ssProductId"));
                        products2.setCpProductId(object2.getString("cpProductId"));
                        products2.setEsProductId(object2.getString("esProductId"));
                        products2.setLoProductId(object2.getString("loProductId"));
                        products2.setWmpProductId(object2.getString("wmpProductId"));
                        products2.setIacProductId(object2.getString("iacProductId"));
                        products2.setGmktProductId(object2.getString("gmktProductId"));
                        products2.setItpProductId(object2.getString("itpProductId"));
                        products.add(products2);
                    }
                    bean.setProducts(products);

                    // best100 is cleared before parsing, so a repeated call replaces the entries
                    // already held.
                    best100.add(bean);

                    try {
                        // Sits inside the entry loop, so each pass attaches a new adapter sized to
                        // the entries added so far; after the last pass the pager shows all of
                        // them.
                        mViewPager.setAdapter(new ViewPagerFragmentAdapter(getActivity()));
                        // The configure callback is empty, so each page gets a tab with no text or
                        // icon.
                        new TabLayoutMediator(tab_layout, mViewPager, (tabNormal, position) -> {

                        }).attach();
                        // The overrides only call super and act on no page change.
                        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                            }

                            @Override
                            public void onPageSelected(int position) {
                                super.onPageSelected(position);
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                                super.onPageScrollStateChanged(state);
                            }
                        });

                    } catch (Exception e) {
                        // Exceptions while binding the pager are printed, and parsing continues
                        // with the next entry.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Pages are built on demand from best100: the count is its size, and each page is a
     * Best100Fragment for the entry at its position.
     */
    private class ViewPagerFragmentAdapter extends FragmentStateAdapter {
        public ViewPagerFragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
            // Passing the activity ties the pages to the activity's fragment manager and
            // lifecycle, not to the fragment's.
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            Fragment fragment = new Best100Fragment();
            Bundle bundle = new Bundle();
            // Passed as text: position 3 is stored as "3"; the extra empty string changes nothing.
            bundle.putString("position", String.valueOf(position) + "");
            // The entry is passed as Serializable, so Best100Bean must stay serializable for the
            // page to be built.
            bundle.putSerializable("best100", best100.get(position));
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getItemCount() {
            return best100.size();
        }

    }

    /**
     * Fetches up to 10 board products for the given market and type. Only type "qty" updates the
     * horizontal list, and init calls it with market "ss" and type "qty".
     */
    void getPallBoard100(String market, String type) {
        String limit = "10";
        HashMap<String, String> hashMap = new HashMap<>();
        // This is the parameter, which shadows the market field, so the value sent is the
        // caller's.
        hashMap.put("market", market);
        hashMap.put("type", type);
        hashMap.put("limit", limit);
        HttpUtils.get("https://api.shop.example/api/v1/getPallBoard100", hashMap, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String dataStr) throws JSONException {
                if (HttpUtils.hasError(getCurrContext(), dataStr)) {
                    return;
                }
                JSONArray jsonArray = new JSONArray(dataStr);
                // Cleared only for "qty", the one type this fragment keeps.
                if (type.equals("qty")) {
                    pallBoard_qty.clear();
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    PallBoardBean bean = new PallBoardBean();
                    bean.setItemNo(object.getString("itemNo"));
                    bean.setItemName(object.getString("itemName"));
                    bean.setImageUrl(object.getString("imageUrl"));
                    bean.setPrice(object.getString("price"));
                    bean.setCategoryCode(object.getString("categoryCode"));
                    bean.setSellerId(object.getString("sellerId"));
                    bean.setSellerNick(object.getString("sellerNick"));
                    bean.setFastDeli(object.getString("fastDeli"));
                    bean.setSsProductId(object.getString("ssProductId"));
                    bean.setCpProductId(object.getString("cpProductId"));
                    bean.setEsProductId(object.getString("esProductId"));
                    bean.setLoProductId(object.getString("loProductId"));
                    bean.setWmpProductId(object.getString("wmpProductId"));
                    bean.setIacProductId(object.getString("iacProductId"));
                    bean.setGmktProductId(object.getString("gmktProductId"));
                    bean.setItpProductId(object.getString("itpProductId"));
                    // Only type "qty" is kept; entries of other types are parsed and discarded.
                    // Rows are cleared before parsing, so each response replaces them.
                    if (type.equals("qty")) {
                        pallBoard_qty.add(bean);
                    }
                }

                // The notify is wrapped so that an adapter error is printed instead of thrown.
                try {
                    if (type.equals("qty")) {
                        pallBoardAdapter_qty.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }


    /**
     * Loads the main event list with main 1, sz 10 and pg 1, and uses only the first event: its
     * image, its products in the event list, and its data for the view-all screen.
     */
    void getEvent() {
        HashMap<String, String> params = new HashMap<>();

        String main = "1";
        String sz = "10";
        String pg = "1";

        params.put("main", main);
        params.put("sz", sz);
        params.put("pg", pg);
        HttpUtils.get("https://api.shop.example/api/v1/getEvent", params, new HttpUtils.OnHttpListener() {
            @Override
            public void onResponse(Call call, Response response, JSONObject jsonObject, String dataStr) throws JSONException {
                if (HttpUtils.hasError(getCurrContext(), dataStr)) {
                    return;
                }
                JSONObject object = new JSONObject(dataStr);

                int total = object.getInt("total");
                JSONArray jsonArray = object.getJSONArray("data");

                try {
                    // An empty data array makes getJSONObject(0) throw; the catch below prints it
                    // and leaves the previous event, image and products in place.
                    JSONObject object2 = jsonArray.getJSONObject(0);

                    String no = object2.getString("no");
                    String tags = object2.getString("tags");
                    String subject = object2.getString("subject");
                    String imageUrl = object2.getString("imageUrl");
                    String addtime = object2.getString("addtime");

                    eventBean = new EventBean();
                    eventBean.setNo(no);
                    eventBean.setImageUrl(imageUrl);
                    eventBean.setAddtime(addtime);
                    eventBean.setSubject(subject);
                    eventBean.setTags(tags);
                    // The list field is set to empty text; the products go to products_event
                    // instead.
                    eventBean.setList("");

                    Glide.with(getContext()).load(imageUrl).into(image_view_event);
                    // FIT_XY stretches the loaded image to fill the view, ignoring its aspect
                    // ratio.
                    image_view_event.setScaleType(ImageView.ScaleType.FIT_XY);

                    Best100Bean best100 = new Best100Bean();
                    JSONArray array = object2.getJSONArray("list");

                    products_event.clear();
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject object3 = array.getJSONObject(j);
                        MyProductBean products2 = new MyProductBean();
                        products2.setItemNo(object3.getString("itemNo"));
                        // Price comes from "supplyPrice" here, not from "price" as in the other
                        // parsers.
                        products2.setPrice(object3.getString("supplyPrice"));
                        products2.setItemName(object3.getString("itemName"));
                        products2.setImageUrl(object3.getString("imageUrl"));
                        products2.setCategoryCode(object3.getString("categoryCode"));
                        products2.setSellerId(object3.getString("sellerId"));
                        products2.setSellerNick(object3.getString("sellerNick"));
                        products2.setFastDeli(object3.getString("fastDeli"));
                        products2.setSsProductId(object3.getString("ssProductId"));
                        products2.setCpProductId(object3.getString("cpProductId"));
                        products2.setEsProductId(object3.getString("esProductId"));
                        products2.setLoProductId(object3.getString("loProductId"));
                        products2.setWmpProductId(object3.getString("wmpProductId"));
                        products2.setIacProductId(object3.getString("iacProductId"));
                        products2.setGmktProductId(object3.getString("gmktProductId"));
                        products2.setItpProductId(object3.getString("itpProductId"));
                        // The list is cleared before this loop, so products_event holds only
                        // this response's items.
                        products_event.add(products2);
                    }
                    // The adapter holds products_event itself, so notifying is enough to show the
                    // new items.
                    best100ProductAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }


    /**
     * Stores the state and applies it at once if the view exists; otherwise onViewCreated applies
     * it later.
     */
    public void showInfoBtn() {
        tv_info_flag = true;
        if (tv_info != null) {
            tv_info.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as showInfoBtn, but for hiding; GONE means the toggle takes no space.
     */
    public void hideInfoBtn() {
        tv_info_flag = false;
        if (tv_info != null) {
            tv_info.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLocalBroadcastReceive(Context context, String action, Bundle data) {
        super.onLocalBroadcastReceive(context, action, data);
        if (action.equals("Action_Home_Search_Info_Switch_Animator_End")) {
            // a missing or unreadable flag is treated as false
            boolean flag = false;
            try {
                flag = data.getBoolean("flag");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (flag) {
                // Returning true consumes the touches that reach the scroll view itself, so it
                // does not scroll while the info panel is open.
                nested_scroll_view_info.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });

                tv_info.setText("검색조건 닫기");
                // 검색조건 열기
            } else {
                // Returning false hands touches back to the scroll view's own handling, so it
                // scrolls again.
                nested_scroll_view_info.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });

                tv_info.setText("검색조건 확인하기");
                // 검색조건 닫기
            }

        }

        if (action.equals("Action_Product_Add_My_Box_Success")) {
            String itemNo = data.getString("itemNo");
            // A null or empty item number returns before either adapter is touched.
            if (TextUtils.isEmpty(itemNo)) {
                return;
            }
            // Both lists are updated because the same item may be shown in either one.
            adapter_lowest.setMyBoxStatus(itemNo, true);
            adapter_new.setMyBoxStatus(itemNo, true);
        }

    }
}

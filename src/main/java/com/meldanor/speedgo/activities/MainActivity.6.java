package com.meldanor.speedgo.activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.fragments.AutoSettingFragment;
import com.meldanor.speedgo.logic.mybox.fragment.MyboxFragment;
import com.meldanor.speedgo.logic.question.fragment.QuestionTabFragment;
import com.meldanor.speedgo.logic.send.fragment.SendTabFragment;
import com.meldanor.speedgo.utils.Utils;

/**
 * Main screen host: one click handler routes toolbar buttons, the first-run guide panels, the
 * send-progress banners and the event banner by view id.
 */
public class MainActivity extends AppActivity implements View.OnClickListener, PopupWindow.OnDismissListener {
    public DrawerLayout drawerLayout;
    public ImageView image_view_desc;
    public ImageView image_view_desc2;
    public ImageView image_view_desc3;
    public ImageView image_view_desc4;
    public LinearLayout ll_permision;
    public LinearLayout ll_push;
    public PopupWindow pwDelete_sendlist;
    public PopupWindow pwNoOrder_main;
    public PopupWindow pwPrice_main;
    public PopupWindow pwRate_sendlist;
    public PopupWindow pwResum_main;
    public PopupWindow pwResum_sendlist;
    public PopupWindow pwSend_mybox;
    public PopupWindow pwSend_pall_product;
    public PopupWindow pwSend_pnr_product;
    public PopupWindow pwSend_sendlist;
    public PopupWindow pwSoldOut_main;
    public PopupWindow pwSoldOut_sendlist;
    public PopupWindow pwSync_sendlist;
    public RelativeLayout rl_discription;
    RelativeLayout rl_event;
    public RelativeLayout rl_send_complete_delete_main;
    public RelativeLayout rl_send_complete_delete_sendlist;
    public RelativeLayout rl_send_complete_mybox;
    public RelativeLayout rl_send_complete_pall_product;
    public RelativeLayout rl_send_complete_pnr_product;
    public RelativeLayout rl_send_complete_price_main;
    public RelativeLayout rl_send_complete_rate_sendlist;
    public RelativeLayout rl_send_complete_resum_main;
    public RelativeLayout rl_send_complete_resum_sendlist;
    public RelativeLayout rl_send_complete_soldOut_main;
    public RelativeLayout rl_send_complete_soldOut_sendlist;
    public RelativeLayout rl_send_complete_sync_sendlist;
    public RelativeLayout rl_send_complete_update_sendlist;
    public RelativeLayout rl_send_ing_delete_main;
    public RelativeLayout rl_send_ing_delete_sendlist;
    public RelativeLayout rl_send_ing_mybox;
    public RelativeLayout rl_send_ing_pall_product;
    public RelativeLayout rl_send_ing_pnr_product;
    public RelativeLayout rl_send_ing_price_main;
    public RelativeLayout rl_send_ing_rate_sendlist;
    public RelativeLayout rl_send_ing_resum_main;
    public RelativeLayout rl_send_ing_resum_sendlist;
    public RelativeLayout rl_send_ing_soldOut_main;
    public RelativeLayout rl_send_ing_soldOut_sendlist;
    public RelativeLayout rl_send_ing_sync_sendlist;
    public RelativeLayout rl_send_ing_update_sendlist;
    /**
     * The show-once flags and the event end date are written through this shared instance.
     */
    private Constants _constants = Constants.getInstance();
    public MyboxFragment myboxFragment = new MyboxFragment();
    /**
     * One send-list fragment per status, made once with the status string that is also sent to
     * SendSearchActivity as "status".
     */
    public SendTabFragment sendListFragment_SUCCESS = SendTabFragment.newInstance("SUCCESS");
    public SendTabFragment sendListFragment_STOPSELL = SendTabFragment.newInstance("STOPSELL");
    public SendTabFragment sendListFragment_PRICE = SendTabFragment.newInstance("PRICE");
    public SendTabFragment sendListFragment_SOLDOUT = SendTabFragment.newInstance("SOLDOUT");
    public SendTabFragment sendListFragment_ERROR = SendTabFragment.newInstance("ERROR");
    public QuestionTabFragment questionFragment = new QuestionTabFragment();
    public AutoSettingFragment autoSettingFragment = new AutoSettingFragment();
    /**
     * Key for the page now on screen, compared by exact string in the search branch. A value with
     * no matching branch makes the search button do nothing.
     */
    public String currentPage = "home";
    /**
     * Base date for the event banner. It stays empty unless it is set before the event buttons are
     * tapped.
     */
    String toDay = "";
    String endDate = "";

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each id handles only its own views. Ids with no case fall through with no effect.
        switch (id) {
            case R.id.image_button_left:
                // The drawer opens from the start edge, which is the right edge in RTL layouts.
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.image_button_search:
                // What search opens depends on currentPage, and each target gets its own request
                // code so the returned result can be told apart: 107 my box, 108 question, 109
                // order, 110 chart, 111 template, 114 to 118 the five send-list statuses, 121
                // seller list, 122 pnr products.
                if (currentPage.equals("home")) {
                    String _auth = _constants.getAuth(this);
                    // On home, only auth "1" may search. Any other value goes to the market
                    // partner page instead.
                    if(_auth.equals("1")) {
                        if(_constants.isEggdomeUser(this)) {
                            // This user's search runs against my box, so the page is switched
                            // first. The search then uses 107, the same code as the my_box branch,
                            // and its result is handled the same way.
                            goMybox();
                            Intent intent = new Intent(MainActivity.this,MyboxSearchActivity.class);
                            startActivityForResult(intent, 107);
                        } else {
                            Intent intent = new Intent(MainActivity.this,ProductSearchActivity.class);
                            // Started without a result code, so nothing comes back to this
                            // activity from it.
                            startActivity(intent);
                        }
                    } else {
                        goMarketPartnet();
                    }
                } else if (currentPage.equals("my_box")) {
                    Intent intent = new Intent(MainActivity.this,MyboxSearchActivity.class);
                    startActivityForResult(intent, 107);
                } else if (currentPage.equals("send_list_SUCCESS")) {
                    Intent intent = new Intent(MainActivity.this,SendSearchActivity.class);
                    // market code of the selected send list tab
                    String _marketName = "";
                    // Tab positions 0 to 7 map in order to ss, cp, es, lo, wmp, iac, gmkt, itp.
                    // Any other position leaves the code empty and that empty string is still
                    // sent. If a tab is added or moved, all five status branches below must change
                    // with it. For example, position 4 gives "wmp".
                    if(sendListFragment_SUCCESS.current_position == 0) {
                        _marketName = "ss";
                    } else if(sendListFragment_SUCCESS.current_position == 1) {
                        _marketName = "cp";
                    } else if(sendListFragment_SUCCESS.current_position == 2) {
                        _marketName = "es";
                    } else if(sendListFragment_SUCCESS.current_position == 3) {
                        _marketName = "lo";
                    } else if(sendListFragment_SUCCESS.current_position == 4) {
                        _marketName = "wmp";
                    } else if(sendListFragment_SUCCESS.current_position == 5) {
                        _marketName = "iac";
                    } else if(sendListFragment_SUCCESS.current_position == 6) {
                        _marketName = "gmkt";
                    } else if(sendListFragment_SUCCESS.current_position == 7) {
                        _marketName = "itp";
                    }
                    intent.putExtra("market", _marketName);
                    intent.putExtra("status", "SUCCESS");
                    // Each status has its own request code, 114 here and 115 to 118 below, so the
                    // result refreshes the matching tab.
                    startActivityForResult(intent, 114);
                } else if (currentPage.equals("send_list_STOPSELL")) {
                    Intent intent = new Intent(MainActivity.this,SendSearchActivity.class);
                    // Same position to code table as the SUCCESS branch.
                    String _marketName = "";
                    if(sendListFragment_STOPSELL.current_position == 0) {
                        _marketName = "ss";
                    } else if(sendListFragment_STOPSELL.current_position == 1) {
                        _marketName = "cp";
                    } else if(sendListFragment_STOPSELL.current_position == 2) {
                        _marketName = "es";
                    } else if(sendListFragment_STOPSELL.current_position == 3) {
                        _marketName = "lo";
                    } else if(sendListFragment_STOPSELL.current_position == 4) {
                        _marketName = "wmp";
                    } else if(sendListFragment_STOPSELL.current_position == 5) {
                        _marketName = "iac";
                    } else if(sendListFragment_STOPSELL.current_position == 6) {
                        _marketName = "gmkt";
                    } else if(sendListFragment_STOPSELL.current_position == 7) {
                        _marketName = "itp";
                    }
                    intent.putExtra("market", _marketName);
                    intent.putExtra("status", "STOPSELL");
                    startActivityForResult(intent, 115);
                } else if (currentPage.equals("send_list_PRICE")) {
                    Intent intent = new Intent(MainActivity.this,SendSearchActivity.class);
                    // Same position to code table as the SUCCESS branch.
                    String _marketName = "";
                    if(sendListFragment_PRICE.current_position == 0) {
                        _marketName = "ss";
                    } else if(sendListFragment_PRICE.current_position == 1) {
                        _marketName = "cp";
                    } else if(sendListFragment_PRICE.current_position == 2) {
                        _marketName = "es";
                    } else if(sendListFragment_PRICE.current_position == 3) {
                        _marketName = "lo";
                    } else if(sendListFragment_PRICE.current_position == 4) {
                        _marketName = "wmp";
                    } else if(sendListFragment_PRICE.current_position == 5) {
                        _marketName = "iac";
                    } else if(sendListFragment_PRICE.current_position == 6) {
                        _marketName = "gmkt";
                    } else if(sendListFragment_PRICE.current_position == 7) {
                        _marketName = "itp";
                    }
                    intent.putExtra("market", _marketName);
                    intent.putExtra("status", "PRICE");
                    startActivityForResult(intent, 116);
                } else if (currentPage.equals("send_list_SOLDOUT")) {
                    Intent intent = new Intent(MainActivity.this,SendSearchActivity.class);
                    // Same position to code table as the SUCCESS branch.
                    String _marketName = "";
                    if(sendListFragment_SOLDOUT.current_position == 0) {
                        _marketName = "ss";
                    } else if(sendListFragment_SOLDOUT.current_position == 1) {
                        _marketName = "cp";
                    } else if(sendListFragment_SOLDOUT.current_position == 2) {
                        _marketName = "es";
                    } else if(sendListFragment_SOLDOUT.current_position == 3) {
                        _marketName = "lo";
                    } else if(sendListFragment_SOLDOUT.current_position == 4) {
                        _marketName = "wmp";
                    } else if(sendListFragment_SOLDOUT.current_position == 5) {
                        _marketName = "iac";
                    } else if(sendListFragment_SOLDOUT.current_position == 6) {
                        _marketName = "gmkt";
                    } else if(sendListFragment_SOLDOUT.current_position == 7) {
                        _marketName = "itp";
                    }
                    intent.putExtra("market", _marketName);
                    intent.putExtra("status", "SOLDOUT");
                    startActivityForResult(intent, 117);
                } else if (currentPage.equals("send_list_ERROR")) {
                    Intent intent = new Intent(MainActivity.this,SendSearchActivity.class);
                    // Same position to code table as the SUCCESS branch.
                    String _marketName = "";
                    if(sendListFragment_ERROR.current_position == 0) {
                        _marketName = "ss";
                    } else if(sendListFragment_ERROR.current_position == 1) {
                        _marketName = "cp";
                    } else if(sendListFragment_ERROR.current_position == 2) {
                        _marketName = "es";
                    } else if(sendListFragment_ERROR.current_position == 3) {
                        _marketName = "lo";
                    } else if(sendListFragment_ERROR.current_position == 4) {
                        _marketName = "wmp";
                    } else if(sendListFragment_ERROR.current_position == 5) {
                        _marketName = "iac";
                    } else if(sendListFragment_ERROR.current_position == 6) {
                        _marketName = "gmkt";
                    } else if(sendListFragment_ERROR.current_position == 7) {
                        _marketName = "itp";
                    }
                    intent.putExtra("market", _marketName);
                    intent.putExtra("status", "ERROR");
                    startActivityForResult(intent, 118);
                } else if (currentPage.equals("market_id")) {

                } else if (currentPage.equals("market_partner")) {

                } else if (currentPage.equals("question")) {
                    Intent intent = new Intent(MainActivity.this,QuestionSearchActivity.class);
                    // The question search is scoped to the market and type now chosen in the
                    // question fragment.
                    intent.putExtra("market", questionFragment.getMarketCode());
                    intent.putExtra("ss_type", questionFragment.getType());
                    startActivityForResult(intent, 108);
                } else if (currentPage.equals("order")) {
                    Intent intent = new Intent(MainActivity.this,OrderSearchActivity.class);
                    startActivityForResult(intent, 109);
                } else if (currentPage.equals("chart")) {
                    Intent intent = new Intent(MainActivity.this,ChartSearchActivity.class);
                    startActivityForResult(intent, 110);
                } else if (currentPage.equals("template")) {
                    Intent intent = new Intent(MainActivity.this,TemplateSearchActivity.class);
                    startActivityForResult(intent, 111);
                } else if (currentPage.equals("seller_list")) {
                    Intent intent = new Intent(MainActivity.this,SellerSearchActivity.class);
                    startActivityForResult(intent, 121);
                } else if (currentPage.equals("pnr_products")) {
                    Intent intent = new Intent(MainActivity.this, PnrProductSearchActivity.class);
                    startActivityForResult(intent, 122);
                }
                break;
            case R.id.image_button_add:
                // The add popup belongs to the auto setting fragment, so it is shown through it,
                // anchored to the tapped button.
                autoSettingFragment.showPop_add(v);
                break;
            case R.id.image_button_help:
                // The help popup comes from the my box fragment, anchored to the tapped button.
                myboxFragment.showPop_help(v);
                break;
            case R.id.image_button_home:
                goHome();
                break;
            case R.id.rl_send_complete_pnr_product:
            {
                // The in-progress and complete banners for a job open the same popup. The banner
                // is hidden first so it does not show under the popup.
                rl_send_complete_pnr_product.setVisibility(View.GONE);
                pwSend_pnr_product.showAtLocation(rl_send_complete_pnr_product, Gravity.BOTTOM, 0, 0);
                // The window is dimmed to half opacity while the popup is open.
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_pnr_product:
            {
                // Same popup as the complete banner above.
                rl_send_ing_pnr_product.setVisibility(View.GONE);
                pwSend_pnr_product.showAtLocation(rl_send_ing_pnr_product, Gravity.BOTTOM, 0, 0); // pwSend_pnr_product
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_discription:
                // First-run guide, part one. A tap on the permission panel moves on to the push
                // panel. A tap on the push panel ends the guide and starts the menu image
                // sequence. Each flag is cleared so that step is not shown again.
                if (ll_permision.getVisibility() == View.VISIBLE) {
                    ll_permision.setVisibility(View.GONE);
                    ll_push.setVisibility(View.VISIBLE);
                    _constants.setShowMainPermision(false);
                } else if (ll_push.getVisibility() == View.VISIBLE) {
                    ll_push.setVisibility(View.GONE);
                    rl_discription.setVisibility(View.GONE);
                    image_view_desc.setVisibility(View.VISIBLE);
                    _constants.setShowMainPush(false);
                    // Notification channels exist only from API 26. Below that the step only hides
                    // the panel.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        // Must stay the same id as in the text_view_push branch, so both paths
                        // create one channel. Creating it again with the same id does not add a
                        // second one.
                        String channelId = "Channel ID";
                        NotificationChannel channel = new NotificationChannel(
                                channelId,
                                getResources().getString(R.string.app_name),
                                NotificationManager.IMPORTANCE_HIGH);
                        mNotificationManager.createNotificationChannel(channel);
                    }
                }
                break;
            // Same effect as tapping the push panel in rl_discription, skipping the tap check.
            case R.id.text_view_push:
                ll_push.setVisibility(View.GONE);
                rl_discription.setVisibility(View.GONE);
                image_view_desc.setVisibility(View.VISIBLE);
                _constants.setShowMainPush(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // Same channel id and importance as the rl_discription branch.
                    String channelId = "Channel ID";
                    NotificationChannel channel = new NotificationChannel(
                            channelId,
                            getResources().getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_HIGH);
                    mNotificationManager.createNotificationChannel(channel);
                }
                break;
            case R.id.text_view_permision:
                // Same effect as tapping the permission panel in rl_discription.
                ll_permision.setVisibility(View.GONE);
                ll_push.setVisibility(View.VISIBLE);
                _constants.setShowMainPermision(false);
                break;
            case R.id.rl_send_complete_delete_main:
            {
                // Same hide, show, dim pattern as the pnr banners. Delete on the main page opens
                // pwNoOrder_main.
                rl_send_complete_delete_main.setVisibility(View.GONE);
                pwNoOrder_main.showAtLocation(rl_send_complete_delete_main, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_delete_main:
            {
                rl_send_ing_delete_main.setVisibility(View.GONE);
                pwNoOrder_main.showAtLocation(rl_send_ing_delete_main, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_complete_update_sendlist:
            {
                rl_send_complete_update_sendlist.setVisibility(View.GONE);
                // The update banners on the send list open pwSend_sendlist.
                pwSend_sendlist.showAtLocation(rl_send_complete_update_sendlist, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_update_sendlist:
            {
                rl_send_ing_update_sendlist.setVisibility(View.GONE);
                pwSend_sendlist.showAtLocation(rl_send_ing_update_sendlist, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_complete_delete_sendlist:
            {
                rl_send_complete_delete_sendlist.setVisibility(View.GONE);
                // Delete on the send list opens pwDelete_sendlist, which is not the same popup as
                // delete on main.
                pwDelete_sendlist.showAtLocation(rl_send_complete_delete_sendlist, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_delete_sendlist:
            {
                rl_send_ing_delete_sendlist.setVisibility(View.GONE);
                pwDelete_sendlist.showAtLocation(rl_send_ing_delete_sendlist, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_complete_price_main:
            {
                rl_send_complete_price_main.setVisibility(View.GONE);
                // Price on main. The in-progress banner below opens the same popup.
                pwPrice_main.showAtLocation(rl_send_complete_price_main, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_price_main:
            {
                rl_send_ing_price_main.setVisibility(View.GONE);
                pwPrice_main.showAtLocation(rl_send_ing_price_main, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_complete_resum_main:
            {
                rl_send_complete_resum_main.setVisibility(View.GONE);
                // Resume on main. The in-progress banner below opens the same popup.
                pwResum_main.showAtLocation(rl_send_complete_resum_main, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_resum_main:
            {
                rl_send_ing_resum_main.setVisibility(View.GONE);
                pwResum_main.showAtLocation(rl_send_ing_resum_main, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_complete_soldOut_main:
            {
                rl_send_complete_soldOut_main.setVisibility(View.GONE);
                // Sold-out on main. The in-progress banner below opens the same popup.
                pwSoldOut_main.showAtLocation(rl_send_complete_soldOut_main, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_soldOut_main:
            {
                rl_send_ing_soldOut_main.setVisibility(View.GONE);
                pwSoldOut_main.showAtLocation(rl_send_ing_soldOut_main, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_complete_rate_sendlist:
            {
                rl_send_complete_rate_sendlist.setVisibility(View.GONE);
                // Rate on the send list. The in-progress banner below opens the same popup.
                pwRate_sendlist.showAtLocation(rl_send_complete_rate_sendlist, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_rate_sendlist:
            {
                rl_send_ing_rate_sendlist.setVisibility(View.GONE);
                pwRate_sendlist.showAtLocation(rl_send_ing_rate_sendlist, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_complete_resum_sendlist:
            {
                rl_send_complete_resum_sendlist.setVisibility(View.GONE);
                // Resume on the send list uses its own popup, not the main one.
                pwResum_sendlist.showAtLocation(rl_send_complete_resum_sendlist, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_resum_sendlist:
            {
                rl_send_ing_resum_sendlist.setVisibility(View.GONE);
                pwResum_sendlist.showAtLocation(rl_send_ing_resum_sendlist, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_complete_soldOut_sendlist:
            {
                rl_send_complete_soldOut_sendlist.setVisibility(View.GONE);
                // Sold-out on the send list uses its own popup, not the main one.
                pwSoldOut_sendlist.showAtLocation(rl_send_complete_soldOut_sendlist, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_soldOut_sendlist:
            {
                rl_send_ing_soldOut_sendlist.setVisibility(View.GONE);
                pwSoldOut_sendlist.showAtLocation(rl_send_ing_soldOut_sendlist, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_complete_mybox:
            {
                rl_send_complete_mybox.setVisibility(View.GONE);
                // My box send. The in-progress banner below opens the same popup.
                pwSend_mybox.showAtLocation(rl_send_complete_mybox, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_mybox:
            {
                rl_send_ing_mybox.setVisibility(View.GONE);
                pwSend_mybox.showAtLocation(rl_send_ing_mybox, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_complete_pall_product:
            {
                rl_send_complete_pall_product.setVisibility(View.GONE);
                // Pall product send. The in-progress banner below opens the same popup.
                pwSend_pall_product.showAtLocation(rl_send_complete_pall_product, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_pall_product:
            {
                rl_send_ing_pall_product.setVisibility(View.GONE);
                pwSend_pall_product.showAtLocation(rl_send_ing_pall_product, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_complete_sync_sendlist:
            {
                rl_send_complete_sync_sendlist.setVisibility(View.GONE);
                // Sync on the send list. The in-progress banner below opens the same popup.
                pwSync_sendlist.showAtLocation(rl_send_complete_sync_sendlist, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.rl_send_ing_sync_sendlist:
            {
                rl_send_ing_sync_sendlist.setVisibility(View.GONE);
                pwSync_sendlist.showAtLocation(rl_send_ing_sync_sendlist, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5F);
            }
            break;
            case R.id.text_view_event:
            {
                // This button hides the event for a week. The stored end date is toDay plus 7
                // days, while the close button and a tap on the banner give only 1 day.
                endDate = Utils.addDay(toDay, 7);
                _constants.setEnd_show_event_date(endDate);
                rl_event.setVisibility(View.GONE);
            }
            break;
            case R.id.image_view_desc:
                // Menu guide, step one of four. Each tap hides the current image and shows the
                // next one.
                image_view_desc.setVisibility(View.GONE);
                image_view_desc2.setVisibility(View.VISIBLE);
                break;
            case R.id.image_view_desc2:
                image_view_desc2.setVisibility(View.GONE);
                image_view_desc3.setVisibility(View.VISIBLE);
                break;
            case R.id.image_view_desc3:
                image_view_desc3.setVisibility(View.GONE);
                image_view_desc4.setVisibility(View.VISIBLE);
                break;
            case R.id.image_view_desc4:
                // Last guide image. The flag is cleared only here, so leaving the guide partway
                // through shows it again next time.
                image_view_desc4.setVisibility(View.GONE);
                _constants.setShowMenuDesc(false);
                break;
            case R.id.text_view_close_event:
            {
                // Closing the event hides it only until toDay plus 1 day.
                endDate = Utils.addDay(toDay, 1);
                _constants.setEnd_show_event_date(endDate);
                rl_event.setVisibility(View.GONE);
            }
            break;
            case R.id.rl_event:
            {
                // A tap on the banner itself counts as a one-day close, the same as the close
                // button.
                endDate = Utils.addDay(toDay, 1);
                _constants.setEnd_show_event_date(endDate);
                rl_event.setVisibility(View.GONE);
            }
            break;
        }
    }

}

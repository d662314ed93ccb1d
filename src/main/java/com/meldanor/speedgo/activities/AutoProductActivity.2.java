package com.meldanor.speedgo.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.adapters.AutoDragAdapter;
import com.meldanor.speedgo.adapters.SimpleItemTouchHelperCallback;
import com.meldanor.speedgo.adapters.StartDragListener;
import com.meldanor.speedgo.bean.AutoBean;
import com.meldanor.speedgo.bean.AutoJsonBean;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for creating or editing one automatic product-collection entry. It shows the entry's
 * subject, cycle, collection hour and type, plus a draggable list of condition rows held in
 * autoJsons. Each field is edited in a bottom popup.
 */
public class AutoProductActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener, StartDragListener {

    ImageView image_view_icon;
    TextView text_view_title, text_view_cycles, text_view_times, text_view_fos, text_view_selected;
    TextView text_view_category, text_view_keyword, text_view_sellerId, text_view_hashtag, text_view_dateReg, text_view_scOther, text_view_other, text_view_scType;
    RelativeLayout rl_subject, rl_cycles, rl_times, rl_fos, rl_add;
    ImageButton image_button_category, image_button_keyword, image_button_sellerId, image_button_hashtag, image_button_dateReg, image_button_scType, image_button_scOther, image_button_other, image_button_back;
    RelativeLayout rl_category, rl_keyword, rl_sellerId, rl_hashtag, rl_dateReg, rl_scOther, rl_other, rl_scType;
    RelativeLayout rl_category_, rl_keyword_, rl_sellerId_, rl_hashtag_, rl_dateReg_, rl_scOther_, rl_other_, rl_scType_;
    TextView text_view_save;
    EditText edit_text_keyword;
    AutoBean autoBean;

    private PopupWindow pwCategory;
    private PopupWindow pwDateReg;
    private PopupWindow pwKeyword;
    private PopupWindow pwOther;
    private PopupWindow pwScType;
    private PopupWindow pwSellerId;
    private PopupWindow pwTags;

    ItemTouchHelper touchHelper;
    /**
     * Shared with autoDragAdapter, so list order is display order and is what dragging reorders.
     * Each row has a type ("category", "keywd", "sellerId", "dateReg", "scOther" or "other") and a
     * display text.
     */
    ArrayList<AutoJsonBean> autoJsons = new ArrayList<>();

    RecyclerView recycler_view;
    AutoDragAdapter autoDragAdapter;

    public CardView card_view_data;

    /**
     * These hold raw codes as stored, not display labels. They stay empty for a new entry. When
     * editing, each is set from autoBean or from the last condition object that carries that key.
     */
    String subject = "";
    String cycles = "";
    String times = "";
    /**
     * A new entry starts with collection type "1", the domestic one, although text_view_fos only
     * gets a label when an existing entry is loaded.
     */
    String fos = "1";
    String category = "";
    String keywd = "";
    String sellerId = "";
    String dateReg = "";
    String scType = "";
    String scCost = "";
    String scOther1 = "";
    String scOther2 = "";
    String scOther3 = "";
    String otherAdult = "";
    String otherMin = "";
    String otherBadCate1 = "";
    String otherBadCate2 = "";
    String otherOption = "";
    String otherSellerRank = "";
    String otherCompare = "";
    String s_price = "";
    String e_price = "";

    /**
     * Builds the views and wires the listeners. Only when an "auto" extra is present does it fill
     * the header texts and condition rows from it. Popups are set up after that, and an optional
     * "keyword" extra opens the keyword popup once the window is attached.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_product);

        // Null when no "auto" extra was passed, which is the new-entry case. Every prefill step
        // below is then skipped.
        autoBean = (AutoBean) getIntent().getSerializableExtra("auto");

        text_view_save = findViewById(R.id.text_view_save);

        image_button_back = findViewById(R.id.image_button_back);
        image_button_category = findViewById(R.id.image_button_category);
        image_button_keyword = findViewById(R.id.image_button_keyword);
        image_button_sellerId = findViewById(R.id.image_button_sellerId);
        image_button_hashtag = findViewById(R.id.image_button_hashtag);
        image_button_dateReg = findViewById(R.id.image_button_dateReg);
        image_button_scType = findViewById(R.id.image_button_scType);
        image_button_scOther = findViewById(R.id.image_button_scOther);
        image_button_other = findViewById(R.id.image_button_other);

        text_view_title = findViewById(R.id.text_view_title);
        text_view_cycles = findViewById(R.id.text_view_cycles);
        text_view_times = findViewById(R.id.text_view_times);
        text_view_fos = findViewById(R.id.text_view_fos);

        text_view_selected = findViewById(R.id.text_view_selected);

        rl_add = findViewById(R.id.rl_add);

        rl_category = findViewById(R.id.rl_category);
        rl_keyword = findViewById(R.id.rl_keyword);
        rl_sellerId = findViewById(R.id.rl_sellerId);
        rl_hashtag = findViewById(R.id.rl_hashtag);
        rl_dateReg = findViewById(R.id.rl_dateReg);
        rl_scType = findViewById(R.id.rl_scType);
        rl_scOther = findViewById(R.id.rl_scOther);
        rl_other = findViewById(R.id.rl_other);

        image_view_icon = findViewById(R.id.image_view_icon);

        text_view_category = findViewById(R.id.text_view_category);
        text_view_keyword = findViewById(R.id.text_view_keywd);
        text_view_sellerId = findViewById(R.id.text_view_sellerId);
        text_view_hashtag = findViewById(R.id.text_view_tags);
        text_view_dateReg = findViewById(R.id.text_view_dateReg);
        text_view_scType = findViewById(R.id.text_view_scType);
        text_view_scOther = findViewById(R.id.text_view_scOther);
        text_view_other = findViewById(R.id.text_view_other);

        recycler_view = findViewById(R.id.recycler_view);

        rl_category_ = findViewById(R.id.rl_category_);
        rl_keyword_ = findViewById(R.id.rl_keyword_);
        rl_sellerId_ = findViewById(R.id.rl_sellerId_);
        rl_hashtag_ = findViewById(R.id.rl_hashtag_);
        rl_dateReg_ = findViewById(R.id.rl_dateReg_);
        rl_scType_ = findViewById(R.id.rl_scType_);
        rl_scOther_ = findViewById(R.id.rl_scOther_);
        rl_other_ = findViewById(R.id.rl_other_);

        rl_subject = findViewById(R.id.rl_subject);
        rl_cycles = findViewById(R.id.rl_cycles);
        rl_times = findViewById(R.id.rl_times);
        rl_fos = findViewById(R.id.rl_fos);
        card_view_data = findViewById(R.id.card_view_data);

        // The adapter receives this same list instance, so rows added later in onCreate appear
        // once notifyDataSetChanged runs at the end of parsing.
        autoDragAdapter = new AutoDragAdapter(AutoProductActivity.this, autoJsons, AutoProductActivity.this);
        recycler_view.setLayoutManager(new LinearLayoutManager(AutoProductActivity.this));
        recycler_view.setAdapter(autoDragAdapter);

        // Dragging is driven by this helper. The activity passes itself to the adapter as the
        // StartDragListener so a row can start a drag through it.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(autoDragAdapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recycler_view);

        autoDragAdapter.notifyDataSetChanged();

        text_view_save.setOnClickListener(this);

        image_button_back.setOnClickListener(this);

        image_button_category.setOnClickListener(this);
        image_button_keyword.setOnClickListener(this);
        image_button_sellerId.setOnClickListener(this);
        image_button_hashtag.setOnClickListener(this);
        image_button_dateReg.setOnClickListener(this);
        image_button_scType.setOnClickListener(this);
        image_button_scOther.setOnClickListener(this);
        image_button_other.setOnClickListener(this);

        rl_subject.setOnClickListener(this);
        rl_cycles.setOnClickListener(this);
        rl_times.setOnClickListener(this);
        rl_fos.setOnClickListener(this);
        rl_add.setOnClickListener(this);

        rl_category.setOnClickListener(this);
        rl_keyword.setOnClickListener(this);
        rl_sellerId.setOnClickListener(this);
        rl_hashtag.setOnClickListener(this);
        rl_dateReg.setOnClickListener(this);
        rl_scType.setOnClickListener(this);
        rl_scOther.setOnClickListener(this);
        rl_other.setOnClickListener(this);

        // The pw fields are read when the tap happens, not when the listener is built. So these
        // listeners can be registered before the popups are set up further down, but they depend
        // on those popups existing by tap time.
        rl_category_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pwCategory.showAtLocation(rl_category, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
        });

        rl_keyword_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pwKeyword.showAtLocation(rl_keyword, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                edit_text_keyword.requestFocus();
                // Showing the keyboard waits 200 ms so the popup's EditText is attached and
                // focused first. A request made right after showAtLocation can be ignored by the
                // input method.
                edit_text_keyword.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) edit_text_keyword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(edit_text_keyword, 0);
                    }
                }, 200);
            }
        });

        rl_sellerId_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pwSellerId.showAtLocation(rl_sellerId, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
        });

        rl_hashtag_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pwTags.showAtLocation(rl_hashtag, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
        });

        rl_dateReg_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pwDateReg.showAtLocation(rl_dateReg, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
        });

        rl_scType_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pwScType.showAtLocation(rl_scType, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
        });

        rl_scOther_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The scOther section opens pwScType, the same popup as the scType section.
                pwScType.showAtLocation(rl_scOther, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
        });

        rl_other_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pwOther.showAtLocation(rl_other, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
        });

        // The type strings tested here must match the types set when rows are built during
        // parsing. A row whose type has no branch does nothing on tap.
        autoDragAdapter.SetOnItemClickListener(new AutoDragAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String type = autoJsons.get(position).getType();
                if (type.equals("category")) {
                    pwCategory.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                } else if (type.equals("keywd")) {
                    pwKeyword.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                } else if (type.equals("sellerId")) {
                    pwSellerId.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                } else if (type.equals("dateReg")) {
                    pwDateReg.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                } else if (type.equals("scOther")) {
                    pwScType.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                } else if (type.equals("other")) {
                    pwOther.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                }
            }
        });

        // Placeholder texts for a new entry. When an entry is being edited, the title and cycle
        // are overwritten below.
        text_view_title.setText("제목을 입력하세요");
        text_view_cycles.setText("수집주기를 선택하세요");
        text_view_times.setText("수집시간을 선택하세요");

        if (autoBean != null) {
            subject = autoBean.getSubject();
            cycles = autoBean.getCycles();
            times = autoBean.getTimes();
            fos = autoBean.getFos();
            s_price = autoBean.getS_price();
            e_price = autoBean.getE_price();

            text_view_title.setText(subject);

            // "31" means every day. Any other value is a comma-separated list of day numbers from
            // 1 (Mon) to 7 (Sun). For example, "1,3,5" shows as "매주 월,수,금". Unknown numbers are
            // skipped.
            if (cycles.equals("31")) {
                text_view_cycles.setText("매일 (월~일)");
            } else {
                //요일선택
                String weekString = "";
                String[] weekArray = cycles.split(",");
                for (int i = 0; i < weekArray.length; i++) {
                    if (weekArray[i].equals("1")) {
                        weekString += ",월";
                    } else if (weekArray[i].equals("2")) {
                        weekString += ",화";
                    } else if (weekArray[i].equals("3")) {
                        weekString += ",수";
                    } else if (weekArray[i].equals("4")) {
                        weekString += ",목";
                    } else if (weekArray[i].equals("5")) {
                        weekString += ",금";
                    } else if (weekArray[i].equals("6")) {
                        weekString += ",토";
                    } else if (weekArray[i].equals("7")) {
                        weekString += ",일";
                    }
                }

                // Drops the comma added before the first day. Requires at least one recognised day
                // number, since substring(1) throws on an empty string and this point is outside
                // any try block.
                String weeks = weekString.substring(1);
                text_view_cycles.setText("매주 " + weeks);
            }

            // "vip30" is the interval-based mode rather than an hour. Otherwise times is an hour,
            // zero-padded to two digits: "7" shows "07시~" and "14" shows "14시~". A value that is
            // not a number makes parseInt throw, and the catch shows it unpadded.
            try {
                //수집시간
                if (times.equals("vip30")) {
                    text_view_times.setText("자동수집(10~30분간격)");
                } else if (Integer.parseInt(times) < 10) {
                    text_view_times.setText("0" + times + "시~");
                } else {
                    text_view_times.setText(times + "시~");
                }
            } catch (Exception e) {
                e.printStackTrace();

                text_view_times.setText(times + "시~");
            }

            //수집유형
            if (fos.equals("1")) {
                text_view_fos.setText("일반상품(국내배송)");
            } else if (fos.equals("2")) {
                text_view_fos.setText("해외직배송상품");
            }

            //선택조건
            String condition = autoBean.getCondition();

            // The condition is a JSON array of objects, each carrying one or more filter keys. Any
            // exception here, including a malformed array or a category code shorter than two
            // characters, stops all remaining rows. It also skips the card and adapter updates at
            // the end.
            try {
                JSONArray jsonArray = new JSONArray(condition);
                // The first pass reads only the price bounds, so the price-range row is settled
                // before any other row. A value present in the condition replaces the one from
                // autoBean, and a later object wins over an earlier one.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    if (!jsonObject.isNull("s_price")) {
                        s_price = jsonObject.getString("s_price");
                    }
                    if (!jsonObject.isNull("e_price")) {
                        e_price = jsonObject.getString("e_price");
                    }
                }

                // No row has been added by this point in onCreate. With an empty starting list,
                // the price-range label therefore becomes a new "other" row at the top, and later
                // "other" labels are joined onto it.
                if (!TextUtils.isEmpty(s_price) || !TextUtils.isEmpty(e_price)) {
                    boolean check = false;

                    for (int j = 0; j < autoJsons.size(); j++) {
                        if (autoJsons.get(j).getType().equals("other")) {
                            check = true;
                        }
                    }

                    if (!check) {
                        String content = "상품가격대";
                        if (!TextUtils.isEmpty(content)) {
                            AutoJsonBean jsonBean = new AutoJsonBean();
                            jsonBean.setType("other");
                            jsonBean.setContent(content);
                            autoJsons.add(jsonBean);
                        }
                    } else {
                        String content = "";
                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("other")) {
                                content += autoJsons.get(j).getContent() + "," + "상품가격대";
                            }
                            if (!TextUtils.isEmpty(content)) {
                                autoJsons.get(j).setContent(content);
                            }
                        }
                    }
                }

                // The second pass builds the remaining rows in a fixed key order per object:
                // category, keywd, sellerId and dateReg, then the shipping keys, then the other
                // keys. This pass creates at most one "scOther" row and one "other" row. Once one
                // exists, later labels of that group are joined onto it after a comma instead of
                // starting a new row.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    if (!jsonObject.isNull("category")) {
                        category = jsonObject.getString("category");

                        // Only the first two characters select a top-level category label. For
                        // example, a code starting "04" shows "가구/생활/취미". "00" and unlisted codes
                        // are shown as the raw two characters. A code shorter than two characters
                        // throws and ends parsing.
                        String category1 = category.substring(0, 2);

                        if (!category1.equals("00")) {
                            if (category1.equals("01")) {
                                category1 = "패션잡화/화장품";
                            } else if (category1.equals("02")) {
                                category1 = "의류/언더웨어";
                            } else if (category1.equals("03")) {
                                category1 = "출산/유아동/문구";
                            } else if (category1.equals("04")) {
                                category1 = "가구/생활/취미";
                            } else if (category1.equals("05")) {
                                category1 = "스포츠/건강/식품";
                            } else if (category1.equals("06")) {
                                category1 = "가전/휴대폰/산업";
                            }
                        }

                        AutoJsonBean jsonBean = new AutoJsonBean();
                        jsonBean.setType("category");
                        jsonBean.setContent(category1);

                        autoJsons.add(jsonBean);
                    }

                    if (!jsonObject.isNull("keywd")) {
                        keywd = jsonObject.getString("keywd");

                        AutoJsonBean jsonBean = new AutoJsonBean();
                        jsonBean.setType("keywd");
                        jsonBean.setContent(keywd);
                        autoJsons.add(jsonBean);
                    }

                    if (!jsonObject.isNull("sellerId")) {
                        sellerId = jsonObject.getString("sellerId");

                        AutoJsonBean jsonBean = new AutoJsonBean();
                        jsonBean.setType("sellerId");
                        jsonBean.setContent(sellerId);
                        autoJsons.add(jsonBean);
                    }

                    if (!jsonObject.isNull("dateReg")) {
                        dateReg = jsonObject.getString("dateReg");

                        String week = dateReg;

                        // Known periods map to labels. An unknown code is shown as it is, and an
                        // empty one adds no row.
                        if (week.equals("1day")) {
                            week = "24시간이내 따뜻한 신상품";
                        } else if (week.equals("1week")) {
                            week = "1주일이내 등록상품만";
                        } else if (week.equals("1month")) {
                            week = "1개월이내 등록상품만";
                        } else if (week.equals("3month")) {
                            week = "3개월이내 등록상품만";
                        } else if (week.equals("6month")) {
                            week = "6개월이내 등록상품만";
                        }

                        if (!TextUtils.isEmpty(week)) {
                            AutoJsonBean jsonBean = new AutoJsonBean();
                            jsonBean.setType("dateReg");
                            jsonBean.setContent(week);

                            autoJsons.add(jsonBean);
                        }
                    }

                    if (!jsonObject.isNull("scType")) {
                        scType = jsonObject.getString("scType");

                        // Shipping filters (scType, scCost, scOther1 to scOther3) share one
                        // "scOther" row. scType "0", "1" and "2" give the all, free and paid
                        // labels. Other values add nothing.
                        boolean check = false;

                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("scOther")) {
                                check = true;
                            }
                        }

                        if (!check) {
                            AutoJsonBean jsonBean = new AutoJsonBean();
                            jsonBean.setType("scOther");

                            if (jsonObject.getString("scType").equals("0")) {
                                jsonBean.setContent("배송비전체");
                                autoJsons.add(jsonBean);
                            } else if (jsonObject.getString("scType").equals("1")) {
                                jsonBean.setContent("무료배송");
                                autoJsons.add(jsonBean);
                            } else if (jsonObject.getString("scType").equals("2")) {
                                jsonBean.setContent("유료배송");
                                autoJsons.add(jsonBean);
                            }
                        } else {
                            for (int j = 0; j < autoJsons.size(); j++) {
                                if (autoJsons.get(j).getType().equals("scOther")) {
                                    if (jsonObject.getString("scType").equals("0")) {
                                        autoJsons.get(j).setContent("," + "배송비전체");
                                    } else if (jsonObject.getString("scType").equals("1")) {
                                        autoJsons.get(j).setContent("," + "무료배송");
                                    } else if (jsonObject.getString("scType").equals("2")) {
                                        autoJsons.get(j).setContent("," + "유료배송");
                                    }
                                }
                            }
                        }
                    }

                    if (!jsonObject.isNull("scCost")) {
                        scCost = jsonObject.getString("scCost");
                        String cost = scCost;

                        boolean check = false;

                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("scOther")) {
                                check = true;
                            }
                        }

                        // When a shipping row exists, a nonzero cost is joined on with no space.
                        // For example, "무료배송" with scCost "3000" gives "무료배송,상한3000원". A cost of
                        // "0" leaves the text unchanged. Because of the break, only the first
                        // "scOther" row is touched.
                        if (check) {
                            for (int j = 0; j < autoJsons.size(); j++) {
                                if (autoJsons.get(j).getType().equals("scOther")) {
                                    if (jsonObject.getString("scCost").equals("0")) {
                                        cost = "" + autoJsons.get(j).getContent();
                                    } else {
                                        cost = autoJsons.get(j).getContent() + "," + "상한" + jsonObject.getString("scCost") + "원";
                                    }
                                    if (!TextUtils.isEmpty(cost)) {
                                        autoJsons.get(j).setContent(cost);
                                    }
                                    break;
                                }
                            }
                        } else {
                            // Without a shipping row, "0" means no upper limit and adds no row.
                            // Any other value starts the row as "상한 3000원", with a space.
                            if (jsonObject.getString("scCost").equals("0")) {
                                cost = "";
                            } else {
                                cost = "상한 " + jsonObject.getString("scCost") + "원";
                            }

                            if (!TextUtils.isEmpty(cost)) {
                                AutoJsonBean jsonBean = new AutoJsonBean();
                                jsonBean.setType("scOther");
                                jsonBean.setContent(cost);

                                autoJsons.add(jsonBean);
                            }
                        }
                    }

                    if (!jsonObject.isNull("scOther1")) {
                        scOther1 = jsonObject.getString("scOther1");
                        String option = "";

                        boolean check = false;

                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("scOther")) {
                                check = true;
                            }
                        }

                        // Only the value "1" produces a label. Any other value adds no row.
                        if (!check) {
                            if (jsonObject.getString("scOther1").equals("1")) {
                                option = "수량별비례상품제외";
                            }

                            if (!TextUtils.isEmpty(option)) {
                                AutoJsonBean jsonBean = new AutoJsonBean();
                                jsonBean.setType("scOther");
                                jsonBean.setContent(option);

                                autoJsons.add(jsonBean);
                            }
                        } else {
                            for (int j = 0; j < autoJsons.size(); j++) {
                                if (autoJsons.get(j).getType().equals("scOther")) {
                                    if (jsonObject.getString("scOther1").equals("1")) {
                                        option += autoJsons.get(j).getContent() + "," + "수량별비례상품제외";
                                    }
                                }
                                if (!TextUtils.isEmpty(option)) {
                                    autoJsons.get(j).setContent(option);
                                }
                            }
                        }
                    }

                    if (!jsonObject.isNull("scOther2")) {
                        String option = "";
                        scOther2 = jsonObject.getString("scOther2");

                        boolean check = false;

                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("scOther")) {
                                check = true;
                            }
                        }

                        if (!check) {
                            if (jsonObject.getString("scOther2").equals("1")) {
                                option = "구간별배송료추가상품제외";
                            }

                            if (!TextUtils.isEmpty(option)) {
                                AutoJsonBean jsonBean = new AutoJsonBean();
                                jsonBean.setType("scOther");
                                jsonBean.setContent(option);

                                autoJsons.add(jsonBean);
                            }
                        } else {
                            for (int j = 0; j < autoJsons.size(); j++) {
                                if (autoJsons.get(j).getType().equals("scOther")) {
                                    if (jsonObject.getString("scOther2").equals("1")) {
                                        option += autoJsons.get(j).getContent() + "," + "구간별배송료추가상품제외";
                                    }
                                }

                                if (!TextUtils.isEmpty(option)) {
                                    autoJsons.get(j).setContent(option);
                                }
                            }
                        }
                    }

                    if (!jsonObject.isNull("scOther3")) {
                        String option = "";
                        scOther3 = jsonObject.getString("scOther3");

                        boolean check = false;

                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("scOther")) {
                                check = true;
                            }
                        }

                        if (!check) {
                            if (jsonObject.getString("scOther3").equals("1")) {
                                option = "착불상품제외";
                            }

                            if (!TextUtils.isEmpty(option)) {
                                AutoJsonBean jsonBean = new AutoJsonBean();
                                jsonBean.setType("scOther");
                                jsonBean.setContent(option);

                                autoJsons.add(jsonBean);
                            }
                        } else {
                            for (int j = 0; j < autoJsons.size(); j++) {
                                if (autoJsons.get(j).getType().equals("scOther")) {
                                    if (jsonObject.getString("scOther3").equals("1")) {
                                        option += autoJsons.get(j).getContent() + "," + "착불상품제외";
                                    }
                                }

                                if (!TextUtils.isEmpty(option)) {
                                    autoJsons.get(j).setContent(option);
                                }
                            }
                        }
                    }

                    // Seller filters share one "other" row with the price-range label.
                    // otherSellerRank "0" means all grades, and "1" to "5" are minimum grades.
                    // Other values add nothing.
                    if (!jsonObject.isNull("otherSellerRank")) {
                        otherSellerRank = jsonObject.getString("otherSellerRank");

                        boolean check = false;

                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("other")) {
                                check = true;
                            }
                        }

                        if (!check) {
                            String content = "";
                            if (jsonObject.getString("otherSellerRank").equals("0")) {
                                content = "등급전체";
                            } else if (jsonObject.getString("otherSellerRank").equals("1")) {
                                content = "1등급이상";
                            } else if (jsonObject.getString("otherSellerRank").equals("2")) {
                                content = "2등급이상";
                            } else if (jsonObject.getString("otherSellerRank").equals("3")) {
                                content = "3등급이상";
                            } else if (jsonObject.getString("otherSellerRank").equals("4")) {
                                content = "4등급이상";
                            } else if (jsonObject.getString("otherSellerRank").equals("5")) {
                                content = "5등급이상";
                            }

                            if (!TextUtils.isEmpty(content)) {
                                AutoJsonBean jsonBean = new AutoJsonBean();
                                jsonBean.setType("other");
                                jsonBean.setContent(content);
                                autoJsons.add(jsonBean);
                            }
                        } else {
                            String content = "";
                            for (int j = 0; j < autoJsons.size(); j++) {
                                if (autoJsons.get(j).getType().equals("other")) {
                                    if (jsonObject.getString("otherSellerRank").equals("0")) {
                                        content += autoJsons.get(j).getContent() + "," + "등급전체";
                                    } else if (jsonObject.getString("otherSellerRank").equals("1")) {
                                        content += autoJsons.get(j).getContent() + "," + "1등급이상";
                                    } else if (jsonObject.getString("otherSellerRank").equals("2")) {
                                        content += autoJsons.get(j).getContent() + "," + "2등급이상";
                                    } else if (jsonObject.getString("otherSellerRank").equals("3")) {
                                        content += autoJsons.get(j).getContent() + "," + "3등급이상";
                                    } else if (jsonObject.getString("otherSellerRank").equals("4")) {
                                        content += autoJsons.get(j).getContent() + "," + "4등급이상";
                                    } else if (jsonObject.getString("otherSellerRank").equals("5")) {
                                        content += autoJsons.get(j).getContent() + "," + "5등급이상";
                                    }
                                }
                                if (!TextUtils.isEmpty(content)) {
                                    autoJsons.get(j).setContent(content);
                                }
                            }
                        }
                    }

                    // Only otherCompare "0", "1" and "2" have labels. Other values add nothing.
                    if (!jsonObject.isNull("otherCompare")) {
                        otherCompare = jsonObject.getString("otherCompare");

                        boolean check = false;

                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("other")) {
                                check = true;
                            }
                        }

                        if (!check) {
                            String content = "";
                            if (jsonObject.getString("otherCompare").equals("0")) {
                                content = "최저가인증여부전체";
                            } else if (jsonObject.getString("otherCompare").equals("1")) {
                                content = "최저가확인상품";
                            } else if (jsonObject.getString("otherCompare").equals("2")) {
                                content = "해당없음";
                            }

                            if (!TextUtils.isEmpty(content)) {
                                AutoJsonBean jsonBean = new AutoJsonBean();
                                jsonBean.setType("other");
                                jsonBean.setContent(content);

                                autoJsons.add(jsonBean);
                            }
                        } else {
                            String content = "";
                            for (int j = 0; j < autoJsons.size(); j++) {
                                if (autoJsons.get(j).getType().equals("other")) {
                                    if (jsonObject.getString("otherCompare").equals("0")) {
                                        content += autoJsons.get(j).getContent() + "," + "최저가인증여부전체";
                                    } else if (jsonObject.getString("otherCompare").equals("1")) {
                                        content += autoJsons.get(j).getContent() + "," + "최저가확인상품";
                                    } else if (jsonObject.getString("otherCompare").equals("2")) {
                                        content += autoJsons.get(j).getContent() + "," + "해당없음";
                                    }
                                }

                                if (!TextUtils.isEmpty(content)) {
                                    autoJsons.get(j).setContent(content);
                                }
                            }
                        }
                    }

                    // This flag and the ones after it (otherMin, otherBadCate1, otherBadCate2,
                    // otherOption) add their exclusion label only when the value is "1".
                    if (!jsonObject.isNull("otherAdult")) {
                        otherAdult = jsonObject.getString("otherAdult");

                        boolean check = false;

                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("other")) {
                                check = true;
                            }
                        }

                        if (!check) {
                            String content = "";
                            if (jsonObject.getString("otherAdult").equals("1")) {
                                content = "성인용품상품제외";
                            }

                            if (!TextUtils.isEmpty(content)) {
                                AutoJsonBean jsonBean = new AutoJsonBean();
                                jsonBean.setType("other");
                                jsonBean.setContent(content);

                                autoJsons.add(jsonBean);
                            }
                        } else {
                            String content = "";
                            for (int j = 0; j < autoJsons.size(); j++) {
                                if (autoJsons.get(j).getType().equals("other")) {
                                    if (jsonObject.getString("otherAdult").equals("1")) {
                                        content += autoJsons.get(j).getContent() + "," + "성인용품상품제외";
                                    }
                                }

                                if (!TextUtils.isEmpty(content)) {
                                    autoJsons.get(j).setContent(content);
                                }
                            }
                        }
                    }

                    if (!jsonObject.isNull("otherMin")) {
                        otherMin = jsonObject.getString("otherMin");

                        boolean check = false;

                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("other")) {
                                check = true;
                            }
                        }

                        if (!check) {
                            String content = "";
                            if (jsonObject.getString("otherMin").equals("1")) {
                                content = "판매준수가있는상품제외";
                            }

                            if (!TextUtils.isEmpty(content)) {
                                AutoJsonBean jsonBean = new AutoJsonBean();
                                jsonBean.setType("other");
                                jsonBean.setContent(content);

                                autoJsons.add(jsonBean);
                            }
                        } else {
                            String content = "";
                            for (int j = 0; j < autoJsons.size(); j++) {
                                if (autoJsons.get(j).getType().equals("other")) {
                                    if (jsonObject.getString("otherMin").equals("1")) {
                                        content += autoJsons.get(j).getContent() + "," + "판매준수가있는상품제외";
                                    }
                                }

                                if (!TextUtils.isEmpty(content)) {
                                    autoJsons.get(j).setContent(content);
                                }
                            }
                        }
                    }

                    if (!jsonObject.isNull("otherBadCate1")) {
                        otherBadCate1 = jsonObject.getString("otherBadCate1");

                        boolean check = false;

                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("other")) {
                                check = true;
                            }
                        }

                        if (!check) {
                            String content = "";
                            if (jsonObject.getString("otherBadCate1").equals("1")) {
                                content = "의료기기제외";
                            }

                            if (!TextUtils.isEmpty(content)) {
                                AutoJsonBean jsonBean = new AutoJsonBean();
                                jsonBean.setType("other");
                                jsonBean.setContent(content);

                                autoJsons.add(jsonBean);
                            }
                        } else {
                            String content = "";
                            for (int j = 0; j < autoJsons.size(); j++) {
                                if (autoJsons.get(j).getType().equals("other")) {
                                    if (jsonObject.getString("otherBadCate1").equals("1")) {
                                        content += autoJsons.get(j).getContent() + "," + "의료기기제외";
                                    }
                                }

                                if (!TextUtils.isEmpty(content)) {
                                    autoJsons.get(j).setContent(content);
                                }
                            }
                        }
                    }

                    if (!jsonObject.isNull("otherBadCate2")) {
                        otherBadCate2 = jsonObject.getString("otherBadCate2");

                        boolean check = false;

                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("other")) {
                                check = true;
                            }
                        }

                        if (!check) {
                            String content = "";
                            if (jsonObject.getString("otherBadCate2").equals("1")) {
                                content = "건강기능식품제외";
                            }

                            if (!TextUtils.isEmpty(content)) {
                                AutoJsonBean jsonBean = new AutoJsonBean();
                                jsonBean.setType("other");
                                jsonBean.setContent(content);

                                autoJsons.add(jsonBean);
                            }
                        } else {
                            String content = "";
                            for (int j = 0; j < autoJsons.size(); j++) {
                                if (autoJsons.get(j).getType().equals("other")) {
                                    if (jsonObject.getString("otherBadCate2").equals("1")) {
                                        content += autoJsons.get(j).getContent() + "," + "건강기능식품제외";
                                    }
                                }

                                if (!TextUtils.isEmpty(content)) {
                                    autoJsons.get(j).setContent(content);
                                }
                            }
                        }
                    }

                    if (!jsonObject.isNull("otherOption")) {
                        otherOption = jsonObject.getString("otherOption");

                        boolean check = false;

                        for (int j = 0; j < autoJsons.size(); j++) {
                            if (autoJsons.get(j).getType().equals("other")) {
                                check = true;
                            }
                        }

                        if (!check) {
                            String content = "";
                            if (jsonObject.getString("otherOption").equals("1")) {
                                content = "옵션상품제외";
                            }

                            if (!TextUtils.isEmpty(content)) {
                                AutoJsonBean jsonBean = new AutoJsonBean();
                                jsonBean.setType("other");
                                jsonBean.setContent(content);

                                autoJsons.add(jsonBean);
                            }
                        } else {
                            String content = "";
                            for (int j = 0; j < autoJsons.size(); j++) {
                                if (autoJsons.get(j).getType().equals("other")) {
                                    if (jsonObject.getString("otherOption").equals("1")) {
                                        content += autoJsons.get(j).getContent() + "," + "옵션상품제외";
                                    }
                                }

                                if (!TextUtils.isEmpty(content)) {
                                    autoJsons.get(j).setContent(content);
                                }
                            }
                        }
                    }
                }

                // The card is only ever made visible here, never hidden. With no rows, it keeps
                // the visibility the layout gives it.
                if (autoJsons.size() > 0) {
                    card_view_data.setVisibility(View.VISIBLE);
                }

                autoDragAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Popups are set up only after the prefill. Every listener registered above reads its pw
        // field at tap time, which comes after onCreate returns.
        setPopupWindow();
        setPopupWindow_title();
        setPopupWindow_cycle();
        setPopupWindow_time();
        setPopupWindow_fos();

        setPopupWindow_category();
        setPopupWindow_keyword();
        setPopupWindow_sellerId();
        setPopupWindow_tags();
        setPopupWindow_dateReg();
        setPopupWindow_scType();
        setPopupWindow_scOther();
        setPopupWindow_Other();

        setPopupWindow_alert();

        getSellerFolder();

        if (!TextUtils.isEmpty(getIntent().getStringExtra("keyword"))) {
            // Posting to the decor view defers the popup until the window is attached.
            // showAtLocation needs a window token, so calling it directly in onCreate would fail.
            // The null and isFinishing checks keep it from showing on an activity that is closing
            // or has no keyword popup.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (pwKeyword != null && !isFinishing()) {
                        pwKeyword.showAtLocation(rl_keyword, Gravity.BOTTOM, 0, 0);
                    } else {
                        return;
                    }

                    setBackgroundAlpha(0.5f);
                    // The keyword from the intent is placed in the popup's field. The keyboard is
                    // then raised after the same 200 ms delay used by the keyword section.
                    edit_text_keyword.setText(getIntent().getStringExtra("keyword"));
                    edit_text_keyword.requestFocus();
                    edit_text_keyword.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) edit_text_keyword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(edit_text_keyword, 0);
                        }
                    }, 200);
                }
            });
        }

        getAutoTimeCheck();
    }
}

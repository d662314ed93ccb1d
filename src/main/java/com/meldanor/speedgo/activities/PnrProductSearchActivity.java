/*
 * Lets the user fill in product search filters and hands them back to the calling screen as Intent
 * extras through setResult, then closes. The filters are a keyword sent as either item name or
 * item number, a date range, a price range, a seller folder, a seller ID and an adult flag.
 * onCreate wires the views, builds the range calendar popup and starts two asynchronous API loads:
 * one for folders and one for sellers with folder "0". Picking a folder reloads the seller
 * spinner. sellerCategorys and sellers_spinner are kept index-aligned with their spinners, with a
 * placeholder at index 0, so search() can map a spinner position straight to a bean.
 */
package com.meldanor.speedgo.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.bean.SellerBean;
import com.meldanor.speedgo.bean.SellerCategoryBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.listener.OnItemSelectedListenerWrapper;
import com.meldanor.speedgo.utils.Utils;
import com.savvi.rangedatepicker.CalendarPickerView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class PnrProductSearchActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener{

    EditText edit_text_keyword;
    TextView edit_text_start, edit_text_end;

    EditText edit_text_priceStart, edit_text_priceEnd;

    RadioButton rb_itemName, rb_itemNo, rb_day_all, rb_adult_all, rb_adult_1, rb_adult_2;
    RadioButton rb_today, rb_day_30, rb_day_90;

    ImageButton image_button_back, image_button_search, image_button_close;
    TextView text_view_save, text_view_search;

    CustomProgressDialog progressDialog;


    /**
     * Shared helper object used for toasts, the bearer token and error-response handling in the
     * network callbacks.
     */
    private Constants _constants = Constants.getInstance();

    Date date = new Date();
    /**
     * Formats preset dates as four-digit year, month and day joined by hyphens, using the default
     * locale. The calendar popup builds its own formatter with the same pattern.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    AppCompatSpinner spinner_folder, spinner_sellerNick;

    /**
     * Hold the last range set by a preset button or the calendar popup. search() reads the text
     * views instead of these fields, so these fields only feed Utils.addDay and the popup's
     * write-back.
     */
    String endDate = "";
    String startDate = "";

    /**
     * Folder beans in the same order as the folder spinner's labels. getSellerFolder puts a
     * placeholder at index 0 that has only a subject, so any position above 0 is a real folder.
     */
    ArrayList<SellerCategoryBean> sellerCategorys   = new ArrayList<>();
    /**
     * Seller beans in the same order as the seller spinner's labels. Index 0 is an empty
     * SellerBean that matches the header label. getSellerList replaces the whole list on the UI
     * thread each time sellers load.
     */
    ArrayList<SellerBean> sellers_spinner   =new ArrayList<>();

    CalendarPickerView calendar;
    private PopupWindow pwCalendar;
    private View vCalendar;

    //커스텀 다이얼로그 어둡게 하기
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window. onDismiss calls it with 1.0 to make the
        // window fully opaque again.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        // Restores full window opacity when a popup this activity listens to is dismissed.
        setBackgroundAlpha(1.0f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pnr_product_search);

        image_button_back   =findViewById(R.id.image_button_back);
        image_button_search   =findViewById(R.id.image_button_search);

        edit_text_keyword   =findViewById(R.id.edit_text_keyword);
        edit_text_priceStart   =findViewById(R.id.edit_text_priceStart);
        edit_text_priceEnd   =findViewById(R.id.edit_text_priceEnd);
        edit_text_start    =findViewById(R.id.edit_text_start );
        edit_text_end    =findViewById(R.id.edit_text_end );
        rb_itemName    =findViewById(R.id.rb_itemName );
        rb_itemNo    =findViewById(R.id.rb_itemNo );
        rb_day_all    =findViewById(R.id.rb_day_all );
        rb_today    =findViewById(R.id.rb_today );
        rb_day_30    =findViewById(R.id.rb_day_30 );
        rb_day_90    =findViewById(R.id.rb_day_90 );
        text_view_search    =findViewById(R.id.text_view_search);

        spinner_folder  =(AppCompatSpinner)findViewById(R.id.spinner_folder);
        spinner_sellerNick  =(AppCompatSpinner)findViewById(R.id.spinner_sellerNick);

        rb_adult_all    =findViewById(R.id.rb_adult_all );
        rb_adult_1    =findViewById(R.id.rb_adult_1 );
        rb_adult_2    =findViewById(R.id.rb_adult_2 );

        // Default selections: the keyword is treated as an item name, there is no date limit and
        // there is no adult filter. search() relies on one adult option being checked, otherwise
        // it sends no "adult" extra.
        rb_itemName.setChecked(true);
        rb_day_all.setChecked(true);
        rb_adult_all.setChecked(true);

        spinner_folder.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String state = adapterView.getItemAtPosition(position).toString();
                // Position 0 is the placeholder, so it falls back to folder "0", the same value
                // onCreate uses for the first seller load. Any other position reads the folder
                // code from the bean at that same index.
                if( position > 0 ){
                    getSellerList(sellerCategorys.get(position).getFolder());
                }
                else{
                    getSellerList("0");
                }
            }
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        }));

        image_button_back.setOnClickListener(this);
        image_button_search.setOnClickListener(this);
        rb_day_all.setOnClickListener(this);
        rb_today.setOnClickListener(this);
        rb_day_30.setOnClickListener(this);
        rb_day_90.setOnClickListener(this);
        text_view_search.setOnClickListener(this);
        edit_text_start.setOnClickListener(this);
        edit_text_end.setOnClickListener(this);
        rb_adult_all.setOnClickListener(this);
        rb_adult_1.setOnClickListener(this);
        rb_adult_2.setOnClickListener(this);

        edit_text_keyword.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Lets the keyboard's search key submit the form, same as the search buttons.
                // Returning true consumes the action; other actions fall through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Search action.
                    search();
                    return true;
                }
                return false;
            }
        });

        // The popup has to exist before either date field can be tapped, because onClick shows
        // pwCalendar without a null check. Both loads then call showProgressDialog, which reuses
        // one dialog. Whichever response comes back first therefore dismisses it.
        setPopupWindow_canlendal();
        getSellerFolder();
        getSellerList("0");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_button_back:
                finish();
                break;
            case R.id.image_button_search:
                search();
                break;
            case R.id.text_view_search:
                search();
                break;
            case R.id.rb_day_all:
                // Clearing both fields makes search() send empty s_date1 and s_date2 strings.
                edit_text_start.setText("");
                edit_text_end.setText("");
                break;
            case R.id.rb_today:
                // Start and end are both today, which is a one-day range the calendar popup's save
                // check rejects.
                date = new Date();
                endDate = sdf.format(date);
                startDate = sdf.format(date);
                edit_text_start.setText(startDate);
                edit_text_end.setText(endDate);
                break;
            case R.id.rb_day_30:
                date = new Date();
                endDate = sdf.format(date);
                // The start date is derived from today's formatted string with an offset of -30
                // days via Utils.addDay. The 90-day preset below does the same with -90.
                startDate = Utils.addDay(endDate, -30);
                edit_text_start.setText(startDate);
                edit_text_end.setText(endDate);
                break;
            case R.id.rb_day_90:
                date = new Date();
                endDate = sdf.format(date);
                startDate = Utils.addDay(endDate, -90);
                edit_text_start.setText(startDate);
                edit_text_end.setText(endDate);
                break;
            case R.id.edit_text_start:
                // Both date fields open the same range popup. Saving there always rewrites both
                // the start and end fields, whichever one was tapped.
                pwCalendar .showAtLocation(edit_text_start, Gravity.CENTER, 0, 0);
                break;
            case R.id.edit_text_end:
                pwCalendar.showAtLocation(edit_text_end, Gravity.CENTER, 0, 0);
                break;
            default:
                break;
        }

    }

    private void search(){
        Intent intent   =new Intent();
        // The single keyword box feeds exactly one of itemName or itemNo, and the other is sent as
        // an empty string. With rb_itemName checked and keyword "abc", the extras become
        // itemName="abc" and itemNo="".
        if(rb_itemName.isChecked()) {
            intent.putExtra("itemName", edit_text_keyword.getText().toString());
        }
        else{
            intent.putExtra("itemName","");
        }
        if(rb_itemNo.isChecked()) {
            intent.putExtra("itemNo", edit_text_keyword.getText().toString());
        }
        else{
            intent.putExtra("itemNo","");
        }
        // Until the seller adapter is set, the selected position is -1 and no sellerId extra is
        // added. At position 0 the ID comes from the empty placeholder bean, which has no ID set.
        if(spinner_sellerNick.getSelectedItemPosition() >= 0 ){
            intent.putExtra("sellerId",sellers_spinner.get(spinner_sellerNick.getSelectedItemPosition()).getSellerId());
        }
        // Folder "0" stands for no folder chosen, matching the value used for the initial seller
        // load.
        if(spinner_folder.getSelectedItemPosition() > 0 ){
            intent.putExtra("folder",sellerCategorys.get(spinner_folder.getSelectedItemPosition()).getFolder());
        }
        else{
            intent.putExtra("folder","0");
        }

        // Dates and prices are passed through as raw text with no parsing or range check. Empty
        // fields arrive as empty strings.
        intent.putExtra("s_date1",edit_text_start.getText().toString());
        intent.putExtra("s_date2",edit_text_end.getText().toString());
        intent.putExtra("priceStart",edit_text_priceStart.getText().toString());
        intent.putExtra("priceEnd",edit_text_priceEnd.getText().toString());

        // The adult filter maps to "" for all, "1" or "2". If no option is checked, the extra is
        // left out.
        if(rb_adult_all.isChecked()){
            intent.putExtra("adult","");
        }
        else if(rb_adult_1.isChecked()){
            intent.putExtra("adult","1");
        }
        else if(rb_adult_2.isChecked()){
            intent.putExtra("adult","2");
        }
        // The caller receives these extras as an OK result. This is the only path in this screen
        // that sets a result.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void showProgressDialog(){
        // The dialog is created once and reused by both loads. It cannot be cancelled, so the user
        // cannot dismiss it while a request is running.
        if(this.progressDialog ==null){
            this.progressDialog = new CustomProgressDialog(this);
            this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.progressDialog.setCancelable(false);
        }
        this.progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Safe to call when no dialog exists or it is already hidden. The network callbacks call
        // it from OkHttp's background thread rather than the UI thread.
        if(this.progressDialog !=null){
            if(this.progressDialog.isShowing()){
                this.progressDialog.dismiss();
            }
        }
    }

    public void onDestroy(){
        // Both windows are closed before the activity goes away so they do not outlive it.
        // pwCalendar is not null here because onCreate always builds it.
        this.dismissProgressDialog();
        this.pwCalendar.dismiss();
        super.onDestroy();
    }

    void setPopupWindow_canlendal(){
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vCalendar = inflater.inflate(R.layout.pop_calendar, null);
        // The fourth argument makes the popup focusable so it receives touches and key events. The
        // width is then widened to the full screen width.
        pwCalendar = new PopupWindow(vCalendar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwCalendar.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwCalendar.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwCalendar .setAnimationStyle(-1); //애니메이션 설정
        pwCalendar .setOutsideTouchable(true);//이거 안해주면 다른데 터치시 안닫힘

        calendar = (CalendarPickerView) vCalendar.findViewById(R.id.calendar_view);
        image_button_close   = (ImageButton)vCalendar.findViewById(R.id.image_button_close);
        text_view_save   = (TextView) vCalendar.findViewById(R.id.text_view_save);

        // The selectable range runs from ten years back to ten years ahead of now. RANGE mode lets
        // the user pick a start and an end day.
        final Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 10);
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -10);
        calendar.init(lastYear.getTime(), nextYear.getTime(), new SimpleDateFormat("MMMM, yyyy", Locale.getDefault()))
                .inMode(CalendarPickerView.SelectionMode.RANGE);

        // Opens the calendar on the current month instead of the earliest allowed month.
        calendar.scrollToDate(new Date());

        image_button_close.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwCalendar.dismiss();
            }
        });

        text_view_save.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These locals shadow the activity fields of the same name. That is why the
                // write-back below qualifies the fields with PnrProductSearchActivity.this.
                String startDate = "";
                String endDate = "";

                // In range mode the selected list runs from first to last day. Index 0 gives the
                // start and the last index gives the end. With no selection, both stay empty.
                if (calendar.getSelectedDates().size() > 0) {
                    startDate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getSelectedDates().get(0));
                    endDate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getSelectedDates().get(calendar.getSelectedDates().size() - 1));
                }

                if (TextUtils.isEmpty(startDate)) {
                    _constants.showToast(PnrProductSearchActivity.this, "시작일자를 선택해주세요");
                    return;
                } else if (TextUtils.isEmpty(endDate) || startDate.equals(endDate)) {
                    _constants.showToast(PnrProductSearchActivity.this, "마감일자를 선택해주세요");
                    return;
                } else {
                    PnrProductSearchActivity.this.startDate = startDate;
                    PnrProductSearchActivity.this.endDate = endDate;

                    // The fields and the text views are updated together only after validation
                    // passes. The popup closes only on success or through the close button.
                    edit_text_start.setText(startDate);
                    edit_text_end.setText(PnrProductSearchActivity.this.endDate);

                    pwCalendar.dismiss();
                }
            }
        });
    }

    private void getSellerFolder() {
        this.showProgressDialog();

        // The sz value of 9999 is sent as the page size so the whole folder list arrives in one
        // response. The request carries the server token as a bearer Authorization header.
        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://api.shop.example/api/v1/getSellerFolder").newBuilder();
        httpBuilder.addQueryParameter("sz", "9999");
        String url = httpBuilder.build().toString();
        Constants.debug(url);
        // Create Request to server
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer "+ _constants.getServerToken(PnrProductSearchActivity.this))
                .build();

        // The call runs on the application's shared client. Both callbacks run off the UI thread,
        // so every view change is posted through runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                PnrProductSearchActivity.this.dismissProgressDialog();
                e.printStackTrace();

                // The toast is posted to the UI thread because this callback runs on a background
                // thread.
                PnrProductSearchActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            _constants.showToast(PnrProductSearchActivity.this, e.getMessage());
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                PnrProductSearchActivity.this.dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        String responseStr = response.body().string();
                        Constants.debug(responseStr);
                        // This is a plain substring test on the raw body. Any response whose text
                        // contains "errors" anywhere is handed to errorResponse instead of being
                        // parsed.
                        if (responseStr.contains("errors")){
                            _constants.errorResponse(PnrProductSearchActivity.this, responseStr);
                        }
                        else {
                            JSONObject object = new JSONObject(responseStr);
                            // getInt and getJSONArray throw if a key is missing. The outer catch
                            // then only prints the error, with no toast and no spinner update.
                            int total = object.getInt("total");
                            int defaultCnt = object.getInt("defaultCnt");
                            JSONArray jarr = object.getJSONArray("data");
                            // The placeholder is appended before the real folders so spinner
                            // position 0 is the header label. sellerCategorys is appended to, not
                            // cleared, and onCreate is the only caller shown.
                            SellerCategoryBean selectTxt   = new SellerCategoryBean();
                            selectTxt.setSubject("즐겨찾는 공급사");
                            sellerCategorys.add(selectTxt);
                            for (int i = 0; i < jarr.length(); i++) {
                                JSONObject jobj = jarr.getJSONObject(i);
                                SellerCategoryBean sellerCategory = new SellerCategoryBean();
                                sellerCategory.setFolder(jobj.getString("folder"));
                                sellerCategory.setSubject(jobj.getString("subject"));
                                sellerCategory.setRegDm(jobj.getString("regDm"));
                                sellerCategory.setCnt(jobj.getString("cnt"));
                                sellerCategorys.add(sellerCategory);
                            }

                            // The label array is built in the same order as sellerCategorys, so a
                            // spinner position is also an index into the bean list.
                            final String array_spinner[] = new String[sellerCategorys.size()];
                            for(int i=0; i<sellerCategorys.size();i++){
                                array_spinner[i] = sellerCategorys.get(i).getSubject();
                            }

                            PnrProductSearchActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        ArrayAdapter adapter = new ArrayAdapter(PnrProductSearchActivity.this, R.layout.spinner_item, array_spinner);
                                        spinner_folder.setAdapter(adapter);
                                    }
                                    catch(Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        // An unsuccessful status only closes the response. The user sees no
                        // message and the folder spinner stays without an adapter.
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 벤더사 리스트
     */
    public void getSellerList(String folder) {
        // Shows the shared progress dialog, and the first callback dismisses it. A folder change
        // while a load is running can therefore hide the dialog before the later request finishes.
        this.showProgressDialog();

        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://api.shop.example/api/v1/getSellerList").newBuilder();
        // status "0" and the given folder code filter the seller list, and sz 9999 asks for all of
        // it in one page.
        httpBuilder.addQueryParameter("status", "0");
        httpBuilder.addQueryParameter("folder", folder);
        httpBuilder.addQueryParameter("sz", "9999");

        String url = httpBuilder.build().toString();
        Constants.debug(url);
        // Create Request to server
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer "+ _constants.getServerToken(PnrProductSearchActivity.this))
                .build();

        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                PnrProductSearchActivity.this.dismissProgressDialog();
                e.printStackTrace();

                PnrProductSearchActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            _constants.showToast(PnrProductSearchActivity.this, e.getMessage());
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                PnrProductSearchActivity.this.dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        String responseStr = response.body().string();
                        Constants.debug(responseStr);
                        // Unlike getSellerFolder, the body is parsed first and checked for an
                        // "errors" key. A body that is not JSON goes to the catch below and is
                        // shown as a toast.
                        JSONObject object = new JSONObject(responseStr);
                        if (object.has("errors")){
                            _constants.errorResponse(PnrProductSearchActivity.this, responseStr);
                        }
                        else {
                            final ArrayList<String> list = new ArrayList<String>();
                            // list holds the spinner labels and sellers holds the beans, filled in
                            // step. The header label at index 0 pairs with the empty bean added
                            // just after.
                            list.add("공급사ID");

                            // A new list is built on every load because each folder selection
                            // reloads it. It replaces sellers_spinner on the UI thread.
                            final ArrayList<SellerBean> sellers = new ArrayList<>();
                            SellerBean addBean   = new SellerBean();
                            sellers.add(addBean);

                            JSONArray jarr = object.getJSONArray("data");
                            for (int i = 0; i < jarr.length(); i++) {
                                JSONObject jobj = jarr.getJSONObject(i);
                                SellerBean seller = new SellerBean();

                                // Every field is read with getString, which throws if a seller
                                // entry lacks any key. That throw aborts the whole load, and the
                                // previous spinner contents stay in place.
                                seller.setNo(jobj.getString("no"));
                                seller.setSellerId(jobj.getString("sellerId"));
                                seller.setSellerNick(jobj.getString("sellerNick"));
                                seller.setMemo(jobj.getString("memo"));
                                seller.setFolder(jobj.getString("folder"));
                                seller.setFolderName(jobj.getString("folderName"));
                                seller.setStatus(jobj.getString("status"));
                                seller.setRegDm(jobj.getString("regDm"));

                                sellers.add(seller);
                                list.add( jobj.getString("sellerId"));
                            }

                            PnrProductSearchActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        // The swap happens on the UI thread along with the new
                                        // adapter. search(), which also runs on the UI thread,
                                        // therefore never sees a bean list out of step with the
                                        // spinner.
                                        sellers_spinner = sellers;
                                        ArrayAdapter adapter = new ArrayAdapter(PnrProductSearchActivity.this, R.layout.spinner_item, list);
                                        spinner_sellerNick.setAdapter(adapter);
                                    }
                                    catch(Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        // A non-success status closes the response with no message, and the
                        // previous seller list stays in place.
                        response.close();
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    // Parse failures are shown to the user here, unlike in getSellerFolder, where
                    // they are only printed.
                    PnrProductSearchActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                _constants.showToast(PnrProductSearchActivity.this, e.getMessage());
                            }
                            catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }
}

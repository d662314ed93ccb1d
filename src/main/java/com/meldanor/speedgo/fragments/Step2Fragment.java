/*
 * Builds the second step of a template editor: it shows pricing, after-sales and sale-period
 * fields, and restores their values from the host activity's template. Which option cards are
 * visible depends on the "market" argument. A popup range calendar fills the start and end date
 * fields. A vendor document image is picked through ImagesActivity, sent to the server as a base64
 * data URI, and its returned link is kept in vendorDocumentPath. The view must be set up in
 * onViewCreated before any clicks, because the popup and the dialog helpers depend on it.
 */
package com.meldanor.speedgo.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.TemplateStepActivity;
import com.meldanor.speedgo.bean.TemplateBean;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.image.ImageModel;
import com.meldanor.speedgo.image.ImagesActivity;
import com.meldanor.speedgo.utils.BitmapUtils;
import com.meldanor.speedgo.utils.FileUtils;
import com.meldanor.speedgo.utils.Utils;
import com.savvi.rangedatepicker.CalendarPickerView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The host activity must be a TemplateStepActivity, because its button and image fields and its
 * templateBean are reached through casts of getActivity() and getContext().
 */
public class Step2Fragment extends Fragment implements View.OnClickListener,PopupWindow.OnDismissListener{

    /**
     * Public so code outside the fragment can read the entered values; they are bound in
     * onViewCreated and are null before then.
     */
    public EditText edit_text_rate,edit_text_fee,edit_text_sellerDiscount,edit_text_addPrice,edit_text_delPrice,edit_text_asPhone,edit_text_asContent;
    public EditText edit_text_op_rate;

    /**
     * Created once per view in setPopupWindow_canlendal; both date fields open this same instance.
     */
    private PopupWindow pwCalendar;//판매기간 달력
    private View vCalendar;
    CalendarPickerView calendar;
    ImageButton image_button_close;//달력화면 닫기 버튼
    TextView text_view_save;//달력화면 저장 버튼

    private Constants _constants = Constants.getInstance();

    public TextView edit_text_start,edit_text_end;

    CardView card_view_saleAt,card_view_optionDesc,card_view_overseUse,card_view_prcCmpExpYn,card_view_asPhone,card_view_asContent;
    public AppCompatSpinner spinner_optionDesc;
    public SwitchCompat switch_overseUse,switch_prcCmpExpYn;
    LinearLayout ll_image_vendorDocument;
    ImageView image_view_vendorDocument;
    ImageButton image_button_delete_vendorDocument;
    /**
     * Empty means no document is attached; otherwise it holds the template's stored path or the
     * link returned by the upload, and the delete button is shown whenever it is set.
     */
    public String vendorDocumentPath = "";

    Date date = new Date();
    /**
     * Same yyyy-MM-dd pattern the calendar save handler writes, so defaulted and picked dates look
     * alike in the fields.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Seeded with today in onViewCreated, while startDate stays empty until a template value or a
     * saved calendar range sets it.
     */
    String endDate = "";//판매 종료 날짜
    String startDate = "";//판매시작 날짜

    /**
     * Read from the fragment arguments; market selects which option cards are shown.
     */
    String market,store;
    /**
     * Created lazily on first show and reused for later uploads.
     */
    CustomProgressDialog progressDialog;
    /**
     * Changes the alpha of the whole activity window, not only this fragment's view; 1.0f is fully
     * opaque.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);

    }
    @Override
    public void onDismiss() {
        // Returns the window to full opacity after a dimming call.
        setBackgroundAlpha(1.0f);

    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_step2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments must be present and hold "market"; a missing bundle or a null market throws,
        // at the lookup or later at market.equals.
        Bundle extras = getArguments();
        market = extras.getString("market");
        store = extras.getString("store");


        ((TemplateStepActivity) getActivity()).image_view_right.setVisibility(View.GONE);
        edit_text_rate = view.findViewById(R.id.edit_text_rate);
        edit_text_op_rate = view.findViewById(R.id.edit_text_op_rate);
        edit_text_fee = view.findViewById(R.id.edit_text_fee);
        edit_text_sellerDiscount = view.findViewById(R.id.edit_text_sellerDiscount);
        edit_text_addPrice = view.findViewById(R.id.edit_text_addPrice);
        edit_text_delPrice = view.findViewById(R.id.edit_text_delPrice);
        edit_text_asPhone = view.findViewById(R.id.edit_text_asPhone);
        edit_text_asContent = view.findViewById(R.id.edit_text_asContent);
        spinner_optionDesc = view.findViewById(R.id.spinner_optionDesc);
        card_view_saleAt = view.findViewById(R.id.card_view_saleAt);
        card_view_optionDesc = view.findViewById(R.id.card_view_optionDesc);
        edit_text_start = view.findViewById(R.id.edit_text_start);
        edit_text_end = view.findViewById(R.id.edit_text_end);
        card_view_overseUse = view.findViewById(R.id.card_view_overseUse);
        switch_overseUse = view.findViewById(R.id.switch_overseUse);
        ll_image_vendorDocument = view.findViewById(R.id.ll_image_vendorDocument);
        image_view_vendorDocument = view.findViewById(R.id.image_view_vendorDocument);
        image_button_delete_vendorDocument = view.findViewById(R.id.image_button_delete_vendorDocument);
        card_view_prcCmpExpYn = view.findViewById(R.id.card_view_prcCmpExpYn);
        switch_prcCmpExpYn = view.findViewById(R.id.switch_prcCmpExpYn);
        card_view_asPhone = view.findViewById(R.id.card_view_asPhone);
        card_view_asContent = view.findViewById(R.id.card_view_asContent);

        // Date fields and the document image share the fragment's onClick, which dispatches on
        // view id.
        edit_text_start.setOnClickListener(this);
        edit_text_end.setOnClickListener(this);
        image_view_vendorDocument.setOnClickListener(this);
        image_button_delete_vendorDocument.setOnClickListener(this);
        // Registered before the template values are applied, so restoring a "Y" overseas flag
        // below also reveals the document picker row.
        switch_overseUse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ll_image_vendorDocument.setVisibility(View.VISIBLE);
                }else{
                    ll_image_vendorDocument.setVisibility(View.GONE);

                }
            }
        });

        if(edit_text_asPhone.getVisibility() == View.VISIBLE){
            edit_text_asPhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if(!TextUtils.isEmpty(edit_text_asPhone.getText().toString())){
                        if(TextUtils.isEmpty(edit_text_asContent.getText().toString())){
                        }
                    }
                }
            });
            edit_text_asContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if(!TextUtils.isEmpty(edit_text_asPhone.getText().toString())){
                        if(TextUtils.isEmpty(edit_text_asContent.getText().toString())){
                        }
                    }
                }
            });
        }


        // Both fields show today until a template or the calendar replaces them, e.g. both read
        // the same yyyy-MM-dd string on a fresh template.
        date = new Date();
        endDate = sdf.format(date);
        edit_text_start.setText(endDate);
        edit_text_end.setText(endDate);


        // Spinner positions 0 to 3 (registration order, alphabetical, low price, high price) match
        // the codes CRE, ABC, LOPRC and HIPRC handled in the restore block below.
        spinner_optionDesc.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, new String[]{"등록순","가나다순","낮은 가격순","높은 가격순"}));

        // Only the cards listed for a code become visible; "iac", "gmkt" and any code not listed
        // leave every card here in its layout state.
        if(market.equals("ss")){
            card_view_optionDesc.setVisibility(View.VISIBLE);
            card_view_asPhone.setVisibility(View.VISIBLE);
            card_view_asContent.setVisibility(View.VISIBLE);
        }else if(market.equals("cp")){
            card_view_saleAt.setVisibility(View.VISIBLE);
            card_view_overseUse.setVisibility(View.VISIBLE);
            card_view_asPhone.setVisibility(View.VISIBLE);
            card_view_asContent.setVisibility(View.VISIBLE);
        }else if(market.equals("es")){
            card_view_saleAt.setVisibility(View.VISIBLE);
            card_view_prcCmpExpYn.setVisibility(View.VISIBLE);
            card_view_asPhone.setVisibility(View.VISIBLE);
            card_view_asContent.setVisibility(View.VISIBLE);
        }else if(market.equals("lo")){
            card_view_asPhone.setVisibility(View.VISIBLE);
            card_view_asContent.setVisibility(View.VISIBLE);
        }else if(market.equals("wmp")){
            card_view_asPhone.setVisibility(View.VISIBLE);
            card_view_asContent.setVisibility(View.VISIBLE);
        }else if(market.equals("iac")){

        }else if(market.equals("gmkt")){

        }else if(market.equals("itp")){
            card_view_asPhone.setVisibility(View.VISIBLE);
            card_view_asContent.setVisibility(View.VISIBLE);
        }
        // The popup is built after the views are bound, so pwCalendar exists before any date field
        // can be clicked and before onDestroy dismisses it.
        setPopupWindow_canlendal();
        ((TemplateStepActivity) getContext()).image_button_left.setVisibility(View.VISIBLE);
        ((TemplateStepActivity) getContext()).image_button_right.setVisibility(View.VISIBLE);

        // Restores a previously saved template; when there is none, the fields keep their layout
        // defaults and today's date.
        if(((TemplateStepActivity) getContext()).templateBean != null){
            TemplateBean templateBean = ((TemplateStepActivity) getContext()).templateBean;
            edit_text_rate.setText(templateBean.getRate());
            edit_text_op_rate.setText(templateBean.getOp_rate());
            edit_text_fee.setText(templateBean.getFee());
            edit_text_sellerDiscount.setText(templateBean.getSellerDiscount());
            edit_text_addPrice.setText(templateBean.getAddPrice());
            edit_text_delPrice.setText(templateBean.getDelPrice());
            edit_text_asPhone.setText(templateBean.getAsPhone());
            edit_text_asContent.setText(templateBean.getAsContent());

            // An empty or unrecognised option code leaves the spinner at its initial position,
            // which is the first entry.
            if(!TextUtils.isEmpty(templateBean.getOptionDesc()) && templateBean.getOptionDesc().equals("CRE")){
                spinner_optionDesc.setSelection(0);
            }else if(!TextUtils.isEmpty(templateBean.getOptionDesc()) && templateBean.getOptionDesc().equals("ABC")){
                spinner_optionDesc.setSelection(1);
            }else if(!TextUtils.isEmpty(templateBean.getOptionDesc()) && templateBean.getOptionDesc().equals("LOPRC")){
                spinner_optionDesc.setSelection(2);
            }else if(!TextUtils.isEmpty(templateBean.getOptionDesc()) && templateBean.getOptionDesc().equals("HIPRC")){
                spinner_optionDesc.setSelection(3);
            }

            // Each date is applied only when present, so a template with just an end date keeps
            // today in the start field and startDate empty.
            if(!TextUtils.isEmpty(templateBean.getSaleStartedAt())){
                edit_text_start.setText(templateBean.getSaleStartedAt());
                startDate = templateBean.getSaleStartedAt();
            }
            if(!TextUtils.isEmpty(templateBean.getSaleEndedAt())){
                edit_text_end.setText(templateBean.getSaleEndedAt());
                endDate = templateBean.getSaleEndedAt();
            }

            // Any value other than "Y" unchecks the switch; an empty value leaves the switch
            // untouched.
            if(!TextUtils.isEmpty(templateBean.getOverseUseYn())){
                switch_overseUse.setChecked(templateBean.getOverseUseYn().equals("Y"));
            }

            if(!TextUtils.isEmpty(templateBean.getPrcCmpExpYn())){
                switch_prcCmpExpYn.setChecked(templateBean.getPrcCmpExpYn().equals("Y"));
            }

            // A stored document path counts as an attached document: the image is loaded with
            // Glide and the visible delete button then keeps a tap on the image from opening the
            // picker.
            if(!TextUtils.isEmpty(templateBean.getVendorDocumentPath())){
                vendorDocumentPath = templateBean.getVendorDocumentPath();
                Glide.with(getContext()).load(vendorDocumentPath).into(image_view_vendorDocument);
                image_button_delete_vendorDocument.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.edit_text_start:
                pwCalendar.showAtLocation(edit_text_start, Gravity.CENTER, 0, 0);
                break;
            case R.id.edit_text_end:
                pwCalendar.showAtLocation(edit_text_start, Gravity.CENTER, 0, 0);
                break;
            case R.id.image_view_vendorDocument:
                // The picker opens only while no document is attached (delete button hidden);
                // request code 100 is the one onActivityResult checks.
                if(image_button_delete_vendorDocument.getVisibility() == View.GONE){
                    Intent intent = new Intent(getContext(), ImagesActivity.class);
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.image_button_delete_vendorDocument:
                // Resets to the placeholder drawable and clears the path, so the next tap on the
                // image opens the picker again.
                image_view_vendorDocument.setImageResource(R.drawable.img11);
                vendorDocumentPath = "";
                image_button_delete_vendorDocument.setVisibility(View.GONE);
                break;


        }

    }

    @Override
    public void onDestroy() {
        // Dismisses the progress dialog and the calendar popup so neither window outlives the
        // fragment.
        dismissProgressDialog();
        pwCalendar.dismiss();
        super.onDestroy();

    }

    private void showProgressDialog() {

        if (progressDialog == null) {
            // The transparent background leaves only the dialog's own content visible, and being
            // non-cancelable keeps it up until an upload callback dismisses it.
            progressDialog = new CustomProgressDialog(getContext());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }

        progressDialog.show();
    }

    private void dismissProgressDialog() {

        // Safe to call when no dialog was ever created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {

            if (data == null)
                return;

            // Each picked image is uploaded on its own, and each successful response overwrites
            // vendorDocumentPath, so the last response to arrive decides the attached document.
            ArrayList<ImageModel> images = data.getParcelableArrayListExtra("images");

            for(int i = 0; i < images.size(); i++){
                ImageModel mImage = images.get(i);
                Uri uri = BitmapUtils.getUriFromFile(getContext(), new File(mImage.path));
                sendFileWithThumbnail(uri);


            }

        }

    }
    private void sendFileWithThumbnail(Uri uri) {
        // FileUtils supplies name, path, mime and size for the content URI; only path and mime
        // feed the upload.
        Hashtable<String, Object> fileInfo = FileUtils.getFileInfo(getContext(), uri);
        String name = "";
        if(fileInfo.containsKey("name"))
            name = (String)fileInfo.get("name");
        String path = (String)fileInfo.get("path");
        String mime = (String)fileInfo.get("mime");
        int size = (Integer)fileInfo.get("size");
        // Only files with a local filesystem path can be read into base64; other URIs just show a
        // toast and nothing is sent.
        if(path == null || path.equals("")){
            Toast.makeText(getContext(), "File must be located in local storage.", Toast.LENGTH_LONG).show();
        }else{
            File file = new File(path);
            String uploadImg = Utils.fileToBase64(file);
            // The payload is a data URI, e.g. a JPEG becomes "data:image/jpeg;base64," followed by
            // the encoded bytes.
            upload_image("data:" + mime + ";base64," + uploadImg);
        }


    }

    /**
     * Posts the encoded image as the form field imageFile with the stored server token as a bearer
     * credential, showing the progress dialog until a callback runs.
     */
    private void upload_image(String img){
        showProgressDialog();

        HttpUrl reqUrl = HttpUrl.parse("https://api.market.example/api/v1/setImageMake").newBuilder().build();

        String msg_url = reqUrl.toString();

        _constants.debug(msg_url);
        RequestBody formBody = new FormBody.Builder().add("imageFile",img).build();

        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(msg_url)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        // enqueue runs the request off the main thread and its callbacks arrive on a background
        // thread, which is why UI updates below go through runOnUiThread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();

                // The fragment may be detached by the time the request fails; then there is no
                // activity to post the toast to and it is skipped.
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            _constants.showToast(getContext(), e.getMessage());

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {

                    // A non-2xx response only closes the body, with no message shown to the user.
                    if (response.isSuccessful()){
                        String result = "";
                        String msg = "";
                        String imgName = "";
                        String imgLink = "";
                        String body = response.body().string();
                        _constants.debug(body);

                        // Any body containing the text "errors" is handed to the shared error
                        // handler and not parsed further.
                        if(body.contains("errors"))
                        {
                            _constants.errorResponse(getContext(), body);
                            return;
                        }


                        // getString throws if any of result, msg, imgName or imgLink is missing,
                        // and the outer catch then only logs it.
                        JSONObject obj = new JSONObject(body);

                        result = obj.getString("result");
                        msg = obj.getString("msg");
                        imgName = obj.getString("imgName");
                        imgLink = obj.getString("imgLink");

                        // Copied into local finals so the anonymous Runnable can capture them.
                        String finalResult = result;
                        String finalImgLink = imgLink;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // Only a result of "success" attaches the returned link as the
                                    // document and shows the delete button.
                                    if(finalResult.equals("success")){


                                        Glide.with(getContext()).load(finalImgLink).into(image_view_vendorDocument);
                                        vendorDocumentPath = finalImgLink;
                                        image_button_delete_vendorDocument.setVisibility(View.VISIBLE);


                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else {
                        response.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inflates the calendar layout into a focusable popup spanning the screen width, and wires its
     * close and save buttons.
     */
    void setPopupWindow_canlendal(){

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vCalendar = inflater.inflate(R.layout.pop_calendar, null);

        // The last argument makes the popup focusable, so it takes input while shown; outside
        // touches also dismiss it.
        pwCalendar = new PopupWindow(vCalendar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwCalendar.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwCalendar.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 keeps the platform's default popup animation.
        pwCalendar.setAnimationStyle(-1);
        pwCalendar.setOutsideTouchable(true);


        calendar = vCalendar.findViewById(R.id.calendar_view);
        image_button_close = vCalendar.findViewById(R.id.image_button_close);
        text_view_save = vCalendar.findViewById(R.id.text_view_save);



        // Selectable dates span ten years before and after the current moment.
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 10);

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -10);
        SimpleDateFormat formatter = new SimpleDateFormat("MMMM, yyyy", Locale.getDefault());


        // RANGE mode lets the user pick a start and end day; the month headers use the device
        // locale, e.g. "March, 2025" in English.
        calendar.init(lastYear.getTime(), nextYear.getTime(), formatter)
                .inMode(CalendarPickerView.SelectionMode.RANGE);
        calendar.scrollToDate(new Date());

        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwCalendar.dismiss();
            }
        });
        text_view_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String start = "";
                String end = "";

                // In range mode the selected list runs from start to end, so the first and last
                // entries are the range bounds.
                if(calendar.getSelectedDates().size() > 0){
                    start = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getSelectedDates().get(0));
                    end = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getSelectedDates().get(calendar.getSelectedDates().size() - 1));
                }

                if(TextUtils.isEmpty(start)){
                    _constants.showToast(getContext(),"시작일자를 선택해주세요");
                    return;
                }
                // A range must cover at least two days: a single tapped day gives equal start and
                // end and is rejected with a prompt to pick an end date.
                if(TextUtils.isEmpty(end) || start.equals(end)){
                    _constants.showToast(getContext(),"마감일자를 선택해주세요");
                    return;
                }

                // The fields and the startDate and endDate strings change only after both checks
                // pass, so a rejected save leaves the earlier range in place.
                startDate = start;
                endDate = end;
                edit_text_start.setText(start);
                edit_text_end.setText(endDate);

                pwCalendar.dismiss();
            }
        });
    }
}

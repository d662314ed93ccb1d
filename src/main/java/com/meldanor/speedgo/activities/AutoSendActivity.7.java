package com.meldanor.speedgo.activities;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.bean.TemplateBean;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen that loads each market's template list from the template API and shows the subject of
 * that market's default template. Network callbacks arrive on OkHttp's background thread, so every
 * view change is posted with runOnUiThread.
 */
public class AutoSendActivity extends AppCompatActivity implements View.OnClickListener, PopupWindow.OnDismissListener {


    private Constants _constants = Constants.getInstance();

    /**
     * Sent as the "sstore" query parameter, but only by the "ss" request. The other markets omit
     * it.
     */
    String sstore ="0";

    /**
     * Number of the default template per market. Each stays "" until a list arrives containing an
     * item whose defaultSet is "1". A later list with no default leaves the previous value in
     * place.
     */
    String ss_tmpNo = "";
    String cp_tmpNo = "";
    String es_tmpNo = "";
    String lo_tmpNo = "";
    String wmp_tmpNo = "";
    String iac_tmpNo = "";
    String gmkt_tmpNo = "";
    String itp_tmpNo = "";

    /**
     * Requests the "ss" template list. The request carries the sstore parameter and an empty
     * subject, so the server sees "subject=" and not a missing key. The progress dialog opened
     * here is closed in both callbacks, on success and on failure.
     */
    private void getTemplates_ss() {
            showProgressDialog();
        HttpUrl.Builder httpBuider = HttpUrl.parse("https://template-api.example/api/v1/getTmpList").newBuilder();
        httpBuider.addQueryParameter("market","ss");
        httpBuider.addQueryParameter("sstore",sstore);
        httpBuider.addQueryParameter("subject","");
        String getLink = httpBuider.build().toString();
        _constants.debug(getLink);
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(getLink)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization","Bearer "+_constants.getServerToken(this))
                .build();
        // enqueue returns at once. Results arrive later on an OkHttp worker thread, after this
        // method has returned.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                // onFailure runs off the main thread, so the toast is posted to the UI thread. Any
                // exception from showToast is caught and printed so the callback thread never sees
                // it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(AutoSendActivity.this, e.getMessage());
                        } catch (Exception exception) { exception.printStackTrace(); }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    // Only 2xx responses are read. Any other status is dropped without a message,
                    // after the dialog is closed.
                    if (response.isSuccessful()) {

                        // body().string() reads the whole body and can be called only once per
                        // response.
                        final String responseData = response.body().string();
                        _constants.debug(responseData);
                        // This is a plain substring test. The text "errors" anywhere in the body,
                        // including inside a template field, sends the whole body to
                        // errorResponse, and no templates are stored.
                        if (responseData.contains("errors")) {
                            _constants.errorResponse(AutoSendActivity.this, responseData);
                        } else {
                            // Called on the OkHttp thread. setTemplate posts its own view update.
                            setTemplate("ss", responseData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Requests the "cp" template list with an empty subject and no sstore parameter. It handles
     * the response the same way as the "ss" request: only 2xx bodies without "errors" reach
     * setTemplate.
     */
    private void getTemplates_cp() {
            showProgressDialog();
        HttpUrl.Builder httpBuider = HttpUrl.parse("https://template-api.example/api/v1/getTmpList").newBuilder();
        httpBuider.addQueryParameter("market","cp");
        httpBuider.addQueryParameter("subject","");
        String getLink = httpBuider.build().toString();
        _constants.debug(getLink);

        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(getLink)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization","Bearer "+_constants.getServerToken(this))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(AutoSendActivity.this, e.getMessage());
                        } catch (Exception exception) { exception.printStackTrace(); }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {

                        final String responseData = response.body().string();
                        _constants.debug(responseData);
                        if (responseData.contains("errors")) {
                            _constants.errorResponse(AutoSendActivity.this, responseData);
                        } else {
                            // The market code passed here picks the list, the tmpNo field and the
                            // text view that setTemplate fills.
                            setTemplate("cp", responseData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Requests the "es" template list with an empty subject and no sstore parameter. Failures show
     * the exception message as a toast.
     */
    private void getTemplates_es() {
            showProgressDialog();
        HttpUrl.Builder httpBuider = HttpUrl.parse("https://template-api.example/api/v1/getTmpList").newBuilder();
        httpBuider.addQueryParameter("market","es");
        httpBuider.addQueryParameter("subject","");
        String getLink = httpBuider.build().toString();
        _constants.debug(getLink);
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(getLink)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization","Bearer "+_constants.getServerToken(this))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(AutoSendActivity.this, e.getMessage());
                        } catch (Exception exception) { exception.printStackTrace(); }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {

                        final String responseData = response.body().string();
                        _constants.debug(responseData);
                        if (responseData.contains("errors")) {
                            _constants.errorResponse(AutoSendActivity.this, responseData);
                        } else {
                            setTemplate("es", responseData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Requests the "lo" template list. In setTemplate this code fills lo_tmpNo, templates_ld and
     * text_view_template_ld.
     */
    private void getTemplates_lo() {
            showProgressDialog();
        HttpUrl.Builder httpBuider = HttpUrl.parse("https://template-api.example/api/v1/getTmpList").newBuilder();
        httpBuider.addQueryParameter("market","lo");
        httpBuider.addQueryParameter("subject","");
        String getLink = httpBuider.build().toString();
        _constants.debug(getLink);
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(getLink)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization","Bearer "+_constants.getServerToken(this))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(AutoSendActivity.this, e.getMessage());
                        } catch (Exception exception) { exception.printStackTrace(); }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {

                        final String responseData = response.body().string();
                        _constants.debug(responseData);
                        if (responseData.contains("errors")) {
                            _constants.errorResponse(AutoSendActivity.this, responseData);
                        } else {
                            setTemplate("lo", responseData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Requests the "wmp" template list. In setTemplate this code fills wmp_tmpNo, templates_wm and
     * text_view_template_wm.
     */
    private void getTemplates_wmp() {
            showProgressDialog();
        HttpUrl.Builder httpBuider = HttpUrl.parse("https://template-api.example/api/v1/getTmpList").newBuilder();
        httpBuider.addQueryParameter("market","wmp");
        httpBuider.addQueryParameter("subject","");
        String getLink = httpBuider.build().toString();
        _constants.debug(getLink);
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(getLink)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization","Bearer "+_constants.getServerToken(this))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(AutoSendActivity.this, e.getMessage());
                        } catch (Exception exception) { exception.printStackTrace(); }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {

                        final String responseData = response.body().string();
                        _constants.debug(responseData);
                        if (responseData.contains("errors")) {
                            _constants.errorResponse(AutoSendActivity.this, responseData);
                        } else {
                            setTemplate("wmp", responseData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Requests the "iac" template list. In setTemplate this code fills iac_tmpNo, templates_os and
     * text_view_template_os.
     */
    private void getTemplates_iac() {
            showProgressDialog();
        HttpUrl.Builder httpBuider = HttpUrl.parse("https://template-api.example/api/v1/getTmpList").newBuilder();
        httpBuider.addQueryParameter("market","iac");
        httpBuider.addQueryParameter("subject","");
        String getLink = httpBuider.build().toString();
        _constants.debug(getLink);
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(getLink)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization","Bearer "+_constants.getServerToken(this))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(AutoSendActivity.this, e.getMessage());
                        } catch (Exception exception) { exception.printStackTrace(); }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {

                        final String responseData = response.body().string();
                        _constants.debug(responseData);
                        if (responseData.contains("errors")) {
                            _constants.errorResponse(AutoSendActivity.this, responseData);
                        } else {
                            setTemplate("iac", responseData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Requests the "gmkt" template list. In setTemplate this code fills gmkt_tmpNo, templates_gm
     * and text_view_template_gm.
     */
    private void getTemplates_gmkt() {
            showProgressDialog();
        HttpUrl.Builder httpBuider = HttpUrl.parse("https://template-api.example/api/v1/getTmpList").newBuilder();
        httpBuider.addQueryParameter("market","gmkt");
        httpBuider.addQueryParameter("subject","");
        String getLink = httpBuider.build().toString();
        _constants.debug(getLink);
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(getLink)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization","Bearer "+_constants.getServerToken(this))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(AutoSendActivity.this, e.getMessage());
                        } catch (Exception exception) { exception.printStackTrace(); }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {

                        final String responseData = response.body().string();
                        _constants.debug(responseData);
                        if (responseData.contains("errors")) {
                            _constants.errorResponse(AutoSendActivity.this, responseData);
                        } else {
                            setTemplate("gmkt", responseData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }
    /**
     * Requests the "itp" template list with an empty subject and no sstore parameter. It is
     * handled like the other markets.
     */
    private void getTemplates_itp() {
            showProgressDialog();
        HttpUrl.Builder httpBuider = HttpUrl.parse("https://template-api.example/api/v1/getTmpList").newBuilder();
        httpBuider.addQueryParameter("market","itp");
        httpBuider.addQueryParameter("subject","");
        String getLink = httpBuider.build().toString();
        _constants.debug(getLink);
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(getLink)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization","Bearer "+_constants.getServerToken(this))
                .build();
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(AutoSendActivity.this, e.getMessage());
                        } catch (Exception exception) { exception.printStackTrace(); }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {

                        final String responseData = response.body().string();
                        _constants.debug(responseData);
                        if (responseData.contains("errors")) {
                            _constants.errorResponse(AutoSendActivity.this, responseData);
                        } else {
                            setTemplate("itp", responseData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }
    /**
     * One label per market. The suffixes do not always match the market codes: "lo" uses ld, "wmp"
     * uses wm, "iac" uses os and "gmkt" uses gm.
     */
    TextView text_view_template_ss, text_view_template_cp , text_view_template_es,
            text_view_template_ld, text_view_template_wm, text_view_template_os, text_view_template_gm,text_view_template_itp;
    /**
     * Templates for each market, filled by setTemplate. They must be created before a response
     * arrives. Otherwise add throws, the exception is caught in setTemplate, and the label is not
     * updated.
     */
    ArrayList<TemplateBean> templates_ss;
    ArrayList<TemplateBean> templates_cp;
    ArrayList<TemplateBean> templates_es;
    ArrayList<TemplateBean> templates_ld;
    ArrayList<TemplateBean> templates_wm;
    ArrayList<TemplateBean> templates_os;
    ArrayList<TemplateBean> templates_gm;
    ArrayList<TemplateBean> templates_itp;

    // Parses the template list of a market, stores the templates and shows the default one's subject.
    private void setTemplate(final String market, String responseData) {
        // If no item has defaultSet "1", this blank bean stays the default and its subject is what
        // the label shows.
        TemplateBean _template_default = new TemplateBean();
        try {
            // The body must be a top-level JSON array. An object or any other text throws here,
            // and nothing is stored or shown.
            JSONArray jsonArray = new JSONArray(responseData);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Fields read with getString are required. A missing key throws and ends the loop.
                // Items already added stay in their list, and the label is not updated.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                TemplateBean templateBean = new TemplateBean();
                templateBean.setNo(jsonObject.getString("no"));
                templateBean.setSolution(jsonObject.getString("solution"));
                templateBean.setDefaultSet(jsonObject.getString("defaultSet"));
                templateBean.setSubject(jsonObject.getString("subject"));
                templateBean.setSameChk(jsonObject.getString("sameChk"));
                templateBean.setFreeDelivery(jsonObject.getString("freeDelivery"));
                templateBean.setPropType(jsonObject.getString("propType"));
                templateBean.setDiffType(jsonObject.getString("diffType"));
                templateBean.setRate(jsonObject.getString("rate"));
                templateBean.setOp_rate(jsonObject.getString("op_rate"));
                templateBean.setFee(jsonObject.getString("fee"));
                templateBean.setSellerDiscount(jsonObject.getString("sellerDiscount"));
                templateBean.setAddPrice(jsonObject.getString("addPrice"));
                templateBean.setDelPrice(jsonObject.getString("delPrice"));
                // These optional fields are set only when the key is present and not JSON null.
                // Otherwise the bean keeps whatever the fresh TemplateBean holds.
                if(!jsonObject.isNull("asPhone"))
                    templateBean.setAsPhone(jsonObject.getString("asPhone"));
                if(!jsonObject.isNull("asContent"))
                    templateBean.setAsContent(jsonObject.getString("asContent"));

                templateBean.setShopName(jsonObject.getString("shopName"));
                templateBean.setBuyerMsg(jsonObject.getString("buyerMsg"));
                templateBean.setDeliveryImgYn(jsonObject.getString("deliveryImgYn"));
                templateBean.setImgPosition(jsonObject.getString("imgPosition"));
                templateBean.setProductStartName(jsonObject.getString("productStartName"));
                templateBean.setProductEndName(jsonObject.getString("productEndName"));
                templateBean.setProductContentsStart(jsonObject.getString("productContentsStart"));
                templateBean.setProductContentsEnd(jsonObject.getString("productContentsEnd"));
                templateBean.setProducNameRemove(jsonObject.getString("producNameRemove"));
                templateBean.setProductNameRemoveChk1(jsonObject.getString("productNameRemoveChk1"));
                templateBean.setProductNameRemoveChk2(jsonObject.getString("productNameRemoveChk2"));
                if(!jsonObject.isNull("priceCompareSite"))
                    templateBean.setPriceCompareSite(jsonObject.getString("priceCompareSite"));
                if(!jsonObject.isNull("manufacturer"))
                    templateBean.setManufacturer(jsonObject.getString("manufacturer"));
                if(!jsonObject.isNull("regularMemb"))
                    templateBean.setRegularMemb(jsonObject.getString("regularMemb"));
                if(!jsonObject.isNull("optionDesc"))
                    templateBean.setOptionDesc(jsonObject.getString("optionDesc"));
                if(!jsonObject.isNull("DeliveryCompany"))
                    templateBean.setDeliveryCompany(jsonObject.getString("DeliveryCompany"));
                if(!jsonObject.isNull("shippingAddress"))
                    templateBean.setShippingAddress(jsonObject.getString("shippingAddress"));
                if(!jsonObject.isNull("returnAddress"))
                    templateBean.setReturnAddress(jsonObject.getString("returnAddress"));
                if(!jsonObject.isNull("returnDeliCompany"))
                    templateBean.setReturnDeliCompany(jsonObject.getString("returnDeliCompany"));

                // The market code chooses the list, so the whole list for one call lands in one
                // market. A code not listed here is parsed, then dropped, and no label changes.
                if(market.equals("ss")) {
                    // When several items have defaultSet "1", each one overwrites the last, so the
                    // last such item in the array becomes the default. For example, with items 0
                    // and 2 both flagged, item 2's no and subject are used. Only the exact string
                    // "1" counts.
                    if (templateBean.getDefaultSet().equals("1")) {
                        ss_tmpNo = templateBean.getNo();
                        _template_default = templateBean;
                    }
                    // add only appends, and nothing in this method clears the list. Fetching the
                    // same market twice leaves both sets of items in it.
                    templates_ss.add(templateBean);
                } else if(market.equals("cp")) {
                    if (templateBean.getDefaultSet().equals("1")) {
                        cp_tmpNo = templateBean.getNo();
                        _template_default = templateBean;
                    }
                    templates_cp.add(templateBean);
                } else if(market.equals("es")) {
                    if (templateBean.getDefaultSet().equals("1")) {
                        es_tmpNo = templateBean.getNo();
                        _template_default = templateBean;
                    }
                    templates_es.add(templateBean);
                } else if(market.equals("lo")) {
                    if (templateBean.getDefaultSet().equals("1")) {
                        lo_tmpNo = templateBean.getNo();
                        _template_default = templateBean;
                    }
                    templates_ld.add(templateBean);
                }else if(market.equals("wmp")) {
                    if (templateBean.getDefaultSet().equals("1")) {
                        wmp_tmpNo = templateBean.getNo();
                        _template_default = templateBean;
                    }
                    templates_wm.add(templateBean);
                } else if(market.equals("iac")) {
                    if (templateBean.getDefaultSet().equals("1")) {
                        iac_tmpNo = templateBean.getNo();
                        _template_default = templateBean;
                    }
                    templates_os.add(templateBean);
                }else if(market.equals("gmkt")) {
                    if (templateBean.getDefaultSet().equals("1")) {
                        gmkt_tmpNo = templateBean.getNo();
                        _template_default = templateBean;
                    }
                    templates_gm.add(templateBean);
                }else if(market.equals("itp")) {
                    if (templateBean.getDefaultSet().equals("1")) {
                        itp_tmpNo = templateBean.getNo();
                        _template_default = templateBean;
                    }
                    templates_itp.add(templateBean);
                }

            }
            // The anonymous Runnable below can capture only an effectively final local, so the
            // chosen default is copied here.
            final TemplateBean finalTemplate_default = _template_default;


            // The list is filled on the OkHttp thread, and only the label change is moved to the
            // UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The same market-to-field mapping as the loop above must be kept here, or
                        // the subject lands on another market's label.
                        if(market.equals("ss")) {
                            text_view_template_ss.setText(finalTemplate_default.getSubject());
                        } else  if(market.equals("cp")) {
                            text_view_template_cp.setText(finalTemplate_default.getSubject());
                        }else if(market.equals("es")){
                            text_view_template_es.setText(finalTemplate_default.getSubject());
                        }else if(market.equals("lo")) {
                            text_view_template_ld.setText(finalTemplate_default.getSubject());

                        }else if(market.equals("wmp")) {
                            text_view_template_wm.setText(finalTemplate_default.getSubject());

                        }else if(market.equals("iac")) {
                            text_view_template_os.setText(finalTemplate_default.getSubject());

                        }else if(market.equals("gmkt")) {
                            text_view_template_gm.setText(finalTemplate_default.getSubject());

                        } else if(market.equals("itp")) {
                            text_view_template_itp.setText(finalTemplate_default.getSubject());

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }



    }


}

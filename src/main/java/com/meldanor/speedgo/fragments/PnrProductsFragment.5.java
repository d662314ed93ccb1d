package com.meldanor.speedgo.fragments;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.bean.SellerBean;
import com.meldanor.speedgo.bean.SellerCategoryBean;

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
 * Fills two spinners from two API calls. The network callbacks arrive on an OkHttp worker thread,
 * so spinner adapters and toasts are posted back with runOnUiThread.
 */
public class PnrProductsFragment extends Fragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    // 변수 선언
    private Constants _constants = Constants.getInstance();

    public AppCompatSpinner spinner_sellerNick;
    public AppCompatSpinner spinner_folder;

    // 기본 데이터
    public String folder = "0";

    public ArrayList<SellerCategoryBean> sellerCategorys = new ArrayList<SellerCategoryBean>();
    public ArrayList<SellerBean> sellers_spinner = new ArrayList<SellerBean>();

    public void getSellerFolder() {
        showProgressDialog();

        HttpUrl.Builder httpBuider = HttpUrl.parse("https://api.wholesale.example/api/v1/getSellerFolder").newBuilder();

        // Asks for up to 9999 rows in one response, because this class does no paging.
        httpBuider.addQueryParameter("sz", "9999");

        String url = httpBuider.build().toString();
        Constants.debug(url);

        OkHttpClient okHttpClient = new OkHttpClient();

        // The token is read on the calling thread when the request is built, not when it is sent.
        Request request = new Request.Builder().url(url).addHeader("Content-Type", "application/json").addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext())).build();

        Call call = SpeedgoApplication.getInstance().okHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                // The progress dialog is dismissed first on every path, so it also closes when the
                // later parsing throws.
                dismissProgressDialog();
                e.printStackTrace();
                // The IOException message is shown on the UI thread; any error while showing it is
                // only logged.
                getActivity().runOnUiThread(new Runnable() {


                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    // A non-2xx response shows nothing to the user and leaves the spinner
                    // unchanged.
                    if (response.isSuccessful()) {

                        String res = response.body().string();
                        Constants.debug(res);
                        // 리턴결과가 에러인 경우
                        if (res.contains("errors")) {
                            _constants.errorResponse(getContext(), res);
                        } else {

                            // 리턴값
                            JSONObject jsonObject = new JSONObject(res);

                            // getInt throws if the key is missing. The outer catch then only logs
                            // it, and the spinner is not updated.
                            int total = jsonObject.getInt("total");
                            int defaultCnt = jsonObject.getInt("defaultCnt");

                            JSONArray folderArr = jsonObject.getJSONArray("data");

                            // 폴더선택
                            SellerCategoryBean sCateData0 = new SellerCategoryBean();
                            // Index 0 is a header entry with only a subject, so spinner position p
                            // maps to sellerCategorys.get(p). For example, 3 folders give 4
                            // entries, and the first folder is at position 1.
                            sCateData0.setSubject("즐겨찾는 공급사");
                            sellerCategorys.add(sCateData0);


                            // loop 돌기
                            for (int i = 0; i < folderArr.length(); i++) {
                                // 각각의 내용보기
                                JSONObject jo = folderArr.getJSONObject(i);

                                // Every field is required. One missing key throws and aborts the
                                // whole list.
                                String folder = jo.getString("folder");
                                String subject = jo.getString("subject");
                                String regDm = jo.getString("regDm");
                                String cnt = jo.getString("cnt");

                                // 데이타파싱
                                SellerCategoryBean data = new SellerCategoryBean();
                                data.setFolder(folder);
                                data.setSubject(subject);
                                data.setRegDm(regDm);
                                data.setCnt(cnt);
                                sellerCategorys.add(data);
                            }

                            // 배열
                            String[] items = new String[sellerCategorys.size()];
                            for (int i = 0; i < sellerCategorys.size(); i++) {
                                //데이타 파싱 2 이름만
                                items[i] = sellerCategorys.get(i).getSubject();
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.spinner_item2, items);
                                        spinner_folder.setAdapter(adapter);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The folder parameter shadows the field of the same name. Only the parameter is sent.
     */
    public void getSellerList(String folder) {

        showProgressDialog();

        HttpUrl.Builder httpBuider = HttpUrl.parse("https://api.wholesale.example/api/v1/getSellerList").newBuilder();

        httpBuider.addQueryParameter("status", "0");
        httpBuider.addQueryParameter("folder", folder);
        httpBuider.addQueryParameter("sz", "9999");

        String url = httpBuider.build().toString();
        Constants.debug(url);

        OkHttpClient okHttpClient = new OkHttpClient();

        Request request = new Request.Builder().url(url).addHeader("Content-Type", "application/json").addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext())).build();

        Call call = SpeedgoApplication.getInstance().okHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                dismissProgressDialog();
                e.printStackTrace();

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(getContext(), e.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        String res = response.body().string();
                        Constants.debug(res);

                        // 리턴결과가 에러인 경우
                        if (res.contains("errors")) {

                            _constants.errorResponse(getContext(), res);

                        } else {

                            // 리턴값
                            JSONObject jsonObject = new JSONObject(res);

                            // 배열로 등록
                            ArrayList<String> items = new ArrayList<String>();
                            items.add("공급사ID");

                            // 전역변수
                            sellers_spinner.clear();
                            sellers_spinner.add(new SellerBean());

                            JSONArray districtArr = jsonObject.getJSONArray("data");

                            // loop 돌기
                            for (int i = 0; i < districtArr.length(); i++) {

                                // 각각의 내용보기
                                JSONObject jo = districtArr.getJSONObject(i);

                                String no = jo.getString("no");
                                String sellerId = jo.getString("sellerId");
                                String sellerNick = jo.getString("sellerNick");
                                String memo = jo.getString("memo");
                                // This local shadows both the method parameter and the field.
                                String folder = jo.getString("folder");
                                String folderName = jo.getString("folderName");
                                String status = jo.getString("status");
                                String regDm = jo.getString("regDm");


                                // 데이타파싱
                                SellerBean data = new SellerBean();
                                data.setNo(no);
                                data.setSellerId(sellerId);
                                data.setSellerNick(sellerNick);
                                data.setMemo(memo);
                                data.setFolder(folder);
                                data.setFolderName(folderName);
                                data.setStatus(status);
                                data.setRegDm(regDm);

                                sellers_spinner.add(data);
                                // The spinner label is the sellerId, so position i in the spinner
                                // matches sellers_spinner.get(i).
                                items.add(jo.getString("sellerId"));
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.spinner_item2, items);
                                        spinner_sellerNick.setAdapter(adapter);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

}

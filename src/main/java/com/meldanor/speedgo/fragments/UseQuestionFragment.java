/*
 * Lets the user compose an inquiry: choose a category, enter a title and body, attach up to three
 * images, tick a consent box and post it to the server. Images picked in ImagesActivity are turned
 * one by one into base64 data URIs and uploaded, and each returned link is stored in the imageUrl
 * field of the slot recorded in current_image. Submitting sends the category code, the text and a
 * JSON object of the three links, then shows an alert popup whose OK button resets the whole form.
 * The two PopupWindows are built in onViewCreated and dim the activity window while shown;
 * onDismiss restores full opacity. OkHttp callbacks run off the main thread, so every view change
 * they make is posted through runOnUiThread.
 */
package com.meldanor.speedgo.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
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
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.customview.CustomProgressDialog;
import com.meldanor.speedgo.image.ImageModel;
import com.meldanor.speedgo.image.ImagesActivity;
import com.meldanor.speedgo.listener.OnItemSelectedListenerWrapper;
import com.meldanor.speedgo.utils.BitmapUtils;
import com.meldanor.speedgo.utils.FileUtils;
import com.meldanor.speedgo.utils.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class UseQuestionFragment extends Fragment implements View.OnClickListener, PopupWindow.OnDismissListener {
    private Constants _constants = Constants.getInstance();

    AppCompatSpinner spinner_QuestionType;
    EditText edit_text_title;
    EditText edit_text_content;
    ImageButton image_button_delete;
    ImageButton image_button_delete2;
    ImageButton image_button_delete3;

    ImageView image_view;
    ImageView image_view2;
    ImageView image_view3;

    /**
     * Slot (1, 2 or 3) whose image view opened the picker. It is read when an upload response
     * arrives to decide which view, URL field and delete button get the returned link, and it is
     * set back to 0 after a successful submission.
     */
    int current_image;

    TextView text_view_file_msg;
    CheckBox checkbox;

    TextView text_view_user_info;
    TextView text_view_save;

    private View vAlert;
    private PopupWindow pwAlert;
    TextView text_view_ok;
    TextView text_view_msg;
    ImageView image_view_icon;

    private PopupWindow pwUserInfo;

    CustomProgressDialog progressDialog;

    /**
     * Server links of the uploaded images, one per slot. They start as null, become the returned
     * imgLink after a successful upload, and are set to "" by a delete button or a form reset.
     * addQuestion sends them as T1, T2 and T3.
     */
    String imageUrl;
    String imageUrl2;
    String imageUrl3;

    /**
     * Changes the alpha of the whole activity window, not just this fragment. It is set to 0.5
     * while a popup is shown and back to 1 in onDismiss. getActivity() must be non-null, so the
     * fragment has to be attached when this runs.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Both popups register this fragment as their dismiss listener, so closing either one, by a
     * button or by an outside touch, undims the window.
     */
    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_use_question, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        spinner_QuestionType = view.findViewById(R.id.spinner_QuestionType);
        edit_text_title = view.findViewById(R.id.edit_text_title);
        edit_text_content = view.findViewById(R.id.edit_text_content);
        image_button_delete = view.findViewById(R.id.image_button_delete);

        image_button_delete2 = view.findViewById(R.id.image_button_delete2);
        image_button_delete3 = view.findViewById(R.id.image_button_delete3);

        image_view = view.findViewById(R.id.image_view);
        image_view2 = view.findViewById(R.id.image_view2);
        image_view3 = view.findViewById(R.id.image_view3);
        checkbox = view.findViewById(R.id.checkbox);

        text_view_user_info = view.findViewById(R.id.text_view_user_info);
        text_view_save = view.findViewById(R.id.text_view_save);
        text_view_file_msg = view.findViewById(R.id.text_view_file_msg);
        text_view_user_info.setOnClickListener(this);
        text_view_save.setOnClickListener(this);
        image_view.setOnClickListener(this);
        image_view2.setOnClickListener(this);
        image_view3.setOnClickListener(this);
        image_button_delete.setOnClickListener(this);
        image_button_delete2.setOnClickListener(this);
        image_button_delete3.setOnClickListener(this);

        // The adapter position of each label is what addQuestion turns into the server's type
        // code, so reordering this array changes which code is sent for each category.
        spinner_QuestionType.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, new String[]{
                "문의",
                "제안",
                "오류신고",
                "상품광고이벤트",
                "교육동영상추천",
                "N잡전송기입점문의"
        }));
        // Choosing position 5 fills in a fixed title and a form-style body template and hides the
        // file hint. Choosing any other position clears both text fields, so switching category
        // throws away text the user has already typed.
        spinner_QuestionType.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                if (position == 5) {
                    edit_text_title.setText("N잡전송기 입점문의드립니다");
                    edit_text_content.setText("- 업체명 : \n- 담당자명 :\n- 담당자연락처 :\n- 취급상품카테고리 : \n- 기타내용 :");
                    text_view_file_msg.setVisibility(View.GONE);
                } else {
                    edit_text_title.setText("");
                    edit_text_content.setText("");
                    text_view_file_msg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        }));

        // The popups must exist before any click or network callback can show them, and onDestroy
        // dismisses both without a null check.
        setPopupWindow_alert();
        setPopupWindow_user_info();

        // A "type" argument of "7" opens the fragment straight on the last category. "7" is the
        // same code addQuestion sends for position 5. The template is also written here directly,
        // not only through the selection listener.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String type = arguments.getString("type");
            if (!TextUtils.isEmpty(type) && type.equals("7")) {
                spinner_QuestionType.setSelection(5);
                edit_text_title.setText("N잡전송기 입점문의드립니다");
                edit_text_content.setText("- 업체명 : \n- 담당자명 :\n- 담당자연락처 :\n- 취급상품카테고리 : \n- 기타내용 :");
                text_view_file_msg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Every listener registered in onViewCreated except
        // the spinner's arrives here.
        switch (v.getId()) {
            // Each delete button empties its slot: the URL becomes "", the placeholder comes back
            // and the button hides. A hidden delete button is what marks a slot as free to pick
            // again.
            case R.id.image_button_delete:
                imageUrl = "";
                image_view.setImageResource(R.drawable.img_add);
                image_button_delete.setVisibility(View.GONE);
                break;
            case R.id.image_button_delete2:
                imageUrl2 = "";
                image_view2.setImageResource(R.drawable.img_add);
                image_button_delete2.setVisibility(View.GONE);
                break;
            case R.id.image_button_delete3:
                imageUrl3 = "";
                image_view3.setImageResource(R.drawable.img_add);
                image_button_delete3.setVisibility(View.GONE);
                break;
            // A slot opens the picker only while its delete button is hidden, i.e. while it holds
            // no image. Request code 100 is the code onActivityResult checks for.
            case R.id.image_view:
                if (image_button_delete.getVisibility() == View.GONE) {
                    current_image = 1;
                    Intent intent = new Intent(getContext(), ImagesActivity.class);
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.image_view2:
                if (image_button_delete2.getVisibility() == View.GONE) {
                    current_image = 2;
                    Intent intent = new Intent(getContext(), ImagesActivity.class);
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.image_view3:
                if (image_button_delete3.getVisibility() == View.GONE) {
                    current_image = 3;
                    Intent intent = new Intent(getContext(), ImagesActivity.class);
                    startActivityForResult(intent, 100);
                }
                break;
            // Checks run in order: title, then content, then consent. The first failure shows a
            // toast and returns, so addQuestion runs only when all three pass.
            case R.id.text_view_save: {
                if (TextUtils.isEmpty(edit_text_title.getText().toString())) {
                    _constants.showToast(getContext(), "제목을 입력해주세요");
                    edit_text_title.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(edit_text_content.getText().toString())) {
                    _constants.showToast(getContext(), "내용을 입력해주세요");
                    edit_text_content.requestFocus();
                    return;
                }
                if (!checkbox.isChecked()) {
                    _constants.showToast(getContext(), "개인정보수집 및 이용동의를 해야 합니다");
                    return;
                }
                addQuestion();
                break;
            }
            // Shows the user-info popup anchored at the bottom of the screen and dims the window
            // until onDismiss restores it.
            case R.id.text_view_user_info:
                pwUserInfo.showAtLocation(text_view_user_info, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
        }
    }

    /**
     * Uploads a picked file. FileUtils.getFileInfo supplies the local path and MIME type, and the
     * file content is base64-encoded into a data URI such as "data:image/png;base64,iVBOR..." that
     * upload_image posts. When the resolved path is null or empty, nothing is sent and a long
     * toast appears instead.
     */
    private void sendFileWithThumbnail(Uri uri) {
        Hashtable<String, Object> fileHash = FileUtils.getFileInfo(getContext(), uri);
        String name = "";
        if (fileHash.containsKey("name")) {
            name = (String) fileHash.get("name");
        }
        String filePath = (String) fileHash.get("path");
        File f = new File(filePath);
        String type = (String) fileHash.get("mime");
        int file_size = (int) fileHash.get("size");

        if (filePath != null && !filePath.equals("")) {
            String dataURI = "data:" + type + ";base64," + Utils.fileToBase64(f);

            upload_image(dataURI);
        } else {
            Toast.makeText(getContext(), "File must be located in local storage.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles results from the image picker started in onClick. Each returned ImageModel path is
     * converted to a Uri and uploaded on its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            if (data == null) {
                return;
            }
            // Every upload started by this loop uses the same current_image slot. If several
            // images come back, the slot ends up showing whichever response is processed last.
            ArrayList<ImageModel> images = data.getParcelableArrayListExtra("images");
            for (int i = 0; i < images.size(); i++) {
                File file = new File(images.get(i).path);
                final Uri uri = BitmapUtils.getUriFromFile(getContext(), file);
                sendFileWithThumbnail(uri);
            }
        }
    }

    /**
     * The dialog is created once and reused on later calls. Making it non-cancelable keeps the
     * user from dismissing it while a request is running.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getContext());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so every callback path
     * can call it without checking first.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Closes the progress dialog and both popups so none of them stays attached to a window after
     * the fragment goes away.
     */
    @Override
    public void onDestroy() {
        dismissProgressDialog();
        pwAlert.dismiss();
        pwUserInfo.dismiss();
        super.onDestroy();
    }

    //팝업메뉴 - 알림
    void setPopupWindow_alert() {
        // Builds the result alert as a full-screen-width popup that slides in with
        // popWindowAnimation and closes on an outside touch. Its OK button gets no listener here;
        // addQuestion sets one each time it shows the alert.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vAlert = inflater.inflate(R.layout.pop_alert, null);
        pwAlert = new PopupWindow(vAlert, LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwAlert.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwAlert.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwAlert.setAnimationStyle(R.style.popWindowAnimation);
        pwAlert.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);
        pwAlert.setOnDismissListener(this);

        // These views are kept in fields so the submit callback can set the alert's message, its
        // icon and its OK action.
        text_view_ok = vAlert.findViewById(R.id.text_view_ok);
        text_view_msg = vAlert.findViewById(R.id.text_view_msg);
        image_view_icon = vAlert.findViewById(R.id.image_view_icon);
        TextView text_view_cancel = vAlert.findViewById(R.id.text_view_cancel);
        ImageButton image_button_close = vAlert.findViewById(R.id.image_button_close);
        // The cancel button is hidden, so besides the OK action only the close button and outside
        // touches can dismiss this alert.
        text_view_cancel.setVisibility(View.GONE);
        text_view_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAlert.dismiss();
            }
        });
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAlert.dismiss();
            }
        });
    }

    void setPopupWindow_user_info() {
        // Builds the popup opened from text_view_user_info, with the same width, animation and
        // dismissal setup as the alert. Its own OK button simply closes it.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_user_info, null);
        pwUserInfo = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pwUserInfo.setWidth(getResources().getDisplayMetrics().widthPixels);
        pwUserInfo.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwUserInfo.setAnimationStyle(R.style.popWindowAnimation);
        pwUserInfo.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwUserInfo.setOutsideTouchable(true);
        pwUserInfo.setFocusable(true);
        pwUserInfo.setOnDismissListener(this);
        TextView text_view_ok = view.findViewById(R.id.text_view_ok);
        text_view_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwUserInfo.dismiss();
            }
        });
    }

    /**
     * Posts one image as the form field imageFile with the server token from Constants as a bearer
     * header, using the shared application OkHttp client. On success the response's imgLink is
     * loaded with Glide into the slot given by current_image.
     */
    private void upload_image(String string) {
        showProgressDialog();
        String requestURL = "https://api.shop.example/api/v1/setImageMake";
        // Parsing and rebuilding adds no query parameters, so the string ends up as the same URL.
        requestURL = HttpUrl.parse(requestURL).newBuilder()
                .build().toString();
        Constants.debug(requestURL);

        RequestBody formBody = new FormBody.Builder()
                .add("imageFile", string)
                .build();

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(requestURL)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .build();

        SpeedgoApplication.getInstance().okHttpClient
                .newCall(request)
                .enqueue(new Callback() {
                    // Runs on an OkHttp worker thread. When the fragment is no longer attached,
                    // the error is only printed; otherwise its message is shown as a toast on the
                    // UI thread.
                    @Override
                    public void onFailure(@NotNull Call call, IOException e) {
                        dismissProgressDialog();
                        e.printStackTrace();
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    _constants.showToast(getContext(), e.getMessage());
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                            }
                        });
                    }

                    // Also runs on a worker thread. A non-2xx response is only closed, with
                    // nothing shown to the user.
                    @Override
                    public void onResponse(@NotNull Call call, Response response) throws IOException {
                        dismissProgressDialog();

                        try {
                            if (response.isSuccessful()) {
                                String res = response.body().string();
                                Constants.debug(res);
                                // A body containing the text "errors" is handed to errorResponse
                                // before any JSON parsing, so error payloads never reach the
                                // getString calls below.
                                if (res.contains("errors")) {
                                    _constants.errorResponse(getContext(), res);
                                    return;
                                }

                                // getString throws when result, msg, imgName or imgLink is
                                // missing. That exception is caught further down and only printed,
                                // so the slot stays empty.
                                JSONObject root = new JSONObject(res);
                                String result = root.getString("result");
                                String msg = root.getString("msg");
                                String imgName = root.getString("imgName");
                                String imgLink = root.getString("imgLink");

                                // Glide and view changes must run on the main thread. Only a
                                // result equal to "success" fills a slot and reveals its delete
                                // button, which blocks that slot from being picked again.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (result.equals("success")) {
                                                if (current_image == 1) {
                                                    Glide.with(getContext()).load(imgLink).into(image_view);
                                                    imageUrl = imgLink;
                                                    image_button_delete.setVisibility(View.VISIBLE);
                                                } else if (current_image == 2) {
                                                    Glide.with(getContext()).load(imgLink).into(image_view2);
                                                    imageUrl2 = imgLink;
                                                    image_button_delete2.setVisibility(View.VISIBLE);
                                                } else if (current_image == 3) {
                                                    Glide.with(getContext()).load(imgLink).into(image_view3);
                                                    imageUrl3 = imgLink;
                                                    image_button_delete3.setVisibility(View.VISIBLE);
                                                }
                                            }

                                        } catch (Exception e) {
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

    // 문의 등록하기
    private void addQuestion() {
        // Submits the inquiry. The progress dialog stays up until one of the two callbacks
        // dismisses it.
        showProgressDialog();
        String requestURL = "https://api.shop.example/api/v1/qa";
        requestURL = HttpUrl.parse(requestURL).newBuilder()
                .build().toString();
        Constants.debug(requestURL);

        // Maps spinner position to server code: 0→"1", 1→"2", 2→"3", 3→"4", 4→"6", 5→"7". Code "5"
        // is never sent. For example, the second label at position 1 is sent as type "2".
        String type = "";
        if (spinner_QuestionType.getSelectedItemPosition() == 0) {
            type = "1";
        } else if (spinner_QuestionType.getSelectedItemPosition() == 1) {
            type = "2";
        } else if (spinner_QuestionType.getSelectedItemPosition() == 2) {
            type = "3";
        } else if (spinner_QuestionType.getSelectedItemPosition() == 3) {
            type = "4";
        } else if (spinner_QuestionType.getSelectedItemPosition() == 4) {
            type = "6";
        } else if (spinner_QuestionType.getSelectedItemPosition() == 5) {
            type = "7"; // n잡전송기 입점문의
        }

        // Gson leaves out null map values by default, so a slot that was never uploaded is absent
        // from the JSON, while a slot emptied by a delete or reset is sent as "". For example,
        // uploading only the first slot and nothing else gives {"T1":"<link>"}. HashMap order is
        // not fixed, so the key order in the string can vary.
        Map<String, String> image_map = new HashMap<>();

        image_map.put("T1", imageUrl);
        image_map.put("T2", imageUrl2);
        image_map.put("T3", imageUrl3);

        Constants.debug(image_map.toString());

        Gson gson = new Gson();
        Map<String, String> imageJson = new HashMap<>();
        String json_str = gson.toJson(image_map);
        JSONObject renewImage = null;
        try {
            // The Gson output is parsed back into a JSONObject and then turned into a string again
            // for the renewImage form field.
            renewImage = new JSONObject(json_str);
        } catch (Exception err) {
            err.printStackTrace();
        }
        Constants.debug(renewImage.toString());

        // The email and video_path fields are always sent empty.
        RequestBody formBody = new FormBody.Builder()
                .add("type", type)
                .add("title", edit_text_title.getText().toString())
                .add("contents", edit_text_content.getText().toString())
                .add("email", "")
                .add("renewImage", renewImage.toString())
                .add("video_path", "")

                .build();

        OkHttpClient client = new OkHttpClient();

        // Same bearer-token request as the image upload, plus an "os" header that identifies the
        // client platform.
        Request request = new Request.Builder()
                .url(requestURL)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(getContext()))
                .addHeader("os", "android")
                .build();

        SpeedgoApplication.getInstance().okHttpClient
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(@NotNull Call call, IOException e) {
                        dismissProgressDialog();
                        e.printStackTrace();
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    _constants.showToast(getContext(), e.getMessage());
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(@NotNull Call call, Response response) throws IOException {
                        // The dialog is dismissed before the body is read, whatever the outcome.
                        // If the result is not "success", nothing else is shown.
                        dismissProgressDialog();

                        try {
                            if (response.isSuccessful()) {
                                String res = response.body().string();
                                Constants.debug(res);
                                if (res.contains("errors")) {
                                    _constants.errorResponse(getContext(), res);
                                    return;
                                }
                                // Only the result field is read here. A success shows the
                                // confirmation alert with its icon and dims the window.
                                JSONObject root = new JSONObject(res);
                                String result = root.getString("result");
                                if (result.equals("success")) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            text_view_msg.setText("문의가 등록되었습니다");
                                            image_view_icon.setBackgroundResource(R.drawable.icon_l001_2);
                                            pwAlert.showAtLocation(text_view_save, Gravity.BOTTOM, 0, 0);
                                            setBackgroundAlpha(0.5f);
                                            // The OK listener is replaced on every success so it
                                            // always resets this form. It clears both text fields,
                                            // returns the spinner to position 0, puts back all
                                            // three placeholders, hides every delete button,
                                            // unticks consent, empties the three URLs and resets
                                            // current_image before closing the alert.
                                            text_view_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    edit_text_content.setText("");
                                                    edit_text_title.setText("");
                                                    // If the spinner was at position 5, moving it to 0
                                                    // also fires the selection listener, which clears
                                                    // the text fields a second time and shows the file
                                                    // hint again.
                                                    spinner_QuestionType.setSelection(0);

                                                    image_view.setImageResource(R.drawable.img_add);
                                                    image_button_delete.setVisibility(View.GONE);
                                                    image_view2.setImageResource(R.drawable.img_add);
                                                    image_button_delete3.setVisibility(View.GONE);
                                                    image_view3.setImageResource(R.drawable.img_add);
                                                    image_button_delete2.setVisibility(View.GONE);

                                                    checkbox.setChecked(false);

                                                    imageUrl = "";
                                                    imageUrl2 = "";
                                                    imageUrl3 = "";
                                                    current_image = 0;

                                                    pwAlert.dismiss();
                                                }
                                            });
                                        }
                                    });
                                }
                            } else {
                                response.close();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}

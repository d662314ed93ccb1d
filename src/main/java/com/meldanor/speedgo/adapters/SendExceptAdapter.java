/*
 * Shows a list of send-exception entries, each with a delete icon, and deletes an entry on the
 * server once the user confirms in a bottom popup. The constructor builds one PopupWindow that
 * every row shares. A tap on a row's delete icon shows that popup, dims the host window and points
 * the popup's OK button at that row. OK calls delSendExcept, which posts the entry's number and,
 * on a DELETE_SUCCESS reply, removes the entry from the list on the UI thread. The context must be
 * a SendExceptActivity, because several methods cast it to one.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.activities.SendExceptActivity;
import com.meldanor.speedgo.bean.SendExceptBean;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class SendExceptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PopupWindow.OnDismissListener{

    /**
     * Held by reference: remove and add change this list in place and fire the matching
     * RecyclerView notifications.
     */
    private List<SendExceptBean> datas;
    private LayoutInflater mLiLayoutInflater;
    private Context mContext;
    Constants _constants = Constants.getInstance();

    public SendExceptAdapter(List<SendExceptBean> datas, Context context){
        this.datas = datas;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);
        // The popup is built once here, so pwAlert and text_view_ok exist before any row is bound
        // or clicked.
        setPopupWindow_alert();
    }

    /**
     * Sets the alpha of the whole activity window: 0.5f while the popup is open and 1f when it
     * closes. It throws ClassCastException if mContext is not a SendExceptActivity.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((SendExceptActivity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((SendExceptActivity)mContext).getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        // Runs however the popup closes (OK, cancel, the close button or a touch outside) and
        // undoes the 0.5f dim applied when it opened.
        setBackgroundAlpha(1f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0){
            return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_send_except, parent, false));
        }else {
            return new ViewHolderImage(mLiLayoutInflater.inflate(R.layout.item_send_except, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports type 0, so onCreateViewHolder takes its first branch and
        // onBindViewHolder its bind branch.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == 0){
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.text_view_content.setText(datas.get(position).getContent());

            viewHolder.image_view_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // position was captured at bind time. If rows have been removed since, it can
                    // be past the end, so the tap is ignored instead of indexing out of range.
                    if (datas.size() <= position){
                        return;
                    }
                    pwAlert.showAtLocation(viewHolder.image_view_delete, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                    // The OK listener is replaced each time the popup opens, so it deletes the row
                    // whose icon was tapped last.
                    text_view_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The bean is passed along with its position because the list can
                            // change before the server answers, and the response handler finds the
                            // item again with indexOf.
                            delSendExcept(datas.get(position), position);
                            pwAlert.dismiss();
                        }
                    });
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return datas == null ? 0 : datas.size();
    }

    /**
     * position must be in range. Example: removing index 2 from 5 items leaves 4, so the range
     * rebind covers indices 2 and 3 (count 4 - 2 = 2).
     */
    public void remove(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
        // rebind the following rows so their click handlers use current positions
        notifyItemRangeChanged(position, datas.size() - position);
    }

    /**
     * position may run from 0 to the list size inclusive; a larger value makes List.add throw
     * IndexOutOfBoundsException.
     */
    public void add(SendExceptBean item, int position) {
        datas.add(position, item);
        notifyItemInserted(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout ll_item;

        TextView text_view_content;

        ImageView image_view_delete;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text_view_content = itemView.findViewById(R.id.text_view_content);

            image_view_delete = itemView.findViewById(R.id.image_view_delete);

            ll_item = itemView.findViewById(R.id.ll_item);

        }
    }

    public class ViewHolderImage extends RecyclerView.ViewHolder{
        public ViewHolderImage(@NonNull View itemView) {
            super(itemView);
        }
    }

    TextView text_view_ok, text_view_cancel2, text_view_msg;
    ImageView image_view_icon;

    private View vAlert;
    private PopupWindow pwAlert;
    /**
     * Inflates pop_alert into a focusable popup that is as wide as the screen and as tall as its
     * content. It wires the close and cancel buttons to dismiss, and fills in the icon and
     * message. OK gets no listener here; onBindViewHolder sets one on each delete tap.
     */
    void setPopupWindow_alert(){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        vAlert = inflater.inflate(R.layout.pop_alert, null);
        pwAlert = new PopupWindow(vAlert, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);



        pwAlert.setWidth(mContext.getResources().getDisplayMetrics().widthPixels);
        pwAlert.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        pwAlert.setAnimationStyle(R.style.popWindowAnimation);

        pwAlert.setBackgroundDrawable(new ColorDrawable(0));

        // A touch outside dismisses the popup, which fires onDismiss and restores the window
        // alpha.
        pwAlert.setOutsideTouchable(true);
        pwAlert.setFocusable(true);
        pwAlert.setOnDismissListener(this);


        text_view_ok = (TextView)vAlert.findViewById(R.id.text_view_ok);
        text_view_cancel2 = (TextView)vAlert.findViewById(R.id.text_view_cancel);
        text_view_msg = (TextView)vAlert.findViewById(R.id.text_view_msg);

        image_view_icon = (ImageView)vAlert.findViewById(R.id.image_view_icon);

        ImageButton image_button_close = (ImageButton)vAlert.findViewById(R.id.image_button_close);

        image_view_icon.setBackgroundResource(R.drawable.icon_n37);
        text_view_msg.setText("키워드를 삭제하겠습니까?");

        //팝업창 닫기
        image_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwAlert.dismiss();
            }
        });

        image_view_icon.setVisibility(View.VISIBLE);
        text_view_cancel2.setVisibility(View.VISIBLE);

        text_view_cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pwAlert.dismiss();
            }
        });
    }

    /**
     * Posts the form field no, with the bearer token from Constants, to api/v1/delSendExcept and
     * handles the reply asynchronously. Callbacks arrive off the UI thread, so every toast and
     * list change goes through runOnUiThread.
     */
    private void delSendExcept(final SendExceptBean item, final int position) {
        String url = _constants.URL+"api/v1/delSendExcept";
        //Post로 테그파라미터 전송
        HttpUrl httpurl = HttpUrl.parse(url).newBuilder().build();
        String url_ = httpurl.toString();
        _constants.debug(url_);


        FormBody formBody = new FormBody.Builder()
                .add("no", item.getNo())
                .build();


        OkHttpClient client = new OkHttpClient().newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        final Request request = new Request.Builder()
                .url(url_)
                .post(formBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + _constants.getServerToken(mContext))
                .build();

        _constants.debug(_constants.bodyToString(request));

        // enqueue returns at once; OkHttp later calls one of the two callbacks on a background
        // thread.
        SpeedgoApplication.getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // On a network or timeout failure the exception message is shown as a toast, and
                // the list stays unchanged.
                e.printStackTrace();
                ((SendExceptActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            _constants.showToast(mContext, e.getMessage());
                        }catch (Exception ce){
                            ce.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {


                try {

                    // For a non-2xx status nothing is handled, the row stays, and the response is
                    // only closed in finally.
                    if (response.isSuccessful()) {

                        String myResponse = response.body().string();
                        _constants.debug(myResponse);
                        // Any body whose text contains errors is treated as an error reply. If it
                        // lacks errors.message, getJSONObject or getString throws before
                        // errorResponse runs, and the outer catch takes it.
                        if (myResponse.contains("errors")){
                            JSONObject j = new JSONObject(myResponse);
                            String message = j.getJSONObject("errors").getString("message");
                            _constants.errorResponse(mContext, myResponse);
                            ((SendExceptActivity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }else {
                            // A missing results key or malformed JSON throws JSONException, which
                            // is caught below, so nothing is removed.
                            final String results = new JSONObject(myResponse).getString("results");
                            ((SendExceptActivity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    //UI Thread work here
                                    try {

                                        // Only the exact result DELETE_SUCCESS removes the row;
                                        // any other value leaves the list as it is.
                                        if (results.equals("DELETE_SUCCESS")){
                                            // The item is looked up again instead of trusting
                                            // position, because rows may have shifted while the
                                            // request ran. A result of -1 means it is already
                                            // gone, and nothing is removed.
                                            int index = datas.indexOf(item);
                                            if (index >= 0) {
                                                remove(index);
                                            }
                                        }

                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            });
                        }

                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    // The response is closed on every path, including error replies, exceptions
                    // and non-2xx statuses.
                    response.close();
                }
            }
        });
    }
}

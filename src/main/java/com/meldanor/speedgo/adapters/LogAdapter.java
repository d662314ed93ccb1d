/*
 * Renders order log beans as rows showing the order date, a success or failure status and a detail
 * line. Each row's outcome is decided by whether its bean carries an order number. remove and add
 * edit the shared list and notify the RecyclerView of the one changed row.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.LogBean;

import java.util.List;

public class LogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Constants _constants = Constants.getInstance();

    /**
     * Held by reference; a null list makes getItemCount return 0.
     */
    private List<LogBean> datas;
    private LayoutInflater mLiLayoutInflater;
    private Context mContext;

    public LogAdapter(List<LogBean> data, Context context) {
        this.datas = data;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_view_date;
        TextView text_view_status;
        TextView text_view_order_id;
        TextView text_view_content;

        public ViewHolder(View view) {

            super(view);

            text_view_date = (TextView) view.findViewById(R.id.text_view_date);
            text_view_status = (TextView) view.findViewById(R.id.text_view_status);
            text_view_order_id = (TextView) view.findViewById(R.id.text_view_order_id);
            text_view_content = (TextView) view.findViewById(R.id.text_view_content);

        }
    }

    public class ViewHolderImage extends RecyclerView.ViewHolder {

        public ViewHolderImage(View view) {
            super(view);

        }
    }
    /**
     * Every row is type 0, so each one is inflated from item_log into ViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 0) {
            View view = mLiLayoutInflater.inflate(R.layout.item_log, parent, false);

            return new ViewHolder(view);
        } else {
            View view = mLiLayoutInflater.inflate(R.layout.item_log, parent, false);

            return new ViewHolderImage(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == 0) {
            ((ViewHolder) viewHolder).text_view_date.setText(datas.get(position).getOrder_date());
            // TextUtils.isEmpty counts both null and an empty string as no order number, so such
            // beans take the failure branch. Both branches set the status text and colour on every
            // bind, so a recycled holder never keeps the other outcome's look. A success row's
            // content reads "[name] [ip]" from getGetName and getOrder_ip. A failure row shows
            // getDmessage, then on a new line "-" followed by getDcode and the ip in brackets.
            if(!TextUtils.isEmpty(datas.get(position).getOrderNo())) {
                ((ViewHolder) viewHolder).text_view_status.setText("주문성공");
                ((ViewHolder) viewHolder).text_view_status.setTextColor(Color.parseColor("#14305F"));
                ((ViewHolder) viewHolder).text_view_content.setText("[" + datas.get(position).getGetName() + "] [" + datas.get(position).getOrder_ip() + "]");
            } else {
                ((ViewHolder) viewHolder).text_view_status.setText("주문실패");
                ((ViewHolder) viewHolder).text_view_status.setTextColor(Color.parseColor("#D71818"));
                ((ViewHolder) viewHolder).text_view_content.setText(datas.get(position).getDmessage() + "\n-" + datas.get(position).getDcode() + " [" + datas.get(position).getOrder_ip() + "]");
            }

        }
    }

    @Override
    public int getItemCount() {
        if (datas == null) {
            return 0;
        } else {
            return datas.size();
        }
    }

    /**
     * Drops one bean and notifies only that row; an index outside the list throws from
     * List.remove.
     */
    public void remove(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Inserts at position, shifting later rows down by one, and notifies only the new row.
     */
    public void add(LogBean bean, int position) {
        datas.add(position, bean);
        notifyItemInserted(position);
    }
}

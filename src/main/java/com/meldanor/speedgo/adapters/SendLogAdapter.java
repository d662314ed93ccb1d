/*
 * Shows a read-only list of send-log entries, each with its send date and a status label styled by
 * that status. onBindViewHolder picks the label's colour and frame by exact match on two status
 * strings, and shows the error detail only for the failure status. Each ViewHolder saves its
 * label's original colours and background when it is created, so a recycled row can go back to the
 * default look.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.SendLogBean;

import java.util.List;

public class SendLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Held by reference: remove and add change it in place and notify the RecyclerView of one
     * position.
     */
    private List<SendLogBean> datas;
    private LayoutInflater mLiLayoutInflater;
    private Context mContext;
    Constants _constants = Constants.getInstance();

    public SendLogAdapter(List<SendLogBean> datas, Context context){
        this.datas = datas;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0){
            return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_send_log, parent, false));
        }else {
            return new ViewHolderImage(mLiLayoutInflater.inflate(R.layout.item_send_log, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == 0){
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.text_view_date.setText(datas.get(position).getSendDate());
            viewHolder.text_view_status.setText(datas.get(position).getStatus());
            // getStatus() must not be null, since equals is called on it. The success status gets
            // the 14305F colour and frame and hides the error line. The failure status gets the
            // C01320 colour and frame and shows getErrDetail().
            if (datas.get(position).getStatus().equals("전송성공")){
                viewHolder.text_view_status.setTextColor(Color.parseColor("#14305F"));
                viewHolder.text_view_status.setBackgroundResource(R.drawable.shape_14305f_frame6);
                viewHolder.text_view_error.setVisibility(View.GONE);
            }else if (datas.get(position).getStatus().equals("전송실패")){
                viewHolder.text_view_status.setTextColor(Color.parseColor("#C01320"));
                viewHolder.text_view_status.setBackgroundResource(R.drawable.shape_c01320_frame);
                viewHolder.text_view_error.setVisibility(View.VISIBLE);
                viewHolder.text_view_error.setText(datas.get(position).getErrDetail());
            }else {
                // Any other status restores the holder's saved defaults. Without this, a recycled
                // row would keep the colour and frame of the last entry it showed.
                viewHolder.text_view_status.setTextColor(viewHolder.defaultStatusColors);
                viewHolder.text_view_status.setBackground(viewHolder.defaultStatusBackground);
                viewHolder.text_view_error.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return datas == null ? 0 : datas.size();
    }

    /**
     * position must be in range, or List.remove throws. Rows hold no position-based handlers, so
     * only the removed row is notified.
     */
    public void remove(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
    }

    public void add(SendLogBean item, int position) {
        datas.add(position, item);
        notifyItemInserted(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView text_view_date, text_view_error, text_view_status;
        ColorStateList defaultStatusColors;
        Drawable defaultStatusBackground;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            text_view_date = itemView.findViewById(R.id.text_view_date);
            text_view_status = itemView.findViewById(R.id.text_view_status);
            text_view_error = itemView.findViewById(R.id.text_view_error);
            // These are read once from the freshly inflated layout, before any bind changes them,
            // so they are the layout's own colours and background.
            defaultStatusColors = text_view_status.getTextColors();
            defaultStatusBackground = text_view_status.getBackground();

        }
    }

    public class ViewHolderImage extends RecyclerView.ViewHolder{
        public ViewHolderImage(@NonNull View itemView) {
            super(itemView);
        }
    }
}

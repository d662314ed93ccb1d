/*
 * Shows a list of product items, each row with a name, a price rounded to whole won and an image
 * loaded by Glide. Tapping the image opens ProductViewActivity for that item, and tapping
 * elsewhere in a row goes to the listener set through SetOnItemClickListener. The adapter shares
 * the caller's list, and remove and add change it and notify the view in one step. It also acts as
 * a popup dismiss listener that restores the host window's alpha to fully opaque.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.ProductViewActivity;
import com.meldanor.speedgo.bean.PallBoardBean;

import java.text.DecimalFormat;
import java.util.List;

public class PallBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements PopupWindow.OnDismissListener {
    Constants _constants = Constants.getInstance();
    /**
     * Groups the integer part in threes and keeps up to four decimals, though prices reach it
     * already rounded to a whole number.
     */
    DecimalFormat df = new DecimalFormat("###,###.####");
    /**
     * The caller's list is held by reference, so changes made to it elsewhere must be followed by
     * a notify call.
     */
    private List<PallBoardBean> datas = null;
    private Context mContext;
    private LayoutInflater mLiLayoutInflater;
    public String market;

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }

    private OnItemClickListener mItemClickListener;

    public PallBoardAdapter(List<PallBoardBean> datas, Context context) {
        this.datas = datas;
        mContext = context;
        mLiLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Dims or restores the whole window behind a popup, where 1 is opaque and smaller values are
     * darker; the context must be a MainActivity or the cast throws ClassCastException.
     */
    public void setBackgroundAlpha(float bgAlpha){
        WindowManager.LayoutParams lp = ((MainActivity)mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((MainActivity)mContext).getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha((float) 1);
    }

    /**
     * Type 0 gets the full ViewHolder; any other type would get a ViewHolderImage on the same
     * layout, which onBindViewHolder leaves unbound.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 0){
            return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_pallboard,parent,false));
        }else{
            return new ViewHolderImage(mLiLayoutInflater.inflate(R.layout.item_pallboard,parent,false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  final int position) {

        if(holder.getItemViewType() == 0) {

            final ViewHolder viewHolder = (ViewHolder) holder;

            // The price string is parsed, rounded to the nearest whole number, grouped and
            // suffixed with "원", so "12345.6" shows as "12,346원"; a null or non-numeric price
            // throws here.
            viewHolder.text_view_price.setText(df.format(Math.round(Double.parseDouble(datas.get(position).getPrice()))) + "원");


            viewHolder.text_view_name.setText(datas.get(position).getItemName());

            Glide.with(mContext).load(datas.get(position).getImageUrl()).into(viewHolder.image_view);

            viewHolder.image_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder when clicked, so it follows inserts and
                    // removes made without a rebind. A row no longer in the list is ignored.
                    int pos = viewHolder.getAdapterPosition();
                    if(pos == RecyclerView.NO_POSITION || datas.size() <= pos)return;
                    Intent iPreview = new Intent(mContext, ProductViewActivity.class);
                    // The product screen receives the item number under the extra key "id".
                    iPreview.putExtra("id", datas.get(pos).getItemNo());
                    mContext.startActivity(iPreview);
                }
            });
        }

    }



    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return  datas == null ? 0:datas.size();
    }



    /**
     * The list change and the notify go together so RecyclerView can animate the removal and shift
     * the positions that follow; an out-of-range position throws before any notify.
     */
    public void remove(int position){
        datas.remove(position);
        notifyItemRemoved(position);

    }


    /**
     * Position may equal the list size to append at the end.
     */
    public void add(PallBoardBean bean, int position){
        datas.add(position,bean);
        notifyItemInserted(position);
    }

    public void SetOnItemClickListener(final OnItemClickListener mListener){
        this.mItemClickListener = mListener;
    }

    @Override
    public int getItemViewType(int position) {
        if((position % 2) == 0){
            return 0;
        }else{
            return 0;
        }

    }

    public class ViewHolderImage extends RecyclerView.ViewHolder{

        public ViewHolderImage(View itemView) {
            super(itemView);
        }
    }


    /**
     * Caches the row's child views once per holder and sends taps on the whole row to the
     * adapter's item listener.
     */
    public class  ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView image_view;
        TextView text_view_type;
        TextView text_view_name;
        TextView text_view_price;
        ImageButton image_button_more;
        public ViewHolder(View itemView) {
            super(itemView);

            image_view = (ImageView) itemView.findViewById(R.id.image_view);
            text_view_type = (TextView) itemView.findViewById(R.id.text_view_type);
            text_view_name = (TextView) itemView.findViewById(R.id.text_view_name);
            text_view_price = (TextView) itemView.findViewById(R.id.text_view_price);
            image_button_more = (ImageButton) itemView.findViewById(R.id.image_button_more) ;
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Row taps do nothing until a listener has been set.
            if (mItemClickListener != null){
              mItemClickListener.onItemClick(v, getPosition());
          }

        }
    }


    public OrderAdapter orderAdapter;


}

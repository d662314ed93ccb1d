/*
 * Shows TemplateBean rows with subject, rates, fee, seller discount and price adjustments. The
 * default template is marked with its own icon, text color and bold name. Rows report taps through
 * OnItemClickListener, which a caller registers with SetOnItemClickListener; until then taps are
 * ignored. remove and add edit the held list and notify only the changed row.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.TemplateBean;

import java.text.DecimalFormat;
import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Constants _constants = Constants.getInstance();
    DecimalFormat df = new DecimalFormat("###,###.####");

    private Context mContext;
    private LayoutInflater mLiLayoutInflater;
    private List<TemplateBean> datas = null;

    //创建点击监听接口
    public interface OnItemClickListener //自定义监听接口
    {
        /**
         * Receives the tapped row view and its adapter position.
         */
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mItemClickListener;//声明自定义接口对象

    public TemplateAdapter(List<TemplateBean> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建返回ViewHolder
        if (viewType == 0) { //item布局
            // getItemViewType returns 0 for every position, so rows are built here; the other
            // branch inflates the same layout into a ViewHolderImage that onBindViewHolder does
            // not fill.
            return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_template, parent, false));
        } else {  //底部FootView布局
            return new ViewHolderImage(mLiLayoutInflater.inflate(R.layout.item_template, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {  //这里加载数据的时候要注意，是否包含footView,关系到position是否正确
        //进行界面显示
        if (holder.getItemViewType() == 0) { //item布局
            ViewHolder vh = (ViewHolder) holder;

            vh.text_view_name.setText(datas.get(position).getSubject());

            vh.text_view_rate.setText(datas.get(position).getRate());

            vh.text_view_op_rate.setText(datas.get(position).getOp_rate());

            // Fee and seller discount get a percent sign appended through string concatenation;
            // the other fields are passed to setText as returned.
            vh.text_view_fee.setText(datas.get(position).getFee() + "%");

            vh.text_view_sellerDiscount.setText(datas.get(position).getSellerDiscount() + "%");

            vh.text_view_addPrice.setText(datas.get(position).getAddPrice());

            vh.text_view_delPrice.setText(datas.get(position).getDelPrice());

            // getDefaultSet() must not return null. Both branches set the icon, the color and the
            // bold flag, so a recycled row never keeps the styling of the template it showed
            // before.
            if(datas.get(position).getDefaultSet().equals("1"))
            {
                vh.image_view_default.setBackgroundResource(R.drawable.icon_n85);
                vh.text_view_name.setTextColor(Color.parseColor("#14305F"));
                // setFakeBoldText bolds the name through the paint without changing the typeface.
                vh.text_view_name.getPaint().setFakeBoldText(true);
            }
            else
            {
                vh.image_view_default.setBackgroundResource(R.drawable.icon_n86);
                vh.text_view_name.setTextColor(Color.parseColor("#6A6A6A"));
                vh.text_view_name.getPaint().setFakeBoldText(false);
            }


        }
    }

    @Override
    public int getItemViewType(int position) {
        //根据position确定加载布局
        return 0;
    }

    @Override
    public int getItemCount() {
        //返回要显示的个数
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView text_view_name, text_view_rate, text_view_op_rate, text_view_fee,text_view_sellerDiscount, text_view_addPrice,text_view_delPrice;
        ImageView image_view_default;

        public ViewHolder(View itemView) {
            super(itemView);
            //对应布局的id
            text_view_name = (TextView) itemView.findViewById(R.id.text_view_name);
            text_view_rate = (TextView) itemView.findViewById(R.id.text_view_rate);
            text_view_op_rate = (TextView) itemView.findViewById(R.id.text_view_op_rate);
            text_view_fee = (TextView) itemView.findViewById(R.id.text_view_fee);
            text_view_sellerDiscount = (TextView) itemView.findViewById(R.id.text_view_sellerDiscount);
            text_view_addPrice = (TextView) itemView.findViewById(R.id.text_view_addPrice);
            text_view_delPrice = (TextView) itemView.findViewById(R.id.text_view_delPrice);
            image_view_default = (ImageView) itemView.findViewById(R.id.image_view_default);

            // One listener per holder, set once at creation; onClick reads the position at tap
            // time, so it stays right after rows move.
            itemView.setOnClickListener(this);//为ItemView设置监听器
        }

        @Override
        public void onClick(View v) {
            // Taps made before SetOnItemClickListener is called do nothing.
            if (mItemClickListener != null)//判断接口是否有效
            {
                mItemClickListener.onItemClick(v, getPosition());//getPosition()方法获取点击View的位置，如果接口对象有效则传递当前View和位置
            }
        }
    }

    public class ViewHolderImage extends RecyclerView.ViewHolder {
        //如果有FootView就要加这个ViewHolder
        public ViewHolderImage(View itemView) {
            super(itemView);
        }
    }

    public void remove(int position) {
        //移除的刷新
        datas.remove(position);
        // position must be a valid index in datas; only that row is removed from the view, and the
        // rows below shift up.
        notifyItemRemoved(position);
    }

    public void add(TemplateBean bean, int position) {
        //添加的刷新
        datas.add(position, bean);
        // Inserting at datas.size() appends; the notify call follows the list change so the
        // RecyclerView sees the new count.
        notifyItemInserted(position);
    }

    public void SetOnItemClickListener(final OnItemClickListener ItemClickListener) {
        // Replaces any earlier listener; passing null turns click reporting off.
        this.mItemClickListener = ItemClickListener;
    }

}

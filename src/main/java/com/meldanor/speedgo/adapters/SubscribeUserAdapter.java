/*
 * Shows a list of SubscribeUser rows, each with a check box, and lets the user tick at most
 * maxSelectNum of them, dropping the oldest pick when the limit is reached. A tap on a row flips
 * both the check box and the bean's checked flag. It then records or forgets the row's position in
 * tempSelectArray and calls notifyDataSetChanged, so every row is rebound from the beans. The
 * limit, the selection record and the data list are static, so all instances of the adapter share
 * them; the constructor replaces the list and starts a fresh selection record.
 */
package com.meldanor.speedgo.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.SubscribeUser;

import java.util.ArrayList;
import java.util.List;

public class SubscribeUserAdapter extends RecyclerView.Adapter<SubscribeUserAdapter.MyViewHolder> {

    // 可选择的最大数量
    private static int maxSelectNum = 3;

    // 当前已选中的position（临时保存）
    private static List<Integer> tempSelectArray = new ArrayList<>();

    // 数据源
    private static List<SubscribeUser> data;

    // 定义一个内部类，继承自RecyclerView.ViewHolder
    class MyViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private TextView textViewTitle, textViewId;
        private ImageView imageView;
        private  View divider;

        public MyViewHolder(View itemView) {
            super(itemView);
            // 得到每个子项的View，通过findViewById方法，初始化相关控件
            textViewTitle = (TextView) itemView.findViewById(R.id.text_view_title);
            textViewId = (TextView) itemView.findViewById(R.id.textViewId);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
            divider = itemView.findViewById(R.id.divider);
            // 点击子项
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // The bean's flag decides what is shown: the rebind after
                        // notifyDataSetChanged sets each check box from it, overriding the direct
                        // toggle above.
                        SubscribeUser temp = data.get(position);
                        temp.setChecked(!temp.isChecked());

                        // 如果选中，则开始计算选中的数量
                        if (temp.isChecked()) {
                            // 如果已选中的数量小于最大可选中的数量（临时）
                            if (tempSelectArray.size() < maxSelectNum) {
                                tempSelectArray.add(position);
                            } else {
                                // 如果已选的数量大于等于最大可选的数量，要做的操作，是把最早选中的修改为未选中
                                int first = tempSelectArray.remove(0);
                                data.get(first).setChecked(false);
                                tempSelectArray.add(position);
                            }
                        } else {
                            // 如果取消选中，判断数组中是否包含，是否进行移除
                            if (tempSelectArray.contains(position)) {
                                // The position is located first and then removed by index, because
                                // remove(position) with an int argument would remove the entry at
                                // that index rather than the matching value.
                                int locationIndex = tempSelectArray.indexOf(position);
                                tempSelectArray.remove(locationIndex);
                            }
                        }

                        // 调用这个方法后，即刷新了数据
                        notifyDataSetChanged();
                    }
                }
            });
        }

        public void bindData(SubscribeUser data, int position) {
            checkBox.setChecked(data.isChecked());
            textViewTitle.setText(data.getTitle());
            textViewId.setText(data.getStringId());
            imageView.setImageResource(data.getImageResId());

            // The divider is hidden under the last row only; the else branch is needed because a
            // recycled holder may have had it hidden.
            if(position== SubscribeUserAdapter.data.size()-1)
            {
                divider.setVisibility(View.GONE);
            }
            else
            {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    public SubscribeUserAdapter(List<SubscribeUser> data) {
        this.data = data;

        // 重置已选中的position记录
        tempSelectArray = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        // 每次调用onCreateViewHolder方法的时候，进行布局的加载
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscribe_user, parent, false);
        holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SubscribeUser bean = data.get(position);
        holder.bindData(bean,position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 可以动态修改（maxSelectNum），可选择的最大数量
     * @param maxSelectNum
     */
    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        // Trims the oldest picks first: with picks [1, 4, 6] and a new limit of 1, needRemove is
        // 2, so positions 1 and 4 are unchecked and [6] remains. Nothing is refreshed when the
        // record already fits.
        if (tempSelectArray.size() > maxSelectNum) {
            int needRemove = tempSelectArray.size() - maxSelectNum;
            for (int i = 0; i < needRemove; i++) {
                int first = tempSelectArray.remove(0);
                data.get(first).setChecked(false);
            }
            notifyDataSetChanged();
        }
    }
}

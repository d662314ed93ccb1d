/*
 * Binds seller category beans to rows that show a subject and a count inside
 * SellerCategoryActivity. Every position reports type 0, so every row uses the plain ViewHolder
 * and its two handlers. Tapping a row puts the activity into edit mode with that bean. Tapping
 * delete fills the activity's shared alert popup with a message, shows the popup, dims the
 * background, and rewires the popup's OK button to delete that category. The context must be a
 * SellerCategoryActivity, because both handlers cast it and use its public fields.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.SellerCategoryActivity;
import com.meldanor.speedgo.bean.SellerCategoryBean;

import java.util.List;

public class SellerCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mLiLayoutInflater;
    private Context mContext;
    private List<SellerCategoryBean> datas;

    Constants _constants = Constants.getInstance();

    /**
     * The list is kept by reference. A null list shows no rows, but add and remove need a non-null
     * list.
     */
    public SellerCategoryAdapter(List<SellerCategoryBean> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);
    }

    //분류뷰
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_view_subject;
        TextView text_view_cnt;
        ImageButton image_button_delete;

        RelativeLayout rl_item;

        public ViewHolder(View itemView) {
            super(itemView);
            text_view_subject = itemView.findViewById(R.id.text_view_subject);
            text_view_cnt = itemView.findViewById(R.id.text_view_cnt);
            image_button_delete = itemView.findViewById(R.id.image_button_delete);
            rl_item = itemView.findViewById(R.id.rl_item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 builds the plain holder; any other type builds ViewHolderImage from the same
        // layout.
        if (viewType == 0) {
            return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_seller_category, parent, false));
        } else {
            return new ViewHolderImage(mLiLayoutInflater.inflate(R.layout.item_seller_category, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Only type-0 holders get text and click handlers.
        if (holder.getItemViewType() == 0) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.text_view_subject.setText(datas.get(position).getSubject());
            viewHolder.text_view_cnt.setText(datas.get(position).getCnt());

            // The type is set to edit before setItem receives the bean, so the activity is already
            // in edit mode when setItem runs.
            viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is clicked. Clicks on a row that no longer
                    // has a valid position in the list are ignored.
                    final int pos = viewHolder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION || datas.size() <= pos) return;
                    ((SellerCategoryActivity) mContext).type = "edit";
                    ((SellerCategoryActivity) mContext).setItem(datas.get(pos));
                }
            });

            viewHolder.image_button_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = viewHolder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION || datas.size() <= pos) return;
                    // Builds the warning text, shows the shared popup at the bottom of the window
                    // anchored to this button, and dims the background to half opacity before
                    // wiring the OK button.
                    SpannableString spannableString = new SpannableString("선택한 공급사분류를 삭제하겠습니까?\n상품리스트도 같이 사라집니다");
                    // Colors characters 11 through 18 of the message. The exclusive-inclusive flag
                    // means text later inserted at the span's end takes the color too.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#DC1010")), 11, 19, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    ((SellerCategoryActivity) mContext).text_view_msg.setText(spannableString);
                    ((SellerCategoryActivity) mContext).image_view_icon.setBackgroundResource(R.drawable.icon_n37);
                    ((SellerCategoryActivity) mContext).pwAlert.showAtLocation(viewHolder.image_button_delete, Gravity.BOTTOM, 0, 0);
                    ((SellerCategoryActivity) mContext).setBackgroundAlpha(0.5f);
                    ((SellerCategoryActivity) mContext).text_view_ok.setOnClickListener(new View.OnClickListener() {
                        // This listener replaces the shared OK button's previous one, so OK
                        // deletes the row whose delete button was pressed last. The activity gets
                        // both the folder and the position read when delete was pressed.
                        @Override
                        public void onClick(View view) {
                            ((SellerCategoryActivity) mContext).setSellerFolderDelete(datas.get(pos).getFolder(), pos);
                            ((SellerCategoryActivity) mContext).pwAlert.dismiss();
                        }
                    });
                }
            });
        }

    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        if (datas == null) {
            return 0;
        } else {
            return datas.size();
        }
    }

    /**
     * Later rows shift up by one; an index outside the list throws from the list.
     */
    public void remove(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * insertPosition may run from 0 to the list size.
     */
    public void add(SellerCategoryBean item, int insertPosition) {
        datas.add(insertPosition, item);
        notifyItemInserted(insertPosition);
    }

    /**
     * Every row reports the same type, so every holder is a ViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class ViewHolderImage extends RecyclerView.ViewHolder {

        public ViewHolderImage(View itemView) {
            super(itemView);
        }
    }


}

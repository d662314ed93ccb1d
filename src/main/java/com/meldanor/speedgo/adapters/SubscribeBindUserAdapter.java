/*
 * Lists subscription users, each with a title, id, image and a connect button whose text and
 * background follow the user's checked flag. Button taps go to an optional OnItemClickListener
 * with the row's current adapter position. The adapter never changes a user's checked state
 * itself, so the button only changes after the listener's owner updates the data and notifies the
 * adapter.
 */
package com.meldanor.speedgo.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.SubscribeUser;

import java.util.List;

public class SubscribeBindUserAdapter extends RecyclerView.Adapter<SubscribeBindUserAdapter.MyViewHolder> {

    private OnItemClickListener mListener;
    private static List<SubscribeUser> data;
    FragmentActivity activity;

    public SubscribeBindUserAdapter(List<SubscribeUser> data, FragmentActivity activity) {
        this.data = data;
        this.activity = activity;
    }

    @NonNull
    @Override
    public SubscribeBindUserAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscribe_bind_user, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubscribeBindUserAdapter.MyViewHolder holder, int position) {
        holder.bindData(data.get(position), position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Only one listener is kept: a later call replaces it, and with null taps do nothing.
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    @Override
    public int getItemCount() {
        // data must be non-null, since size() is called on it directly.
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_check;
        private TextView textViewTitle;
        private TextView textViewId;
        private TextView text_view_btn;
        private CheckBox checkBox;
        private ImageView imageView;
        private View divider;


        public MyViewHolder(View itemView) {
            super(itemView);
            ll_check = itemView.findViewById(R.id.ll_check);
            textViewTitle = itemView.findViewById(R.id.text_view_title);
            textViewId = itemView.findViewById(R.id.textViewId);
            text_view_btn = itemView.findViewById(R.id.text_view_btn);
            imageView = itemView.findViewById(R.id.image_view);
            // The handler is set once per holder, not on each bind, so it reads the position when
            // the tap happens. NO_POSITION means the row is being removed or its data changed
            // before layout; such taps are dropped.
            text_view_btn.setOnClickListener(view -> {
                if (mListener != null) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        mListener.onItemClick(position);
                    }
                }
            });
        }

        public void bindData(SubscribeUser data, int position) {
            textViewTitle.setText(data.getTitle());
            textViewId.setText(data.getId());
            imageView.setImageResource(data.getImageResId());

            // A checked user shows the ll_check marker and the 자동화연결해제 button; an unchecked one
            // hides the marker and shows 자동화연결. Both branches set the text and background, so a
            // recycled holder never keeps the other state's look.
            if (data.isChecked()) {
                ll_check.setVisibility(View.VISIBLE);
                text_view_btn.setText("자동화연결해제");
                text_view_btn.setBackground(text_view_btn.getContext().getResources().getDrawable(R.drawable.shape_14305f_bg3));
            } else {
                ll_check.setVisibility(View.GONE);
                text_view_btn.setText("자동화연결");
                text_view_btn.setBackground(text_view_btn.getContext().getResources().getDrawable(R.drawable.shape_0d52c5_bg));
            }
        }
    }
}

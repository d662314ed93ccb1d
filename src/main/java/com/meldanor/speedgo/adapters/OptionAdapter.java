/*
 * Shows product options as editable rows and keeps the shared option list in step with what the
 * user types or deletes. Each bound row shows the option code, a name field whose text is written
 * back into the matching OptionBean as it changes, and a sale status label chosen from the hid
 * flag. Every position is type 0, so rows are always ViewHolder instances, and ViewHolderImage is
 * never created through getItemViewType. The list is kept by reference, so the caller sees every
 * edit and removal.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.OptionBean;

import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<OptionBean> datas;
    private Context mContext;
    private LayoutInflater mLiLayoutInflater;
    Constants _constants= Constants.getInstance();

    public OptionAdapter(List<OptionBean> datas, Context context) {
        this.datas = datas;
        mContext = context;
        mLiLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_option, parent, false));
        }
        return new ViewHolderImage(mLiLayoutInflater.inflate(R.layout.item_option, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        if (holder.getItemViewType() == 0) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.text_view_option_code.setText("옵션코드 "+datas.get(position).getCode());
            // The previous watcher must be detached before setText. Otherwise filling in this
            // row's name would fire the watcher of the row this holder showed before and overwrite
            // that item's name.
            if (viewHolder.nameWatcher != null) {
                viewHolder.edit_text_name.removeTextChangedListener(viewHolder.nameWatcher);
            }
            viewHolder.edit_text_name.setText(datas.get(position).getName());
            // A hid of "0" labels the option as on sale and "1" as sale stopped; any other value
            // leaves the label text unchanged.
            if(datas.get(position).getHid().equals("0")){
                viewHolder.text_view_status.setText("판매중");
            }else if(datas.get(position).getHid().equals("1")){
                viewHolder.text_view_status.setText("판매중지");
            }
            // All three callbacks are overridden without calling super, so the only effect of this
            // watcher is the write-back in afterTextChanged.
            viewHolder.nameWatcher = new PhoneNumberFormattingTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // The position is read when the text changes rather than taken from the bind,
                    // because rows can move after a deletion. The checks skip the write when the
                    // holder is detached or the list has shrunk.
                    int pos = viewHolder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && pos < datas.size()) {
                        datas.get(pos).setName(viewHolder.edit_text_name.getText().toString());
                    }
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            };
            viewHolder.edit_text_name.addTextChangedListener(viewHolder.nameWatcher);

            // The click handler keeps the position from the bind, and the size check skips removal
            // when that index is no longer in the list.
            viewHolder.image_button_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(datas.size()>position) {
                        datas.remove(position);
                    }
                    // A full refresh rebinds every row, so after the shift each row's delete
                    // handler captures its new position.
                    notifyDataSetChanged();
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (datas == null) {
            return 0;
        }
        return datas.size();
    }



    /**
     * Unlike the row's delete button, this notifies only the removed position, and an index
     * outside the list makes List.remove throw.
     */
    public void remove( int position) {
        datas.remove(position) ;
        notifyItemRemoved(position );

    }
    public void add(OptionBean bean, int position) {
        datas.add(position,bean) ;
        notifyItemInserted(position);

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView text_view_option_code, text_view_status;
        EditText edit_text_name;
        ImageButton image_button_delete;
        /**
         * Holds the watcher attached on the last bind so the next bind can detach it.
         */
        TextWatcher nameWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            text_view_option_code = (TextView) itemView.findViewById(R.id.text_view_option_code);
            edit_text_name = (EditText) itemView.findViewById(R.id.edit_text_name);
            image_button_delete = (ImageButton) itemView.findViewById(R.id.image_button_delete);
            text_view_status = (TextView) itemView.findViewById(R.id.text_view_status);

        }
    }

    public class ViewHolderImage extends RecyclerView.ViewHolder {
        public ViewHolderImage(View itemView) {
            super(itemView);
        }
    }
}

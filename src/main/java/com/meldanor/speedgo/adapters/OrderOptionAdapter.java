/*
 * Binds one row per OrderOptionBean. Each row shows the order and item fields, rounded prices, a
 * checkbox that mirrors the bean's selection flag, an editable quantity and an option spinner.
 * User edits flow back into the bean: the quantity watcher and the minus and plus buttons call
 * setQuantity, and the spinner calls setOpt_name_selected. Each of them finds the bean through the
 * holder's current adapter position. When a bean carries an order edit, that edit's quantity and
 * option override what the bean shows. The price block appears only for certain dmm_status values,
 * and the user-type logo comes from the pnr_type returned by Constants.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.bean.UserTypeBean;
import com.meldanor.speedgo.bean.OrderOptionBean;
import com.meldanor.speedgo.listener.OnItemSelectedListenerWrapper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Constants _constants = Constants.getInstance();
    /**
     * Adds thousands separators and allows up to four fraction digits. Prices are rounded to whole
     * numbers before formatting, so 1234567.6 prints as "1,234,568".
     */
    DecimalFormat df = new DecimalFormat("###,###.####");
    private List<OrderOptionBean> datas = null;
    private Context mContext = null;
    private LayoutInflater mLiLayoutInflater = null;
    private OnItemClickListener mItemClickListener;


    /**
     * Keeps the given list itself, so remove and add also change the caller's list. A null list
     * gives zero rows.
     */
    public OrderOptionAdapter(List<OrderOptionBean> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns 0 for every position, so this branch creates the holder that
        // onBindViewHolder fills. Both branches inflate the same layout.
        switch (viewType) {
            case 0:
                return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_order_option, parent, false));
        }
        return new ViewHolderImage(mLiLayoutInflater.inflate(R.layout.item_order_option, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == 0) {
            final OrderOptionAdapter.ViewHolder viewHolder = (OrderOptionAdapter.ViewHolder) holder;
            // The previous bind's watcher has to be detached before any setText below. Otherwise
            // it would run on the new row's text, rewrite that text and store a quantity into
            // datas at the holder's position.
            if (viewHolder.numWatcher != null) {
                viewHolder.edit_text_num.removeTextChangedListener(viewHolder.numWatcher);
            }

            // A price string that fails to parse throws here and skips the remaining setText calls
            // in this block for this bind. The quantity is set before the prices, so the field
            // never keeps a recycled row's quantity.
            try {
                viewHolder.text_view_ProductOrderID.setText(datas.get(position).getProductOrderID());
                viewHolder.text_view_itemName.setText(datas.get(position).getItemName());
                viewHolder.text_view_itemNo.setText(datas.get(position).getItemNo());
                viewHolder.edit_text_num.setText(datas.get(position).getQuantity());
                viewHolder.text_view_supplyPrice.setText(df.format(Math.round(Double.parseDouble(datas.get(position).getSupplyPrice()))) + "원");
                viewHolder.text_view_price.setText(df.format(Math.round(Double.parseDouble(datas.get(position).getTotalDomemePay()))) + "원");

            } catch (Exception e) {
                e.printStackTrace();
            }

            //pnr_type
            String pnr_type = _constants.getPnr_type(mContext);
            viewHolder.image_view_user_type.setImageResource(UserTypeBean.getUserLogoResIdForType(pnr_type));

            // Both branches set the checkbox, so a recycled row does not keep the previous row's
            // state. This adapter sets no listener on the checkbox, so tapping it does not change
            // isSelected.
            boolean isSelected=datas.get(position).isSelected;
            if (isSelected){
                viewHolder.checkbox.setChecked(true);
            }else {
                viewHolder.checkbox.setChecked(false);
            }


            //dmm_status
            if (datas.get(position).getDmm_status().equals("new")) {
                viewHolder.ll_price.setVisibility(View.GONE);
            } else if (datas.get(position).getDmm_status().equals("payend")) {
                viewHolder.ll_price.setVisibility(View.VISIBLE);
            } else if (datas.get(position).getDmm_status().equals("shipready")) {
                viewHolder.ll_price.setVisibility(View.VISIBLE);
            } else if (datas.get(position).getDmm_status().equals("shiping")) {
                viewHolder.ll_price.setVisibility(View.VISIBLE);
            } else if (datas.get(position).getDmm_status().equals("shipend")) {
                viewHolder.ll_price.setVisibility(View.VISIBLE);
            } else if (datas.get(position).getDmm_status().equals("theend")) {
                viewHolder.ll_price.setVisibility(View.VISIBLE);
            } else if (datas.get(position).getDmm_status().equals("c_end")) {
                viewHolder.ll_price.setVisibility(View.GONE);
            } else if (datas.get(position).getDmm_status().equals("c_out")) {
                viewHolder.ll_price.setVisibility(View.GONE);
            } else if (datas.get(position).getDmm_status().equals("c_cancel")) {
                viewHolder.ll_price.setVisibility(View.GONE);
            } else {
                viewHolder.ll_price.setVisibility(View.GONE);
            }


            // The spinner lists the option names. position_selected ends at the last option whose
            // hash contains the bean's dmmOptCode, or at 0 when none matches or the code is empty.
            // For example, with three options where options 0 and 2 both contain the code, index 2
            // is chosen.
            ArrayList<OrderOptionBean.OptionBean> optionBeans =datas.get(position).getOptions();

            String[] mStr = new String[optionBeans.size()];
            int position_selected = 0;
            for (int i = 0; i < optionBeans.size(); i++) {
                OrderOptionBean.OptionBean optionBean =optionBeans.get(i);
                mStr[i] = optionBean.getName();


                if (!TextUtils.isEmpty(datas.get(position).getDmmOptCode())) {
                    String dmmOptCode = datas.get(position).getDmmOptCode();
                    if (optionBean.getHash().contains(dmmOptCode)) {
                        position_selected=i;
                    }
                }

            }



            if (optionBeans.size()==0){
                viewHolder.rl_opt.setVisibility(View.GONE);
            }else {
                viewHolder.rl_opt.setVisibility(View.VISIBLE);

                viewHolder.spinner_opt.setAdapter(new ArrayAdapter(mContext, R.layout.spinner_item, mStr));
                // The selection is applied and its name written into the bean before the new
                // listener is attached. The bean therefore holds the shown name even if the user
                // never touches the spinner.
                viewHolder.spinner_opt.setSelection(position_selected);

                datas.get(position).setOpt_name_selected(viewHolder.spinner_opt.getSelectedItem().toString());
                // The row is resolved when the selection arrives, not when it is bound. A detached
                // holder, or a position that is no longer in datas, writes nothing.
                viewHolder.spinner_opt.setOnItemSelectedListener(new OnItemSelectedListenerWrapper(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        String tem = parent.getItemAtPosition(pos).toString();
                        int position = viewHolder.getAdapterPosition();
                        /**
                         *   Called when a new item is selected (in the Spinner's Adapter Dropdown mode, when
                         *   the selection in the dropdown is committed, or when the the selection is changed using the keypad.
                         */


                        if (position != RecyclerView.NO_POSITION && datas.size() > position) {

                            datas.get(position).setOpt_name_selected(tem);

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                }));

            }


            /**
             * 如果有edit ，有选项的话进行处理
             */

            if (datas.get(position).getOrderEdit()!=null ){
                // The edit's quantity replaces the bean's quantity in the field. The spinner moves
                // to the first option whose id equals the edit's optionValue. The new watcher is
                // only added further down, so this setText does not update the bean's quantity.
                viewHolder.edit_text_num.setText(datas.get(position).getOrderEdit().getQuantity());

                //设置option
                for (int i = 0; i < optionBeans.size(); i++) {
                    OrderOptionBean.OptionBean optionBean =optionBeans.get(i);
                    mStr[i] = optionBean.getName();


                    if (!TextUtils.isEmpty(datas.get(position).getOrderEdit().getOptionValue())) {
                        String optionValue = datas.get(position).getOrderEdit().getOptionValue();
                        if (optionBean.getId().equals(optionValue)) {
                            viewHolder.spinner_opt.setSelection(i);
                            break;
                        }
                    }

                }




            }




            // Built fresh for each bind and stored on the holder so that the next bind can remove
            // it. It forces empty, zero or negative input to "1", drops leading zeros and stores
            // the final number as the bean's quantity.
            viewHolder.numWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // The watcher stays attached while it calls setText, so each setText below
                    // runs it again. The cursor therefore ends up after the final text.
                    int cont = viewHolder.edit_text_num.getText().length();
                    viewHolder.edit_text_num.setSelection(cont);

                    // The empty check must come first. It short-circuits parseInt, which throws on
                    // "". Text that does not fit an int, e.g. eleven digits, loses the digit just
                    // typed at the end, and setText reruns this watcher on the shorter text.
                    try {
                        if (TextUtils.isEmpty(viewHolder.edit_text_num.getText().toString()) || Integer.parseInt(viewHolder.edit_text_num.getText().toString()) <= 0) {
                            viewHolder.edit_text_num.setText("1");
                        }
                    } catch (NumberFormatException e) {
                        viewHolder.edit_text_num.setText(s.subSequence(0, s.length() - 1));
                    }

                    String pro_num = viewHolder.edit_text_num.getText().toString();

                    // Each pass removes one leading zero, and setText reruns the watcher on the
                    // shorter text. "007" therefore becomes "07" and then "7", and each pass
                    // stores 7.
                    if (pro_num.length() > 1) {
                        String test1 = pro_num.substring(0, 1);
                        if (test1.equals("0")) {
                            pro_num = pro_num.substring(1);
                            viewHolder.edit_text_num.setText(pro_num);
                        }
                    }
                    // Parses the text as it stands after the corrections above, so the stored
                    // quantity matches what is shown. For example, "05" is stored as 5.
                    int pro_num_int = Integer.parseInt(viewHolder.edit_text_num.getText().toString());
                    int position = viewHolder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        datas.get(position).setQuantity(String.valueOf(pro_num_int));
                    }

                }
            };
            viewHolder.edit_text_num.addTextChangedListener(viewHolder.numWatcher);


            // Stops at 1, so this button never lowers the quantity below 1. It writes the bean
            // first and then the text; the watcher runs on that text and stores the same value
            // again.
            viewHolder.image_button_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || datas.size() <= position) {
                        return;
                    }
                    int pro_num_int = Integer.parseInt(viewHolder.edit_text_num.getText().toString());
                    if (pro_num_int <= 1) {
                        return;
                    }

                    pro_num_int--;
                    datas.get(position).setQuantity(String.valueOf(pro_num_int));
                    viewHolder.edit_text_num.setText(String.valueOf(pro_num_int));
                }
            });
            // Like the minus button, it updates the bean and then the field, and the watcher then
            // checks the new text and stores it.
            viewHolder.image_button_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || datas.size() <= position) {
                        return;
                    }
                    int pro_num_int = Integer.parseInt(viewHolder.edit_text_num.getText().toString());
                    pro_num_int++;
                    datas.get(position).setQuantity(String.valueOf(pro_num_int));
                    viewHolder.edit_text_num.setText(String.valueOf(pro_num_int));
                }
            });


        }
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Only the removed position is notified. Later rows shift up without being rebound, and their
     * listeners look up the row by its current adapter position.
     */
    public void remove(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * position may be anywhere from 0 to datas.size(), where datas.size() appends at the end.
     */
    public void add(OrderOptionBean data, int position) {
        datas.add(position, data);
        notifyItemInserted(position);
    }

    public void SetOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Every position has the same view type, so every row is bound through ViewHolder.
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

    /**
     * Looks up the row's child views once. numWatcher holds the watcher added by the latest bind,
     * so the next bind can detach it before reusing the field. Clicks on the whole item view go to
     * mItemClickListener when one is set.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView text_view_ProductOrderID;
        TextView text_view_itemName;
        TextView text_view_itemNo;
        CheckBox checkbox;
        TextView text_view_supplyPrice;
        RelativeLayout rl_opt;
        AppCompatSpinner spinner_opt;
        EditText edit_text_num;
        ImageButton image_button_jian;
        ImageButton image_button_jia;
        TextView text_view_price;
        ImageView image_view_user_type;
        LinearLayout ll_price;
        TextWatcher numWatcher;

        public ViewHolder(View itemView) {
            super(itemView);

            text_view_ProductOrderID = itemView.findViewById(R.id.text_view_ProductOrderID);
            text_view_itemName = itemView.findViewById(R.id.text_view_itemName);
            text_view_itemNo = itemView.findViewById(R.id.text_view_itemNo);
            checkbox = itemView.findViewById(R.id.checkbox);
            text_view_supplyPrice = itemView.findViewById(R.id.text_view_supplyPrice);
            rl_opt = itemView.findViewById(R.id.rl_opt);
            spinner_opt = itemView.findViewById(R.id.spinner_opt);
            edit_text_num = itemView.findViewById(R.id.edit_text_num);
            image_button_jian = itemView.findViewById(R.id.image_button_jian);
            image_button_jia = itemView.findViewById(R.id.image_button_jia);
            text_view_price = itemView.findViewById(R.id.text_view_price);
            image_view_user_type = itemView.findViewById(R.id.image_view_user_type);
            ll_price = itemView.findViewById(R.id.ll_price);


            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }


}

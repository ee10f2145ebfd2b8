/*
 * Lists fees in a ListView with a pay checkbox on each unpaid row, where checking works as a
 * prefix up to selectedIndex. getView reuses rows through a holder in the view tag, sets each
 * checkbox from its position against selectedIndex, and then attaches a listener that moves
 * selectedIndex and redraws the whole list. Checking a row checks every row above it, and
 * unchecking it unchecks it along with every row after it.
 */
package com.bellevan.app.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bellevan.app.Model.Model_Fees;
import com.bellevan.app.R;

import java.util.List;

public class Adapter_Fee extends BaseAdapter {

    private Animation scaleUp;
    private String JSS = null;
    private LayoutInflater inflater;
    private Context con;
    private List<Model_Fees> r_item;
    private Activity mActivity;

    private int selectedIndex;

    private int getSelectedIndex = -1;

    /**
     * The inflater is created only when a context is given; getView inflates new rows through it.
     */
    public Adapter_Fee(Context mContext, List<Model_Fees> r_item, Activity mActivity) {
        this.r_item = r_item;
        this.con = mContext;
        if (this.con != null) {
            this.inflater = LayoutInflater.from(mContext);
        }
        this.mActivity =mActivity;
    }

    public int getCount() {
        return this.r_item.size();
    }

    public Object getItem(int location) {
        return this.r_item.get(location);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // rowView is the row returned to ListView, either newly inflated or the reused
        // convertView.
        View rowView;
        ViewHolder_ holder;

            if (convertView == null) {
                rowView = inflater.inflate(R.layout.c_fees, parent, false);
                holder = new ViewHolder_();
                holder.btnPay = (CheckBox) rowView.findViewById(R.id.btnPay);
                holder.ItemHead = (TextView) rowView.findViewById(R.id.ItemHead);
                holder.ItemDate = (TextView) rowView.findViewById(R.id.ItemDate);
                holder.ItemAmount = (TextView) rowView.findViewById(R.id.ItemAmount);
                holder.ItemStatus = (TextView) rowView.findViewById(R.id.ItemStatus);
                rowView.setTag(holder);
            } else {
                holder = ((ViewHolder_) convertView.getTag());
                rowView = convertView;
            }


            // Rows at or before selectedIndex are checked. selectedIndex starts at the int default
            // of 0, so the first row begins checked. A recycled view's listener still holds its
            // old position, so it is dropped before the check is set.
            holder.btnPay.setOnCheckedChangeListener(null);
            if (position <= selectedIndex){
                holder.btnPay.setChecked(true);
                Log.e("Postion: ",String.valueOf(position));
            }else {
                holder.btnPay.setChecked(false);
            }

            // Amount is shown as stored, after a currency prefix.
            holder.ItemHead.setText(r_item.get(position).getHead());
            holder.ItemAmount.setText("रू " + r_item.get(position).getAmount());
            holder.ItemStatus.setText(r_item.get(position).getStatus());

            // Paid rows, matched in any letter case, hide the checkbox and show "-NA-" as due
            // date; other rows show it with the real due date.
            if (r_item.get(position).getStatus().equalsIgnoreCase("paid")) {
                holder.ItemStatus.setTextColor(con.getResources().getColor(R.color.gree));
                holder.ItemDate.setText("Due Date : " + "-NA-");
                holder.btnPay.setVisibility(View.GONE);
            }else {
                holder.ItemStatus.setTextColor(con.getResources().getColor(R.color.red));
                holder.ItemDate.setText("Due Date : " + r_item.get(position).getDue_date());
                holder.btnPay.setVisibility(View.VISIBLE);
            }

        // The listener is added after setChecked, so the state set during binding does not trigger
        // it.
        holder.btnPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking row 3 sets selectedIndex to 3, so rows 0 to 3 come back checked after
                // the redraw.
                if (isChecked) {
                    Log.e("PC: ",String.valueOf(convertView));
                    selectedIndex = position;
                    notifyDataSetChanged();
                } else if (!isChecked) {
                    // Unchecking row 3 sets selectedIndex to 2, which unchecks rows 3 onward and
                    // keeps rows 0 to 2 checked.
                    selectedIndex = position-1;
                    // The redraw calls getView again for visible rows, and each row's checkbox is
                    // set from the new selectedIndex.
                    notifyDataSetChanged();
                }
            }
        });

        return rowView;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    private class ViewHolder_ {
        TextView ItemHead, ItemDate, ItemAmount, ItemStatus;
        CheckBox btnPay;
    }

}

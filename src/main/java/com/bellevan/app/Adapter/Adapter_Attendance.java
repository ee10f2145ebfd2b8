/*
 * Lists attendance records in a ListView, one card per record, with its remark, status id and date
 * and a slide-in animation. Rows are inflated only when ListView offers no view to reuse; the text
 * views are kept in a holder stored as the view's tag and refilled from the model on every getView
 * call.
 */
package com.bellevan.app.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bellevan.app.Model.Model_Attendance;
import com.bellevan.app.R;

import java.util.List;

public class Adapter_Attendance extends BaseAdapter {

    private Animation scaleUp;
    private String JSS = null;
    private LayoutInflater inflater;
    private Context con;
    private List<Model_Attendance> r_item;
    private Activity mActivity;

    private int selectedIndex;

    /**
     * The inflater is created only when a context is given; getView relies on it for every new
     * row.
     */
    public Adapter_Attendance(Context mContext, List<Model_Attendance> r_item, Activity mActivity) {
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
        ViewHolder_ holder;

            // On reuse the holder comes from the tag, so each row does its id lookups once.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.c_attendance, parent, false);
                holder = new ViewHolder_();
                holder.ItemRemark = (TextView) convertView.findViewById(R.id.ItemRemark);
                holder.ItemStatus = (TextView) convertView.findViewById(R.id.ItemStatus);
                holder.ItemDate = (TextView) convertView.findViewById(R.id.ItemDate);
                convertView.setTag(holder);
            } else {
                holder = ((ViewHolder_) convertView.getTag());
            }

            holder.ItemRemark.setText("Remark : " + r_item.get(position).getRemark());
            // Status shows the raw attendance type id, not a name for it.
            holder.ItemStatus.setText("Status : " + r_item.get(position).getAttendence_type_id());
            holder.ItemDate.setText("Date : " + r_item.get(position).getDate());

        // The animation is loaded anew and started on every call, so a row animates each time it
        // is shown again.
        scaleUp = AnimationUtils.loadAnimation(con, R.anim.slide_in);
        scaleUp.setDuration(500);
        convertView.startAnimation(scaleUp);
        scaleUp = null;

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and carry no link to the record itself.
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

    /**
     * The holder's remark, status and date fields are filled here; the rest stay null.
     */
    private class ViewHolder_ {
        TextView ItemRemark, ItemStatus, ItemDate;
        LinearLayout LineMain;
        CardView card_view;
        ImageView Image_s;
    }

}

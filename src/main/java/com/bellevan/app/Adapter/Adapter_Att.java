/*
 * Shows attendance days in a ListView as date cells, coloured by attendance type id, with a
 * slide-in animation each time a row is handed out. getView inflates a row only when ListView has
 * no view to reuse, keeps the date view in a holder stored as the view's tag, and fills it from
 * the model at that position.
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

import com.bellevan.app.Model.Model_Att;
import com.bellevan.app.R;

import java.util.List;

public class Adapter_Att extends BaseAdapter {

    private Animation scaleUp;
    private String JSS = null;
    private LayoutInflater inflater;
    private Context con;
    private List<Model_Att> r_item;
    private Activity mActivity;

    private int selectedIndex;

    /**
     * The inflater is created only when a context is given; getView inflates through it and
     * colours through the same context.
     */
    public Adapter_Att(Context mContext, List<Model_Att> r_item, Activity mActivity) {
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

            // A reused view already carries its holder in its tag, so lookups by id run only once
            // for each inflated row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.c_s_att, parent, false);
                holder = new ViewHolder_();
                holder.ItemDate = (TextView) convertView.findViewById(R.id.ItemDate);
                convertView.setTag(holder);
            } else {
                holder = ((ViewHolder_) convertView.getTag());
            }

            // Type ids "1", "4" and "5" set a colour (green, red and holiday); any other id clears
            // the colour a recycled view may carry.
            if (r_item.get(position).getAttendence_type_id().equalsIgnoreCase("1")) {
                holder.ItemDate.setBackgroundColor(con.getResources().getColor(R.color.gree));
            }
            else if (r_item.get(position).getAttendence_type_id().equalsIgnoreCase("4")) {
                holder.ItemDate.setBackgroundColor(con.getResources().getColor(R.color.red));
            }
            else if (r_item.get(position).getAttendence_type_id().equalsIgnoreCase("5")) {
                holder.ItemDate.setBackgroundColor(con.getResources().getColor(R.color.holiday));
            }
            else {
                holder.ItemDate.setBackgroundColor(con.getResources().getColor(R.color.transparent));
            }

            // The date string is shown as stored in the model.
            holder.ItemDate.setText(r_item.get(position).getDate());

        // A fresh animation is loaded and started on every getView call, so rows replay it each
        // time they scroll back into view.
        scaleUp = AnimationUtils.loadAnimation(con, R.anim.slide_in);
        scaleUp.setDuration(500);
        convertView.startAnimation(scaleUp);
        scaleUp = null;

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so they change if the list order changes.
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
     * Only ItemDate is filled in this adapter; the holder's other fields stay null.
     */
    private class ViewHolder_ {
        TextView ItemRemark, ItemStatus, ItemDate;
        LinearLayout LineMain;
        CardView card_view;
        ImageView Image_s;
    }

}

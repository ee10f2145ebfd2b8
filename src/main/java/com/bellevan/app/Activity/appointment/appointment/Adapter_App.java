/*
 * Binds a list of Model_Appointment rows to a list view, one inflated c_appointment row per item
 * showing recipient, date and description. getView reuses recycled rows through a ViewHolder_ kept
 * in each view's tag, so the three TextView lookups happen once per inflated row, not once per
 * bind. The list is held by reference, so a caller that changes it and calls notifyDataSetChanged
 * sees the change on the next bind.
 */
package com.bellevan.app.Activity.appointment.appointment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellevan.app.R;

import java.util.List;

public class Adapter_App extends BaseAdapter {

    private List<Model_Appointment> r_item;
    private Context con;
    private LayoutInflater inflater;
    private String JSS = null;
    private Animation scaleUp;
    private Activity mActivity;
    private int selectedIndex;

    /**
     * The inflater is only created for a non-null context; without one, getView fails at inflate
     * whenever no recycled view is passed in.
     */
    public Adapter_App(Context c, List<Model_Appointment> resultr, Activity mactivity) {
        this.r_item = resultr;
        this.con = c;
        if (con != null) {
            this.inflater = LayoutInflater.from(con);
        }
        this.mActivity = mactivity;
    }

    @Override
    public int getCount() {
        return r_item.size();
    }

    @Override
    public Object getItem(int position) {
        return r_item.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (position);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder_ holder;
        // A null convertView means nothing can be recycled, so a row is inflated and its TextViews
        // cached in a holder set as the tag, which the else branch reads back.
        if (convertView == null)

        {
            convertView = inflater.inflate(R.layout.c_appointment, parent, false);
            holder = new ViewHolder_();
            holder.ItemTo = (TextView) convertView.findViewById(R.id.ItemTo);
            holder.ItemDate = (TextView) convertView.findViewById(R.id.ItemDate);
            holder.ItemMessage = (TextView) convertView.findViewById(R.id.ItemMessage);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder_) convertView.getTag();
        }

        // meet_to is compared case-insensitively: "1" gives Director, "2" gives Principal, and any
        // other value falls through to Teacher; a null meet_to throws here.
        if (r_item.get(position).getMeet_to().equalsIgnoreCase("1")) {
            holder.ItemTo.setText("To- Director");
        } else if (r_item.get(position).getMeet_to().equalsIgnoreCase("2")) {
            holder.ItemTo.setText("To- Principal");
        } else {
            holder.ItemTo.setText("To- Teacher");
        }


        holder.ItemMessage.setText(r_item.get(position).getDescription());
        holder.ItemDate.setText(r_item.get(position).getAppointment_date());

        // Loaded anew on each bind with a fixed 500 ms duration, so a row scrolled back into view
        // replays it.
        scaleUp = AnimationUtils.loadAnimation(con, R.anim.slide_in);
        scaleUp.setDuration(500);

        convertView.startAnimation(scaleUp);
        scaleUp = null;
        return convertView;
    }


    private class ViewHolder_ {
        TextView ItemTo;
        TextView ItemMessage;
        TextView ItemDate;
    }

}

/*
 * Builds list rows for notices held as Model_OfflineStud records, one c_s_notice_new card per
 * entry. getView reuses recycled rows through the ViewHolder_ stored in the row's tag. It fills in
 * the name, description, title and a labelled sent date, then tints the row by the entry's read
 * flag. Tapping the card whitens the row and opens ViewHomewrok, passing the entry's fields as
 * extras under the same keys the homework rows use. Each bind replays the slide_in animation.
 */
package com.bellevan.app.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bellevan.app.Activity.ViewHomewrok;
import com.bellevan.app.Model.Model_OfflineStud;
import com.bellevan.app.R;

import java.util.List;

public class Adapter_Notice extends BaseAdapter {
    private String JSS = null;
    private LayoutInflater inflater;
    private List<Model_OfflineStud> r_item;
    private Context con;
    private Activity mActivity;
    private Animation scaleUp;
    private int selectedIndex;

    /**
     * Keeps the caller's list by reference, so callers edit it and then call notifyDataSetChanged.
     * The inflater exists only when a non-null context is given.
     */
    public Adapter_Notice(Context c, List<Model_OfflineStud> listnew, Activity activity) {
        this.r_item = listnew;
        this.con = c;
        if (this.con != null) {
            inflater = (LayoutInflater.from(c));
        }
        mActivity = activity;
    }


    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // The row count is the list size; an empty list shows nothing.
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
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder_ holder;
        // New rows are inflated once. Recycled rows get their holder back from the tag and skip
        // the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.c_s_notice_new, parent, false);
            holder = new ViewHolder_();
            holder.ItemHomework = convertView.findViewById(R.id.ItemHomework);
            holder.ItemName = convertView.findViewById(R.id.ItemName);
            holder.ItemDate = convertView.findViewById(R.id.ItemDate);
            holder.ItemTitle = convertView.findViewById(R.id.ItemTitle);
            holder.MenuLay = convertView.findViewById(R.id.MenuLay);
            holder.card_view = convertView.findViewById(R.id.card_view);
            holder.btnView = convertView.findViewById(R.id.btnView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder_) convertView.getTag();
        }
        holder.ItemName.setText(r_item.get(position).getStudent_name());
        holder.ItemHomework.setText(r_item.get(position).getDescription());
        // The date gets a fixed label, for example a stored sent date of 2021-05-03 shows as "Sent
        // Date : 2021-05-03".
        holder.ItemDate.setText("Sent Date : " + r_item.get(position).getSent_date());
        holder.ItemTitle.setText(r_item.get(position).getTitle());
        // "0" marks an unread notice, and getIsRead must not be null. Unread rows get the
        // not_read color and read rows white, as a recycled row may carry either.
        if (r_item.get(position).getIsRead().equalsIgnoreCase("0")) {
            holder.MenuLay.setBackgroundColor(con.getResources().getColor(R.color.not_read));
        } else {
            holder.MenuLay.setBackgroundColor(con.getResources().getColor(R.color.white));
        }
        // A fresh listener is attached on every bind and captures this bind's position, so a
        // recycled row opens its current entry.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("notice"," ------>");
                // The tap changes only the row colour, not the entry's read flag, so the next
                // rebind repaints the row from getIsRead.
                holder.MenuLay.setBackgroundColor(con.getResources().getColor(R.color.white));
                // Date and sent_date carry the same value. The other keys mirror the entry's
                // fields one for one.
                Intent intent = new Intent(con, ViewHomewrok.class);
                intent.putExtra("Description", r_item.get(position).getDescription());
                intent.putExtra("Date", r_item.get(position).getSent_date());
                intent.putExtra("Title", r_item.get(position).getTitle());
                intent.putExtra("ID", r_item.get(position).get_id());
                intent.putExtra("type", r_item.get(position).getType());
                intent.putExtra("student_name", r_item.get(position).getStudent_name());
                intent.putExtra("teacher_name", r_item.get(position).getTeacher_name());
                intent.putExtra("teacher_image", r_item.get(position).getTeacher_image());
                intent.putExtra("smiley_count", r_item.get(position).getSmiley_count());
                intent.putExtra("smiley_status", r_item.get(position).getSmiley_status());
                intent.putExtra("sent_date", r_item.get(position).getSent_date());
                intent.putExtra("teacher_designation", r_item.get(position).getTeacher_designation());
                intent.putExtra("path", r_item.get(position).getPath());
                con.startActivity(intent);
            }
        });
        // Each bind loads a new animation and runs it for 500 ms, so rows slide in again as they
        // scroll back into view.
        scaleUp = AnimationUtils.loadAnimation(con, R.anim.slide_in);
        scaleUp.setDuration(500);
        convertView.startAnimation(scaleUp);
        scaleUp = null;

        return convertView;
    }


    /**
     * Holds the views of one notice row once they are found, and is kept as the row view's tag.
     */
    private class ViewHolder_ {

        TextView ItemHomework, ItemName, ItemTitle, ItemDate;
        ImageView Image_s;
        RelativeLayout MenuLay;
        Button btnView;
        CardView card_view;
    }
}

/*
 * Builds list rows for homework entries held in a list of Model_OfflineStud records, one inflated
 * c_homework card per entry. getView reuses a recycled row through the ViewHolder_ kept in the
 * row's tag and fills its text fields from the entry. It turns the sent date into a short
 * day-and-month badge through getShortDate and tints the row by the entry's read flag. Tapping the
 * card whitens the row and starts ViewHomewrok with the entry's fields as intent extras. The list
 * is kept by reference, so callers change it and then call notifyDataSetChanged; each bind also
 * replays the slide_in animation on the row.
 */
package com.bellevan.app.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Adapter_Homewrok extends BaseAdapter {
    private String JSS = null;
    private LayoutInflater inflater;
    private List<Model_OfflineStud> r_item;
    private Context con;
    private Activity mActivity;
    private Animation scaleUp;
    private int selectedIndex;

    /**
     * Keeps the given list itself rather than a copy, so later edits to it appear after
     * notifyDataSetChanged. The inflater is made only for a non-null context, and getView needs it
     * to build new rows.
     */
    public Adapter_Homewrok(Context c, List<Model_OfflineStud> listnew, Activity activity) {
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
        // The row count follows the list size, so an empty list gives no rows; r_item must not be
        // null.
        return r_item.size();
    }

    @Override
    public Object getItem(int position) {
        return r_item.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a slot in the list rather than a
        // particular entry.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder_ holder;
        // New rows are inflated and their views looked up once. A recycled row brings its
        // ViewHolder_ back through the tag, which avoids repeating the findViewById calls on every
        // scroll.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.c_homework, parent, false);
            holder = new ViewHolder_();
            holder.tvDayShort = convertView.findViewById(R.id.tvDayShort);
            holder.ItemHomework = convertView.findViewById(R.id.ItemHomework);
            holder.ItemSubject = convertView.findViewById(R.id.ItemSubject);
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
        // Every text field is written on each bind, so a recycled row keeps nothing from the entry
        // it showed before.
        holder.ItemSubject.setText(r_item.get(position).getSubject_name());
        holder.ItemName.setText(r_item.get(position).getStudent_name());
        holder.ItemHomework.setText(r_item.get(position).getDescription());
        holder.ItemDate.setText(r_item.get(position).getSent_date());
        holder.ItemTitle.setText(r_item.get(position).getTitle());

        // The badge shows the day above the short month name and is empty when the sent date does
        // not parse.
        String str=getShortDate(r_item.get(position).getSent_date());
        holder.tvDayShort.setText(str);
        // "0" marks an unread entry, and getIsRead must not be null here. Unread rows get the
        // not_read colour and read rows white, as a recycled row may carry either.
        if (r_item.get(position).getIsRead().equalsIgnoreCase("0")) {
            holder.MenuLay.setBackgroundColor(con.getResources().getColor(R.color.not_read));
        } else {
            holder.MenuLay.setBackgroundColor(con.getResources().getColor(R.color.white));
        }
        // A new listener is set on each bind and captures this call's position, so a tap opens the
        // entry the row shows now, even when the row was recycled.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the row colour changes on tap; the entry's read flag is untouched, so a
                // later rebind colours the row from getIsRead again.
                holder.MenuLay.setBackgroundColor(con.getResources().getColor(R.color.white));
                // Each field of the entry goes out under its own key. Date and sent_date both
                // carry the same sent date.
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
        // A fresh animation is loaded and started on every bind, so each row slides in over 500 ms
        // whenever it comes into view. The field only holds it for the moment and is cleared once
        // it has started.
        scaleUp = AnimationUtils.loadAnimation(con, R.anim.slide_in);
        scaleUp.setDuration(500);
        convertView.startAnimation(scaleUp);
        scaleUp = null;

        return convertView;
    }


    /**
     * Turns a sent date "yyyy-MM-dd ..." into the day, a newline and the short month name. For
     * example, day 07 of month 03 gives "07\nMar" in an English locale, since month names follow
     * the default locale. Returns "" when the text does not parse.
     */
    private String getShortDate(String dateStr){
        // Only the leading yyyy-MM-dd part has to match, because parse stops there, so trailing
        // text such as a time is ignored.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");

        String str="";
        try {
            Date date = inputFormat.parse(dateStr);
            System.out.println(date);
            SimpleDateFormat DateFor = new SimpleDateFormat("MMM");
            SimpleDateFormat DateFor2 = new SimpleDateFormat("dd");

             String mon = DateFor.format(date);
            String day = DateFor2.format(date);


             str=day+"\n"+mon;

        } catch (ParseException e) {
            e.printStackTrace();

        }

        return str;
    }
    /**
     * Holds the views of one row once they are found; it is stored as the row view's tag.
     */
    private class ViewHolder_ {

        TextView ItemHomework, ItemName, ItemTitle, ItemSubject,ItemDate,tvDayShort;
        ImageView Image_s;
        RelativeLayout MenuLay;
        Button btnView;
        CardView card_view;
    }
}

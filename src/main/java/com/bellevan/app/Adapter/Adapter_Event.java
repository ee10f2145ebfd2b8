/*
 * Lists events in a ListView, showing title, type, description and date range, with unread events
 * on a distinct background. getView reuses row views through a holder stored in the view's tag and
 * refills every field from the model at that position. A click on a row turns its background white
 * and opens ViewEvent with the event's fields as intent extras. Every call also starts a slide-in
 * animation on the row.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevan.app.Activity.ViewEvent;
import com.bellevan.app.Model.Model_Event;
import com.bellevan.app.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class Adapter_Event extends BaseAdapter {

    private Animation scaleUp;
    private String JSS = null;
    private LayoutInflater inflater;
    private Context con;
    private List<Model_Event> r_item;
    private Activity mActivity;

    private int selectedIndex;

    /**
     * The inflater exists only if a context was given; that same context also starts ViewEvent on
     * click.
     */
    public Adapter_Event(Context mContext, List<Model_Event> r_item, Activity mActivity) {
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

            // Lookups by id run only for newly inflated rows; reused rows take their holder from
            // the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.c_event, parent, false);
                holder = new ViewHolder_();
                holder.TextTitle = (TextView) convertView.findViewById(R.id.TextTitle);
                holder.TextDesc = (TextView) convertView.findViewById(R.id.TextDesc);
                holder.Textdate = (TextView) convertView.findViewById(R.id.Textdate);
                holder.TextType = (TextView) convertView.findViewById(R.id.TextType);
                holder.cart_view = (LinearLayout) convertView.findViewById(R.id.cart_view);
                convertView.setTag(holder);
            } else {
                holder = ((ViewHolder_) convertView.getTag());
            }

            SimpleDateFormat year = new SimpleDateFormat("dd/MM/yyyy");

            holder.TextTitle.setText(r_item.get(position).getEvent_title());
            holder.TextType.setText(r_item.get(position).getEvent_type());
            holder.TextDesc.setText(r_item.get(position).getEvent_description());
            // Only the first ten characters of the start and end values are shown, so a
            // "YYYY-MM-DD hh:mm:ss" value prints as its date part; a value shorter than ten
            // characters makes substring throw.
            holder.Textdate.setText(r_item.get(position).getStart_date().substring(0,10) + " To " + r_item.get(position).getEnd_date().substring(0,10));

        // Rows with isRead "0" get the not_read colour and other rows white, as a recycled row may
        // carry either.
        if (r_item.get(position).getIsRead().equalsIgnoreCase("0")) {
            holder.cart_view.setBackgroundColor(con.getResources().getColor(R.color.not_read));
        } else {
            holder.cart_view.setBackgroundColor(con.getResources().getColor(R.color.white));
        }

        // The anonymous listener needs an effectively final reference to the holder.
        ViewHolder_ finalHolder = holder;
        // A new listener is set on every bind, replacing the one a reused row held for its earlier
        // position.
        holder.cart_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the view turns white; the model's isRead is not changed here, so the
                    // next bind colours the row from the model again.
                    finalHolder.cart_view.setBackgroundColor(con.getResources().getColor(R.color.white));
                    // ViewEvent receives the event under the keys Description, startDate, endDate,
                    // Title, for and ID, with the dates passed in full rather than cut to ten
                    // characters.
                    Intent intent = new Intent(con, ViewEvent.class);
                    intent.putExtra("Description", r_item.get(position).getEvent_description());
                    intent.putExtra("startDate", r_item.get(position).getStart_date());
                    intent.putExtra("endDate", r_item.get(position).getEnd_date());
                    intent.putExtra("Title", r_item.get(position).getEvent_title());
                    intent.putExtra("for", r_item.get(position).getEvent_type());
                    intent.putExtra("ID", r_item.get(position).getId());
                    con.startActivity(intent);
                }
            });

        scaleUp = AnimationUtils.loadAnimation(con, R.anim.slide_in);
        scaleUp.setDuration(500);
        // The animation runs on every getView call, including for reused rows.
        convertView.startAnimation(scaleUp);
        scaleUp = null;

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions rather than event ids.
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
        TextView TextTitle, TextDesc, TextType, Textdate;
        LinearLayout LineMain, cart_view;
        ImageView Image_s;
    }

}

/*
 * Binds each HolidayListModel to a row inflated from roliday_room, putting the name in the reason
 * view and the date in the date view. It keeps the caller's list by reference, so item count and
 * content follow whatever the caller adds or clears, as long as the caller notifies the adapter
 * afterwards.
 */
package com.bellevan.app.teacher.holiday;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.R;

import java.util.List;

public class HolidayListAdapter extends RecyclerView.Adapter<HolidayListAdapter.MyViewHolder> {

        private List<HolidayListModel> holidayListModelList;
        private Activity activity;



        /**
         * Holds the two TextViews looked up once per inflated row, so binding does not repeat
         * findViewById.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

                public TextView reason, date;


                public MyViewHolder(View view) {
                        super(view);
                        reason = (TextView) view.findViewById(R.id.reason);
                        date = (TextView) view.findViewById(R.id.date);

                }
        }


        public HolidayListAdapter(List<HolidayListModel> holidayListModelList, Activity activity) {
                this.holidayListModelList = holidayListModelList;
                this.activity = activity;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // attachToRoot is false because RecyclerView attaches the row itself; parent is
                // still passed so the row's layout params resolve against it.
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.roliday_room, parent, false);

                return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
                final HolidayListModel m = holidayListModelList.get(position);

                // The model's name goes into the view with id reason.
                holder.reason.setText(m.getName());
                holder.date.setText(m.getDate());


        }

        @Override
        public int getItemCount() {
                return holidayListModelList.size();
        }
}

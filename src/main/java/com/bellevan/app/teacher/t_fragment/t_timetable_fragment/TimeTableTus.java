/*
 * Lists the Tuesday periods of the timetable held as JSON text in the session preferences under
 * "TTB", in a list view that does not scroll on its own. onCreateView inflates the layout once,
 * initVeiw reads the stored text, and BindData parses its "Tuesday" array into rows_mon and sets
 * the inner Adapter_, which draws one row per period. Because the view is kept in a field, reading
 * and parsing happen only on the first onCreateView of each instance.
 */
package com.bellevan.app.teacher.t_fragment.t_timetable_fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bellevan.app.OtherClass.NonScrollListView;
import com.bellevan.app.R;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.bellevan.app.teacher.model.Model_timetable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeTableTus extends Fragment {
    private View view = null;
    private SessionManagerTeacher session;
    /**
     * Filled once by BindData and never cleared; the view == null guard in onCreateView is what
     * keeps it from doubling.
     */
    private ArrayList<Model_timetable> rows_mon = new ArrayList<>();
    private NonScrollListView List_;
    public TimeTableTus() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.f_timetable, container, false);
            List_ =(NonScrollListView)view.findViewById(R.id.List_Mon);
            session=new SessionManagerTeacher(getActivity());
            initVeiw();
        }
        return  view;
    }


    private void initVeiw() {
        String JSON_STRING=session.getPreferences(getActivity(),"TTB");
        BindData(JSON_STRING);
    }

    private void BindData(String strJson) {
        JSONObject json_data = null;
        try {
            // Any failure lands in the empty catch, such as missing stored text, malformed JSON or
            // a record lacking a field; the list then gets no adapter and shows nothing.
            json_data = new JSONObject(strJson);
            boolean succ = json_data.optBoolean("Status", false);
            if (succ == true) {
                // "TimeTableList" is read as text and parsed again into an object keyed by
                // weekday; only "Tuesday" is used here.
                JSONObject jsonObject = new JSONObject(json_data.getString("TimeTableList"));
                JSONArray jRecords = jsonObject.getJSONArray("Tuesday");
                for (int i = 0; i < jRecords.length(); i++) {
                    JSONObject json = jRecords.getJSONObject(i);
                    // getString throws when any of the six keys is missing, which ends the loop
                    // and skips the setAdapter call below.
                    Model_timetable period = new Model_timetable(json.getString("period_id"), json.getString("subname"), json.getString("section") , json.getString("class"), json.getString("timefrom"), json.getString("timeto"));
                    rows_mon.add(period);
                }
                List_.setAdapter(new Adapter_(getActivity(), rows_mon, getActivity()));

            }
        } catch (Exception e) {
        }
    }

    public class Adapter_ extends BaseAdapter {
        private List<Model_timetable> r_item = new ArrayList<>();
        private Context con;
        private String JSS = null;
        private Activity mActivity;
        private LayoutInflater inflater;
        private int selectedIndex;
        public Adapter_(Context context, List<Model_timetable> _Item_, Activity a) {
            r_item = _Item_;
            con = context;
            if (con != null) inflater = LayoutInflater.from(con);
            mActivity = a;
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

        /**
         * Using the position as the view type, with getViewTypeCount equal to the item count,
         * gives each row its own type, so a recycled view only comes back for the position it was
         * built for; 6 periods make 6 types.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder_ holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.c_t_timetable, parent, false);
                holder = new ViewHolder_();
                holder.ItmeText = (TextView) convertView.findViewById(R.id.ItmeText);
                holder.Itmedate = (TextView) convertView.findViewById(R.id.Itmedate);
                holder.ItmeDesc = (TextView) convertView.findViewById(R.id.ItmeDesc);
                holder.ItemTiming = (TextView) convertView.findViewById(R.id.ItmeTiming);
                holder.TextN = (TextView) convertView.findViewById(R.id.TextN);
                holder.View_ = convertView.findViewById(R.id.View_);
                convertView.setTag(holder);
            } else {
                // Reuse the ViewHolder for fast access to the row's views
                holder = (ViewHolder_) convertView.getTag();
            }

            // Only the empty-string test decides, since equalsIgnoreCase(null) is false for any
            // string. For class "7", section "B", "09:00" and "09:40" the row shows "Class: 7
            // \nSection: B" and "Timing:09:00 To 09:40".
            if (!r_item.get(position).getClass_().equalsIgnoreCase(null) && !r_item.get(position).getClass_().equalsIgnoreCase("")) {
                String strTitle = "Class: " + r_item.get(position).getClass_() + " \nSection: " + r_item.get(position).getSection() ;
                String strTiming= "Timing:" + r_item.get(position).getTimefrom() + " To " + r_item.get(position).getTimeto();
                String Itmedate = r_item.get(position).getSubname();
                holder.ItmeText.setText(strTitle);
                holder.ItemTiming.setText(strTiming);
                holder.Itmedate.setText(Itmedate);
                holder.TextN.setText(r_item.get(position).getPeriod_id());
            }



            // Hides the separator under the last row only; with 4 periods that is position 3.
            if ((position + 1) == r_item.size()) {
                holder.View_.setVisibility(View.GONE);
            }
            return convertView;
        }


        private class ViewHolder_ {
            TextView ItmeText;
            TextView Itmedate;
            TextView ItmeDesc;
            TextView TextN;
            TextView ItemTiming;
            View View_;
        }
    }
}

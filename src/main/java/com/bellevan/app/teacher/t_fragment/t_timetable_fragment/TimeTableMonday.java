/*
 * Shows a teacher's Monday periods in a non-scrolling list, built from a timetable response saved
 * earlier under "TTB". onCreateView inflates and sets things up once, then initVeiw passes the
 * saved text to BindData. BindData parses it, fills rows_mon with one Model_timetable per "Monday"
 * entry and sets Adapter_ on List_. Adapter_ draws each period from c_t_timetable. Unlike the
 * other day fragments, this one logs the response and each subject, and prints parse failures.
 */
package com.bellevan.app.teacher.t_fragment.t_timetable_fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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

public class TimeTableMonday extends Fragment {
    private View view = null;
    private SessionManagerTeacher session;
    private NonScrollListView List_;
    private ArrayList<Model_timetable> rows_mon = new ArrayList<>();

    public TimeTableMonday() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the stored view means BindData runs only once per fragment instance, which keeps
        // rows_mon from gaining duplicate periods when the view is requested again.
        if (view == null) {
            view = inflater.inflate(R.layout.f_timetable, container, false);
            List_ = (NonScrollListView) view.findViewById(R.id.List_Mon);
            session = new SessionManagerTeacher(getActivity());
            initVeiw();
        }
        return view;
    }

    private void initVeiw() {
        // All rows come from the text saved under "TTB"; nothing else feeds this list.
        String responseData = session.getPreferences(getActivity(), "TTB");
        BindData(responseData);
    }

    private void BindData(String response) {
        // Logs the whole stored response at error level before any parsing, which shows exactly
        // what was read from preferences.
        Log.e("response", response + "   -->");
        try {
            JSONObject res = new JSONObject(response);
            // A missing or false "Status" skips everything, so no adapter is attached and the list
            // stays blank.
            if (res.optBoolean("Status")) {
                // getString gives the JSON text of a nested object too, so "TimeTableList" works
                // either as an object or as an embedded JSON string.
                JSONObject TimeTableList = new JSONObject(res.getString("TimeTableList"));
                JSONArray GetMonday = TimeTableList.getJSONArray("Monday");
                // Each entry needs period_id, subname, section, class, timefrom and timeto. Values
                // are read as text, and one missing key aborts the whole bind before setAdapter.
                for (int i = 0; GetMonday.length() > i; i++) {
                    JSONObject Get = GetMonday.getJSONObject(i);
                    Model_timetable obj = new Model_timetable(Get.getString("period_id"), Get.getString("subname"), Get.getString("section"),
                            Get.getString("class"), Get.getString("timefrom"), Get.getString("timeto"));
                    rows_mon.add(obj);
                    // Logs each parsed subject name in order, one line per period.
                    Log.e("GetDay", Get.getString("subname"));

                }

                // rows_mon is passed by reference, so the adapter and the fragment share one list.
                Adapter_ adapter = new Adapter_(getActivity(), rows_mon, getActivity());
                List_.setAdapter(adapter);
            }
        } catch (Exception ignored) {
            // Parse or setup failures are printed to the log, and the list is left without an
            // adapter.
            ignored.printStackTrace();
        }
    }

    public class Adapter_ extends BaseAdapter {
        private List<Model_timetable> r_item = new ArrayList<>();
        private Context con;
        private LayoutInflater inflater;
        private String JSS = null;
        private int selectedIndex;
        private android.app.Activity mActivity;

        public Adapter_(Context con, List<Model_timetable> rowItem, Activity mActivity) {
            this.r_item = rowItem;
            this.con = con;
            if (this.con != null) {
                this.inflater = LayoutInflater.from(con);
            }
            this.mActivity = mActivity;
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
            // Because each position reports itself as its view type, ListView hands back a
            // recycled row only for the position it was first built for.
            return getCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder_ rowViewHolder_;
            if (convertView == null) {
                // First use of a row inflates c_t_timetable and caches its child views in a holder
                // set as the tag; later calls read the holder back.
                convertView = inflater.inflate(R.layout.c_t_timetable, parent, false);
                rowViewHolder_ = new ViewHolder_();
                rowViewHolder_.ItmeText = (TextView) convertView.findViewById(R.id.ItmeText);
                rowViewHolder_.Itmedate = (TextView) convertView.findViewById(R.id.Itmedate);
                rowViewHolder_.ItmeDesc = (TextView) convertView.findViewById(R.id.ItmeDesc);
                rowViewHolder_.ItemTiming = (TextView) convertView.findViewById(R.id.ItmeTiming);
                rowViewHolder_.TextN = (TextView) convertView.findViewById(R.id.TextN);
                rowViewHolder_.View_ = (View) convertView.findViewById(R.id.View_);
                convertView.setTag(rowViewHolder_);
            } else {
                rowViewHolder_ = (ViewHolder_) convertView.getTag();
            }
            // Text is filled only when the class string is non-empty; equalsIgnoreCase(null)
            // returns false for any string. Class "9", section "A", 08:00 to 08:45 shows "Class: 9
            // \nSection: A" and "Timing:08:00 To 08:45".
            if (!r_item.get(position).getClass_().equalsIgnoreCase(null) && !r_item.get(position).getClass_().equalsIgnoreCase("")) {
                rowViewHolder_.ItmeText.setText("Class: " + r_item.get(position).getClass_() + " \nSection: " + r_item.get(position).getSection());
                rowViewHolder_.ItemTiming.setText("Timing:" + r_item.get(position).getTimefrom() + " To " + r_item.get(position).getTimeto());
                rowViewHolder_.Itmedate.setText(r_item.get(position).getSubname());
                rowViewHolder_.TextN.setText(r_item.get(position).getPeriod_id());
            }
            // Hides the divider only on the final row; for four periods that is position 3, since
            // 3 + 1 == 4.
            if (position + 1 == r_item.size()) {
                rowViewHolder_.View_.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Child views of one row; ItmeDesc is found but no text is set on it.
         */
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

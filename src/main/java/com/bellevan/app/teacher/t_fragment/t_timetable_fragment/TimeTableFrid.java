/*
 * Shows a teacher's Friday periods in a non-scrolling list, built from a timetable response that
 * was saved earlier. onCreateView inflates the layout once, then initVeiw reads the saved text
 * under "TTB" and hands it to BindData. BindData parses it, turns each entry of the "Friday" array
 * into a Model_timetable in rows_mon, and attaches the inner Adapter_ to List_. Adapter_ then
 * draws each period from the c_t_timetable row layout.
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

public class TimeTableFrid extends Fragment {
    private View view = null;
    private SessionManagerTeacher session;
    private NonScrollListView List_;
    private ArrayList<Model_timetable> rows_mon = new ArrayList<>();

    public TimeTableFrid() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and returned unchanged on later calls, so parsing
        // and adapter setup happen once per fragment instance and rows_mon is never filled twice.
        if(view==null) {
            view = inflater.inflate(R.layout.f_timetable, container, false);
            List_ = view.findViewById(R.id.List_Mon);
            session = new SessionManagerTeacher(getActivity());
            initVeiw();
        }
        return view;
    }

    private void initVeiw() {
        // The Friday list depends only on the text previously stored under "TTB"; BindData does
        // all the parsing.
        String responseData = session.getPreferences(getActivity(), "TTB");
        BindData(responseData);
    }

    private void BindData(String response) {
        try {
            JSONObject res = new JSONObject(response);
            // optBoolean yields false when "Status" is absent or not boolean-like, and then no
            // adapter is set, so the list stays empty.
            if (res.optBoolean("Status")) {
                // getString turns a nested object into its JSON text, so "TimeTableList" parses
                // here whether it arrives as an object or as a string holding JSON.
                JSONObject TimeTableList = new JSONObject(res.getString("TimeTableList"));
                JSONArray GetFriday = TimeTableList.getJSONArray("Friday");
                // Every entry must carry all six keys, and numbers are turned into text (period_id
                // 3 becomes "3"). A missing key throws, the empty catch below ends the bind, and
                // no adapter is set even for entries already read.
                for (int i = 0; GetFriday.length() > i; i++) {
                    JSONObject Get = GetFriday.getJSONObject(i);
                    Model_timetable obj = new Model_timetable(Get.getString("period_id"), Get.getString("subname"), Get.getString("section"),
                            Get.getString("class"), Get.getString("timefrom"), Get.getString("timeto"));
                    rows_mon.add(obj);
                }
                // The adapter holds the same rows_mon list object, not a copy of it.
                Adapter_ adapter = new Adapter_(getActivity(), rows_mon, getActivity());
                List_.setAdapter(adapter);
            }
        } catch (Exception ignored) {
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
            // getItemViewType returns the position, so every row has its own view type and a
            // recycled convertView only ever comes from the same position.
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
                // The holder keeps the looked-up child views and is stored as the row's tag, so
                // reused rows skip findViewById.
                convertView = inflater.inflate(R.layout.c_t_timetable, parent, false);
                rowViewHolder_ = new ViewHolder_();
                rowViewHolder_.ItmeText = convertView.findViewById(R.id.ItmeText);
                rowViewHolder_.Itmedate = (TextView) convertView.findViewById(R.id.Itmedate);
                rowViewHolder_.ItmeDesc = (TextView) convertView.findViewById(R.id.ItmeDesc);
                rowViewHolder_.ItemTiming = (TextView) convertView.findViewById(R.id.ItmeTiming);
                rowViewHolder_.TextN = (TextView) convertView.findViewById(R.id.TextN);
                rowViewHolder_.View_ = (View) convertView.findViewById(R.id.View_);
                convertView.setTag(rowViewHolder_);
            } else {
                rowViewHolder_ = (ViewHolder_) convertView.getTag();
            }
            // Rows with an empty class string leave all four text fields unset;
            // equalsIgnoreCase(null) is false for any string. Example: class "7", section "B",
            // 10:00 to 10:40 gives "Class: 7 \nSection: B" and "Timing:10:00 To 10:40".
            if (!r_item.get(position).getClass_().equalsIgnoreCase(null) && !r_item.get(position).getClass_().equalsIgnoreCase("")) {
                rowViewHolder_.ItmeText.setText("Class: " + r_item.get(position).getClass_() + " \nSection: " + r_item.get(position).getSection());
                rowViewHolder_.ItemTiming.setText("Timing:" + r_item.get(position).getTimefrom() + " To " + r_item.get(position).getTimeto());
                rowViewHolder_.Itmedate.setText(r_item.get(position).getSubname());
                rowViewHolder_.TextN.setText(r_item.get(position).getPeriod_id());
            }
            // Only the last row hides its divider; with three periods, position 2 matches because
            // 2 + 1 == 3.
            if (position + 1 == r_item.size()) {
                rowViewHolder_.View_.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Holds one row's child views; ItmeDesc is looked up but never written.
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

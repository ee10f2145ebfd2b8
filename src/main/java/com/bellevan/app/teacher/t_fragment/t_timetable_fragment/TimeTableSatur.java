/*
 * Shows a teacher's Saturday periods in a non-scrolling list, built from the timetable response
 * stored under "TTB". onCreateView inflates the layout once and calls initVeiw, which passes the
 * stored text to BindData. BindData reads the "Saturday" array into rows_mon as Model_timetable
 * objects and sets Adapter_ on List_. Adapter_ renders each period with the c_t_timetable row
 * layout.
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

public class TimeTableSatur extends Fragment {
    private View view = null;
    private SessionManagerTeacher session;
    private NonScrollListView List_;
    private ArrayList<Model_timetable> rows_mon = new ArrayList<>();

    public TimeTableSatur() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view field caches the inflated layout, so a second onCreateView returns it without
        // parsing again, and rows_mon receives each period exactly once.
        if(view==null) {
            view = inflater.inflate(R.layout.f_timetable, container, false);
            List_ = view.findViewById(R.id.List_Mon);
            session = new SessionManagerTeacher(getActivity());
            initVeiw();
        }
        return view;
    }

    private void initVeiw() {
        // The Saturday rows depend wholly on the response text kept under "TTB".
        String responseData = session.getPreferences(getActivity(), "TTB");
        BindData(responseData);
    }

    private void BindData(String response) {
        try {
            JSONObject res = new JSONObject(response);
            // optBoolean treats a missing or non-boolean "Status" as false, and the list is then
            // left without an adapter.
            if (res.optBoolean("Status")) {
                // The nested "TimeTableList" is read as text and parsed again, which works whether
                // it is stored as an object or as a JSON string.
                JSONObject TimeTableList = new JSONObject(res.getString("TimeTableList"));
                JSONArray GetSaturday = TimeTableList.getJSONArray("Saturday");
                // Every entry must supply all six fields, read as text. If any is missing, the
                // exception lands in the empty catch and setAdapter is never reached.
                for (int i = 0; GetSaturday.length() > i; i++) {
                    JSONObject Get = GetSaturday.getJSONObject(i);
                    Model_timetable obj = new Model_timetable(Get.getString("period_id"), Get.getString("subname"), Get.getString("section"),
                            Get.getString("class"), Get.getString("timefrom"), Get.getString("timeto"));
                    rows_mon.add(obj);
                }
                // The adapter keeps a reference to rows_mon itself rather than a copy.
                Adapter_ adapter=new Adapter_(getActivity(),rows_mon,getActivity());
                List_.setAdapter(adapter);
            }
        } catch (Exception ignored) {
        }
    }

    public  class Adapter_ extends BaseAdapter
    {
        private List<Model_timetable> r_item=new ArrayList<>();
        private Context con;
        private LayoutInflater inflater;
        private String JSS=null;
        private int selectedIndex;
        private android.app.Activity mActivity;

        public Adapter_(Context con, List<Model_timetable> rowItem, Activity mActivity)
        {
            this.r_item=rowItem;
            this.con=con;
            if(this.con!=null)
            {
                // The inflater is made only when a non-null context is passed; getView inflates
                // every new row with it.
                this.inflater=LayoutInflater.from(con);
            }
            this.mActivity=mActivity;
        }


        @Override
        public int getCount(){
            return r_item.size();
        }

        @Override
        public Object getItem(int position){
            return r_item.get(position);
        }

        @Override
        public long getItemId(int position){
            return position;
        }

        @Override
        public int getViewTypeCount(){
            // Paired with getItemViewType returning the position, this gives each row a separate
            // type, so recycled views never move between positions.
            return getCount();
        }

        @Override
        public int getItemViewType(int position){
            return position;
        }

        @Override
        public void notifyDataSetChanged(){
            super.notifyDataSetChanged();
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            final ViewHolder_ rowViewHolder_;
            if(convertView==null)
            {
                // New rows inflate c_t_timetable and save their child views in a holder tag;
                // recycled rows take the holder from the tag.
                convertView=inflater.inflate(R.layout.c_t_timetable,parent,false);
                rowViewHolder_=new ViewHolder_();
                rowViewHolder_.ItmeText= (TextView)convertView.findViewById(R.id.ItmeText);
                rowViewHolder_.Itmedate=(TextView)convertView.findViewById(R.id.Itmedate);
                rowViewHolder_.ItmeDesc=(TextView)convertView.findViewById(R.id.ItmeDesc);
                rowViewHolder_.ItemTiming=(TextView)convertView.findViewById(R.id.ItmeTiming);
                rowViewHolder_.TextN=(TextView)convertView.findViewById(R.id.TextN);
                rowViewHolder_.View_=(View)convertView.findViewById(R.id.View_);
                convertView.setTag(rowViewHolder_);
            }
            else
            {
                rowViewHolder_=(ViewHolder_)convertView.getTag();
            }
            // An empty class string leaves all four text fields untouched, and
            // equalsIgnoreCase(null) is false for any string. Class "6", section "C", 11:00 to
            // 11:40 yields "Class: 6 \nSection: C" and "Timing:11:00 To 11:40".
            if (!r_item.get(position).getClass_().equalsIgnoreCase(null) && !r_item.get(position).getClass_().equalsIgnoreCase("")) {
                rowViewHolder_.ItmeText.setText("Class: "+ r_item.get(position).getClass_()+" \nSection: "+r_item.get(position).getSection());
                rowViewHolder_.ItemTiming.setText("Timing:" +r_item.get(position).getTimefrom() +" To "+ r_item.get(position).getTimeto());
                rowViewHolder_.Itmedate.setText(r_item.get(position).getSubname());
                rowViewHolder_.TextN.setText(r_item.get(position).getPeriod_id());
            }
            // The divider is hidden on the last row only; with two periods, position 1 gives 1 + 1
            // == 2.
            if (position + 1 == r_item.size()) {
                rowViewHolder_.View_.setVisibility(View.GONE);
            }
            return convertView;
        }
        /**
         * One row's child views; ItmeDesc is fetched but not filled.
         */
        private class ViewHolder_
        {
            TextView ItmeText;
            TextView Itmedate;
            TextView ItmeDesc;
            TextView TextN;
            TextView ItemTiming;
            View View_;
        }
    }

}

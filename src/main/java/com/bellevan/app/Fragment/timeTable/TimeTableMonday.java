/*
 * Shows Monday's periods as a list built from the timetable JSON that the session returns for key
 * "TT", with no network call. onCreateView inflates once and calls initVeiw, which passes the
 * stored string to BindData. BindData turns the "Monday" array into Model_timetable rows in
 * rows_mon, logs each subject, and attaches an Adapter_ that draws each row from layout
 * c_timetable. The adapter reads the same rows_mon list the fragment filled.
 */
package com.bellevan.app.Fragment.timeTable;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bellevan.app.Model.Model_timetable;
import com.bellevan.app.OtherClass.NonScrollListView;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeTableMonday extends Fragment {
    /**
     * Cached root view. Inflating and binding run only on the first onCreateView, so rows_mon is
     * not filled twice when the view is reused.
     */
    private View view=null;
    private SessionManager session;
    private NonScrollListView List_;

    public TimeTableMonday() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.f_timetable, container, false);
            List_=(NonScrollListView)view.findViewById(R.id.List_Mon);
            session=new SessionManager(getActivity());
            initVeiw();
        }
        return view;
    }

    /**
     * Appended to only by BindData and handed to Adapter_ by reference.
     */
    private ArrayList<Model_timetable> rows_mon=new ArrayList<>();

    private void initVeiw() {
        String response=session.getPreferences(getActivity(),"TT");
        BindData(response);
    }
    /**
     * Expects
     * {"Status":true,"TimeTableList":{"Monday":[{"period_id","subname","surname","tname","timefrom","timeto"}]}}.
     * A missing or false Status binds nothing. Any exception is swallowed before the adapter is
     * set, leaving the list empty. This includes a null response or a period without one of the
     * six keys.
     */
    private void BindData(String response) {
        try {
            JSONObject jsonObject=new JSONObject(response);
            if (jsonObject.optBoolean("Status"))
            {
                // getString yields the value's JSON text, so TimeTableList parses whether it is a
                // nested object or an encoded string.
                JSONObject timeTableList=new JSONObject(jsonObject.getString("TimeTableList"));
                JSONArray jsonArray=timeTableList.getJSONArray("Monday");
                for (int i=0;i<jsonArray.length();i++)
                {
                    JSONObject period=jsonArray.getJSONObject(i);
                    Model_timetable model_timetable=new Model_timetable(period.getString("period_id"),period.getString("subname"),period.getString("surname"),period.getString("tname"),period.getString("timefrom"),period.getString("timeto"));
                    rows_mon.add(model_timetable);
                    // Logs each subject name as it is read.
                    Log.e("GetDay",period.getString("subname"));
                }
                List_.setAdapter(new Adapter_(getActivity(),rows_mon,getActivity()));
            }
        }
        catch (Exception ex)
        {}
    }
    /*
    Adapter connect
     */
    public class Adapter_ extends BaseAdapter {

        private int selectedIndex;
        private Context con;
        private LayoutInflater inflater;
        private List<Model_timetable> r_item = new ArrayList<>();
        private String JSS = null;
        private Activity mActivity;


        /**
         * The inflater exists only when con is non-null, and getView depends on it.
         */
        public Adapter_(Context con, List<Model_timetable> r_item, Activity activity) {
            this.r_item = r_item;
            this.con = con;

            if (this.con != null)
                inflater = LayoutInflater.from(con);

            mActivity = activity;
        }

        @Override
        public int getCount() {
            return r_item.size();
        }

        @Override
        public Object getItem(int i) {
            return r_item.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * The view type equals the position, so ListView only recycles a view built for the same
         * row. Seven periods give seven types.
         */
        @Override
        public int getViewTypeCount() {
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

        private class ViewHolder_ {
            TextView ItmeText, ItmeDesc, Itmedate, ItemTiming,TextN;
            View View_;
            private Button btnBreak;

        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder_ viewHolder_;
            if (view == null) {
                view = inflater.inflate(R.layout.c_timetable, viewGroup, false);
                viewHolder_ = new ViewHolder_();
                viewHolder_.ItmeText = (TextView) view.findViewById(R.id.ItmeText);
                viewHolder_.Itmedate = (TextView) view.findViewById(R.id.Itmedate);
                viewHolder_.ItmeDesc = (TextView) view.findViewById(R.id.ItmeDesc);
                viewHolder_.ItemTiming = (TextView) view.findViewById(R.id.ItmeTiming);
                viewHolder_.TextN = (TextView) view.findViewById(R.id.TextN);
                viewHolder_.btnBreak=(Button)view.findViewById(R.id.btnBreak);
                viewHolder_.View_=view.findViewById(R.id.View_);
                view.setTag(viewHolder_);
            } else {
                viewHolder_ = (ViewHolder_) view.getTag();
            }

            // Rows are filled only when getClass_() is non-empty. Itmedate is set twice, and the
            // subject name from the second call is what remains.
            if (!r_item.get(position).getClass_().equalsIgnoreCase(null) && !r_item.get(position).getClass_().equalsIgnoreCase(""))
            {
                viewHolder_.ItmeText.setText("Teacher: " + r_item.get(position).getClass_()+" "+"" + r_item.get(position).getSection());
                viewHolder_.Itmedate.setText("Section: " + r_item.get(position).getSection());
                viewHolder_.ItemTiming.setText("Timing: "  + r_item.get(position).getTimefrom()+" To "+""+ r_item.get(position).getTimeto());
                viewHolder_.Itmedate.setText(r_item.get(position).getSubname());
                viewHolder_.TextN.setText(r_item.get(position).getPeriod_id());
            }
            // Hides the divider under the final row, for example position 6 of seven. Per-position
            // view types keep this hidden divider from being reused elsewhere.
            if((position+1)==r_item.size())
            {
                viewHolder_.View_.setVisibility(View.GONE);
            }
            // Show the break button only on the fourth row
            if(position==3) {
                viewHolder_.btnBreak.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder_.btnBreak.setVisibility(View.GONE);
            }
            return view;
        }
    }

}

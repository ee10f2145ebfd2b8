/*
 * Shows Wednesday's periods from a cached timetable response as a list. onCreateView inflates the
 * layout once and reads the string that session.getPreferences returns for key "TT". BindData
 * parses that string into Model_timetable rows, which the inner Adapter_ renders. The adapter
 * receives rows_mon by reference rather than building its own list. The parse runs only on the
 * first onCreateView call for a fragment instance.
 */
package com.bellevan.app.Fragment.timeTable;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

public class TimeTableWed extends Fragment {
    private View view = null;
    private NonScrollListView List_;
    /**
     * Collects the rows from the "Wednesday" array once. It is not cleared, since BindData runs
     * only on first view creation.
     */
    private ArrayList<Model_timetable> rows_mon = new ArrayList<>();
    private SessionManager session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view field doubles as a first-call flag: once set, later calls return it directly
        // and do no further reading or binding.
        if (view == null) {
            view = inflater.inflate(R.layout.f_timetable, container, false);
            List_ = (NonScrollListView) view.findViewById(R.id.List_Mon);
            session = new SessionManager(getActivity());
            initVeiw();
        }
        return view;
    }

    private void initVeiw() {
        // The other day fragments read this same "TT" string and differ only in the day array they
        // select.
        String response = session.getPreferences(getActivity(), "TT");
        BindData(response);
    }

    private void BindData(String response) {
        try {
            JSONObject responseJson = new JSONObject(response);
            // optBoolean gives false for a missing or non-boolean "Status". Nothing is then parsed
            // and the list shows no rows.
            if (responseJson.optBoolean("Status")) {
                // Because getString coerces a nested object to its JSON text, TimeTableList may
                // arrive as an object or as a JSON-encoded string.
                JSONObject jsonObj = new JSONObject(responseJson.getString("TimeTableList"));
                // "Wednesday" must be present exactly as spelled; otherwise getJSONArray throws
                // and the exception is swallowed below.
                JSONArray arry = jsonObj.getJSONArray("Wednesday");
                for (int i = 0; arry.length() > i; i++) {
                    JSONObject jsonData = arry.getJSONObject(i);
                    // A missing field in any entry makes getString throw, which abandons the
                    // remaining entries.
                    Model_timetable r_model =new Model_timetable(jsonData.getString("period_id"), jsonData.getString("subname"),jsonData.getString("surname"), jsonData.getString("tname"),
                            jsonData.getString("timefrom"), jsonData.getString("timeto"));
                    rows_mon.add(r_model);

                }
                // The adapter is attached only after the whole array parses. On a mid-loop
                // failure, rows_mon keeps its earlier rows but the list stays unbound.
                Adapter_ r_adper = new Adapter_(getActivity(), rows_mon, getActivity());
                List_.setAdapter(r_adper);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Renders each Model_timetable through the c_timetable layout and keeps the row's child views
     * in a ViewHolder_ held in the row's tag.
     */
    public class Adapter_ extends BaseAdapter {
        private List<Model_timetable> r_item = new ArrayList<>();
        private Context con;
        private LayoutInflater inflater;
        private int selectedIndex;
        private String JSS = null;
        private Activity mActivity;

        public Adapter_(Context context, List<Model_timetable> item, Activity mActivity) {
            this.r_item = item;
            this.con = context;
            if (con != null) {
                inflater = LayoutInflater.from(con);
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


        /**
         * Each position is its own view type because the type count equals the row count. Recycled
         * rows are therefore only reused at their original position.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder_ holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.c_timetable, parent, false);
                holder = new ViewHolder_();
                holder.ItmeText = (TextView) convertView.findViewById(R.id.ItmeText);
                holder.Itmedate = (TextView) convertView.findViewById(R.id.Itmedate);
                holder.ItmeDesc = (TextView) convertView.findViewById(R.id.ItmeDesc);
                holder.ItemTiming = (TextView) convertView.findViewById(R.id.ItmeTiming);
                holder.btnBreak = (Button) convertView.findViewById(R.id.btnBreak);
                holder.TextN = (TextView) convertView.findViewById(R.id.TextN);
                holder.View_=(View)convertView.findViewById(R.id.View_);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder_) convertView.getTag();
            }
            // The text views are filled only when getClass_() is non-empty. For an empty value
            // they keep their inflated or previously bound text.
            if (r_item.get(position).getClass_().equalsIgnoreCase(null) || r_item.get(position).getClass_().equalsIgnoreCase("")) {
            } else {
                // Itmedate is set twice here, and the subject name from the second call is what
                // remains.
                holder.ItmeText.setText("Teacher: " + r_item.get(position).getClass_() + " " + r_item.get(position).getSection());
                holder.Itmedate.setText("Section: " + r_item.get(position).getSection());
                holder.ItemTiming.setText("Timing: "+ r_item.get(position).getTimefrom() + " To " + r_item.get(position).getTimeto());
                holder.Itmedate.setText(r_item.get(position).getSubname());
                holder.TextN.setText(r_item.get(position).getPeriod_id());
            }
            // Only the last row hides its divider: with 5 rows, position 4 gives 4+1 == 5.
            if (position+1 == r_item.size()) {
                holder.View_.setVisibility(View.GONE);
            }
            // The break button appears in the fourth row (index 3) and is hidden in every other
            // row.
            if (position  == 3) {
                holder.btnBreak.setVisibility(View.VISIBLE);
            }else{
                holder.btnBreak.setVisibility(View.GONE);
            }


            return convertView;
        }

        private class ViewHolder_ {
            TextView ItmeText, ItmeDesc, TextN, ItemTiming,Itmedate;
            View    View_;
            private Button btnBreak;
        }
    }
}

/*
 * Loads a teacher's weekly timetable from the server and shows it as six lists, Monday through
 * Saturday. initView reads the class and section extras, finds the views, loads the teacher id
 * from the session and, when online, sends it through SendRequest to StudentToserver. On success
 * the same response string goes through six Bind methods. Each one pulls one weekday's array into
 * its own rows_* list and attaches an Adapter_ to that day's list. A module visit is logged on
 * every open. Two date-picker paths, GetDate and DatePickerFragment, write a picked date into the
 * static textDate.
 */
package com.bellevan.app.teacher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.R;
import com.bellevan.app.OtherClass.NonScrollListView;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.bellevan.app.teacher.model.Model_timetable;
import com.bellevan.app.teacher.t_fragment.ModuleVisit;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener; in initView only ImageHome is registered with it.
 */
public class ViewTimeTable extends AppCompatActivity implements View.OnClickListener {

    private ImageView ImageSearch,ImageLogout,ImageHome;
    private SessionManagerTeacher sessionManagerTeacher;
    private String USER_ID;
    /**
     * Each list shows the periods of one weekday and is filled by the Bind method for that day.
     */
    private NonScrollListView List_Mon,List_Tuesday,List_Wednesday,List_Thursday,List_Friday,List_Saturday;
    /**
     * Shown when the request starts, then hidden on failure, on success and again by each day that
     * binds.
     */
    private AVLoadingIndicatorView avi;
    private ConnectionDetector conn;
    private static final int RE_CODE = 1002;
    public	TextView TextClass,TextNoResult;

    private Calendar c;
    private DatePickerDialog dpd;
    /**
     * Static so the static nested DatePickerFragment, which holds no reference to the activity
     * instance, can write the picked date into it.
     */
    public static TextView textDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_timetable);
        initView();
    }
    /**
     * Both come from the launching Intent's extras and are only logged; the timetable request
     * sends just the teacher id.
     */
    private String SECTION_ID = "";
    private String CLASS_ID = "";

    /**
     * Order matters: views and conn must exist before SendRequest, whose callbacks touch avi and
     * the lists. getUserDetails must run before it too, because USER_ID goes into the payload.
     */
    private void initView() {
        if (getIntent() !=null) {
            CLASS_ID = getIntent().getStringExtra("class");
            SECTION_ID = getIntent().getStringExtra("section");
            Log.e("Class & id", CLASS_ID+"  "+SECTION_ID);
            Log.e("C,S,D: ",  String.valueOf(CLASS_ID+SECTION_ID));
        }
        else {
            // finish() only asks for the activity to close; execution still continues through the
            // rest of initView.
            finish();
        }
         sessionManagerTeacher =new SessionManagerTeacher(this);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        conn = new ConnectionDetector(this);
        List_Mon = (NonScrollListView) findViewById(R.id.List_Mon);
        List_Tuesday = (NonScrollListView) findViewById(R.id.List_Tuesday);
        List_Wednesday= (NonScrollListView) findViewById(R.id.List_Wednesday);
        List_Thursday = (NonScrollListView) findViewById(R.id.List_Thursday);
        List_Friday = (NonScrollListView) findViewById(R.id.List_Friday);
        List_Saturday = (NonScrollListView) findViewById(R.id.List_Saturday);
        ImageHome = (ImageView) findViewById(R.id.ImageHome);
        TextNoResult = (TextView) findViewById(R.id.TextNoResult);

        ImageHome.setOnClickListener(this);

        // Get User data from session
        getUserDetails();
        // With no connection nothing is requested and the lists stay empty.
        if (conn.isConnectedToInternet()) {
            SendRequest();
        }
        // The visit is recorded whether or not the timetable request was sent.
        ModuleVisit.DataRequest(this, USER_ID,"Time table");
    }

    /**
     * Reads the session map under "user_id_teacher". If that key is absent, USER_ID is null, and
     * org.json's put with a null value removes the key, so teacher_id would be left out of the
     * payload.
     */
    public void getUserDetails() {
        HashMap<String, String> user = sessionManagerTeacher.getUserDetails();
        USER_ID = user.get("user_id_teacher");
    }
    /**
     * Opens a picker set to today. The listener joins y, m+1 and d without zero padding, because
     * DatePicker months are 0-based: m=0 with d=7 gives month text 1 and day text 7.
     */
    public void GetDate()
    {
        c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int year_ = c.get(Calendar.YEAR);
        int month_ = c.get(Calendar.MONTH);
        int day_ = c.get(Calendar.DAY_OF_MONTH);
        dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker v, int y, int m, int d) {
                textDate.setText(y +"-"	+(m + 1)+"-" +d);
            }
        }, 	year_,	month_, day_);
        dpd.show();
        // Caps selection at the current moment, so future days cannot be picked.
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
    }
    /**
     * The two checks are independent. A click on textDate opens the fragment picker, and a click
     * on ImageHome closes this screen.
     */
    @Override public void onClick(View arg0)
    {
        if(arg0 == textDate) {
            DialogFragment newFragment = new DatePickerFragment();
            newFragment.show(getSupportFragmentManager(), "Date Picker"); }
        if(arg0==ImageHome){
        finish(); }
    }
    /**
     * Static and public so the fragment manager can recreate it after a configuration change, as
     * DialogFragment requires.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog d = new DatePickerDialog(getActivity(),         AlertDialog.THEME_HOLO_LIGHT ,this, year, month,
                    day);

            // The maximum is "now", taken from the same Calendar that seeded the picker.
            d.getDatePicker().setMaxDate(c.getTimeInMillis());
            return d;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day)
        {
            Calendar c = Calendar.getInstance();
            // Zeroing the whole time first clears the milliseconds, which the six-argument set
            // leaves untouched, so chosenDate is exactly local midnight.
            c.setTimeInMillis(0);
            c.set(year, month, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            // yyyy-MM-dd zero-pads, so month index 0 and day 7 end in "-01-07", unlike GetDate's
            // unpadded text.
            String dowMonth =  new SimpleDateFormat("yyyy-MM-dd").format(chosenDate);
            textDate.setText(dowMonth);
        }
    }

    /**
     * Wraps the teacher id in a JSON object and sends it as the value of the single form parameter
     * "data".
     */
    public void SendRequest(){
        JSONObject jsonObject = new JSONObject();
        try {
            // Add key/value pairs
            jsonObject.put("teacher_id", USER_ID);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.put("data", jsonObject);
        // Connectivity is checked again here, so a direct call while offline sends nothing.
        if (conn.isConnectedToInternet()) {
            StudentToserver(params);
        }
    }

    /**
     * POSTs to BASE_URL + "teacher_timetable" with a 30-second timeout. AsyncHttpClient delivers
     * its callbacks on the thread that started the request, here the UI thread, which is why they
     * can touch views directly.
     */
    private void StudentToserver(RequestParams params) {
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "teacher_timetable");
        Log.e(" URl Data", " : " + params);
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "teacher_timetable", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] response) {
                        try {
                            avi.setVisibility(View.GONE);
                            // Each Bind method parses this same string on its own and swallows its
                            // own errors, so a failure in one day does not stop the days after it.
                            String GetResponse = new String(response, "UTF-8");
                            Log.e("GetResponse", GetResponse);
                            BindMone(GetResponse);
                            BindTuse(GetResponse);
                            BindWed(GetResponse);
                            BindThu(GetResponse);
                            BindFri(GetResponse);
                            BindSat(GetResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("Error", "Hello Error in login");
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] response, Throwable throwable) {
                        avi.setVisibility(View.GONE);
                        // No body is delivered on timeouts or connection errors
                        if (response == null) {
                            return;
                        }
                        // The error body is only logged and parsed into a discarded object;
                        // nothing beyond hiding the indicator reaches the screen.
                        try {
                            String GetResponse = new String(response, "UTF-8");
                            Log.e("GetResponse", GetResponse);
                            new JSONObject(GetResponse);

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    /**
     * One backing list per day. The Bind methods only append to these and nothing shown here
     * clears them, so each bind adds to what is already there.
     */
    private ArrayList<Model_timetable> rows_mon = new ArrayList<>();
    private ArrayList<Model_timetable> rows_tue = new ArrayList<>();
    private ArrayList<Model_timetable> rows_wed = new ArrayList<>();
    private ArrayList<Model_timetable> rows_thu = new ArrayList<>();
    private ArrayList<Model_timetable> rows_fri = new ArrayList<>();
    private ArrayList<Model_timetable> rows_sat = new ArrayList<>();

    private JSONArray jsonArray = null;
    /**
     * Runs only when Status is true. It then re-parses TimeTableList as an object, reads its
     * "Monday" array, and turns each element into a Model_timetable built from period_id, subname,
     * section, class, timefrom and timeto. A missing key in any element makes getString throw. The
     * silent catch then leaves the earlier rows in rows_mon, but no adapter gets set.
     */
    private void  BindMone(String response){
        try {
            JSONObject jObject = new JSONObject(response);
           // optBoolean yields false when Status is missing or cannot be read as a boolean, and
           // nothing is bound in that case.
           boolean status = jObject.optBoolean("Status");
            if (status) {
                // getString then new JSONObject accepts TimeTableList either as a nested object or
                // as a JSON-encoded string, because getString turns an object into its JSON text.
                JSONObject  jsonObject = new JSONObject(jObject.getString("TimeTableList"));
                JSONArray jsonArray = jsonObject.getJSONArray("Monday");
                for (int i = 0; jsonArray.length() > i; i++) {
                    JSONObject josn = jsonArray.getJSONObject(i);
                    Model_timetable r_ = new Model_timetable(josn.getString("period_id"),josn.getString("subname"),josn.getString("section"),josn.getString("class"),josn.getString("timefrom"),josn.getString("timeto"));
                    rows_mon.add(r_);
                    Log.e("GetDay",josn.getString("subname") );
                }
                // The adapter keeps a reference to rows_mon itself rather than a copy.
                Adapter_ adapter = new Adapter_(ViewTimeTable.this,rows_mon,this);
                List_Mon.setAdapter(adapter);
                avi.setVisibility(View.GONE);
            }
        } catch(Exception e) {

        }
    }
    /**
     * Same steps as BindMone, reading the "Tuesday" array into rows_tue and List_Tuesday.
     */
    private void  BindTuse(String response){
        try {
            JSONObject jObject = new JSONObject(response);
            boolean status = jObject.optBoolean("Status");
            if (status) {
                JSONObject  jsonObject = new JSONObject(jObject.getString("TimeTableList"));
                JSONArray jsonArray = jsonObject.getJSONArray("Tuesday");

                for (int i = 0; jsonArray.length() > i; i++) {
                    JSONObject josn = jsonArray.getJSONObject(i);
                    Model_timetable r_ = new Model_timetable(josn.getString("period_id"),josn.getString("subname"),josn.getString("section"),josn.getString("class"),josn.getString("timefrom"),josn.getString("timeto"));
                    rows_tue.add(r_);
                    Log.e("GetDay",josn.getString("subname") );
                }
                Adapter_ adapter = new Adapter_(ViewTimeTable.this,rows_tue,this);
                List_Tuesday.setAdapter(adapter);
                avi.setVisibility(View.GONE);
            }
        } catch(Exception e) {

        }
    }
    /**
     * Same steps as BindMone, reading the "Wednesday" array into rows_wed and List_Wednesday.
     */
    private void  BindWed(String response){
        try {
            JSONObject jObject = new JSONObject(response);
            boolean status = jObject.optBoolean("Status");
            if (status) {
                JSONObject  jsonObject = new JSONObject(jObject.getString("TimeTableList"));
                JSONArray jsonArray = jsonObject.getJSONArray("Wednesday");
                for (int i = 0; jsonArray.length() > i; i++) {
                    JSONObject josn = jsonArray.getJSONObject(i);
                    Model_timetable r_ = new Model_timetable(josn.getString("period_id"),josn.getString("subname"),josn.getString("section"),josn.getString("class"),josn.getString("timefrom"),josn.getString("timeto"));
                    rows_wed.add(r_);
                    Log.e("GetDay",josn.getString("subname") );
                }
                Adapter_ adapter = new Adapter_(ViewTimeTable.this,rows_wed,this);
                List_Wednesday.setAdapter(adapter);
                avi.setVisibility(View.GONE);
            }
        } catch(Exception e) {

        }
    }
    /**
     * Same steps as BindMone, into rows_thu and List_Thursday. The array key must match the
     * server's key exactly as written, "Thrusday".
     */
    private void  BindThu(String response){
        try {
            JSONObject jObject = new JSONObject(response);
            boolean status = jObject.optBoolean("Status");
            if (status) {
                JSONObject  jsonObject = new JSONObject(jObject.getString("TimeTableList"));
                JSONArray jsonArray = jsonObject.getJSONArray("Thrusday");

                for (int i = 0; jsonArray.length() > i; i++) {
                    JSONObject josn = jsonArray.getJSONObject(i);
                    Model_timetable r_ = new Model_timetable(josn.getString("period_id"),josn.getString("subname"),josn.getString("section"),josn.getString("class"),josn.getString("timefrom"),josn.getString("timeto"));
                    rows_thu.add(r_);
                    Log.e("GetDay",josn.getString("subname") );
                }
                Adapter_ adapter = new Adapter_(ViewTimeTable.this,rows_thu,this);
                List_Thursday.setAdapter(adapter);
                avi.setVisibility(View.GONE);
            }
        } catch(Exception e) {

        }
    }
    /**
     * Same steps as BindMone, reading the "Friday" array into rows_fri and List_Friday.
     */
    private void  BindFri(String response){
        try {
            JSONObject jObject = new JSONObject(response);
            boolean status = jObject.optBoolean("Status");
            if (status) {
                JSONObject  jsonObject = new JSONObject(jObject.getString("TimeTableList"));
                JSONArray jsonArray = jsonObject.getJSONArray("Friday");

                for (int i = 0; jsonArray.length() > i; i++) {
                    JSONObject josn = jsonArray.getJSONObject(i);
                    Model_timetable r_ = new Model_timetable(josn.getString("period_id"),josn.getString("subname"),josn.getString("section"),josn.getString("class"),josn.getString("timefrom"),josn.getString("timeto"));
                    rows_fri.add(r_);
                    Log.e("GetDay",josn.getString("subname") );
                }
                Adapter_ adapter = new Adapter_(ViewTimeTable.this,rows_fri,this);
                List_Friday.setAdapter(adapter);
                avi.setVisibility(View.GONE);
            }
        } catch(Exception e) {

        }
    }
    /**
     * Same steps as BindMone, reading the "Saturday" array into rows_sat and List_Saturday.
     */
    private void  BindSat(String response){
        try {
            JSONObject jObject = new JSONObject(response);
            boolean status = jObject.optBoolean("Status");
            if (status) {
                JSONObject  jsonObject = new JSONObject(jObject.getString("TimeTableList"));
                JSONArray jsonArray = jsonObject.getJSONArray("Saturday");

                for (int i = 0; jsonArray.length() > i; i++) {
                    JSONObject josn = jsonArray.getJSONObject(i);
                    Model_timetable r_ = new Model_timetable(josn.getString("period_id"),josn.getString("subname"),josn.getString("section"),josn.getString("class"),josn.getString("timefrom"),josn.getString("timeto"));
                    rows_sat.add(r_);
                    Log.e("GetDay",josn.getString("subname") );
                }
                Adapter_ adapter = new Adapter_(ViewTimeTable.this,rows_sat,this);
                List_Saturday.setAdapter(adapter);
                avi.setVisibility(View.GONE);
            }
        } catch(Exception e) {

        }
    }
    /**
     * Inner (non-static) adapter that draws each Model_timetable row into the c_timetable layout.
     */
    public class Adapter_ extends BaseAdapter {
        private Context context;
        private int selectedIndex;
        private List<Model_timetable> r_item = new ArrayList<>();
        private LayoutInflater inflater;
        private String JSS = null;
        private Activity mActivity;
        public Adapter_(Context context, List<Model_timetable> rows, Activity activity) {
            // Holds the caller's list itself, so rows added to it later appear once the list view
            // is notified.
            r_item = rows;
            this.context = context;
            if (this.context != null) {
                inflater = LayoutInflater.from(context);
            }
            this.mActivity = activity;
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
         * Each position is its own view type, so ListView only hands back a recycled convertView
         * that was built for the same position. getItemViewType stays below this count because
         * positions run from 0 to count-1.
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder_ holder;
            // The holder is built once per inflated view and stored in its tag, so findViewById is
            // not repeated on reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.c_timetable, parent, false);
                holder = new ViewHolder_();
                holder.ItmeText = (TextView) convertView.findViewById(R.id.ItmeText);
                holder.Itmedate = (TextView) convertView.findViewById(R.id.Itmedate);
                holder.ItmeDesc = (TextView) convertView.findViewById(R.id.ItmeDesc);
                holder.TextN = (TextView) convertView.findViewById(R.id.TextN);
                holder.View_ = convertView.findViewById(R.id.View_);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder_) convertView.getTag();
            }
            // org.json's getString returns the text "null" for a JSON null, so such rows keep the
            // layout's default texts.
            if(!r_item.get(position).getClass_().equalsIgnoreCase("null"))
            {
                holder.ItmeText.setText("Class: "+r_item.get(position).getClass_()+" / Section: "+r_item.get(position).getSection());
                holder.Itmedate.setText("Section: "+r_item.get(position).getSection());
                // This overwrites the section text set just above, so Itmedate ends up showing the
                // subject name.
                holder.Itmedate.setText(r_item.get(position).getSubname());
                holder.TextN.setText(r_item.get(position).getPeriod_id());

            }
            // Hides the separator under the last row only. Since view types are per position, this
            // view is never reused for another row where the separator would be needed again.
            if (position + 1 == r_item.size()) {
                holder.View_.setVisibility(View.GONE);
            }



            return convertView;
        }

        /**
         * Caches the row's child views; ItmeDesc is looked up but never set in getView.
         */
        private class ViewHolder_ {
            TextView ItmeText, Itmedate,ItmeDesc,TextN;
            View View_;
        }
    }


}

/*
 * Shows a student's weekly timetable as six lists, one per day from Monday to Saturday. On start,
 * the activity reads the class and section extras and the session's user id. It then either posts
 * the user id to the parent_timetable endpoint or, when offline, reuses the last reply cached
 * under the "TT" preference. Each Bind method parses the same reply text on its own, adds that
 * day's periods to its row list and attaches an Adapter_ to the matching NonScrollListView. The
 * date-picker code writes the chosen date into the shared static textDate.
 */
package com.bellevan.app.Activity;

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

import com.bellevan.app.Model.Model_timetable;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.OtherClass.NonScrollListView;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewTimeTable extends AppCompatActivity implements View.OnClickListener {

    private AVLoadingIndicatorView avi;
    private ConnectionDetector conn;
    private ImageView ImageHome,ImageLogout,ImageSearch;
    /**
     * SECTION_ID and CLASS_ID start empty but are replaced by the intent extras in initView, which
     * can make them null when an extra is absent.
     */
    private String USER_ID,SECTION_ID="" ,CLASS_ID="";
    public TextView TextClass,TextNoResult;
    private SessionManager sessionManager;
    private NonScrollListView List_Mon,List_Tuesday,List_Wednesday,List_Thursday,List_Friday,List_Saturday;
    /**
     * One list per weekday; each Bind method appends to its list and hands the same list object to
     * its Adapter_, so the adapter reads these rows directly rather than a copy.
     */
    private ArrayList<Model_timetable>rows_mon = new ArrayList<>();
    private ArrayList<Model_timetable>rows_tue = new ArrayList<>();
    private ArrayList<Model_timetable>rows_wed = new ArrayList<>();
    private ArrayList<Model_timetable>rows_thu = new ArrayList<>();
    private ArrayList<Model_timetable>rows_fri = new ArrayList<>();
    private ArrayList<Model_timetable>rows_sat = new ArrayList<>();
    private JSONArray jsonArray = null;
    private DatePickerDialog dpd;
    private Calendar c;
    /**
     * Static so that the static DatePickerFragment, which has no reference to the activity
     * instance, can write the picked date into it; onClick also compares clicked views against it.
     */
    public static TextView textDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_timetable);
        // All view lookup, session reading and the first data load happen here, after the content
        // view is set, because findViewById needs the inflated layout.
        initView();

    }

    private void initView() {

        if(getIntent()!=null){
            // The class and section extras are only logged here; the request built in SendRequest
            // sends just the user id.
            CLASS_ID = getIntent().getStringExtra("class");
            SECTION_ID = getIntent().getStringExtra("section");
            Log.e("Class & id",CLASS_ID+"  "+SECTION_ID);

            Log.e("C,S,D: ", String.valueOf(CLASS_ID+SECTION_ID));
        }

        else{
            finish();
        }

        // Formats today as day-month-year and is used only for the log line below.
        String time = CurrentDatetime();
        Log.e("DATE_TIME: ", time);

        sessionManager = new SessionManager(this);

        avi = (AVLoadingIndicatorView)findViewById(R.id.avi);
        conn = new ConnectionDetector(this);

        List_Mon = (NonScrollListView)findViewById(R.id.List_Mon);
        List_Tuesday = (NonScrollListView)findViewById(R.id.List_Tuesday);
        List_Wednesday = (NonScrollListView)findViewById(R.id.List_Wednesday);
        List_Thursday = (NonScrollListView)findViewById(R.id.List_Thursday);
        List_Friday = (NonScrollListView)findViewById(R.id.List_Friday);
        List_Saturday = (NonScrollListView)findViewById(R.id.List_Saturday);

        ImageHome = (ImageView)findViewById(R.id.ImageHome);
        TextNoResult = (TextView)findViewById(R.id.TextNoResult);
        ImageHome.setOnClickListener(this);

        // USER_ID must be read before SendRequest, because that method puts it into the request
        // body.
        getUserDetails();
        if(conn.isConnectedToInternet()){
            SendRequest();
        }else{
            // Offline path: each of the six Bind calls reads the cached "TT" reply again and
            // parses it independently, so a day whose key is missing in the cache fails alone
            // without stopping the other days.
            BindMone(sessionManager.getPreferences(ViewTimeTable.this,"TT"));
            BindTuse(sessionManager.getPreferences(ViewTimeTable.this,"TT"));
            BindWed(sessionManager.getPreferences(ViewTimeTable.this,"TT"));
            BindThu(sessionManager.getPreferences(ViewTimeTable.this,"TT"));
            BindFri(sessionManager.getPreferences(ViewTimeTable.this,"TT"));
            BindSat(sessionManager.getPreferences(ViewTimeTable.this,"TT"));
        }
    }

    /**
     * Reads the "user_id" entry from the session map; if the session has no such entry, USER_ID
     * becomes null and is sent as such.
     */
    public void getUserDetails(){
        HashMap<String, String> user = sessionManager.getUserDetails();
        USER_ID = user.get("user_id");
    }


    /**
     * Builds a date dialog opened on today's date and prevents choosing any day after the current
     * moment.
     */
    public  void GetDate(){
        c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);

        dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month,
                                  int day) {
                // DatePicker months are zero-based, hence the +1, and no zero padding is added;
                // for example, month index 2 and day 7 become "-3-7" after the year.
                String strDate =  year+"-"+(month +1)+"-"+day;

                textDate.setText(strDate);
            }
        }, mYear, mMonth, mDay);
        dpd.show();
        // The maximum date is applied after show(), so the limit takes effect on the picker that
        // is already displayed.
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
    }
    private static final int RE_CODE =1002;

    @Override
    public void onClick(View v) {
        // A tap on textDate opens the fragment-based picker, which survives configuration changes
        // because the fragment manager recreates it, unlike the bare dialog built in GetDate.
        if(v==textDate){
            DialogFragment newFragment = new ViewTimeTable.DatePickerFragment();
            newFragment.show(getSupportFragmentManager(),"Date Picker");
        }
        if(v == ImageHome){
            finish();
        }
    }

    /**
     * Static nested so the fragment manager can recreate it with its no-argument constructor; it
     * therefore reaches the activity's date field only through the static textDate.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),AlertDialog.THEME_HOLO_LIGHT, this, year, month, day);
            // The maximum is the moment the dialog was created, so future days cannot be selected.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            Calendar calendar = Calendar.getInstance();
            // Clearing to epoch first and then setting hour, minute and second to zero also leaves
            // milliseconds at zero, giving midnight of the chosen day.
            calendar.setTimeInMillis(0);
            calendar.set(year, month, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            // Unlike GetDate, this pads month and day, so month index 2 and day 7 give "-03-07"
            // after the four-digit year.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            textDate.setText(df.format(chosenDate));
        }
    }

    public void SendRequest(){
        // The body is a JSON object holding only student_id, sent as the text of the single form
        // field "data".
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("student_id", USER_ID);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams jparam = new RequestParams();
        jparam.put("data", jobj);
        // Connectivity is checked again here, so SendRequest does nothing when the device went
        // offline after initView decided to call it.
        if(conn.isConnectedToInternet()){
            StudentToserver(jparam);
        }
    }

    private void StudentToserver(RequestParams jparam) {
        // The loading indicator is shown for the whole request and hidden in both callbacks.
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL+"parent_timetable");
        Log.e(" URl Data", " : " + jparam);
        // 30000 ms, so the client waits up to 30 seconds before the request fails and onFailure
        // runs.
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "parent_timetable", jparam, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String reply = null;
                try {
                    avi.setVisibility(View.GONE);
                    reply = new String(response, "UTF-8");
                    Log.e("GetResponse",reply);
                    // The raw reply is cached before any parsing, so even a reply whose Status is
                    // false replaces the cached timetable used offline.
                    sessionManager.setPreferences(ViewTimeTable.this,"TT",reply);

                    // All six days are bound from the same reply string; each Bind method catches
                    // its own exceptions, so the calls after a failing day still run.
                    BindMone(reply);
                    BindTuse(reply);
                    BindWed(reply);
                    BindThu(reply);
                    BindFri(reply);
                    BindSat(reply);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                avi.setVisibility(View.GONE);

                // no body when the request failed without a server response
                if (errorResponse == null) {
                    return;
                }

                String Response = null;
                try {
                    Response = new String(errorResponse, "UTF-8");
                    Log.e("GetResponse",Response);
                    // The error body is only decoded and logged; text that is not valid JSON ends
                    // in the JSONException branch.
                    JSONObject jObject = new JSONObject(Response);

                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    private void BindMone(String reply) {

        try{
            JSONObject json = new JSONObject(reply);

            // optBoolean yields false when "Status" is missing or not a boolean, and then nothing
            // is bound and the indicator is left as it is.
            if(json.optBoolean("Status"))
            {
                // Reading TimeTableList as a string and re-parsing it accepts both a nested JSON
                // object and a string that contains JSON text.
                JSONObject timeTable = new JSONObject(json.getString("TimeTableList"));

                JSONArray periods = timeTable.getJSONArray("Monday");
                // Each period must carry all six string fields; if one is missing, getString
                // throws, the rows added so far stay in rows_mon, and the adapter for this day is
                // never set.
                for (int i = 0; periods.length() > i; i++) {

                    JSONObject jobject = periods.getJSONObject(i);
                    Model_timetable model_timetable = new Model_timetable(jobject.getString("period_id"),
                            jobject.getString("subname"),
                            jobject.getString("surname"),
                            jobject.getString("tname"),
                            jobject.getString("timefrom"),
                            jobject.getString("timeto"));
                    rows_mon.add(model_timetable);
                }
                // Passing the activity both as Context and as Activity; the adapter keeps rows_mon
                // by reference.
                List_Mon.setAdapter(new Adapter_(this,rows_mon,ViewTimeTable.this));
                avi.setVisibility(View.GONE);
            }
        }
        catch (Exception e){

        }
    }

    private void BindTuse(String reply) {
        try{
            JSONObject json = new JSONObject(reply);

            if(json.optBoolean("Status"))
            {
                JSONObject timeTable = new JSONObject(json.getString("TimeTableList"));

                // Same flow as BindMone, reading the "Tuesday" array into rows_tue and
                // List_Tuesday.
                JSONArray periods = timeTable.getJSONArray("Tuesday");
                for (int i = 0; periods.length() > i; i++) {

                    JSONObject jobject = periods.getJSONObject(i);
                    Model_timetable model_timetable = new Model_timetable(jobject.getString("period_id"),
                            jobject.getString("subname"),
                            jobject.getString("surname"),
                            jobject.getString("tname"),
                            jobject.getString("timefrom"),
                            jobject.getString("timeto"));
                    rows_tue.add(model_timetable);
                    Log.e("GetTUS",jobject.getString("surname"));
                }
                List_Tuesday.setAdapter(new Adapter_(this,rows_tue,ViewTimeTable.this));
                Log.e("Size:", String.valueOf(rows_tue.size()));
                avi.setVisibility(View.GONE);
            }
        }
        catch (Exception e){

        }
    }

    private void BindWed(String reply) {
        try{
            JSONObject json = new JSONObject(reply);

            if(json.optBoolean("Status"))
            {
                JSONObject timeTable = new JSONObject(json.getString("TimeTableList"));

                // Same flow as BindMone, reading the "Wednesday" array into rows_wed and
                // List_Wednesday.
                JSONArray periods = timeTable.getJSONArray("Wednesday");
                for (int i = 0; periods.length() > i; i++) {

                    JSONObject jobject = periods.getJSONObject(i);
                    Model_timetable model_timetable = new Model_timetable(jobject.getString("period_id"),
                            jobject.getString("subname"),
                            jobject.getString("surname"),
                            jobject.getString("tname"),
                            jobject.getString("timefrom"),
                            jobject.getString("timeto"));
                    rows_wed.add(model_timetable);
                }
                List_Wednesday.setAdapter(new Adapter_(this,rows_wed,ViewTimeTable.this));
                avi.setVisibility(View.GONE);
            }
        }
        catch (Exception e){

        }
    }

    public String CurrentDatetime(){
        // Pattern dd-MM-yyyy pads day and month to two digits and uses the device's default locale
        // and time zone.
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    private void BindThu(String reply) {
        try{
            JSONObject json = new JSONObject(reply);

            if(json.optBoolean("Status"))
            {
                JSONObject timeTable = new JSONObject(json.getString("TimeTableList"));

                // The server key is read exactly as "Thrusday"; a reply that spells the key any
                // other way leaves the Thursday list empty.
                JSONArray periods = timeTable.getJSONArray("Thrusday");
                for (int i = 0; periods.length() > i; i++) {

                    JSONObject jobject = periods.getJSONObject(i);
                    Model_timetable model_timetable = new Model_timetable(jobject.getString("period_id"),
                            jobject.getString("subname"),
                            jobject.getString("surname"),
                            jobject.getString("tname"),
                            jobject.getString("timefrom"),
                            jobject.getString("timeto"));
                    rows_thu.add(model_timetable);
                }
                List_Thursday.setAdapter(new Adapter_(this,rows_thu,ViewTimeTable.this));
                avi.setVisibility(View.GONE);
            }
        }
        catch (Exception e){

        }
    }
    private void BindFri(String reply) {
        try{
            JSONObject json = new JSONObject(reply);

            if(json.optBoolean("Status"))
            {
                JSONObject timeTable = new JSONObject(json.getString("TimeTableList"));

                // Same flow as BindMone, reading the "Friday" array into rows_fri and List_Friday.
                JSONArray periods = timeTable.getJSONArray("Friday");
                for (int i = 0; periods.length() > i; i++) {

                    JSONObject jobject = periods.getJSONObject(i);
                    Model_timetable model_timetable = new Model_timetable(jobject.getString("period_id"),
                            jobject.getString("subname"),
                            jobject.getString("surname"),
                            jobject.getString("tname"),
                            jobject.getString("timefrom"),
                            jobject.getString("timeto"));
                    rows_fri.add(model_timetable);
                }
                List_Friday.setAdapter(new Adapter_(this,rows_fri,ViewTimeTable.this));
                avi.setVisibility(View.GONE);
            }
        }
        catch (Exception e){

        }
    }
    private void BindSat(String reply) {
        try{
            JSONObject json = new JSONObject(reply);

            if(json.optBoolean("Status"))
            {
                JSONObject timeTable = new JSONObject(json.getString("TimeTableList"));

                // Same flow as BindMone, reading the "Saturday" array into rows_sat and
                // List_Saturday.
                JSONArray periods = timeTable.getJSONArray("Saturday");
                for (int i = 0; periods.length() > i; i++) {

                    JSONObject jobject = periods.getJSONObject(i);
                    Model_timetable model_timetable = new Model_timetable(jobject.getString("period_id"),
                            jobject.getString("subname"),
                            jobject.getString("surname"),
                            jobject.getString("tname"),
                            jobject.getString("timefrom"),
                            jobject.getString("timeto"));
                    rows_sat.add(model_timetable);
                }
                List_Saturday.setAdapter(new Adapter_(this,rows_sat,ViewTimeTable.this));
                avi.setVisibility(View.GONE);
            }
        }
        catch (Exception e){

        }
    }

    /**
     * Renders one day's periods into rows of the c_timetable layout, holding the activity's row
     * list by reference.
     */
    public class Adapter_ extends BaseAdapter {

        private List<Model_timetable> r_item = new ArrayList<>();
        private String JSS = null;
        private Context con;
        private LayoutInflater inflater;
        private int selectedIndex;
        private Activity mActivity;

        public Adapter_(Context con, List<Model_timetable> r_item,Activity mActivity) {
            this.r_item = r_item;
            this.con = con;
            // The inflater is created only when a context is given; getView relies on it to
            // inflate new rows.
            if (this.con != null) {
                inflater = LayoutInflater.from(con);
            }
            this.mActivity = mActivity;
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

        @Override
        public int getItemViewType(int i) {
            // Each position reports its own view type, and together with getViewTypeCount this
            // means the list only hands back a recycled view that was built for the same position.
            return i;
        }

        @Override
        public int getViewTypeCount() {
            // The number of view types equals the row count, one per position, to match
            // getItemViewType.
            return getCount();
        }
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            ViewHolder_ viewHolder;
            // A new row view gets a ViewHolder_ stored as its tag, so later calls for the same
            // position skip the findViewById lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.c_timetable, parent, false);
                viewHolder = new ViewHolder_();
                convertView.setTag(viewHolder);
                viewHolder.ItmeText = (TextView) convertView.findViewById(R.id.ItmeText);
                viewHolder.Itmedate = (TextView) convertView.findViewById(R.id.Itmedate);
                viewHolder.ItmeDesc = (TextView)convertView.findViewById(R.id.ItmeDesc);
                viewHolder.TextN = (TextView)convertView.findViewById(R.id.TextN);
                viewHolder.View_ = (View)convertView.findViewById(R.id.View_);

            } else {
                viewHolder = (ViewHolder_) convertView.getTag();
            }

            // Rows whose getClass_ value is empty or the text "null" in any letter case get no
            // text set, so their views keep whatever the layout or an earlier binding left in
            // them.
            if (!(r_item.get(i).getClass_().equalsIgnoreCase("null")) && !(r_item.get(i).getClass_().equalsIgnoreCase(""))) {
                viewHolder.ItmeText.setText("Teacher: "+ r_item.get(i).getClass_()+" "+r_item.get(i).getSection());
                viewHolder.Itmedate.setText("Section: "+r_item.get(i).getSection());
                // This second setText replaces the "Section:" text just set, so Itmedate finally
                // shows the subject name.
                viewHolder.Itmedate.setText(r_item.get(i).getSubname());
                viewHolder.TextN.setText(r_item.get(i).getPeriod_id());
            }

            // Only the view for the final position (index size - 1) has View_ hidden; for three
            // rows, index 2 matches.
            if(i+1 ==r_item.size())
            {
                viewHolder.View_.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Holds the looked-up child views of one row so getView can rebind without searching the
         * view tree again.
         */
        private class ViewHolder_ {

            TextView ItmeText,Itmedate,ItmeDesc,TextN;
            View View_;

        }

    }
}

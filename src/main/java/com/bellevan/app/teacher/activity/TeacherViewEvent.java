/*
 * Lists school events for a chosen date. initView reads the "class" and "section" extras and the
 * session's teacher id, then, when online, calls SendRequest, which posts the date as JSON to the
 * "events" endpoint. Until a date is picked, "0000-00-00" is sent in place of the "Select Date"
 * label. Tapping the date opens DatePickerFragment, which writes a yyyy-MM-dd string into the
 * static textDate, and the search image sends again with that text. Each successful response
 * refills rows_item with Model_Event rows and sets a new inner Adapter_ over it, with TextNoResult
 * showing when no rows came back.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.R;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.bellevan.app.teacher.model.Model_Event;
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

public class TeacherViewEvent extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static so the static DatePickerFragment can write the picked date into it; SendRequest reads
     * the date back from this view's text.
     */
    public static TextView textDate;
    public TextView TextClass, TextNoResult;
    private SessionManagerTeacher sessionManagerTeacher;
    private DatePickerDialog dpd;
    private ConnectionDetector conn;
    private static final int RE_CODE = 1002;
    private AVLoadingIndicatorView avi;
    private ListView List_Student;
    private ImageView ImageHome, ImageLogout, ImageSearch;
    private Calendar c;
    /**
     * getStringExtra returns null for a missing extra, so these "" defaults can be replaced by
     * null.
     */
    private String SECTION_ID = "", CLASS_ID = "";
    private ArrayList<Model_Event> rows_item = new ArrayList<>();
    private JSONArray jsonArray = null;
    private String USER_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_event_teacher);
        initView();
    }

    private void initView() {

        // finish() only schedules the close; the rest of initView still runs.
        if (getIntent() != null) {
            CLASS_ID = getIntent().getStringExtra("class");
            SECTION_ID = getIntent().getStringExtra("section");
            Log.e("Class & id", "" + CLASS_ID + "  " + SECTION_ID);
            Log.e("C,S,D: ", String.valueOf(CLASS_ID + SECTION_ID));
        } else {
            finish();
        }

        sessionManagerTeacher = new SessionManagerTeacher(this);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        conn = new ConnectionDetector(this);

        List_Student = (ListView) findViewById(R.id.List_Student);
        ImageHome = (ImageView) findViewById(R.id.ImageHome);
        ImageSearch = (ImageView) findViewById(R.id.ImageSearch);
        TextNoResult = (TextView) findViewById(R.id.TextNoResult);
        textDate = (TextView) findViewById(R.id.textDate);

        textDate.setOnClickListener(this);
        ImageSearch.setOnClickListener(this);
        ImageHome.setOnClickListener(this);

        // Must run before ModuleVisit.DataRequest below, which reads USER_ID.
        getUserDetails();
        if (conn.isConnectedToInternet()) {
            rows_item.clear();
            SendRequest();
        }

        ModuleVisit.DataRequest(this,USER_ID,"Event");
    }

    public void getUserDetails() {
        HashMap<String, String> user = sessionManagerTeacher.getUserDetails();
        USER_ID = user.get("user_id_teacher");
    }

    /**
     * Opens a picker set to today and writes year-month-day with no zero padding; monthOfYear is
     * zero-based, so monthOfYear 0 and day 7 give "...-1-7", unlike DatePickerFragment's
     * "...-01-07".
     */
    public void GetDate() {

        c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);

        dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                textDate.setText(year + "-"
                        + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, mYear, mMonth, mDay);

        dpd.show();
        // Caps the selectable date at the current moment, so future dates cannot be picked.
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    @Override
    public void onClick(View v) {
        if (v == textDate) {
            DialogFragment newFragment = new DatePickerFragment();
            newFragment.show(getSupportFragmentManager(), "Date Picker");
        }

        if (v == ImageHome) {
            finish();
        }
        if (v == ImageSearch) {
            // Re-sends with whatever textDate currently holds. The list is emptied and detached
            // first, even offline; StudentToserver clears it again.
            rows_item.clear();
            List_Student.setAdapter(null);
            SendRequest();
        }
    }

    /**
     * The date is sent as the single "data" parameter, as {"date": ...}.
     */
    public void SendRequest() {
        JSONObject jobj = new JSONObject();
        try {
            // Placeholder date is sent while no date has been picked
            jobj.put("date", textDate.getText().toString().equalsIgnoreCase("Select Date") ? "0000-00-00" : textDate.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.put("data", jobj);

        if (conn.isConnectedToInternet()) {
            StudentToserver(params);
        }
    }

    /**
     * The spinner is shown and the list is emptied before the post, so the old rows disappear
     * while the request runs.
     */
    private void StudentToserver(RequestParams request) {
        avi.setVisibility(View.VISIBLE);
        rows_item.clear();
        List_Student.setAdapter(null);

        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "events");
        Log.e(" URl Data", " : " + request);
        // 30 * 1000 ms gives a 30-second timeout.
        client.setTimeout(30 * 1000);
        client.post(AppClass.BASE_URL + "events", request, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {

                    // The spinner is hidden before parsing, so it also goes away when parsing
                    // throws.
                    avi.setVisibility(View.GONE);
                    String response = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", response);

                    JSONObject objJson = new JSONObject(response);
                    // A missing or non-boolean "status" reads as false and takes the else branch.
                    Boolean status_login = objJson.optBoolean("status");
                    if (status_login) {
                        JSONArray jArray = objJson.getJSONArray("records");
                        // A second search sent before this answer came must not add its rows twice.
                        rows_item.clear();

                        for (int i = 0; jArray.length() > i; i++) {
                            JSONObject json = jArray.getJSONObject(i);

                            Model_Event cnh = new Model_Event(json.getString("event_title"), json.getString("event_description"),
                                    json.getString("start_date"), json.getString("end_date"));
                            rows_item.add(cnh);
                        }
                        // A fresh adapter is set after every fill, which the per-position
                        // view-type count in Adapter_ needs.
                        List_Student.setAdapter(new Adapter_(TeacherViewEvent.this, rows_item, TeacherViewEvent.this));

                        if (rows_item.size() <= 0)
                            TextNoResult.setVisibility(View.VISIBLE);
                        else
                            TextNoResult.setVisibility(View.GONE);

                    } else {

                        // The list was cleared when the request started, so on a false status the
                        // no-result text normally shows.
                        if (rows_item.size() <= 0)
                            TextNoResult.setVisibility(View.VISIBLE);
                        else
                            TextNoResult.setVisibility(View.GONE);
                        avi.setVisibility(View.GONE);
                        // getString throws if "msg" is absent; the catch below then skips the
                        // toast.
                        Toast.makeText(TeacherViewEvent.this, objJson.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {

                avi.setVisibility(View.GONE);
                // A failure with no body, such as a timeout, has nothing to parse.
                if (responseBody == null) {
                    return;
                }
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", response);
                    JSONObject objJson = new JSONObject(response);

                } catch (UnsupportedEncodingException exception) {
                    exception.printStackTrace();

                } catch (JSONException exception) {
                    exception.printStackTrace();

                }
            }
        });
    }

    /**
     * Shows Model_Event rows, giving each position its own view type so rows are never reused
     * across positions.
     */
    public class Adapter_ extends BaseAdapter {

        private Context con;
        private LayoutInflater inflater;
        private int selectedIndex;
        private List<Model_Event> r_item = new ArrayList<Model_Event>();
        private String JSS = null;
        private Activity mActivity;

        public Adapter_(Context context, List<Model_Event> examsList, Activity mActivity) {
            // Keeps the caller's list itself, so later changes to rows_item show here on the next
            // getView call.
            r_item = examsList;
            this.con = context;
            // The inflater is created only for a non-null context, and getView needs it to inflate
            // new rows.
            if (con != null) {
                inflater = LayoutInflater.from(context);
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
            // The position doubles as the row id.
            return position;
        }

        /**
         * Each position is its own view type, so a recycled row is reused only for the same
         * position. ListView reads this count when the adapter is set, so rows must not be added
         * to the list afterwards without a new adapter; it needs at least one type, even for an
         * empty list.
         */
        @Override
        public int getViewTypeCount() {
            return Math.max(1, getCount());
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
            // A new row is inflated and its three text views are cached in a holder stored as the
            // view's tag; a recycled row gets its holder back from that tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.c_event_teacher, parent, false);
                holder = new ViewHolder_();
                holder.ItmeText = (TextView) convertView.findViewById(R.id.ItmeText);
                holder.Itmedate = (TextView) convertView.findViewById(R.id.Itmedate);
                holder.ItmeDesc = (TextView) convertView.findViewById(R.id.ItmeDesc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder_) convertView.getTag();
            }

            holder.ItmeText.setText(r_item.get(position).getEvent_title());
            // The date line joins the start and end dates as "start To end".
            holder.Itmedate.setText(r_item.get(position).getStart_date() + " To " + r_item.get(position).getEnd_date());
            holder.ItmeDesc.setText(r_item.get(position).getEvent_description());

            return convertView;
        }

        private class ViewHolder_ {
            TextView ItmeText, Itmedate, ItmeDesc;
        }
    }

    /**
     * Static, so it keeps no link to the activity and reaches the screen only through the static
     * textDate.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            Calendar c = Calendar.getInstance();

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            final DatePickerDialog dialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, this, year, month, day);

            // The latest selectable date is the moment the dialog is built.
            dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return dialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar cal = Calendar.getInstance();
            // Zeroing the time first clears the milliseconds, which Calendar.set leaves untouched,
            // so the Date holds midnight of the chosen day.
            cal.setTimeInMillis(0);
            cal.set(year, month, day, 0, 0, 0);
            Date chosenDate = cal.getTime();
            // yyyy-MM-dd zero-pads, so year Y, month 2 (zero-based March) and day 5 give
            // "Y-03-05".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = sdf.format(chosenDate);
            textDate.setText(formattedDate);
        }
    }
}

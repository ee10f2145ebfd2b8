/*
 * Lists events from the local database and, when a calendar day is tapped, replaces the list with
 * events fetched from the server. onCreate reads the session's user id, loads rows from
 * SqlHelper.SelectEvent into row_itme, and binds them to the ListView through Adapter_Event. A day
 * tap clears the static AppClass.rows_event, posts to the "events" endpoint, and fills that shared
 * list before rebinding the same ListView. A separate path posts to "Event_list" and marks each
 * returned start date on the calendar. Both network paths use AsyncHttpClient callbacks, so the
 * list and calendar change only after a response arrives.
 */
package com.bellevan.app.Activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.Adapter.Adapter_Event;
import com.bellevan.app.Fragment.ModuleVisit;
import com.bellevan.app.Model.Model_Event;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.OtherClass.SqlHelper;
import com.bellevan.app.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.marcohc.robotocalendar.RobotoCalendarView;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements RobotoCalendarListener so the calendar's day and arrow callbacks arrive here once it
 * is registered in onCreate.
 */
public class Event extends AppCompatActivity implements RobotoCalendarView.RobotoCalendarListener {

    private RobotoCalendarView robotoCalendarView;
    private ImageView ImageHome;
    private ListView List_Event;

    /**
     * Rows read from the local database; GetRecord clears it first, so repeated loads replace the
     * rows rather than append to them.
     */
    private ArrayList<Model_Event> row_itme = new ArrayList<>();
    private SqlHelper sqlHelper;
    private String USER_ID;
    private SessionManager sessionManager;
    private AVLoadingIndicatorView avi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);

        // Must exist before getUserDetails, which reads the stored session through it.
        sessionManager = new SessionManager(this);

        avi = findViewById(R.id.avi);
        List_Event = findViewById(R.id.List_Event);

        // Fills USER_ID, which ModuleVisit.DataRequest sends at the end of onCreate; calling it
        // later would pass null there.
        getUserDetails();

        robotoCalendarView = findViewById(R.id.robotoCalendarPicker);
        // The calendar starts hidden, yet it is still configured below and keeps its listener.
        robotoCalendarView.setVisibility(View.GONE);

        ImageHome = findViewById(R.id.ImageHome);
        ImageHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button markDayButton = findViewById(R.id.markDayButton);
        Button clearSelectedDayButton = findViewById(R.id.clearSelectedDayButton);
        markDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Removes only the calendar's highlighted selection; the event list is left as it is.
        clearSelectedDayButton.setOnClickListener(view -> robotoCalendarView.clearSelectedDay());
        robotoCalendarView.setRobotoCalendarListener(this);
        robotoCalendarView.setShortWeekDays(true);
        robotoCalendarView.showDateTitle(true);
        // Opens the calendar on the current month with today as its date.
        robotoCalendarView.setDate(new Date());

        // The list is first filled from the local database, before any server data.
        GetRecord();

        // Reports a visit tagged "Event" for this user.
        ModuleVisit.DataRequest(Event.this, USER_ID, "Event");
    }

    /**
     * Copies user_id from the session map; if that key is absent, USER_ID stays null.
     */
    public void getUserDetails() {

        HashMap<String, String> user = sessionManager.getUserDetails();
        USER_ID = user.get("user_id");
    }

    /**
     * Reads each cursor row by column name into a Model_Event. String.valueOf turns a null column
     * into the text "null". The adapter is set only when at least one row exists, so an empty
     * table leaves the ListView's current adapter in place.
     */
    public void GetRecord() {
        row_itme.clear();
        sqlHelper = new SqlHelper(this);
        Cursor cursor = sqlHelper.SelectEvent();
        while (cursor.moveToNext()) {
            String Id = String.valueOf(cursor.getString(cursor.getColumnIndex("_id")));
            String title = String.valueOf(cursor.getString(cursor.getColumnIndex("event_title")));
            String description = String.valueOf(cursor.getString(cursor.getColumnIndex("event_description")));
            String start_date = String.valueOf(cursor.getString(cursor.getColumnIndex("start_date")));
            String end_date = String.valueOf(cursor.getString(cursor.getColumnIndex("end_date")));
            String event_type = String.valueOf(cursor.getString(cursor.getColumnIndex("event_type")));
            String event_color = String.valueOf(cursor.getString(cursor.getColumnIndex("event_color")));
            String event_for = String.valueOf(cursor.getString(cursor.getColumnIndex("event_for")));
            String is_active = String.valueOf(cursor.getString(cursor.getColumnIndex("is_active")));
            String is_read = String.valueOf(cursor.getString(cursor.getColumnIndex("isRead")));

            Model_Event model_event = new Model_Event(Id, title, description, start_date, end_date, event_type, event_color, event_for, is_active, is_read);
            row_itme.add(model_event);
            Log.e("SName: ", String.valueOf(title));
        }

        if (row_itme.size() > 0) {
            List_Event.setAdapter(new Adapter_Event(Event.this, row_itme, this));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its custom fonts apply to views inflated by
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onDayClick(Date date) {
        // Formats the tapped day as a four-digit year, then a two-digit month and a two-digit day,
        // joined by hyphens.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String text = df.format(date);
        // Clears the shared list before the request, so the response replaces the previous day's
        // events instead of being added to them.
        AppClass.rows_event.clear();
        GetEventDataRequest(text);
    }

    @Override
    public void onDayLongClick(Date date) {
    }

    @Override
    public void onRightButtonClick() {

    }

    @Override
    public void onLeftButtonClick() {

    }

    /**
     * Builds the request body and posts it to the Event_list endpoint, whose records are drawn as
     * marks on the calendar.
     */
    public void DataRequest() {
        RequestParams params = new RequestParams();
        params.put("", "");
        SendRequestToserver(params);
    }

    private void SendRequestToserver(RequestParams params) {

        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "Event_list");
        Log.e(" URl Data", " : " + params);
        // The timeout is in milliseconds, so requests give up after 30 seconds.
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "Event_list", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                try {
                    String GetResponse = new String(response, "UTF-8");
                    Log.e("GetResponse", GetResponse);
                    JSONObject jsonObject = new JSONObject(GetResponse);
                    // Records are read only when "status" is true. A missing key throws a
                    // JSONException, which the catch below handles.
                    if (jsonObject.getBoolean("status")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("records");
                        for (int i = 0; jsonArray.length() > i; i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            Calendar.getInstance();
                            new Random(System.currentTimeMillis()).nextInt(2);

                            // start_date must match "yyyy-MM-dd HH:mm:ss". A ParseException ends
                            // the loop, so later records stay unmarked while earlier marks remain.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = dateFormat.parse(object.getString("start_date"));

                            // Draws the library's circle mark on the calendar day of this record's
                            // start date.
                            robotoCalendarView.markCircleImage1(date);
                            robotoCalendarView.showDateTitle(true);
                            Log.e("Time", String.valueOf(date));
                        }
                    }
                } catch (Exception e) {
                    // Any failure in parsing or marking is only logged; nothing is shown on
                    // screen.
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }
        });
    }


    public void GetEventDataRequest(String selected_date) {
        RequestParams params = new RequestParams();
        GetEventSendRequestToserver(params);
    }

    private void GetEventSendRequestToserver(RequestParams params) {

        // Shows the loading indicator for the request; it is hidden at the start of onSuccess.
        avi.setVisibility(View.VISIBLE);

        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "events");
        Log.e(" URl Data", " : " + params);
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "events", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                try {

                    // Hidden before parsing, so it goes away even if the response cannot be read.
                    avi.setVisibility(View.GONE);

                    String GetResponse = new String(response, "UTF-8");
                    Log.e("GetResponse", GetResponse);
                    JSONObject jsonObject = new JSONObject(GetResponse);
                    if (jsonObject.getBoolean("status")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("records");
                        for (int i = 0; jsonArray.length() > i; i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Server records always get isRead "0". A missing field throws and
                            // ends the loop, but records added before it stay in the shared list.
                            Model_Event model_event = new Model_Event(object.getString("id"), object.getString("event_title"), object.getString("event_description"), object.getString("start_date"), object.getString("end_date"), object.getString("event_type"), object.getString("event_color"), object.getString("event_for"), object.getString("is_active"), "0");
                            AppClass.rows_event.add(model_event);

                        }
                        // Rebinds the ListView to the shared AppClass.rows_event list, replacing
                        // the adapter built from the local rows.
                        if (AppClass.rows_event.size() > 0) {
                            List_Event.setAdapter(new Adapter_Event(Event.this, AppClass.rows_event, Event.this));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });
    }
}

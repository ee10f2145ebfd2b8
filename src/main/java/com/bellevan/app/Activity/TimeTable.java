/*
 * Fetches the student's timetable and shows it as six weekday tabs. When online, SendRequest posts
 * the user id inside a JSON "data" parameter to "parent_timetable". It stores the raw reply body
 * in the "TT" preference before building the tabs; offline, the tabs are built straight away. The
 * day fragments are created with no arguments. ModuleVisit.DataRequest is then called with the
 * user id and the label "TimeTable".
 */
package com.bellevan.app.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bellevan.app.Fragment.ModuleVisit;
import com.bellevan.app.Fragment.timeTable.TimeTableFrid;
import com.bellevan.app.Fragment.timeTable.TimeTableMonday;
import com.bellevan.app.Fragment.timeTable.TimeTableSatur;
import com.bellevan.app.Fragment.timeTable.TimeTableThur;
import com.bellevan.app.Fragment.timeTable.TimeTableTus;
import com.bellevan.app.Fragment.timeTable.TimeTableWed;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.OtherClass.ViewPagerCustomAdapter;
import com.bellevan.app.R;
import com.google.android.material.tabs.TabLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Student's weekly timetable: posts parent_timetable, caches the raw reply in TP "TT" (read by the
 * Fragment/timeTable day tabs) and opens today's tab. Offline, the cached reply is shown.
 */
public class TimeTable extends AppCompatActivity {
    private String USER_ID;
    private SessionManager sessionManager;
    private AVLoadingIndicatorView avi;
    private TabLayout product_tabs;
    private ViewPager product_viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_timetable);
        product_tabs = (TabLayout) findViewById(R.id.product_tabs);
        product_viewpager = (ViewPager) findViewById(R.id.product_viewpager);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        sessionManager = new SessionManager(this);
        USER_ID = sessionManager.getUserDetails().get("user_id");
        findViewById(R.id.ImageHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // ShowTabs runs on every path: at once when offline, and after either the reply or the
        // failure when online, so the screen always gets its tabs.
        if (new ConnectionDetector(this).isConnectedToInternet()) {
            SendRequest();
        } else {
            ShowTabs();
        }
        // This call is made in onCreate whatever the connection state and before the timetable
        // reply arrives.
        ModuleVisit.DataRequest(TimeTable.this, USER_ID, "TimeTable");
    }

    public void SendRequest() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("student_id", USER_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("data", jobj);
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "parent_timetable");
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "parent_timetable", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                avi.setVisibility(View.GONE);
                try {
                    // The body is stored unparsed, with no check of its content; if decoding fails
                    // nothing is stored and the previous "TT" value stays.
                    sessionManager.setPreferences(TimeTable.this, "TT", new String(responseBody, "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ShowTabs();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                avi.setVisibility(View.GONE);
                // On failure the tabs are still built, so any reply stored earlier under "TT"
                // remains their data.
                ShowTabs();
            }
        });
    }

    /**
     * Tab order Monday..Saturday; today's tab is selected (Sunday falls back to Monday).
     */
    private void ShowTabs() {
        // A new adapter and new fragments are built on each call, replacing any earlier adapter on
        // the pager.
        ViewPagerCustomAdapter adapter = new ViewPagerCustomAdapter(getSupportFragmentManager());
        adapter.addFragment(new TimeTableMonday(), "Monday");
        adapter.addFragment(new TimeTableTus(), "Tuesday");
        adapter.addFragment(new TimeTableWed(), "Wednesday");
        adapter.addFragment(new TimeTableThur(), "Thursday");
        adapter.addFragment(new TimeTableFrid(), "Friday");
        adapter.addFragment(new TimeTableSatur(), "Saturday");
        product_viewpager.setAdapter(adapter);
        product_tabs.setupWithViewPager(product_viewpager);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, with MONDAY = 2, so subtracting MONDAY
        // maps Monday to tab 0 and Saturday to tab 5; for example, Wednesday is 4, giving 4 - 2 =
        // 2.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        product_viewpager.setCurrentItem(day == Calendar.SUNDAY ? 0 : day - Calendar.MONDAY);
    }
}

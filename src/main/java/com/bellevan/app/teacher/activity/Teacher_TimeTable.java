/*
 * Shows the logged-in teacher's weekly timetable as six day tabs, Monday to Saturday. onCreate
 * reads the teacher id from the session, requests the timetable if online, and records a visit
 * through ModuleVisit whether or not a request was sent. On a reply, the raw response text is
 * stored in preferences under "TTB", then the tab adapter is built and the tab for today's weekday
 * is opened. The day fragments are given no data directly here.
 */
package com.bellevan.app.teacher.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bellevan.app.Fragment.ModuleVisit;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.OtherClass.ViewPagerCustomAdapter;
import com.bellevan.app.R;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.bellevan.app.teacher.t_fragment.t_timetable_fragment.TimeTableFrid;
import com.bellevan.app.teacher.t_fragment.t_timetable_fragment.TimeTableMonday;
import com.bellevan.app.teacher.t_fragment.t_timetable_fragment.TimeTableSatur;
import com.bellevan.app.teacher.t_fragment.t_timetable_fragment.TimeTableThur;
import com.bellevan.app.teacher.t_fragment.t_timetable_fragment.TimeTableTus;
import com.bellevan.app.teacher.t_fragment.t_timetable_fragment.TimeTableWed;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Teacher_TimeTable extends AppCompatActivity {
    private String USER_ID;
    private ConnectionDetector conn;
    private SessionManagerTeacher sessionManager;
    private AVLoadingIndicatorView avi;
    private TabLayout product_tabs;
    private ViewPager product_viewpager;
    private ViewPagerCustomAdapter viewPagerCustomAdapter;
    private ImageView ImageHome;
    private String CLASS_ID, SECTION_ID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_time_table);
        product_tabs = (TabLayout) findViewById(R.id.product_tabs);
        product_viewpager = (ViewPager) findViewById(R.id.product_viewpager);
        Log.e("DATE_TIME: ",CurrentDatetime());

        sessionManager = new SessionManagerTeacher(Teacher_TimeTable.this);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        conn = new ConnectionDetector(Teacher_TimeTable.this);
        ImageHome = (ImageView) this.findViewById(R.id.ImageHome);
        // Must run before SendRequest and DataRequest, both of which use USER_ID.
        getUserDetails();
        if (conn.isConnectedToInternet()) {
            SendRequest();
        }
        // Called with the teacher id and the "TimeTable" label even when offline.
        ModuleVisit.DataRequest(Teacher_TimeTable.this, USER_ID, "TimeTable");
        ImageHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The request carries only teacher_id inside the "data" parameter. A JSONException is printed
     * and the request is still sent.
     */
    public void SendRequest() {
        JSONObject object = new JSONObject();
        try {
            object.put("teacher_id", USER_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("data", object);
        if (conn.isConnectedToInternet()) {
            StudentToserver(params);
        }
    }

    /**
     * Shows the spinner, then posts to the teacher_timetable endpoint with a 30000 ms timeout. Any
     * successful HTTP reply is stored and the tabs are rebuilt; the body's content is not checked
     * first.
     */
    private void StudentToserver(RequestParams params) {
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "teacher_timetable");
        Log.e(" URl Data", " : " + params);
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "teacher_timetable", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);
                    String response = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", response);
                    // Saved before the pager is built, so the stored text is already in place when
                    // the day fragments are created.
                    sessionManager.setPreferences(Teacher_TimeTable.this, "TTB", response);

                    setupViewPagerAdapter();
                    // ViewPager raises any limit below 1 to 1, so neighbouring tabs are still kept
                    // in memory.
                    product_viewpager.setOffscreenPageLimit(0);
                    product_viewpager.setAdapter(viewPagerCustomAdapter);
                    product_tabs.setupWithViewPager(product_viewpager);
                    // Open the tab of the current weekday; Sunday falls back to Monday
                    Calendar calendar = Calendar.getInstance();
                    int day = calendar.get(Calendar.DAY_OF_WEEK);
                    // Calendar numbers days from Sunday = 1 to Saturday = 7, while the tabs run
                    // Monday = 0 to Saturday = 5. So Wednesday (4) opens tab 2, and Saturday (7)
                    // opens tab 5.
                    switch (day){
                        case 1:product_viewpager.setCurrentItem(0);break;
                        case 2:product_viewpager.setCurrentItem(0);break;
                        case 3:product_viewpager.setCurrentItem(1);break;
                        case 4:product_viewpager.setCurrentItem(2);break;
                        case 5:product_viewpager.setCurrentItem(3);break;
                        case 6:product_viewpager.setCurrentItem(4);break;
                        case 7:product_viewpager.setCurrentItem(5);break;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                avi.setVisibility(View.GONE);
                // No body arrives on timeouts or connection errors
                if (responseBody == null) {
                    return;
                }
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", response);
                    JSONObject object = new JSONObject(response);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    public void getUserDetails() {
        HashMap<String, String> user = sessionManager.getUserDetails();
        USER_ID = user.get("user_id_teacher");
    }

    /**
     * Today's date as dd-MM-yyyy in the device's zone; here it is only logged.
     */
    public String CurrentDatetime() {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        Date date = new Date();
        return formatter.format(date);
    }

    /**
     * The order of these calls sets the tab indexes 0 to 5 that the weekday switch depends on. A
     * new adapter is made on each reply.
     */
    private void setupViewPagerAdapter() {
        viewPagerCustomAdapter = new ViewPagerCustomAdapter(getSupportFragmentManager());
        viewPagerCustomAdapter.addFragment(new TimeTableMonday(), "Monday");
        viewPagerCustomAdapter.addFragment(new TimeTableTus(), "Tuesday");
        viewPagerCustomAdapter.addFragment(new TimeTableWed(), "Wednesday");
        viewPagerCustomAdapter.addFragment(new TimeTableThur(), "Thursday");
        viewPagerCustomAdapter.addFragment(new TimeTableFrid(), "Friday");
        viewPagerCustomAdapter.addFragment(new TimeTableSatur(), "Saturday");

    }

    /**
     * The toolbar home arrow closes the screen, and the event still goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity and return to preview activity (if there is any)
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows the logged-in student's attendance for the current month in a grid. initView reads the
 * student id from the session and takes this month and year from Calendar. When online, it posts
 * them to the "prarent_attendance" endpoint under AppClass.BASE_URL. Each returned record is added
 * to the shared static list AppClass.rows_atte, which Adapter_Att then displays; an empty or
 * failed result shows TextNoResult instead. The module-visit call is made with the student id
 * whether or not a request was sent.
 */
package com.bellevan.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.Adapter.Adapter_Att;
import com.bellevan.app.Fragment.ModuleVisit;
import com.bellevan.app.Model.Model_Att;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Stu_Attedance extends AppCompatActivity implements View.OnClickListener {

    private ImageView ImageHome;
    private ConnectionDetector conn;
    private TextView TextNoResult;
    private String USER_ID;
    private String USER_NUMBER;
    private SessionManager sessionManager;
    private GridView List_Student;
    private AVLoadingIndicatorView avi;
    private int year;
    private int month;
    private int day;
    private View pieChart;
    private ArrayList NoOfEmp = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attedance);
        // initView starts the request before rows_atte is cleared on the next line. The response
        // arrives later through the main thread's message queue, after onCreate has returned, so
        // it adds rows to a list that has already been cleared.
        initView();
        // The list is static and outlives this activity. Without this clear, reopening the screen
        // would show the last visit's rows followed by the new ones.
        AppClass.rows_atte.clear();
    }

    private void initView() {
        sessionManager = new SessionManager(Stu_Attedance.this);

        Calendar calander = Calendar.getInstance();
        year = calander.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero (January is 0), which is why DataRequest adds 1.
        month = calander.get(Calendar.MONTH);
        day = calander.get(Calendar.DAY_OF_MONTH);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        conn = new ConnectionDetector(Stu_Attedance.this);
        List_Student = (GridView) findViewById(R.id.List_Student);
        ImageHome = (ImageView) findViewById(R.id.ImageHome);
        TextNoResult = (TextView) findViewById(R.id.TextNoResult);
        ImageHome.setOnClickListener(this);
        // USER_ID must be read before DataRequest and ModuleVisit use it.
        getUserDetails();
        // When offline, no request is made, and the spinner and the no-result text keep their
        // layout state.
        if (conn.isConnectedToInternet()) {
            DataRequest();
        }
        // Sits outside the connectivity check and passes the label "Attendance".
        ModuleVisit.DataRequest(this, USER_ID, "Attendance");
    }

    public void getUserDetails() {
        HashMap<String, String> user = sessionManager.getUserDetails();
        // Reads the keys "user_id" and "user_phone"; either value is null if the session lacks it.
        USER_ID = user.get("user_id");
        USER_NUMBER = user.get("user_phone");
    }

    /**
     * Sends a single form field, "data", holding a JSON object. For example, a Calendar month of 2
     * (March) is sent as month 3 along with the year.
     */
    public void DataRequest() {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("student_id", USER_ID);
            jsonObject.put("month", month + 1);
            jsonObject.put("year", year);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", jsonObject);
        SendRequestToserver(params);
    }

    private void SendRequestToserver(RequestParams params) {
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "prarent_attendance");
        Log.e(" URl Data", " : " + params);

        client.setTimeout(30000);
        // The URL is BASE_URL plus the endpoint name, so BASE_URL must end with "/", as the values
        // stored by SelectLoginType do.
        client.post(AppClass.BASE_URL + "prarent_attendance", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    avi.setVisibility(View.GONE);
                    String response = new String(bytes, "UTF-8");
                    Log.e("GetResponse", response);
                    JSONObject jsonObjectMain = new JSONObject(response);
                    // A true Status with an empty attList leaves rows_atte empty and takes the
                    // inner else branch, which shows TextNoResult.
                    if (jsonObjectMain.getBoolean("Status")) {
                        JSONArray jsonArray = jsonObjectMain.getJSONArray("attList");
                        for (int i = 0; jsonArray.length() > i; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each record needs "date", "attendence_type_id" and "type". A missing
                            // key throws: the rows read so far stay in rows_atte, but no adapter
                            // is set.
                            Model_Att att = new Model_Att(jsonObject.getString("date"),
                                    jsonObject.getString("attendence_type_id"),
                                    jsonObject.getString("type"));
                            AppClass.rows_atte.add(att);
                        }
                        if (AppClass.rows_atte.size() > 0) {
                            TextNoResult.setVisibility(View.GONE);
                            // The adapter gets the static list itself, plus this activity in two
                            // arguments.
                            List_Student.setAdapter(new Adapter_Att(Stu_Attedance.this, AppClass.rows_atte, Stu_Attedance.this));
                        } else {
                            TextNoResult.setVisibility(View.VISIBLE);
                        }
                    } else {
                        avi.setVisibility(View.GONE);
                        TextNoResult.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // Network errors, timeouts and non-2xx replies show the no-result text.
                avi.setVisibility(View.GONE);
                TextNoResult.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The home icon closes this screen and returns to whatever started it.
        if (view == ImageHome) {
            Stu_Attedance.this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Shows the signed-in user's attendance records in a list. onCreate empties the shared
 * AppClass.rows_atten list. initView then binds the views and reads the user id and phone from the
 * session, and posts them to the Attendance_report endpoint only when a connection is detected.
 * The async handler appends one Model_Attendance per returned record to that shared list and hands
 * it to Adapter_Attendance. TextNoResult is shown instead when the status is false, no records
 * arrive or the request fails.
 */
package com.bellevan.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.Adapter.Adapter_Attendance;
import com.bellevan.app.Model.Model_Attendance;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Attendance extends AppCompatActivity implements View.OnClickListener {

    private ListView List_Student;
    private ConnectionDetector conn;
    private String USER_ID,USER_NUMBER;
    private AVLoadingIndicatorView avi;
    private SessionManager sessionManager;

    private ImageView ImageHome;
    private TextView TextNoResult;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        // The list is static and shared, so it is emptied before the request that refills it;
        // otherwise records from an earlier visit would be appended again.
        AppClass.rows_atten.clear();
        initView();
    }

    private void initView() {
        // This local shadows the ImageHome field, so the later findViewById assignment in this
        // method writes to this local and not to the field.
        ImageView ImageHome = (ImageView) findViewById(R.id.ImageHome);
        ImageHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sessionManager=new SessionManager(this);
               
        avi=(AVLoadingIndicatorView)findViewById(R.id.avi) ;
        conn  =new ConnectionDetector(this);
        List_Student=(ListView)findViewById(R.id.List_Student);
        ImageHome=(ImageView)findViewById(R.id.ImageHome);
        TextNoResult=(TextView)findViewById(R.id.TextNoResult);

        ImageHome.setOnClickListener(this);
        getUserDetails();
        // Without a connection no request is sent, the spinner never appears and the list stays
        // empty.
        if (conn.isConnectedToInternet()) {
            DataRequest();
        }


        // A view keeps only one click listener, so this one replaces the activity listener set
        // above and is the one that finishes the screen.
        ImageHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Must run before DataRequest, which sends USER_ID and USER_NUMBER; a key missing from the
     * session map leaves the field null.
     */
    public void getUserDetails() {
        // get user data from session
        HashMap<String, String> user = sessionManager.getUserDetails();

        // user id
        USER_ID = user.get("user_id");
        // user phone
        USER_NUMBER = user.get("user_phone");
    }

    /**
     * The id and phone travel as the form fields id and number.
     */
    public void DataRequest() {
        RequestParams params = new RequestParams();
        params.put("id", USER_ID);
        params.put("number", USER_NUMBER);
        SendRequestToserver(params);
    }

    private void SendRequestToserver(RequestParams params) {
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "Attendance_report");
        Log.e(" URl Data", " : " + params);

        // A request that takes longer than 30000 ms, 30 seconds, ends in onFailure.
        client.setTimeout(30000);

        client.post(AppClass.BASE_URL + "Attendance_report", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                try {
                    // The spinner is hidden before parsing, so it also disappears when parsing
                    // throws and the catch below only logs.
                    avi.setVisibility(View.GONE);
                    String result = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", "" + result);

                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("status")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("records");
                        // A record missing any of the eight keys makes getString throw. The
                        // adapter is then never set, while the records already added stay in the
                        // shared list.
                        for (int j = 0; jsonArray.length() > j; j++) {
                            JSONObject object = jsonArray.getJSONObject(j);
                            Model_Attendance models = new Model_Attendance(object.getString("id"),
                                    object.getString("student_session_id"),
                                    object.getString("date"),
                                    object.getString("attendence_type_id"),
                                    object.getString("remark"),
                                    object.getString("is_active"),
                                    object.getString("created_at"),
                                    object.getString("updated_at")
                                    );
                            AppClass.rows_atten.add(models);

                        }

                        // A true status with an empty records array also lands in the else branch
                        // and shows TextNoResult.
                        if (AppClass.rows_atten.size()>0){
                            TextNoResult.setVisibility(View.GONE);
                            // The adapter receives the shared list itself and this activity twice,
                            // once as context and once as a separate argument.
                            List_Student.setAdapter(new Adapter_Attendance(Attendance.this,
                              AppClass.rows_atten,Attendance.this));
                        }else {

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
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Failure shows the same empty-state text as an empty result.
                avi.setVisibility(View.GONE);
                TextNoResult.setVisibility(View.VISIBLE);
            }
        });


    }

    @Override
    public void onClick(View view) {
        if (view==ImageHome){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}

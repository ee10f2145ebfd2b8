/*
 * Holds the steps for fetching one student's test marks. onCreate inflates
 * activity_student_test_mark. initView clears the shared AppClass.rows_testlist, reads the session
 * user id and the "classid" extra. DataMarksRequest posts that id when online, and the response
 * handler copies the student name, maximum marks, obtained marks and remark into fields. Call
 * order matters: getUserDetails needs sessionManager, and DataMarksRequest needs conn and user_id,
 * all of which initView sets.
 */
package com.bellevan.app.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentTestMark extends AppCompatActivity {

    private ImageView ImageHome;
    private AVLoadingIndicatorView avi;
    private TextView TextNoResult;

    private SessionManager sessionManager;
    private ConnectionDetector conn;

    private String user_id;
    private TextView ExamName;

    /**
     * test_id comes from the "classid" extra; the other five come from the response's "result"
     * object.
     */
    private String test_id, testname, name, max, obtain, remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_test_mark);
    }

    private void initView() {

        // rows_testlist is static, so it is cleared before anything else runs.
        AppClass.rows_testlist.clear();

        sessionManager = new SessionManager(StudentTestMark.this);
        conn = new ConnectionDetector(StudentTestMark.this);
        getUserDetails();
        conn.isConnectedToInternet();
        if (getIntent() != null) {
            // Null if the extra was not supplied.
            test_id = getIntent().getStringExtra("classid");

        }
    }

    public void getUserDetails() {
        HashMap<String, String> user = sessionManager.getUserDetails();
        user_id = user.get("user_id");
    }

    /**
     * Sends "student_id" as a plain form field. When offline, nothing is sent and no view changes.
     */
    public void DataMarksRequest() {
        RequestParams params = new RequestParams();
        params.put("student_id", user_id);
        if (conn.isConnectedToInternet()) {
            SendRequestToserver(params);
        }
    }

    private void SendRequestToserver(RequestParams params) {
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "studenttestMarks");
        Log.e(" URl Data", " : " + params);

        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "studenttestMarks", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    avi.setVisibility(View.GONE);
                    String response = new String(bytes, "UTF-8");
                    Log.e("GetResponse", response);
                    JSONObject jsonObjectMain = new JSONObject(response);
                    // This endpoint is read with a lowercase "status" key. A false value shows
                    // TextNoResult, and a missing key throws a JSONException into the catch below.
                    if (jsonObjectMain.getBoolean("status")) {
                        // The marks arrive as strings inside "result" and are kept in fields; this
                        // handler does not write them to any view.
                        JSONObject result = jsonObjectMain.getJSONObject("result");
                        name = result.getString("student_name");
                        max = result.getString("max_marks");
                        obtain = result.getString("obt_marks");
                        remark = result.getString("remark");
                    } else {
                        avi.setVisibility(View.GONE);
                        TextNoResult.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }
}

/*
 * Shows the tests of a class and section for the logged-in student and, for each test, that
 * student's marks. When online, onCreate sends the class, section and student ids to "TestList".
 * The reply fills the static list AppClass.rows_testlist, which feeds Adapter_TestList. The
 * adapter is given this activity so a row can call DataMarksRequest, which posts the student and
 * test ids to "studenttestMarks" and shows the single result in a dialog.
 */
package com.bellevan.app.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.Adapter.Adapter_TestList;
import com.bellevan.app.Adapter.Adapter_TestMarks;
import com.bellevan.app.Model.Model_TestList;
import com.bellevan.app.Model.Model_TestMarks;
import com.bellevan.app.OtherClass.Alert_Dialog;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tests of the student's class (extras classid, sectionid) from "TestList"; a row's "Get Result"
 * calls DataMarksRequest, which shows the student's marks from "studenttestMarks" in a dialog.
 */
public class TestList extends AppCompatActivity {
    private ConnectionDetector conn;
    private AVLoadingIndicatorView avi;
    private ListView List_Test;
    private TextView TextNoResult;
    private String USER_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_test_list);
        conn = new ConnectionDetector(this);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        List_Test = (ListView) findViewById(R.id.List_Test);
        TextNoResult = (TextView) findViewById(R.id.TextNoResult);
        findViewById(R.id.ImageHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        USER_ID = new SessionManager(this).getUserDetails().get("user_id");
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            // The extras are named "classid" and "sectionid" on the intent but are sent as
            // "class_id" and "section_id".
            params.put("class_id", getIntent().getStringExtra("classid"));
            params.put("section_id", getIntent().getStringExtra("sectionid"));
            params.put("student_id", USER_ID);
            SendRequestToserver(params);
        }
    }

    private void SendRequestToserver(RequestParams params) {
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "TestList");
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "TestList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                avi.setVisibility(View.GONE);
                try {
                    JSONObject jsonObj = new JSONObject(new String(responseBody, "UTF-8"));
                    // The shared list is cleared before parsing, so rows from an earlier open of
                    // this screen never mix with the new reply; a false status leaves it empty.
                    AppClass.rows_testlist.clear();
                    if (jsonObj.getBoolean("status")) {
                        JSONArray array = jsonObj.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o = array.getJSONObject(i);
                            // Every listed key is read with getString, so a row missing any of
                            // them throws and ends the loop; the rows added so far stay in the
                            // list, and no adapter is set.
                            AppClass.rows_testlist.add(new Model_TestList(o.getString("id"), o.getString("testname"),
                                    o.getString("test_date"), o.getString("max_marks"), o.getString("passing_marks"),
                                    o.getString("name"), o.getString("surname"), o.getString("image"), o.getString("status")));
                        }
                    }
                    // Zero rows, whether from a false status or an empty array, reveal the
                    // no-result text instead of setting an adapter.
                    if (AppClass.rows_testlist.size() > 0) {
                        List_Test.setAdapter(new Adapter_TestList(TestList.this, AppClass.rows_testlist, TestList.this, ""));
                    } else {
                        TextNoResult.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                avi.setVisibility(View.GONE);
                // A failed request shows the same no-result text as an empty list.
                TextNoResult.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called by Adapter_TestList for a test whose result exists.
     */
    public void DataMarksRequest(String tid) {
        // When offline, the method returns silently, with no indicator or message.
        if (!conn.isConnectedToInternet()) {
            return;
        }
        RequestParams params = new RequestParams();
        // The student id comes from the session, not from an extra, so the marks belong to the
        // same user the list was fetched for.
        params.put("student_id", USER_ID);
        params.put("test_id", tid);
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "studenttestMarks");
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "studenttestMarks", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                avi.setVisibility(View.GONE);
                try {
                    JSONObject jsonObj = new JSONObject(new String(responseBody, "UTF-8"));
                    if (jsonObj.getBoolean("status")) {
                        // "result" is a single object, not an array, so it is wrapped into a
                        // one-element list to fit Adapter_TestMarks.
                        JSONObject result = jsonObj.getJSONObject("result");
                        ArrayList<Model_TestMarks> marks = new ArrayList<>();
                        marks.add(new Model_TestMarks(result.getString("student_name"), result.getString("max_marks"),
                                result.getString("obt_marks"), result.getString("remark")));
                        // The dialog's body is a ListView built in code rather than inflated, and
                        // it carries that one row; "OK" has no listener and only dismisses the
                        // dialog.
                        ListView list = new ListView(TestList.this);
                        list.setAdapter(new Adapter_TestMarks(TestList.this, marks, TestList.this));
                        new AlertDialog.Builder(TestList.this).setTitle("Result").setView(list).setPositiveButton("OK", null).show();
                    } else {
                        // A false status shows Alert_Dialog's message instead of the marks dialog.
                        Alert_Dialog.AlertDialog("No Result Found", TestList.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure only the indicator is hidden.
                avi.setVisibility(View.GONE);
            }
        });
    }
}

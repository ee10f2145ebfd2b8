/*
 * Lists a student's gate pass requests and opens GatePassRequest to make a new one. The class,
 * section and student ids come from the launching Intent. initView reads them, wires the buttons
 * and, when online, calls DataRequest, which packs them with the session id into one JSON object
 * posted to gatepassList. Each entry of the response's result array becomes a Model_GatePassList
 * row in the shared AppClass.rows_GatePassList, which backs Adapter_GatePassList. An empty list, a
 * false status or a failed request shows the no-result text instead.
 */
package com.bellevan.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.Adapter.Adapter_GatePassList;
import com.bellevan.app.Model.Model_GatePassList;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GatePassList extends AppCompatActivity {
    private ConnectionDetector conn;
    private AVLoadingIndicatorView avi;
    private TextView TextNoResult;
    private ListView List_Gatepass;
    private ImageView ImageHome;
    private SessionManager sessionManager;
    /**
     * Copied from the launching Intent's extras. Each is null if that extra is absent.
     */
    private String ClassId, SectionId, StudentId;
    private Button btn_Reqest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gate_pass_list);
        initView();
    }

    private void initView() {
        // The shared static list is cleared only here, once per screen creation.
        AppClass.rows_GatePassList.clear();
        sessionManager = new SessionManager(this);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        this.conn = new ConnectionDetector(this);
        List_Gatepass = (ListView) findViewById(R.id.List_Gatepass);
        TextNoResult = (TextView) findViewById(R.id.TextNoResult);
        btn_Reqest = (Button) findViewById(R.id.gaterequest);
        ImageHome = (ImageView) findViewById(R.id.ImageHome);
        ImageHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_Reqest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Forwards the same ids plus the session id from preferences to the request
                // screen.
                Intent i = new Intent(GatePassList.this, GatePassRequest.class);
                i.putExtra("student_id", StudentId);
                i.putExtra("class_id", ClassId);
                i.putExtra("section_id", SectionId);
                i.putExtra("session_id", sessionManager.getPreferences(GatePassList.this, "session_id"));
                startActivity(i);
            }
        });

        if (getIntent() != null) {
            // Read after the click listeners are set, but before any click or request can use
            // them.
            this.ClassId = getIntent().getStringExtra("class_id");
            this.StudentId = getIntent().getStringExtra("student_id");
            this.SectionId = getIntent().getStringExtra("section_id");
            Log.e("CLASSID_GatePassList", ClassId + "  " + SectionId);
            Log.e("CLASS_SECTION: ", String.valueOf(ClassId + SectionId + StudentId));
        }

        // DataRequest checks the connection again, so it can also be called on its own safely
        // offline.
        if (this.conn.isConnectedToInternet()) {
            DataRequest();
        }
    }

    public void DataRequest() {
        // All ids go as one JSON object under the single key data, not as separate form fields.
        JSONObject data = new JSONObject();
        try {
            data.put("student_id", StudentId);
            data.put("class_id", ClassId);
            data.put("section_id", SectionId);
            data.put("session_id", sessionManager.getPreferences(GatePassList.this, "session_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("data", data);
        if (this.conn.isConnectedToInternet()) {
            SendRequestToserver(params);
        }
    }

    /**
     * Shows the spinner and posts with a 30-second timeout. Both handlers hide it again.
     */
    private void SendRequestToserver(RequestParams params) {
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "gatepassList");
        Log.e(" URl Data", " : " + params);
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "gatepassList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);
                    String jsonString = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", jsonString);
                    JSONObject jsonObj = new JSONObject(jsonString);
                    boolean success = jsonObj.getBoolean("status");
                    if (success) {
                        // Every key read below must be present in each entry, or a JSONException
                        // ends the loop. The rows added before it stay in the list, but no adapter
                        // is set.
                        JSONArray entries = jsonObj.getJSONArray("result");
                        for (int i = 0; entries.length() > i; i++) {
                            JSONObject jsonObject = entries.getJSONObject(i);
                            Model_GatePassList Data = new Model_GatePassList(jsonObject.getString("id"), jsonObject.getString("student_id"),
                                    jsonObject.getString("session_id"), jsonObject.getString("section_id"), jsonObject.getString("class_id"),
                                    jsonObject.getString("date"), jsonObject.getString("reason"), jsonObject.getString("receiverimage"),
                                    jsonObject.getString("receiverdocimage"), jsonObject.getString("created_at"), jsonObject.getString("status"));
                            // Rows are appended to the shared list, which only initView clears.
                            AppClass.rows_GatePassList.add(Data);
                        }
                        if (AppClass.rows_GatePassList.size() > 0) {
                            // The adapter gets this activity twice, once as its context and once
                            // as a separate argument.
                            List_Gatepass.setAdapter(new Adapter_GatePassList(GatePassList.this, AppClass.rows_GatePassList, GatePassList.this));
                        } else {
                            TextNoResult.setVisibility(View.VISIBLE);
                        }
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
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                avi.setVisibility(View.GONE);
                TextNoResult.setVisibility(View.VISIBLE);
            }
        });
    }
}

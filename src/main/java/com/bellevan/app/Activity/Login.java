/*
 * Signs a parent in by posting the trimmed number and password to the "login" endpoint. On a true
 * status it saves what the later parent screens need and then opens ParentHome. The click listener
 * validates the fields and the connection, then SendRequestToserver runs the post. Its handler
 * either stores the preferences and the login session or toasts the server's "msg". The loading
 * indicator is shown for the life of the request and hidden on both outcomes.
 */
package com.bellevan.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

import org.json.JSONObject;

/**
 * Parent login: posts number and password to "login"; on success stores the session and the TP
 * keys the parent screens read (child, session_id, session_start_date, school_id, firstLogin).
 */
public class Login extends AppCompatActivity {

    private EditText EditMobile, EditPassword;
    private Button BtnLogin;
    private TextView TextSchool;
    private AVLoadingIndicatorView avi;
    private ConnectionDetector conn;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sessionManager = new SessionManager(this);
        conn = new ConnectionDetector(this);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        TextSchool = (TextView) findViewById(R.id.TextSchool);
        EditMobile = (EditText) findViewById(R.id.EditMobile);
        EditPassword = (EditText) findViewById(R.id.EditPassword);
        BtnLogin = (Button) findViewById(R.id.BtnLogin);
        // The school name comes from the "sName" extra of the launching screen; if the extra is
        // absent, the label is empty.
        TextSchool.setText(getIntent().getStringExtra("sName"));

        BtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = EditMobile.getText().toString().trim();
                String password = EditPassword.getText().toString().trim();
                // The empty checks run on trimmed text, so a number made only of spaces counts as
                // empty, and the trimmed values are what get sent.
                if (number.isEmpty()) {
                    Toast.makeText(Login.this, "Enter Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (password.isEmpty()) {
                    Toast.makeText(Login.this, "Enter Password", Toast.LENGTH_SHORT).show();
                } else if (conn.isConnectedToInternet()) {
                    RequestParams params = new RequestParams();
                    params.put("number", number);
                    params.put("password", password);
                    SendRequestToserver(params, number);
                } else {
                    Toast.makeText(Login.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * number is passed separately because the handler needs it after the reply to store in the
     * login session; the params object is not read back.
     */
    private void SendRequestToserver(RequestParams params, final String number) {
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "login");
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "login", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                avi.setVisibility(View.GONE);
                try {
                    // The body is decoded as UTF-8 JSON; a missing "status" or any other missing
                    // key throws JSONException, which lands in the catch below and leaves the user
                    // on this screen.
                    JSONObject jsonObj = new JSONObject(new String(responseBody, "UTF-8"));
                    if (jsonObj.getBoolean("status")) {
                        // Wraps the returned "details" array in a new object, so an array like
                        // [{...},{...}] is stored as {"details":[{...},{...}]}; the same string
                        // goes to the "child" preference and to createLoginSession.
                        String child = new JSONObject().put("details", jsonObj.getJSONArray("details")).toString();
                        sessionManager.setPreferences(Login.this, "child", child);
                        sessionManager.setPreferences(Login.this, "session_id", jsonObj.getString("session_id"));
                        sessionManager.setPreferences(Login.this, "session_start_date", jsonObj.getString("session_start_date"));
                        sessionManager.setPreferences(Login.this, "school_id", jsonObj.getString("school_id"));
                        // "firstLogin" is set to "1" on every successful login here.
                        sessionManager.setPreferences(Login.this, "firstLogin", "1");
                        sessionManager.createLoginSession(jsonObj.getString("id"), number, child);
                        Intent intent = new Intent(Login.this, ParentHome.class);
                        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from
                        // ParentHome does not return to the login form; finish() also closes this
                        // activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(Login.this, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                avi.setVisibility(View.GONE);
                Toast.makeText(Login.this, "Login failed, try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

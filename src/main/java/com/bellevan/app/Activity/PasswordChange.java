/*
 * Lets a logged-in parent change their password. onCreate reads the user id from the session,
 * binds the form, and records a visit to the "Update Password" module under that id. Submit
 * validates the three fields and, if they pass, posts id, old, new and confirmation to BASE_URL +
 * "changePassword", then shows the server's "msg" as a toast. Clear empties all three fields. A
 * loading indicator is visible while the request is pending.
 */
package com.bellevan.app.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.Fragment.ModuleVisit;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONObject;

public class PasswordChange extends AppCompatActivity implements View.OnClickListener {

    private EditText EditOld, EditNew, EditCNew;
    private Button BtnSubmit, BtnClear;
    private SessionManager sessionManager;
    private String USER_ID, USER_NUMBER;
    private View view;
    private AVLoadingIndicatorView avi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        // Must come before ModuleVisit.DataRequest, which is passed USER_ID.
        getUserDetails();
        initView();
        ModuleVisit.DataRequest(this, USER_ID, "Update Password");
    }

    private void initView() {
        avi = findViewById(R.id.avi);
        EditOld = findViewById(R.id.EditOld);
        EditNew = findViewById(R.id.EditNew);
        EditCNew = findViewById(R.id.EditCNew);
        BtnSubmit = findViewById(R.id.BtnSumit);
        BtnClear = findViewById(R.id.BtnClear);
        BtnSubmit.setOnClickListener(this);
        BtnClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Compares the clicked view by identity with the two buttons bound in initView.
        if (view == BtnSubmit) {
            if (FormValidate()) {
                SendRequest();
            }
        }
        if (view == BtnClear) {
            EditNew.setText("");
            EditOld.setText("");
            EditCNew.setText("");
        }
    }

    /**
     * The checks run in order and only the first failure shows a toast. For example, old "a" with
     * new "" gives "New Password Required!!!". Whitespace counts as input, because only exactly
     * empty text is rejected. The confirmation is compared case-sensitively, so an empty
     * confirmation with a non-empty new password fails the match check.
     */
    private boolean FormValidate() {
        boolean valid = true;
        if (EditOld.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Old Password Required!!!", Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (EditNew.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "New Password Required!!!", Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (!EditNew.getText().toString().equals(EditCNew.getText().toString())) {
            Toast.makeText(this, "Password Not Match!!!", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }

    public void getUserDetails() {
        sessionManager = new SessionManager(PasswordChange.this);
        HashMap<String, String> user = sessionManager.getUserDetails();
        USER_ID = user.get("user_id");
        USER_NUMBER = user.get("user_phone");
    }

    public void SendRequest() {
        RequestParams details = new RequestParams();
        details.put("id", USER_ID);
        details.put("oldPassword", EditOld.getText().toString());
        details.put("newPassword", EditNew.getText().toString());
        // The confirmation is sent as well, although the form check has already required it to
        // equal the new password.
        details.put("confirmPassword", EditCNew.getText().toString());
        SendRequestPassword(details);
    }

    private void SendRequestPassword(RequestParams details) {
        // Hidden again in both success paths and in onFailure. If the reply cannot be decoded or
        // parsed, the exception is thrown before the success path hides the indicator.
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "changePassword");
        client.setTimeout(30 * 1000);
        client.post(AppClass.BASE_URL + "changePassword", details, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);
                    String getData = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", getData);
                    JSONObject json = new JSONObject(getData);
                    // optBoolean yields false when "Status" is missing, so such replies take the
                    // else branch. Both branches show "msg"; if that key is missing, getString
                    // throws and the catch only logs it.
                    if (json.optBoolean("Status")) {
                        Toast.makeText(PasswordChange.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        avi.setVisibility(View.GONE);
                        Toast.makeText(PasswordChange.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in server");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network or HTTP failure hides the indicator without showing any message to the
                // user.
                avi.setVisibility(View.GONE);
            }
        });
    }
}

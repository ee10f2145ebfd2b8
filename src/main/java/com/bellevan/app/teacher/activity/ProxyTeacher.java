/*
 * Shows the proxy notifications sent to the logged-in teacher. On creation it reads the teacher's
 * id and phone number from the session and, when ConnectionDetector reports a connection, posts
 * the phone number as "contact_no" inside the "data" parameter to the proxy_notification endpoint.
 * Each entry in the reply's array becomes a Model_Proxy holding its message; the list is shown
 * through ProxyAdapter, and TextNoResult appears when the list is empty. A ProgressDialog opened
 * in onStart is closed in both result callbacks. The home icon closes the screen, and the logout
 * icon asks for confirmation before clearing the session.
 */
package com.bellevan.app.teacher.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.R;
import com.bellevan.app.OtherClass.Alert_Dialog;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.bellevan.app.teacher.adapter.ProxyAdapter;
import com.bellevan.app.teacher.model.Model_Proxy;
import com.bellevan.app.teacher.t_fragment.ModuleVisit;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProxyTeacher extends AppCompatActivity implements View.OnClickListener {
    private ListView proxyList;
    private ProxyAdapter pa;
    /**
     * Created with the activity, so the size checks in the reply handler also work when no entries
     * have been added yet.
     */
    private ArrayList<Model_Proxy> mproxy = new ArrayList<Model_Proxy>();
    private ConnectionDetector conn;
    private ProgressDialog pd;
    private SessionManagerTeacher sessionManagerTeacher;
    private AVLoadingIndicatorView avi;
    public TextView TextNoResult;
    /**
     * Both come from the session in getUserDetails; either is null when its session key is
     * missing.
     */
    String USER_ID,USER_NUMBER;
    private ImageView ImageHome,ImageLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proxy_teacher);

        proxyList=(ListView)findViewById(R.id.List_Proxy);
        ImageHome=(ImageView)findViewById(R.id.ImageHome);
        ImageLogout=(ImageView)findViewById(R.id.ImageLogout);
        TextNoResult=(TextView)findViewById(R.id.TextNoResult);

        sessionManagerTeacher=new SessionManagerTeacher(this);
        avi=(AVLoadingIndicatorView)findViewById(R.id.avi);
        conn=new ConnectionDetector(this);
        ImageLogout.setOnClickListener(this);
        ImageHome.setOnClickListener(this);

        // Must run before SendRequest, because the request is built from USER_NUMBER.
        getUserDetails();
        if (conn.isConnectedToInternet()) {
            SendRequest();
        }

            // Runs whether or not a request was sent, so the visit is recorded even when the
            // device is offline.
            ModuleVisit.DataRequest(ProxyTeacher.this, USER_ID, "Homework");
    }

    public void SendRequest() {
            JSONObject request = new JSONObject();
            try {
                request.put("contact_no", USER_NUMBER);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams();
            params.put("data", request);
            // SendRequest is public, so it checks the connection again for callers other than
            // onCreate.
            if (conn.isConnectedToInternet()) {
                ProxyToserver(params);
            }
    }

    public void getUserDetails(){
        HashMap<String, String> user = sessionManagerTeacher.getUserDetails();
        USER_ID=user.get("user_id_teacher");
        USER_NUMBER = user.get("user_phone_teacher");
    }

    private void ProxyToserver(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "proxy_notification");
        Log.e(" URl Data", " : " + params);
        client.post(AppClass.BASE_URL + "proxy_notification", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // The dialog is stored in the pd field so that onSuccess and onFailure can close
                // it.
                pd = new ProgressDialog(ProxyTeacher.this);
                pd.setMessage("Getting Proxy");
                pd.show();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
                pd.dismiss();
                try {
                    String response_string = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", response_string);
                    JSONObject response_data = new JSONObject(response_string);

                    // A missing or non-boolean "Status" counts as false and goes to the else
                    // branch.
                    if (response_data.optBoolean("Status")) {

                        JSONArray array = response_data.getJSONArray("proxy_notification");
                        // Walks the indexes 0 to length−1; a reply with an empty array adds
                        // nothing.
                        for (int i = 0; array.length() > i; i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            // getString throws if an entry has no "message", which jumps to the
                            // catch block before the adapter is set.
                            Model_Proxy SP = new Model_Proxy(jsonObject.getString("message"));
                            mproxy.add(SP);
                        }
                        proxyList.setAdapter(new ProxyAdapter(ProxyTeacher.this, mproxy));
                        // For example, an empty array leaves the size at 0 and the no-result text
                        // is shown; three entries give size 3 and the text is hidden.
                        if (mproxy.size()<=0){
                            TextNoResult.setVisibility(View.VISIBLE);
                        }else{
                            TextNoResult.setVisibility(View.GONE);
                        }
                    } else {
                        // On a rejected reply the visibility depends on entries already collected;
                        // on the first request the list is empty, so the text is shown.
                        if (mproxy.size()<=0){
                            TextNoResult.setVisibility(View.VISIBLE);
                        }else{
                            TextNoResult.setVisibility(View.GONE);
                        }
                        Toast.makeText(ProxyTeacher.this, response_data.getString("Msg"), Toast.LENGTH_SHORT).show();
                        Alert_Dialog.AlertDialog("Some thing went wrong", ProxyTeacher.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
                // pd is assigned only in onStart, so it is checked for null before being closed.
                if (pd != null) {
                    pd.dismiss();
                }
                avi.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Compares the clicked view by identity with the two icons registered in onCreate.
        if (v==ImageHome){
            finish();
        }

        if (v==ImageLogout){
            AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
                    R.style.AppThemeDailog));
            dialog.setIcon(R.mipmap.ic_launcher);
            // With the dialog not cancelable, only the Yes and No buttons can close it.
            dialog.setCancelable(false);
            dialog.setTitle(getString(R.string.app_name));
            dialog.setMessage("Want to Logout?");
            dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The session is cleared before the activity closes, so getUserDetails then
                    // has no stored teacher to read.
                    sessionManagerTeacher.logoutUser();
                    finish();
                }
            });
            dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog.show();
        }
    }
}

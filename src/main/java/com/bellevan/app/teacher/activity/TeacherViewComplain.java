/*
 * Shows the complaints for the teacher whose id is stored in the session. onCreate binds the
 * views, loads that id through getUserDetails and, when online, calls SendRequest, which wraps the
 * id in JSON and posts it to the "complaintList" endpoint through viewComplaintoServer. The
 * response's "pending" array becomes Model_Complain rows, and a ComplainAdapter shows them, with
 * TextNoResult toggled on whether any rows exist. The home image closes the screen, and the logout
 * image asks for confirmation before clearing the session.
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.R;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.bellevan.app.teacher.adapter.ComplainAdapter;
import com.bellevan.app.teacher.model.Model_Complain;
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

public class TeacherViewComplain extends AppCompatActivity implements View.OnClickListener {
    String TEACHER_ID;
    private ImageView ImageHome, ImageLogout;
    private SessionManagerTeacher sessionManagerTeacher;
    private ConnectionDetector conn;
    private ProgressDialog pd;
    /**
     * Starts empty and is only appended to by the response handler; the adapter shows this same
     * list object.
     */
    private ArrayList<Model_Complain> mcomplain = new ArrayList<>();
    private ListView complainList;
    private AVLoadingIndicatorView avi;
    /**
     * Filled by getUserDetails; HashMap.get gives null if the session map has no "user_id_teacher"
     * entry.
     */
    private String USER_ID;

    public TextView TextNoResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_complain);

        complainList = (ListView) findViewById(R.id.List_Complain);
        ImageHome = (ImageView) findViewById(R.id.ImageHome);
        TextNoResult = (TextView) findViewById(R.id.TextNoResult);
        ImageLogout = (ImageView) findViewById(R.id.ImageLogout);
        sessionManagerTeacher = new SessionManagerTeacher(this);

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        conn = new ConnectionDetector(this);

        ImageLogout.setOnClickListener(this);
        ImageHome.setOnClickListener(this);
        getUserDetails();

        // Offline, no request is sent and the list stays empty; SendRequest checks the connection
        // a second time itself.
        if (conn.isConnectedToInternet()) {
            SendRequest();
        }

        // This reads USER_ID, which is set only by getUserDetails above. Moving that call below
        // this line would send null.
        ModuleVisit.DataRequest(this,USER_ID,"View Complain");
    }

    public void getUserDetails() {
        HashMap<String, String> user = sessionManagerTeacher.getUserDetails();
        USER_ID = user.get("user_id_teacher");
    }

    /**
     * Builds {"id": USER_ID} and sends it as the single "data" request parameter, so
     * getUserDetails must have run first.
     */
    public void SendRequest() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("id", USER_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.put("data", jobj);

        if (conn.isConnectedToInternet()) {
            viewComplaintoServer(params);
        }
    }

    private void viewComplaintoServer(RequestParams request) {

        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "complaintList");
        Log.e(" URl Data", " : " + request);
        client.post(AppClass.BASE_URL + "complaintList", request, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // onStart runs before the success or failure callback, so pd exists by the time
                // onSuccess dismisses it.
                pd = new ProgressDialog(TeacherViewComplain.this);
                pd.setMessage("Getting Complain List");
                pd.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pd.dismiss();

                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", response);

                    JSONObject objJson = new JSONObject(response);
                    // optBoolean gives false when "status" is missing or not a boolean, which
                    // takes the else branch below.
                    Boolean status_login = objJson.optBoolean("status");
                    if (status_login) {

                        // getJSONArray throws if "pending" is absent; the catch below then leaves
                        // the screen unchanged.
                        JSONArray jArray = objJson.getJSONArray("pending");

                        for (int i = 0; jArray.length() > i; i++) {
                            JSONObject json = jArray.getJSONObject(i);

                            // getString throws if a record lacks any of the five keys, which ends
                            // the loop and skips setting the adapter.
                            Model_Complain cnh = new Model_Complain(json.getString("firstname"), json.getString("lastname"),
                                    json.getString("message"), json.getString("section"), json.getString("class"));
                            mcomplain.add(cnh);
                        }

                        complainList.setAdapter(new ComplainAdapter(TeacherViewComplain.this, mcomplain));

                        // With a true status and an empty "pending" array, no rows are added, so
                        // the no-result text is shown.
                        if (mcomplain.size() <= 0) {
                            TextNoResult.setVisibility(View.VISIBLE);
                        } else {
                            TextNoResult.setVisibility(View.GONE);
                        }

                    } else {

                        // A false status adds nothing, so the text depends only on rows already in
                        // mcomplain.
                        if (mcomplain.size() <= 0) {
                            TextNoResult.setVisibility(View.VISIBLE);
                        } else {
                            TextNoResult.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {

                if (pd != null) {
                    pd.dismiss();
                }
                // The loading indicator is hidden only on failure.
                avi.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onClick(View v) {

        // Views are matched by identity against the two image fields bound in onCreate.
        if (v == ImageHome) {
            finish();
        }

        if (v == ImageLogout) {

            // Not cancelable, so the user must pick Yes or No to close it.
            AlertDialog.Builder ad = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppThemeDailog));
            ad.setIcon(R.mipmap.ic_launcher);
            ad.setCancelable(false);
            ad.setTitle(getString(R.string.app_name));
            ad.setMessage("Want to Logout?");

            ad.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The session is cleared before the screen closes.
                    sessionManagerTeacher.logoutUser();
                    finish();
                }
            });
            // No does nothing beyond closing the dialog, leaving the user on this screen.
            ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            ad.show();
        }
    }
}

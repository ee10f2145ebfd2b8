/*
 * Loads the signed-in student's profile from the server and shows it in a list, with cards that
 * open the password-change screen or an upload fragment. The student id and phone come from the
 * session and are posted to the "Profile" endpoint. Each parsed record is appended to the shared
 * list AppClass.rows_profile, which then feeds the list adapter. Because parsing only appends,
 * every caller clears that list first: onResume, and the back press that closes a fragment, both
 * clear it and then request again.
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
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bellevan.app.Adapter.Adapter_Profile;
import com.bellevan.app.Fragment.ModuleVisit;
import com.bellevan.app.Fragment.UploadProfile;
import com.bellevan.app.Model.Model_Profile;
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

/**
 * Activity screen for the student profile; it also handles its own home-icon click through
 * View.OnClickListener.
 */
public class Profile extends AppCompatActivity implements View.OnClickListener {

    private ImageView ImageHome;
    private ListView List_Student;
    private AVLoadingIndicatorView avi;
    private ConnectionDetector conn;
    private SessionManager sessionManager;
    /**
     * Filled from the session by getUserDetails; DataRequest posts these two values as "id" and
     * "number".
     */
    private String USER_ID,USER_NUMBER;
    private TextView TextNoResult,TSFname,TSLastname,TFather,TMother, TDob,TCast,TGender,TCAddress,TPAddress,TEmail;
    private CardView CardPassword,CardUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student__details);
        // initView must run first so sessionManager exists before getUserDetails reads it, and
        // USER_ID must be set before it is passed on in the next call.
        initView();
        getUserDetails();
        ModuleVisit.DataRequest(this,USER_ID,"Profile");
    }

    private void initView(){
        // Starts from an empty shared list so rows from an earlier visit are not shown again.
        AppClass.rows_profile.clear();
        sessionManager = new SessionManager(this);
        avi = findViewById(R.id.avi);

        CardPassword = findViewById(R.id.CardPassword);
        CardUpload = findViewById(R.id.CardUpload);

        conn = new ConnectionDetector(this);
        ImageHome = (ImageView) findViewById(R.id.ImageHome);
        List_Student = (ListView) findViewById(R.id.List_Student);
        TextNoResult = findViewById(R.id.TextNoResult);
        ImageHome.setOnClickListener(this);

        TSFname = findViewById(R.id.TSFname);
        TSLastname = findViewById(R.id.TSLastname);
        TFather = findViewById(R.id.TFather);
        TMother = findViewById(R.id.TMother);
        TDob = findViewById(R.id.TDob);
        TCast = findViewById(R.id.TCast);
        TGender = findViewById(R.id.TGender);
        TCAddress = findViewById(R.id.TCAddress);
        TPAddress = findViewById(R.id.TPAddress);
        TEmail = findViewById(R.id.TEmail);

        // Clears again only when a connection is present; onResume repeats this check before it
        // fetches.
        if (conn.isConnectedToInternet()) {
            AppClass.rows_profile.clear();
        }

        CardPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Profile.this,PasswordChange.class));
            }
        });

        // Opens the UploadProfile fragment with empty arguments inside this activity's frame
        // container.
        CardUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                FragmentTransaction(new UploadProfile(), bundle);
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // A back-stack entry exists only while a fragment opened through FragmentTransaction is
        // showing. Popping it returns to the profile, so the list is cleared and fetched again to
        // reflect any change. With no entry, the activity closes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            AppClass.rows_profile.clear();
            DataRequest();
        } else {
            finish();
        }
    }

    /**
     * Reads the stored session map; keys that are absent leave the fields null, and the request
     * then carries null values.
     */
    public void getUserDetails() {
        HashMap<String, String> user = sessionManager.getUserDetails();
        USER_ID = user.get("user_id");
        USER_NUMBER = user.get("user_phone");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reads the session again on every resume, so a change made on another screen is picked up
        // before the refresh.
        getUserDetails();

        if (conn.isConnectedToInternet()) {

            // Clearing before the request keeps rows from doubling, since the success handler only
            // appends.
            AppClass.rows_profile.clear();

            DataRequest();
        }
    }

    /**
     * Builds the form body from the session values and hands it to the network call below.
     */
    public void DataRequest(){
        RequestParams params = new RequestParams();
        params.put("id", USER_ID);
        params.put("number", USER_NUMBER);
        SendRequestToserver(params);
    }

    private void SendRequestToserver(RequestParams params) {
        // The loading indicator stays visible until one of the two callbacks hides it.
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();

        Log.e(" URl", " : " + AppClass.BASE_URL + "Profile");
        Log.e(" URl Data", " : " + params);

        // AsyncHttpClient takes the timeout in milliseconds, so this is 30 seconds.
        client.setTimeout(30 * 1000);
        client.post(AppClass.BASE_URL + "Profile", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);
                    String str = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(str);
                    // getBoolean throws when "status" is missing or not a boolean; the catch below
                    // then only logs, and the indicator has already been hidden above.
                    if (jsonObject.getBoolean("status")) {

                        JSONArray records = jsonObject.getJSONArray("records");
                        // Each record becomes one row; an empty "records" array adds nothing and
                        // leads to the no-result text.
                        for (int i = 0; records.length()>i; i++) {
                            JSONObject data = records.getJSONObject(i);

                            // Arguments follow the parameter order of the Model_Profile
                            // constructor. The nine empty strings fill parameters that this
                            // response does not supply. If any named key is missing, getString
                            // throws: the loop stops, rows added so far stay in the list, and the
                            // adapter below is never set.
                            Model_Profile profile = new Model_Profile(data.getString("admission_no"), data.getString("roll_no"),
                                    data.getString("firstname"), data.getString("lastname"), data.getString("email"), data.getString("state"),
                                    data.getString("city"), data.getString("pincode"), data.getString("religion"), data.getString("cast"),
                                    data.getString("dob"), data.getString("gender"), data.getString("current_address"), data.getString("blood_group"),
                                    data.getString("permanent_address"), data.getString("adhar_no"), data.getString("father_name"), data.getString("mother_name"),
                                    data.getString("guardian_name"), data.getString("guardian_relation"), data.getString("guardian_phone"),
                                    data.getString("guardian_email"), data.getString("note"), data.getString("class"), data.getString("section"),
                                    data.getString("student_pic"), data.getString("id"), data.getString("parent_id"), data.getString("admission_date"),
                                    data.getString("rte"), data.getString("image"), data.getString("mobileno"), data.getString("category_id"), data.getString("samagra_id"),
                                    data.getString("bank_account_no"), data.getString("bank_name"), data.getString("ifsc_code"), data.getString("guardian_is"),
                                    data.getString("father_phone"), data.getString("father_occupation"), data.getString("mother_phone"), data.getString("mother_occupation"),
                                    data.getString("guardian_occupation"), data.getString("guardian_address"), data.getString("father_pic"), data.getString("mother_pic"),
                                    data.getString("guardian_pic"), data.getString("previous_school"), data.getString("height"), data.getString("weight"),data.getString("measurement_date"),
                                    data.getString("created_at"),data.getString("updated_at"),data.getString("disable_at"),
                                    data.getString("dice_code"),data.getString("subject"),"","","",
                                    "","","","","","",data.getString("password"));

                            AppClass.rows_profile.add(profile);
                        }

                        // Checks the shared list, not just this response, though callers clear it
                        // before each request.
                        if (AppClass.rows_profile.size() > 0) {
                            TextNoResult.setVisibility(View.GONE);
                            // The activity is passed both as the context and as a second argument
                            // to the adapter.
                            List_Student.setAdapter(new Adapter_Profile(Profile.this, AppClass.rows_profile, Profile.this));
                        } else {
                            TextNoResult.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // A false status is treated the same as an empty result.
                        avi.setVisibility(View.GONE);
                        TextNoResult.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network errors and non-2xx responses end here, and they show the same no-result
                // text.
                avi.setVisibility(View.GONE);
                TextNoResult.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the home icon is registered with this listener; the two cards use their own
        // listeners.
        if(v==ImageHome){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces the contents of R.id.frame and adds the change to the back stack. That entry is
     * what onBackPressed counts when it pops the fragment and refreshes the profile.
     */
    public void FragmentTransaction(Fragment fragment, Bundle bundle) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragment.setArguments(bundle);
        if (fragment != null) {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            fragmentTransaction.replace(R.id.frame, fragment);
            fragmentTransaction.replace(R.id.frame, fragment, "visible_fragment");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

}

/*
 * Loads and shows the logged-in teacher's profile. On creation it reads the teacher id from the
 * session, posts it to the server's teacherDetails endpoint inside the "data" parameter, and
 * records a "Profile Visit" through ModuleVisit. The screen is filled in only after a successful
 * reply: the toolbar title becomes name plus surname, the header image loads through Picasso, and
 * a pager with a Profile tab and a Password tab is attached to the tab strip. getUserDetails must
 * run before GetProfile, because the request is built from USER_ID.
 */
package com.bellevan.app.teacher.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.R;
import com.bellevan.app.OtherClass.Alert_Dialog;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.bellevan.app.teacher.OtherClass.ViewPagerAdapter;
import com.bellevan.app.teacher.t_fragment.ModuleVisit;
import com.bellevan.app.teacher.t_fragment.Profile_Password;
import com.bellevan.app.teacher.t_fragment.Profile_View;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileHome extends AppCompatActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int mutedColor;
    /**
     * Starts empty and is replaced by the session value; HashMap.get gives null when the session
     * has no "user_id_teacher" entry.
     */
    private String USER_ID = "";
    /**
     * Filled from the "password" field of a successful reply.
     */
    private String HAS_PASS = "";
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView header;
    private String regId;
    private AVLoadingIndicatorView avi;
    private SessionManagerTeacher sessionManagerTeacher;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_home);

        initVeiw();
    }

    @SuppressWarnings("deprecation")
    private void initVeiw() {
        sessionManagerTeacher=new SessionManagerTeacher(this);

        avi=(AVLoadingIndicatorView)findViewById(R.id.avi);

        Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // Placeholder title shown until the reply supplies the teacher's name.
        collapsingToolbar.setTitle("..............");
        collapsingToolbar.setExpandedTitleColor(getResources().
                getColor(R.color.colorPrimary));
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.expandedappbar);

        header = (ImageView) findViewById(R.id.iv_header);
        BitmapFactory.decodeResource(getResources(), R.drawable.logo_text);

        // Order matters: GetProfile reads USER_ID, which getUserDetails sets just before.
        getUserDetails();
        GetProfile();

            // Runs right after the request is queued, without waiting for the profile reply, so
            // the visit is recorded whether or not the profile loads.
            ModuleVisit.DataRequest(ProfileHome.this, USER_ID, "Profile Visit");

    }

    /**
     * Tabs appear in the order added, Profile first, and the titles given here become the tab
     * labels once the pager is linked to the TabLayout.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Profile_View(), "Profile");
            adapter.addFragment(new Profile_Password(), "Password");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
    }

    public void getUserDetails() {
        HashMap<String, String> user = sessionManagerTeacher.getUserDetails();
        USER_ID = user.get("user_id_teacher");
    }

    /**
     * With org.json, putting a null value removes the key, so a missing session id sends a request
     * with no "id" field.
     */
    public void GetProfile() {
            JSONObject request = new JSONObject();
            try {
                request.put("id", USER_ID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams();
            params.put("data", request);
            SendGetProfile(params);
    }


    private void SendGetProfile(RequestParams request) {
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "teacherDetails");
        Log.e(" URl Data", " : " + request);
        // 30000 ms gives the server 30 seconds before onFailure fires.
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "teacherDetails", request, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    String response_string = new String(responseBody, "UTF-8");
                    // The answer holds the password, so only its status goes to the log.
                    Log.e("GetResponse", "teacherDetails " + statusCode);
                    JSONObject response_data = new JSONObject(response_string);
                    // optBoolean yields false when "Status" is absent or not a boolean, so such
                    // replies take the else branch.
                    if (response_data.optBoolean("Status")) {

                        // The whole Result string is kept in AppClass.RESULT, where other parts of
                        // the app can read it.
                        AppClass.RESULT = response_data.getString("Result");
                        // "Result" holds JSON text inside a string, so it is read as a string and
                        // then parsed a second time.
                        JSONObject jresult = new JSONObject(response_data.getString("Result"));
                        HAS_PASS = jresult.getString("password");
                        collapsingToolbar.setTitle(jresult.getString("name")+" "+jresult.getString("surname"));
                        Picasso.with(ProfileHome.this).load(jresult.getString("image")).placeholder(R.drawable.logo_text).into(header);
                        // The pager and tabs are built only here, so a failed or rejected request
                        // leaves the screen without tabs.
                        viewPager = (ViewPager) findViewById(R.id.htab_viewpager);
                        setupViewPager(viewPager);
                        tabLayout = (TabLayout) findViewById(R.id.htab_tabs);
                        tabLayout.setupWithViewPager(viewPager);
                        // A limit of 1 keeps one neighbouring page alive; with only two tabs, both
                        // fragments stay loaded.
                        viewPager.setOffscreenPageLimit(1);
                        notifyAll();

                    } else {
                        avi.setVisibility(View.GONE);
                        Toast.makeText(ProfileHome.this, response_data.getString("Msg"), Toast.LENGTH_SHORT).show();
                        Alert_Dialog.AlertDialog("Some thing went wrong!!", ProfileHome.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The loading indicator is hidden before the body check, so it is hidden even when
                // the connection itself failed.
                avi.setVisibility(View.GONE);
                // connection errors deliver no body
                if (responseBody == null) {
                    return;
                }
                try {
                    String response_string = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", response_string);
                    JSONObject response_data = new JSONObject(response_string);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen and returns to the previous activity.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean FormValidation() {
        return true;
    }
}

/*
 * Activity hosting four appointment tab fragments in a ViewPager linked to a TabLayout, with a
 * floating button that opens NewAppointment. When that screen returns RESULT_OK for request 1001,
 * the pager is rebuilt with a new adapter holding new fragment instances. The class and section
 * extras and today's date are only read and logged; the user id is read from the session into a
 * field.
 */
package com.bellevan.app.Activity.appointment.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.OtherClass.ViewPagerCustomAdapter;
import com.bellevan.app.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class AppointmentHome extends AppCompatActivity {

    private TabLayout product_tabs;
    private ViewPager product_viewpager;
    private ViewPagerCustomAdapter viewPagerCustomAdapter;
    private FloatingActionButton fab;
    private ConnectionDetector conn;
    private AVLoadingIndicatorView avi;
    private SessionManager sessionManager;
    private String USER_ID;
    private String SECTION_ID;
    private String CLASS_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acivity_appoinment);
        getSupportActionBar().setTitle("Grievance and complain");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        product_tabs = findViewById(R.id.product_tabs);
        product_viewpager = findViewById(R.id.product_viewpager);
        fab = findViewById(R.id.fab);

        // Missing extras leave CLASS_ID and SECTION_ID null; finish() in the else branch does not
        // return, so the rest of onCreate still runs.
        if (getIntent() != null) {
            CLASS_ID = getIntent().getStringExtra("class");
            SECTION_ID = getIntent().getStringExtra("section");
            Log.e("Class & id", CLASS_ID + "  " + SECTION_ID);
            Log.e("C,S,D: ", String.valueOf(CLASS_ID + SECTION_ID));
        } else {
            finish();
        }

        String TODAY_DATE_TIME = CurrentDatetime();
        Log.e("DATE_TIME: ", TODAY_DATE_TIME);
        sessionManager = new SessionManager(AppointmentHome.this);
        avi = findViewById(R.id.avi);
        conn = new ConnectionDetector(AppointmentHome.this);
        // The adapter has to exist before setAdapter, and setupWithViewPager then builds one tab
        // per adapter page.
        setupViewPagerAdapter();
        // ViewPager raises any limit below 1 to its default of 1, so neighbouring pages are still
        // created ahead of time.
        product_viewpager.setOffscreenPageLimit(0);
        product_viewpager.setAdapter(viewPagerCustomAdapter);
        product_tabs.setupWithViewPager(product_viewpager);
        getUserDetails();

        if (conn.isConnectedToInternet()) {
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppointmentHome.this, NewAppointment.class);
                intent.putExtra("", "");
                // 1001 is the request code matched in onActivityResult.
                startActivityForResult(intent, 1001);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 1001 rebuilds the pager; setupViewPagerAdapter creates all
        // four fragments afresh, and the tabs are linked again to the new adapter.
        if ((resultCode == RESULT_OK) && (requestCode == 1001)) {
            setupViewPagerAdapter();
            product_viewpager.setAdapter(viewPagerCustomAdapter);
            product_tabs.setupWithViewPager(product_viewpager);
        }
    }

    public void getUserDetails() {
        HashMap<String, String> user = sessionManager.getUserDetails();
        USER_ID = user.get("user_id");
    }

    public String CurrentDatetime() {
        String date_;
        // Two-digit day and month then four-digit year, dash-separated, in the device's default
        // locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        date_ = dateFormat.format(new Date()); // Find todays date
        return date_;
    }


    /**
     * Tab order follows insertion: the second tab, titled Approve, holds AppointmentPending, which
     * lists the "approved" array.
     */
    private void setupViewPagerAdapter() {
        viewPagerCustomAdapter = new ViewPagerCustomAdapter(getSupportFragmentManager());
        viewPagerCustomAdapter.addFragment(new Appointment(), "New");
        viewPagerCustomAdapter.addFragment(new AppointmentPending(), "Approve");
        viewPagerCustomAdapter.addFragment(new AppointmentCompleted(), "Completed");
        viewPagerCustomAdapter.addFragment(new AppointmentRejected(), "Rejected");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up navigation closes the activity; the super call still runs for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

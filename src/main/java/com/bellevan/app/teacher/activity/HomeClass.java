/*
 * Shows the teacher's home screen for one class and section, and routes each card or button to the
 * matching teacher screen. onCreate first points the session and the shared AppClass.BASE_URL at
 * the teacher API. initView then reads the class and section from the launching intent, binds the
 * views and fills the profile header from the stored teacher session. It also posts a
 * download-history request whose reply fills a text line and a progress bar. Class-scoped screens
 * receive the class and section ids as "class" and "section" extras. The switch button moves to
 * the parent side and logout asks for confirmation.
 */
package com.bellevan.app.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bellevan.app.Activity.Login;
import com.bellevan.app.Activity.ParentHome;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.R;
import com.bellevan.app.dictionary.activities.DictionaryDrawerListener;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.bellevan.app.teacher.activity.attendance.AttendanceListActivity;
import com.bellevan.app.teacher.holiday.HolidayListActivity;
import com.bellevan.app.teacher.videos.TUploadVideo;
import com.bellevan.app.teacher_classroom.TeacherConferenceListActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeClass extends AppCompatActivity implements View.OnClickListener {
    /**
     * Every one of these views is looked up in initView, so none can be used before initView has
     * run; the RelativeLayout group is clickable containers rather than cards.
     */
    private CardView CardTimeTable,CardAttendance,btnSwitch,CardHomework,CardNotice,CardTest,CardSmiley,holiday,cartAppDownload,CardViewComplain;
    private RelativeLayout CardProfile,CardEvent,CardProxy,CardGallery;
    private CircleImageView imgProfile;
    private ImageView ImageHome;
    private String[] StudentID, StudentName;
    /**
     * The empty defaults are replaced in initView by getStringExtra, which returns null when an
     * extra is absent, so later code may see null here.
     */
    private String CLASS_ID="",SECTION_ID="", MOBILE, USER_ID;
    private Button btnLogout;
    private SessionManagerTeacher sessionManagerTeacher;
    private String ChildDetails, userData;
    private TextView TextStudent, tvName, tvDesc, tvClassSection, tvAppD;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeclass);

        // The base URL has to be set before initView, because AppDownloadHistory, called from
        // initView, builds its address from AppClass.BASE_URL; any exception is only printed, so
        // the screen still opens.
        try {
            SessionManagerTeacher sessionManagerTeacher = new SessionManagerTeacher(this);
            sessionManagerTeacher.setPreferences(HomeClass.this, "url", "https://school.example/admin/mobileapp/Android_api/");
            sessionManagerTeacher.storeUrlABC("https://school.example/admin/mobileapp/Android_api/");
            AppClass.BASE_URL = "https://school.example/admin/mobileapp/Android_api/";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This has to come before the holiday listener below, since the holiday field is assigned
        // inside initView.
        initView();

        // Cards wired here use their own listeners and are not handled by the activity's onClick
        // dispatch.
        CardView CardVideo=findViewById(R.id.CardVideo);
        CardVideo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(HomeClass.this, TUploadVideo.class);
                intent.putExtra("class",CLASS_ID);
                intent.putExtra("section",SECTION_ID);
                HomeClass.this.startActivity(intent);
            }
        });

        // The dictionary is not tied to a class, so no extras are passed.
        CardView classDictionary=findViewById(R.id.classDictionary);
        classDictionary.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(HomeClass.this, DictionaryDrawerListener.class);
                HomeClass.this.startActivity(intent);
            }
        });
        CardView CardStudyMateiral=findViewById(R.id.CardStudyMateiral);
        CardStudyMateiral.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(HomeClass.this, AddStudyMaterial.class);
                intent.putExtra("class",CLASS_ID);
                intent.putExtra("section",SECTION_ID);
                HomeClass.this.startActivity(intent);
            }
        });


        // The conference list opens with no class or section extras.
        CardView CardClassroom = findViewById(R.id.CardClassroom);
        CardClassroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeClass.this, TeacherConferenceListActivity.class);
                HomeClass.this.startActivity(intent);
            }
        });

        // The holiday field was bound in initView; it gets its listener here instead of in
        // onClick.
        holiday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(HomeClass.this, HolidayListActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Binds the views, sets this activity as the shared click listener, and then fills in data
     * that needs both the views and the intent ids.
     */
    private void initView() {
        if (getIntent() != null) {
            CLASS_ID = getIntent().getStringExtra("class");
            SECTION_ID = getIntent().getStringExtra("section");
            // With string concatenation, a missing extra is logged as the text "null" instead of
            // throwing.
            Log.e("Class & id", CLASS_ID + "  " + SECTION_ID);
        } else {
            finish();
        }
        // This assigns the field, not the local one from onCreate; getUserDetails and the logout
        // dialog both read this field.
        sessionManagerTeacher = new SessionManagerTeacher(this);
        tvAppD = findViewById(R.id.tvAppD);
        progressBar = findViewById(R.id.progressBar);

        tvClassSection = findViewById(R.id.tvClassSection);
        // The header joins the display names from the intent, so a missing name extra shows up as
        // "null" in the label.
        tvClassSection.setText("Class: " + getIntent().getStringExtra("class_name") + " / Section: " +
                getIntent().getStringExtra("section_name"));

        ImageHome = findViewById(R.id.ImageHome);
        imgProfile = findViewById(R.id.imgProfile);
        tvDesc = findViewById(R.id.tvDesc);
        tvName = findViewById(R.id.tvName);
        TextStudent = findViewById(R.id.TextStudent);
        cartAppDownload = findViewById(R.id.cartAppDownload);
        CardViewComplain = findViewById(R.id.CardViewComplain);

        CardTest = (CardView) findViewById(R.id.CardTest);
        btnSwitch = findViewById(R.id.btnSwitch);
        CardHomework = (CardView) findViewById(R.id.CardHomework);
        CardNotice = (CardView) findViewById(R.id.CardNotice);
        CardTimeTable = (CardView) findViewById(R.id.CardTimeTable);

        CardSmiley = (CardView) findViewById(R.id.CardSmiley);
        CardProfile = (RelativeLayout) findViewById(R.id.CardProfile);
        CardAttendance = (CardView) findViewById(R.id.CardAttendance);
        CardEvent = (RelativeLayout) findViewById(R.id.CardEvent);
        CardProxy = (RelativeLayout) findViewById(R.id.CardProxy);
        holiday = findViewById(R.id.holiday);
        btnLogout = (Button) findViewById(R.id.btnLogout);
        CardGallery = (RelativeLayout) findViewById(R.id.CardGallery);

        // Each of these views routes to onClick below, which picks its action by comparing view
        // identity.
        CardTest.setOnClickListener(this);
        CardSmiley.setOnClickListener(this);
        CardHomework.setOnClickListener(this);
        CardNotice.setOnClickListener(this);
        CardTimeTable.setOnClickListener(this);
        CardProfile.setOnClickListener(this);
        CardAttendance.setOnClickListener(this);
        TextStudent.setOnClickListener(this);
        CardEvent.setOnClickListener(this);
        CardProxy.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        CardGallery.setOnClickListener(this);
        btnSwitch.setOnClickListener(this);
        ImageHome.setOnClickListener(this);
        cartAppDownload.setOnClickListener(this);
        CardViewComplain.setOnClickListener(this);
        // The group screen needs no class or section, so a plain lambda is enough here.
        findViewById(R.id.CardGroup).setOnClickListener(v -> startActivity(new Intent(this, CreateGroup.class)));
        // Both calls come last: getUserDetails writes to tvName, tvDesc and imgProfile, and
        // AppDownloadHistory sends the CLASS_ID and SECTION_ID read above.
        getUserDetails();
        AppDownloadHistory();

    }


    /**
     * Reads the teacher map from the session; the "CHILD_teacher" entry holds JSON text whose
     * "Result" member supplies the name, surname, designation and image URL shown in the header.
     */
    public void getUserDetails() {
        HashMap<String, String> user = sessionManagerTeacher.getUserDetails();
        USER_ID = user.get("user_id_teacher");
        userData = user.get("CHILD_teacher");

        Log.e("TeacherData:", userData);

        try {
            JSONObject jsonObject = new JSONObject(userData);
            // getString returns the member as text, whether it is a nested object or an encoded
            // string, and parsing it again gives an object in both cases.
            JSONObject Result = new JSONObject(jsonObject.getString("Result"));
            tvName.setText(Result.getString("name") + " " + Result.getString("surname"));
            tvDesc.setText(Result.getString("designation"));
            Glide.with(this).load(Result.getString("image")).into(imgProfile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The checks are separate ifs, but each compares against a different view, so a single click
     * matches at most one branch.
     */
    @Override
    public void onClick(View v) {
        if (v == cartAppDownload){
            Intent intent = new Intent(HomeClass.this, ViewAppDwonload.class);
            intent.putExtra("class",CLASS_ID);
            intent.putExtra("section",SECTION_ID);
            startActivity(intent);
        }
        if (v == CardTest) {
            Intent intent = new Intent(HomeClass.this, CreateTest.class);
            intent.putExtra("class",CLASS_ID);
            intent.putExtra("section",SECTION_ID);
            startActivity(intent);
        }
        if (v == CardViewComplain) {
            startActivity(new Intent(HomeClass.this, TeacherViewComplain.class));
        }
        if (v == CardSmiley) {
            startActivity(new Intent(HomeClass.this, TeacherSmiley.class));
        }
        // Closes only this screen and returns to the activity that opened it.
        if (v == ImageHome) {
            finish();
        }
        // If a parent session is logged in, its saved base URL is restored and the parent home
        // opens. If not, the base URL is pointed at the parent API and the login screen opens.
        if (v == btnSwitch) {
            SessionManager sessionManager = new SessionManager(HomeClass.this);
            if (sessionManager.isLoggedIn()) {
                AppClass.BASE_URL = sessionManager.pickValue("baseUrl");
                Intent intent = new Intent(HomeClass.this, ParentHome.class);
                // NEW_TASK together with CLEAR_TASK drops every teacher screen from the back
                // stack, so Back cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                SessionManager sessionManager1 = new SessionManager(HomeClass.this);
                sessionManager1.setPreferences(HomeClass.this, "url", "https://school.example/admin/mobileapp/Home_api/");
                sessionManager1.storeUrl("https://school.example/admin/mobileapp/Home_api/");
                AppClass.BASE_URL = "https://school.example/admin/mobileapp/Home_api/";
                Intent intent = new Intent(HomeClass.this, Login.class);
                intent.putExtra("sName", "Sample School");
                startActivity(new Intent(intent));
                // Closes this activity and the ones below it in the task, leaving the login screen
                // as the only screen.
                finishAffinity();
            }

        }
        if (v == btnLogout) {
            // The dialog cannot be cancelled, so the user must answer Yes or No.
            AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(HomeClass.this, R.style.AppThemeDailog));
            dialog.setIcon(R.mipmap.ic_launcher);
            dialog.setCancelable(false);
            dialog.setTitle(getString(R.string.app_name));
            dialog.setMessage("Want to Logout?");

            dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The teacher session is cleared before the activities close, so a relaunch
                    // does not find a logged-in teacher.
                    sessionManagerTeacher.logoutUser();
                    finishAffinity();
                }
            });
            dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });

            dialog.show();
        }
        if (v == CardHomework) {
            Intent intent = new Intent(HomeClass.this, HomeWork.class);
            intent.putExtra("class",CLASS_ID);
            intent.putExtra("section",SECTION_ID);
            startActivity(intent);
        }
        if (v == CardNotice) {
            Intent intent = new Intent(HomeClass.this, HomeNotice.class);
            intent.putExtra("class",CLASS_ID);
            intent.putExtra("section",SECTION_ID);
            startActivity(intent);
        }
        if (v == CardTimeTable) {
            startActivity(new Intent(HomeClass.this, Teacher_TimeTable.class));
        }
        if (v == CardProfile) {
            startActivity(new Intent(HomeClass.this, ProfileHome.class));
        }
        if (v == CardAttendance) {
            Intent intent = new Intent(HomeClass.this, AttendanceListActivity.class);
            intent.putExtra("class",CLASS_ID);
            intent.putExtra("section",SECTION_ID);
            startActivity(intent);
        }
        if (v == TextStudent) {
        }
        // From here on the checks form an else-if chain; this works the same because only one view
        // can match.
        if (v == CardEvent) {
            Intent intent = new Intent(HomeClass.this, TeacherViewEvent.class);
            intent.putExtra("class",CLASS_ID);
            intent.putExtra("section",SECTION_ID);
            startActivity(intent);
        } else if (v == CardProxy) {
            startActivity(new Intent(HomeClass.this, ProxyTeacher.class));
        } else if (v == CardGallery) {
            startActivity(new Intent(HomeClass.this, UploadGallery.class));
        }
    }


    /**
     * Wraps the ids in one JSON object, for example {"class_id":"5","section_id":"2"}, and sends
     * it as the single form field "data"; if building it throws, no request is sent.
     */
    public void AppDownloadHistory() {
        RequestParams params = new RequestParams();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("class_id", CLASS_ID);
            jsonObject.put("section_id",SECTION_ID);
            params.put("data", jsonObject);
            RAppDownloadHistory(params);
        } catch (Exception e) { }
    }

    /**
     * Posts to BASE_URL plus "DownloadHistory" and waits up to 30 seconds; AsyncHttpClient
     * delivers the callbacks on the thread that started the request, which here is the main
     * thread, so views can be updated directly.
     */
    private void RAppDownloadHistory(RequestParams params) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "DownloadHistory");
        Log.e(" URl Data", " : " + params);
        asyncHttpClient.setTimeout(30000);
        asyncHttpClient.post(AppClass.BASE_URL + "DownloadHistory", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    // The reply body is decoded as UTF-8 before JSON parsing.
                    String res = new String(bytes, "UTF-8");
                    Log.e("GetResponse", res);
                    JSONObject jsonObject = new JSONObject(res);
                    // optBoolean gives false when "status" is missing, so a reply without it falls
                    // into the toast branch.
                    if (jsonObject.optBoolean("status")) {
                        tvAppD.setText(jsonObject.getString("msg"));
                        // "installed" is read as text and parsed; a non-numeric value throws, is
                        // caught below, and leaves the bar unchanged.
                        int inst = Integer.parseInt(jsonObject.getString("installed"));

                        // Stretches the bar five times in height and tints it with the accent
                        // colour before setting progress.
                        progressBar.setScaleY(5f);
                        progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorAccent),
                                PorterDuff.Mode.SRC_IN);
                        // The value is used as is against the bar's maximum from the layout; for
                        // example "12" sets progress 12.
                        progressBar.setProgress(inst);
                    } else {
                        // When the server reports failure, its "msg" text is shown briefly instead
                        // of filling tvAppD.
                        Toast.makeText(HomeClass.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            // A failed request changes nothing, so tvAppD and the progress bar keep their layout
            // defaults.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }
}

/*
 * Student home dashboard. It shows feature cards and a navigation drawer filled from the launching
 * intent, and opens a feature screen when one is tapped. It also pulls homework, notices and
 * events from the server into the local SqlHelper store and shows their counts. onCreate binds
 * click handlers, then runs initView, which loads the user from the session, binds views and
 * decides whether to sync. After that come initDrawer and the today's-attendance request. The
 * three sync responses share the isHomework, isNotice and isEvent flags, and each calls
 * SetLastLogin, which records a sync time only once all three are true. A local broadcast
 * receiver, registered in onResume and removed in onPause, shows pushed messages and starts a new
 * sync.
 */
package com.bellevan.app.Activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.github.arturogutierrez.Badges;
import com.github.arturogutierrez.BadgesNotSupportedException;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bellevan.app.Activity.appointment.appointment.AppointmentHome;
import com.bellevan.app.Activity.online_exam.OnlineExamListActivity;
import com.bellevan.app.Activity.studyMaterial.studyMaterialList;
import com.bellevan.app.Activity.videos.videos_list;
import com.bellevan.app.Fragment.ModuleVisit;
import com.bellevan.app.Fragment.Photo_Gallery.ActivityPhotoGallery;
import com.bellevan.app.Fragment.Photo_Gallery.SlideshowDialogFragment;
import com.bellevan.app.Model.Image;
import com.bellevan.app.Model.Model_Event;
import com.bellevan.app.Model.Model_OfflineStud;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.OtherClass.SqlHelper;
import com.bellevan.app.R;
import com.bellevan.app.dictionary.activities.DictionaryDrawerListener;
import com.bellevan.app.parent.ParentClassActivity;
import com.bellevan.app.teacher.LoginTeacher;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.bellevan.app.teacher.activity.ClassList;
import com.bellevan.app.util.NotificationUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so most dashboard cards share the single onClick dispatcher
 * below. Drawer rows and a few cards (online exam, class room, dictionary) get their own listeners
 * in onCreate, initView and DrawerMenu.
 */
public class Home extends AppCompatActivity implements View.OnClickListener {
    /**
     * Dashboard tiles bound in initView. onClick compares the clicked view against these
     * references by identity, so each must be assigned before its listener is set.
     */
    private CardView CardHomework, CardNotice, CardFeee, CardApponitment, CardAttendance, CardEvent, CardExam,CardStudyMaterial
            ,CardGatePass;
    private CardView CardTimeTable,CardGallery, CardBusTracking;
    private CardView classDictionary;
    private ImageView imgNotiClose, imgReFersh, imgHome;
    /**
     * The three count views show strings returned by SqlHelper counts. They are refreshed after
     * each sync response and again in every onResume.
     */
    private TextView textCountHomework, textCountNotice, textCountEvent, TextStudent, textSyn ,tvTodayAtt;
    private TextView textNotification,textHeader;
    private RelativeLayout RelNotification, RelSwitch, RelSeekBar,RelRateApp;
    private RelativeLayout RelDeskBoard;
    private RelativeLayout RelAboutApp, RelChairman, RelPrinipal;
    private RelativeLayout RelProfile, RelShareApp, RelLogout;
    private RelativeLayout RelAboutIn,CardGps;
    private SessionManager sessionManager;
    /**
     * Read from the launching intent in onCreate after initView has run. They are forwarded to the
     * exam, bus tracking and gate pass screens and stay null when those extras are absent.
     */
    private String c_id, sec_id, stud_id;
    DrawerLayout drawer;
    CardView CardVideo;
    /**
     * Order matters here: initView must run before the attendance request and the ModuleVisit
     * call, because initView calls getUserDetails, which fills USER_ID and S_SESSION_ID.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Replaces the process VM policy with one built without any detections or penalties
        // enabled.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        sessionManager = new SessionManager(this);
        // Reads class and section from the intent at click time rather than from c_id and sec_id,
        // so it does not depend on the fields having been set.
        CardView onlineExam = findViewById(R.id.onlineExam);
        onlineExam.setOnClickListener(view -> {
            String classId = getIntent().getStringExtra("class_id");
            String sectionId = getIntent().getStringExtra("section_id");
            Intent intent = new Intent(this, OnlineExamListActivity.class);
            intent.putExtra("class_id", classId);
            intent.putExtra("section_id", sectionId);
            startActivity(intent);
        });
        // Ends both the teacher and the student session. finishAffinity then finishes this
        // activity and those below it in the task, so back navigation cannot return to the
        // dashboard.
        Button btnLogout = findViewById(R.id.btnLogout);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SessionManagerTeacher(Home.this).logoutUser();
                sessionManager.logoutUser();
                finishAffinity();
            }
        });
        CardView parentClassRoom = findViewById(R.id.classRoom);
        parentClassRoom.setOnClickListener( view -> {
            String classId = getIntent().getStringExtra("class_id");
            String sectionId = getIntent().getStringExtra("section_id");
            Intent intent = new Intent(this, ParentClassActivity.class);
            intent.putExtra("class_id", classId);
            intent.putExtra("section_id", sectionId);
            startActivity(intent);
        });
        classDictionary = findViewById(R.id.classDictionary);
        classDictionary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, DictionaryDrawerListener.class);
                startActivity(intent);
            }
        });
        // Thread policy that permits every operation on this thread, so StrictMode raises no
        // penalties for disk or network work done here.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        initView();
        if (getIntent() != null) {
            // Extras may be null. The log lines below then print "null" rather than failing,
            // because string concatenation turns null into text.
            c_id = getIntent().getStringExtra("class_id");
            sec_id = getIntent().getStringExtra("section_id");
            stud_id = getIntent().getStringExtra("student_id");
            Log.e("CLASSID_EXAM", c_id + "  " + sec_id);
            Log.e("CLASS_SECTION: ", c_id + "" + sec_id);
        }
        // Fills the drawer header from the same intent extras. It has no dependency on the sync
        // state.
        initDrawer();
        // Sends S_SESSION_ID, which getUserDetails set from the "student_session_id" extra during
        // initView.
        DataRequestTodayAtt();
        // Created once here but registered only in onResume. It is therefore active only while the
        // activity is in the foreground.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // registration complete: subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String message = intent.getStringExtra("message");
                    // A push message reveals the notification banner with its text. imgNotiClose
                    // hides the banner again in onClick.
                    RelNotification.setVisibility(View.VISIBLE);
                    textNotification.setText(message);
                    // Resyncs only when online. The flags are cleared right after the three
                    // requests are queued, and their responses arrive later through the handlers,
                    // so each response finds its flag false and sets it.
                    if (connectionDetector.isConnectedToInternet()) {
                        DataRequestHomeWork();
                        DataRequestNotice();
                        GetEventDataRequest();
                        isHomework = isNotice = isEvent = false;
                    }
                }
            }
        };
        // Uses USER_ID, which initView has already loaded from the session by this point.
        ModuleVisit.DataRequest(Home.this,USER_ID,"App last seen");
    }
    @Override
    protected void onPause() {
        // One unregister call removes the receiver for both intent filters it was registered with
        // in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }
    /**
     * Produces the same "yyyy-MM-dd HH:mm:ss" pattern that parseDateToddMMyyyy parses. Values
     * stored by SetLastLogin can therefore be read back and reformatted.
     */
    public String CurrentDatetime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
    private void initDrawer() {
        // Diagonal gradient from the primary to the accent colour over the first 100 pixels. CLAMP
        // keeps the accent colour past that point, so longer text beyond 100 pixels stays a solid
        // colour.
        LinearGradient linearGradient = new LinearGradient(0.f, 0.f, 100.f, 100.f, getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorAccent),
                Shader.TileMode.CLAMP);
        TextView TextPName = findViewById(R.id.TextPName);
        TextView TextPNameM = findViewById(R.id.TextPNameM);
        TextView TextClassM = findViewById(R.id.TextClassM);
        TextView TextClassS = findViewById(R.id.TextClassS);
        TextView TextPMobile = findViewById(R.id.TextPMobile);
        TextView tvGood = findViewById(R.id.tvGood);
        TextPNameM.getPaint().setShader(linearGradient);
        tvGood.getPaint().setShader(linearGradient);
        CircleImageView profileImage = findViewById(R.id.ProfileImage);
        CircleImageView profileImageM = findViewById(R.id.ProfileImageM);
        TextPName.setText(getIntent().getStringExtra("name"));
        TextPNameM.setText(getIntent().getStringExtra("name"));
        // Combines two extras into one header line. For example, class "5" and section "A" give
        // "Class - 5 :: Section - A".
        TextPMobile.setText("Class - " + getIntent().getStringExtra("class") + " :: " + "Section - " + getIntent().getStringExtra("section"));
        tvGood.setText(ShowGoodMorning());
        TextClassM.setText(getIntent().getStringExtra("class"));
        TextClassS.setText("Section - " + getIntent().getStringExtra("section"));
        // Glide loads only when an image extra is present. Spaces are replaced with %20 so a path
        // containing spaces still forms a loadable URL.
        if (getIntent().getStringExtra("image") != null) {
            Glide.with(Home.this).load(getIntent().getStringExtra("image").replaceAll(" ", "%20")).into(profileImage);
            Glide.with(Home.this).load(getIntent().getStringExtra("image").replaceAll(" ", "%20")).into(profileImageM);
        }
    }
    private ConnectionDetector connectionDetector;
    private AVLoadingIndicatorView avi;
    /**
     * Binds views and then chooses whether to sync. Several steps depend on earlier ones in this
     * method, so their order must be kept.
     */
    private void initView() {
        connectionDetector = new ConnectionDetector(this);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        imgReFersh = (ImageView) findViewById(R.id.imgReFersh);
        imgHome = (ImageView) findViewById(R.id.imgHome);
        imgNotiClose = (ImageView) findViewById(R.id.imgNotiClose);
        tvTodayAtt = findViewById(R.id.tvTodayAtt);
        textHeader = (TextView) findViewById(R.id.textHeader);
        textNotification = (TextView) findViewById(R.id.textNotification);
        RelNotification = (RelativeLayout) findViewById(R.id.RelNotification);
        RelSwitch = (RelativeLayout) findViewById(R.id.RelSwitch);
        RelSeekBar = (RelativeLayout) findViewById(R.id.RelSeekBar);
        RelRateApp= (RelativeLayout) findViewById(R.id.RelRateApp);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        textSyn = (TextView) findViewById(R.id.textSyn);
        // The home icon opens the navigation drawer from the start edge.
        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);
            }
        });
        Log.e("FLogin: ", sessionManager.getPreferences(this, "firstLogin"));
        // Must come before any sync or LastSyn_Date call, since those use USER_ID and USER_NUMBER.
        getUserDetails();
        // Created before the first-login branch below, which reads LastSyn_Date and may call
        // getData.
        sqlHelper = new SqlHelper(this);
        // Bound before getData can run. DataRequestHomeWork and the other request methods set this
        // progress bar's visibility right after queuing their requests.
        prosy = (ProgressBar) findViewById(R.id.prosy);
        TextStudent = (TextView) findViewById(R.id.TextStudent);
        textCountEvent = (TextView) findViewById(R.id.textCountEvent);
        textCountHomework = (TextView) findViewById(R.id.textCountHomework);
        textCountNotice = (TextView) findViewById(R.id.textCountNotice);
        CardHomework = (CardView) findViewById(R.id.CardHomework);
        CardNotice = (CardView) findViewById(R.id.CardNotice);
        CardFeee = (CardView) findViewById(R.id.CardFeee);
        CardApponitment = (CardView) findViewById(R.id.CardApponitment);
        CardAttendance = (CardView) findViewById(R.id.CardAttendance);
        CardEvent = (CardView) findViewById(R.id.CardEvent);
        CardTimeTable = (CardView) findViewById(R.id.CardTimeTable);
        CardGallery=(CardView)findViewById(R.id.CardGallery);
        CardExam = (CardView) findViewById(R.id.CardExam);
        CardGatePass=(CardView)findViewById(R.id.CardGatePass);
        CardBusTracking =  findViewById(R.id.CardBusTracking);
        CardStudyMaterial=(CardView)findViewById(R.id.CardStudyMaterial);

        CardVideo=(CardView)findViewById(R.id.CardVideo);
        CardVideo.setOnClickListener(this);

        CardStudyMaterial.setOnClickListener(this);
        CardGallery.setOnClickListener(this);
        CardTimeTable.setOnClickListener(this);
        CardHomework.setOnClickListener(this);
        CardNotice.setOnClickListener(this);
        CardFeee.setOnClickListener(this);
        CardExam.setOnClickListener(this);
        CardGatePass.setOnClickListener(this);
        CardBusTracking.setOnClickListener(this);
        CardApponitment.setOnClickListener(this);
        CardAttendance.setOnClickListener(this);
        TextStudent.setOnClickListener(this);
        CardEvent.setOnClickListener(this);
        RelSwitch.setOnClickListener(this);
        // A single Animation instance is shared by every card, so they all play the same zoom
        // together.
        Animation animation= AnimationUtils.loadAnimation(this,R.anim.zoom);

        CardVideo.setAnimation(animation);
        CardStudyMaterial.setAnimation(animation);
        CardHomework.setAnimation(animation);
        CardNotice.setAnimation(animation);
        CardGallery.setAnimation(animation);
        CardTimeTable.setAnimation(animation);
        CardFeee.setAnimation(animation);
        CardApponitment.setAnimation(animation);
        CardAttendance.setAnimation(animation);
        CardEvent.setAnimation(animation);
        CardExam.setAnimation(animation);
        CardGatePass.setAnimation(animation);
        CardBusTracking.setAnimation(animation);

        imgNotiClose.setOnClickListener(this);
        // DrawerMenu sets a listener on RelRateApp, which must already be bound above.
        DrawerMenu();
        // Manual sync. The dialog shows the stored last-sync value, and "Yes" repeats the three
        // requests, resetting the flags in the same way as getData.
        RelSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(Home.this, R.style.AppThemeDailog));
                alertDialog.setIcon(R.mipmap.ic_launcher);
                alertDialog.setCancelable(false);
                alertDialog.setTitle(getString(R.string.syncdetail));
                // Shows the raw stored timestamp, not the formatted form used in textSyn.
                alertDialog.setMessage(sqlHelper.LastSyn_Date(USER_ID) + "\n" + "\n       Are you want to sync. again");
                alertDialog.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                DataRequestHomeWork();
                                DataRequestNotice();
                                GetEventDataRequest();
                                isHomework = isNotice = isEvent = false;
                            }
                        });
                alertDialog.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                alertDialog.show();
            }
        });
        // Three cases. On a first login, sync and clear the flag to "0" so later launches skip
        // this case. If a sync time is stored, show it formatted. Otherwise, sync. Note that the
        // "Please Synchronize" text is replaced when a response arrives.
        if (sessionManager.getPreferences(this,"firstLogin").equalsIgnoreCase("1")){
            getData();
            textSyn.setText("Please  Synchronize your data");
            sessionManager.setPreferences(this,"firstLogin","0");
        }else if (!sqlHelper.LastSyn_Date(USER_ID).equalsIgnoreCase("") && !sqlHelper.LastSyn_Date(USER_ID).equalsIgnoreCase(null)) {
            // For example, a stored "yyyy-MM-dd 14:05:00" value is shown with its time as "2:05
            // PM" after the day-month-year date.
            String str = parseDateToddMMyyyy(sqlHelper.LastSyn_Date(USER_ID));
            textSyn.setText("Last Synchronize at: " + str);
        }else {
            // No stored sync time for this user, so the data is pulled again. Offline, getData
            // requests nothing and the prompt stays.
            getData();
            textSyn.setText("Please  Synchronize your data");
        }
        // getData clears AppClass.isNotification before anything else. If either sync branch above
        // already ran, this test is false, which prevents a second round of requests.
        if (AppClass.isNotification){
            getData();
        }
    }
    /**
     * Clears the notification flag even when offline. Requests go out only with a connection. The
     * flags are reset after the three requests are queued, and each response handler sets its own
     * flag later.
     */
    private void getData(){
        AppClass.isNotification = false;
        if (connectionDetector.isConnectedToInternet()) {
            DataRequestHomeWork();
            DataRequestNotice();
            GetEventDataRequest();
            isHomework = isNotice = isEvent = false;
        }
    }
    /**
     * Binds the drawer rows and their actions. Most actions close the drawer after starting their
     * screen.
     */
    public void DrawerMenu() {
        RelDeskBoard = (RelativeLayout) findViewById(R.id.RelDeskBoard);
        RelChairman = (RelativeLayout) findViewById(R.id.RelChairman);
        RelPrinipal = (RelativeLayout) findViewById(R.id.RelPrinipal);
        RelAboutIn = (RelativeLayout) findViewById(R.id.RelAboutIn);
        RelShareApp = (RelativeLayout) findViewById(R.id.RelShareApp);
        RelAboutApp = (RelativeLayout) findViewById(R.id.RelAboutApp);
        RelLogout = (RelativeLayout) findViewById(R.id.RelLogout);
        RelProfile = (RelativeLayout) findViewById(R.id.RelProfile);
        RelProfile = (RelativeLayout) findViewById(R.id.RelProfile);
        CardGps=(RelativeLayout)findViewById(R.id.CardGps);
        RelRateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First tries the store app's market scheme for this package. The flags open the
                // store as a separate document that is not kept in history.
                Uri uri = Uri.parse("market://details?id=" + Home.this.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // With no app to handle the market scheme, the store's web page for the same
                    // package id is opened instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + Home.this.getPackageName())));
                }
            }
        });
        // Closes the drawer before opening SaveLocation, so the drawer is shut when the user
        // returns.
        CardGps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawers();
                startActivity(new Intent(Home.this, SaveLocation.class));
            }
        });
        RelProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawers();
                startActivity(new Intent(Home.this, Profile.class));
            }
        });
        // Same logout as btnLogout: both sessions end and the task's activities are finished.
        RelLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawers();
                new SessionManagerTeacher(Home.this).logoutUser();
                sessionManager.logoutUser();
                finishAffinity();
            }
        });
        // The dashboard is already the current screen, so this row only closes the drawer.
        RelDeskBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawers();
            }
        });
        RelChairman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "content" preference holds a JSON object whose "chairman_desk" value is
                // itself a JSON-encoded string, so it is parsed twice. If the preference or any
                // key is missing, the exception is swallowed, nothing opens, and the drawer stays
                // open.
                try {
                    JSONObject content = new JSONObject(sessionManager.getPreferences(Home.this, "content"));
                    JSONObject page = new JSONObject(content.getString("chairman_desk"));
                    Intent i = new Intent(Home.this, ViewContent.class);
                    i.putExtra("title", page.getString("subtitle"));
                    i.putExtra("page_title", page.getString("title"));
                    i.putExtra("msg", page.getString("msg"));
                    startActivity(i);
                    drawer.closeDrawers();
                } catch (Exception e) {
                }
            }
        });
        RelPrinipal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same two-step parse as the chairman row, using the "principal_desk" entry.
                    JSONObject content = new JSONObject(sessionManager.getPreferences(Home.this, "content"));
                    JSONObject page = new JSONObject(content.getString("principal_desk"));
                    Intent i = new Intent(Home.this, ViewContent.class);
                    i.putExtra("title", page.getString("subtitle"));
                    i.putExtra("page_title", page.getString("title"));
                    i.putExtra("msg", page.getString("msg"));
                    startActivity(i);
                    drawer.closeDrawers();
                } catch (Exception e) {
                }
            }
        });
        RelAboutIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same two-step parse as the chairman row, using the "about_school" entry.
                    JSONObject content = new JSONObject(sessionManager.getPreferences(Home.this, "content"));
                    JSONObject page = new JSONObject(content.getString("about_school"));
                    Intent i = new Intent(Home.this, ViewContent.class);
                    i.putExtra("title", page.getString("subtitle"));
                    i.putExtra("page_title", page.getString("title"));
                    i.putExtra("msg", page.getString("msg"));
                    startActivity(i);
                    drawer.closeDrawers();
                } catch (Exception e) {
                }
            }
        });
        RelShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain-text share whose body ends with the store link built from this package
                // name, shown through a chooser.
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, R.string.app_name);
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Northfield Learning\nInstall app here\n https://play.google.com/store/apps/details?id=" + Home.this.getPackageName());
                Home.this.startActivity(Intent.createChooser(sendIntent, "Share Via"));
                drawer.closeDrawers();
            }
        });
        RelAboutApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent a = new Intent(Home.this, AboutApp.class);
                Home.this.startActivity(a);
                drawer.closeDrawers();
            }
        });
    }
    /**
     * Records a sync only after all three responses have set their flags. Each response calls
     * this, and the calls before the last one return at once. The current time is stored per user
     * and shown formatted.
     */
    public void SetLastLogin() {
        if (!(isHomework && isNotice && isEvent)) return;
        sqlHelper.LastSyn_Entry(USER_ID, CurrentDatetime());
        String dateStr = "";
        // The stored value and the displayed text both come from CurrentDatetime. Because they are
        // separate calls, they can differ by a second across a boundary.
        dateStr = parseDateToddMMyyyy(CurrentDatetime());
        textSyn.setText("Last Synchronize is: " + dateStr);
    }
    @Override
    public void onClick(View view) {
        // Forwards class and section from the intent, plus the session user's number and id.
        if (view == CardStudyMaterial){
            Intent intent = new Intent(this, studyMaterialList.class);
            intent.putExtra("class_id",getIntent().getStringExtra("class_id"));
            intent.putExtra("section_id",getIntent().getStringExtra("section_id"));
            intent.putExtra("number",USER_NUMBER);
            intent.putExtra("id",USER_ID);
            startActivity(intent);
        }
        if (view == CardVideo){
            Intent intent = new Intent(this, videos_list.class);
            intent.putExtra("class_id",getIntent().getStringExtra("class_id"));
            intent.putExtra("section_id",getIntent().getStringExtra("section_id"));
            startActivity(intent);
        }
        // Switches to the teacher side. With a teacher session, the base URL comes from that
        // session and the class list opens. Otherwise, fixed API URLs are stored and the teacher
        // login opens.
        if (view == RelSwitch) {
            SessionManagerTeacher sessionManagerTeacher = new SessionManagerTeacher(this);
            if (sessionManagerTeacher.isLoggedIn()) {
                // AppClass.BASE_URL is the shared base for every request built in this class.
                // Changing it here redirects later requests.
                AppClass.BASE_URL = sessionManagerTeacher.pickValue("baseUrl1");
                startActivity(new Intent(this, ClassList.class));
                finish();
            } else {
                // Saves the base URL both as the "url" preference and through storeUrlABC, and
                // sets the global base, all before LoginTeacher starts.
                SessionManagerTeacher s = new SessionManagerTeacher(this);
                s.setPreferences(this, "url", "https://school-portal.example/admin/mobileapp/Android_api/");
                s.storeUrlABC("https://school-portal.example/admin/mobileapp/Android_api/");
                AppClass.BASE_URL = "https://school-portal.example/admin/mobileapp/Android_api/";
                Intent intent = new Intent(this, LoginTeacher.class);
                intent.putExtra("sName", "Sample School");
                startActivity(intent);
                // Clears the task so back navigation cannot return to the student dashboard after
                // switching.
                finishAffinity();
            }
        }
        if (view == imgNotiClose) {
            RelNotification.setVisibility(View.GONE);
        }
        if (view == CardGallery){
            Intent intent = new Intent(this, ActivityPhotoGallery.class);
            startActivity(intent);
        }
        if (view == CardTimeTable) {
            startActivity(new Intent(this, TimeTable.class));
        }
        if (view == CardHomework) {
            startActivity(new Intent(this, Homework.class));
        }
        if (view == CardNotice) {
            startActivity(new Intent(this, Notice.class));
        }
        if (view == CardFeee) {
            Intent f = new Intent(this, Fees.class);
            f.putExtra("class_id", getIntent().getStringExtra("class_id"));
            f.putExtra("section_id", getIntent().getStringExtra("section_id"));
            startActivity(f);
        }
        if (view == CardApponitment) {
            startActivity(new Intent(this, AppointmentHome.class));
        }
        if (view == CardAttendance) {
            startActivity(new Intent(this, CalendarActivity.class));
        }
        if (view == CardEvent) {
            startActivity(new Intent(this, Event.class));
        }
        // This screen receives the keys "classid" and "sectionid", unlike the "class_id" and
        // "section_id" keys passed to the others.
        if (view == CardExam) {
            Intent in = new Intent(this, TestList.class);
            in.putExtra("classid", c_id);
            in.putExtra("sectionid", sec_id);
            startActivity(in);
        }
        // Bus tracking and gate pass both use stud_id from the "student_id" extra. It is null if
        // the launching intent lacked it.
        if (view == CardBusTracking) {
            Intent i = new Intent(this, MapsActivity.class);
            i.putExtra("student_id",stud_id);
            startActivity(i);
        }
        if (view ==CardGatePass){
            Intent gatePass = new Intent(this, GatePassList.class);
            gatePass.putExtra("student_id",stud_id);
            gatePass.putExtra("class_id",c_id);
            gatePass.putExtra("section_id",sec_id);
            startActivity(gatePass);
        }
    }
    /**
     * Opens the slideshow dialog at the given index of the image list. The cast requires the list
     * object to be Serializable at runtime, or a ClassCastException is thrown.
     */
    public void FragementTranjection(int pos, List<Image> image) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("images", (Serializable) image);
        bundle.putInt("position", pos);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
        newFragment.setArguments(bundle);
        newFragment.show(ft, "slideshow");
    }
    /**
     * Swaps fragment f into R.id.frame with the tag "visible_fragment" and adds the swap to the
     * back stack, so Back restores the previous content. A null fragment commits nothing.
     */
    public void FT(Fragment f) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (f != null) {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            ft.replace(R.id.frame, f);
            ft.replace(R.id.frame, f, "visible_fragment");
            ft.addToBackStack(null);
            ft.commit();
        }
    }
    /**
     * Returns the user's stored last sync time. If none is stored, it falls back to the
     * "session_start_date" preference, so the first sync asks from the session start.
     */
    public String LastSyncDate() {
        String stringDate = "";
        if (!sqlHelper.LastSyn_Date(USER_ID).equalsIgnoreCase("") && !sqlHelper.LastSyn_Date(USER_ID).equalsIgnoreCase(null)) {
            stringDate = sqlHelper.LastSyn_Date(USER_ID);
        } else {
            stringDate = sessionManager.getPreferences(this, "session_start_date");
        }
        return stringDate;
    }
    /**
     * Default to empty strings. onResume checks USER_ID for emptiness before refreshing counts.
     */
    private String USER_ID = "", USER_NUMBER = "";
    private String S_SESSION_ID = "";
    /**
     * Reads the user id and phone from the student session and the student session id from the
     * intent. The latter is sent by the today's-attendance request.
     */
    public void getUserDetails() {
        HashMap<String, String> user = sessionManager.getUserDetails();
        USER_ID = user.get("user_id");
        USER_NUMBER = user.get("user_phone");
        String Child = user.get("CHILD");
        S_SESSION_ID = getIntent().getStringExtra("student_session_id");
        Log.e("Helo", "");
    }
    private SqlHelper sqlHelper;
    private boolean isHomework = false;
    public void DataRequestHomeWork() {
        RequestParams params = new RequestParams();
        params.put("id", USER_ID);
        params.put("number", USER_NUMBER);
        // Every sync sends the same starting point from LastSyncDate. Until SetLastLogin stores a
        // new time, repeated syncs ask from the same date.
        params.put("date", LastSyncDate());
        ToserverHomeWork(params);
        prosy.setVisibility(View.VISIBLE);
    }
    /**
     * Posts only the student session id. The response sets the attendance letter in tvTodayAtt.
     */
    public void DataRequestTodayAtt() {
        RequestParams params = new RequestParams();
        params.put("student_session_id", S_SESSION_ID);
        ToServerTodayAtt(params);
    }
    private ProgressBar prosy;
    private void ToserverHomeWork(RequestParams param) {
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "homework");
        Log.e(" URl Data", " : " + param);
        // 30000 ms timeout for the connection and the response.
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "homework", param, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The status text and spinners are reset before parsing, so they clear even
                    // when the body fails to parse.
                    textSyn.setText("Done");
                    prosy.setVisibility(View.GONE);
                    avi.setVisibility(View.GONE);
                    String str = new String(responseBody, "UTF-8");
                    Log.e("Homework Response", str);
                    JSONObject obj = new JSONObject(str);
                    // A true status stores each record locally as type "H" and then shows the
                    // store's count for this user.
                    if (obj.getBoolean("status")) {
                        JSONArray jarray = obj.getJSONArray("records");
                        for (int i = 0; jarray.length() > i; i++) {
                            JSONObject jsonObject = jarray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String title = jsonObject.getString("title");
                            String description = jsonObject.getString("description");
                            String sent_date = jsonObject.getString("sent_date");
                            String student_id = jsonObject.getString("student_id");
                            String student_name = jsonObject.getString("student_name");
                            String teacher_name = jsonObject.getString("teacher_name");
                            String teacher_image = jsonObject.getString("teacher_image");
                            String smiley_count = jsonObject.getString("smiley_count");
                            String smiley_status = jsonObject.getString("smiley_status");
                            String teacher_designation = jsonObject.getString("teacher_designation");
                            String path = jsonObject.getString("path");
                            String subjectName = jsonObject.getString("subject_name");
                            Model_OfflineStud stud = new Model_OfflineStud(id, title, description, sent_date
                                    , student_id, student_name, "H", "0", teacher_name, teacher_image, smiley_count, smiley_status, teacher_designation, path,subjectName);
                            // A positive result is only logged. A record the store does not save
                            // is skipped without notice.
                            long n = sqlHelper.HN_Entry(stud);
                            if (n > 0) {
                                Log.e("HOMEWORK: ", "Save Successfully");
                            }
                        }
                        textCountHomework.setText(sqlHelper.GetCount("H", USER_ID));
                        isHomework = true;
                        SetLastLogin();
                    } else {
                        // A false status stores nothing but still marks homework done, so a round
                        // with no new homework can still complete the sync.
                        textCountHomework.setText(sqlHelper.GetCount("H", USER_ID));
                        avi.setVisibility(View.GONE);
                        isHomework = true;
                        SetLastLogin();
                    }
                } catch (Exception e) {
                    // A parse or field error leaves isHomework false. SetLastLogin then records
                    // nothing for this round until a later sync succeeds.
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }
        });
    }
    private void ToServerTodayAtt(RequestParams param) {
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "todaysattendance");
        Log.e(" URl Data", " : " + param);
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "todaysattendance", param, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String str = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", str);
                    JSONObject obj = new JSONObject(str);
                    if (obj.getBoolean("status")) {
                        // Shows only the first character of "result". For example, a result
                        // starting with "P" shows "P". An empty result throws, which the catch
                        // below absorbs.
                        tvTodayAtt.setText(obj.getString("result").substring(0,1));
                    } else {
                        // A false status hides the attendance marker entirely.
                        tvTodayAtt.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }
        });
    }
    private boolean isNotice = false;
    public void DataRequestNotice() {
        RequestParams params = new RequestParams();
        params.put("id", USER_ID);
        params.put("number", USER_NUMBER);
        // Uses the same starting date as the homework request in this round.
        params.put("date", LastSyncDate());
        ToserverNotice(params);
        prosy.setVisibility(View.VISIBLE);
    }
    private void ToserverNotice(RequestParams param) {
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "S_notice");
        Log.e(" URl Data", " : " + param);
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "S_notice", param, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    textSyn.setText("Done");
                    prosy.setVisibility(View.GONE);
                    avi.setVisibility(View.GONE);
                    String str = new String(responseBody, "UTF-8");
                    Log.e("Notice GetResponse", str);
                    JSONObject obj = new JSONObject(str);
                    // Same flow as homework, but records are stored with type "N" and an empty
                    // subject name, and the notice count is shown.
                    if (obj.getBoolean("status")) {
                        JSONArray jarray = obj.getJSONArray("records");
                        for (int i = 0; jarray.length() > i; i++) {
                            JSONObject jsonObject = jarray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String title = jsonObject.getString("title");
                            String description = jsonObject.getString("description");
                            String sent_date = jsonObject.getString("sent_date");
                            String student_id = jsonObject.getString("student_id");
                            String student_name = jsonObject.getString("student_name");
                            String teacher_name = jsonObject.getString("teacher_name");
                            String teacher_image = jsonObject.getString("teacher_image");
                            String smiley_count = jsonObject.getString("smiley_count");
                            String smiley_status = jsonObject.getString("smiley_status");
                            String teacher_designation = jsonObject.getString("teacher_designation");
                            String path = jsonObject.getString("path");
                            Model_OfflineStud stud = new Model_OfflineStud(id, title, description, sent_date
                                    , student_id, student_name, "N", "0", teacher_name, teacher_image, smiley_count, smiley_status, teacher_designation, path,"");
                            long n = sqlHelper.HN_Entry(stud);
                            if (n > 0) {
                                Log.e("HOMEWORK: ", "Save Successfully");
                            }
                        }
                        textCountNotice.setText(sqlHelper.GetCount("N", USER_ID));
                        isNotice = true;
                        SetLastLogin();
                    } else {
                        textCountNotice.setText(sqlHelper.GetCount("N", USER_ID));
                        avi.setVisibility(View.GONE);
                        isNotice = true;
                        SetLastLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }
        });
    }
    private boolean isEvent = false;
    /**
     * Sends only the date, with no user id or number. It is queued last in each sync, so its
     * "please wait" text replaces the earlier status until a response sets "Done".
     */
    public void GetEventDataRequest() {
        RequestParams params = new RequestParams();
        params.put("date", LastSyncDate());
        GetEventSendRequestToserver(params);
        textSyn.setText("Synchronize please wait..");
        prosy.setVisibility(View.VISIBLE);
    }
    private void GetEventSendRequestToserver(RequestParams param) {
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "events");
        Log.e(" URl Data", " : " + param);
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "events", param, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Each of the three responses sets "Done", so the first to arrive shows it
                    // even while the others are still pending.
                    textSyn.setText("Done");
                    prosy.setVisibility(View.GONE);
                    avi.setVisibility(View.GONE);
                    String str = new String(responseBody, "UTF-8");
                    Log.e("Event GetResponse", str);
                    JSONObject obj = new JSONObject(str);
                    if (obj.getBoolean("status")) {
                        JSONArray jarray = obj.getJSONArray("records");
                        for (int i = 0; jarray.length() > i; i++) {
                            JSONObject jsonObject = jarray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String event_title = jsonObject.getString("event_title");
                            String event_description = jsonObject.getString("event_description");
                            String start_date = jsonObject.getString("start_date");
                            String end_date = jsonObject.getString("end_date");
                            String event_type = jsonObject.getString("event_type");
                            String event_color = jsonObject.getString("event_color");
                            String event_for = jsonObject.getString("event_for");
                            String is_active = jsonObject.getString("is_active");

                            Model_Event event = new Model_Event(id, event_title, event_description, start_date, end_date
                                    , event_type, event_color, event_for, is_active, "0");
                            long n = sqlHelper.Event_Entry(event);
                            if (n > 0) {
                                Log.e("Evnet Save: ", "Done");
                            }
                        }
                        // The event count comes from CountEvent, which takes no user id, unlike
                        // the homework and notice counts.
                        textCountEvent.setText(sqlHelper.CountEvent());
                        isEvent = true;
                        SetLastLogin();
                    } else {
                        // A false status marks events done without refreshing textCountEvent.
                        isEvent = true;
                        SetLastLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Local instance, separate from the field. This keeps onResume independent of whether
        // initView has assigned the field.
        SqlHelper sqlHelper = new SqlHelper(this);
        // Skipped when no user id was loaded, leaving the counts and badge unchanged.
        if (!USER_ID.equalsIgnoreCase("")) {
            textCountHomework.setText(sqlHelper.GetCount("H", USER_ID));
            textCountNotice.setText(sqlHelper.GetCount("N", USER_ID));
            textCountEvent.setText(sqlHelper.CountEvent());
            try {
                // The badge is the sum of the three counts. For example, 3 homework, 2 notices and
                // 1 event give a badge of 6. Launchers without badge support throw the caught
                // exception.
                Badges.setBadge(getApplicationContext(), Integer.parseInt(sqlHelper.GetCount("H", USER_ID)) + Integer.parseInt(sqlHelper.GetCount("N", USER_ID)) + Integer.parseInt(sqlHelper.CountEvent()));
            } catch (BadgesNotSupportedException badgesNotSupportedException) {
                badgesNotSupportedException.printStackTrace();
            }

        }
        // registering the receiver for new notification
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        // Registered for two actions with the same receiver. onReceive tells them apart by the
        // intent's action.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }
    /**
     * Assigned in onCreate. onResume and onPause register and unregister it.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Chooses the greeting from the 24-hour clock. Hours 0–11 give Morning, 12–15 Afternoon, 16–20
     * Evening and 21–23 Night; for example, hour 14 gives "Good Afternoon".
     */
    public String ShowGoodMorning() {
        Calendar rightNow = Calendar.getInstance();
        int hour = rightNow.get(Calendar.HOUR_OF_DAY); // return the hour in 24 hrs format (ranging from 0-23)
        if (hour >= 0 && hour < 12) {
            return "Good Morning";
        } else if (hour >= 12 && hour < 16) {
            return "Good Afternoon";
        } else if (hour >= 16 && hour < 21) {
            return "Good Evening";
        } else if (hour >= 21 && hour < 24) {
            return "Good Night";
        }
        // The ranges above cover every hour from 0 to 23, so this return is reached only if the
        // hour lies outside them.
        return "Good Morning";
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" into day-month-year with a 12-hour time. For example, a time
     * part of 21:30:00 becomes "9:30 PM".
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd-MM-yyyy h:mm a";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date date = null;
        String str = null;
        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            // On a parse failure the method returns null. Callers that concatenate the result then
            // display the text "null".
            e.printStackTrace();
        }
        return str;
    }

}

/*
 * Builds the parent home screen: a list of the parent's children plus a side drawer of actions. On
 * create it reads the cached "child" JSON from the session preferences, appends one Model_Child
 * per entry to the list shared with the adapter, then fills the drawer header from the first
 * child. It also fetches "sidebar_info" in the background and stores the raw reply under
 * "content"; the chairman, principal and about-school drawer rows parse that stored text when
 * tapped, so they open nothing until some reply has been stored. Other drawer rows rate or share
 * the app, change the password, log out of both parent and teacher sessions, or switch to the
 * teacher side.
 */
package com.bellevan.app.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.Adapter.ChildAdapter;
import com.bellevan.app.Model.Model_Child;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.R;
import com.bellevan.app.teacher.LoginTeacher;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.bellevan.app.teacher.activity.ClassList;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentHome extends AppCompatActivity {

    /**
     * The same list object is handed to the adapter, so ReadJson can append to it and then call
     * notifyDataSetChanged without giving the adapter a new list.
     */
    private ArrayList<Model_Child> children = new ArrayList<>();
    private ChildAdapter _adapter;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private DrawerLayout drawer;

    RecyclerView _recycler;
    private ImageView imgHome;
    private TextView textHeader,TextPName,TextPMobile;

    private RelativeLayout RelShareApp,RelAboutApp,RelFeedback,RelDeskBoard,RelChairman,RelPrinipal,RelAboutIn;
    private RelativeLayout RelLogout, RelPassword,RelSwitch,RelRateApp;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_home);
        try {
            sessionManager = new SessionManager(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run after setContentView and after sessionManager is set, because it looks up views
        // and reads preferences.
        initView();
    }

    private void initView() {
        // Clearing first means a repeated initView starts from an empty list instead of appending
        // the same children twice.
        children.clear();
        imgHome = findViewById(R.id.imgHome);
        drawer = findViewById(R.id.drawer_layout);
        _recycler=findViewById(R.id._recycler);

        gridLayoutManager = new GridLayoutManager(ParentHome.this, 1);
        linearLayoutManager=new LinearLayoutManager(this);

        // The adapter is attached before ReadJson runs, so the refresh inside ReadJson shows the
        // parsed children at once.
        _adapter=new ChildAdapter(this,children,false,false);
        _recycler.setLayoutManager(linearLayoutManager);
        _recycler.setAdapter(_adapter);

        // ReadJson does nothing when this value is null, leaving the list empty and the drawer
        // header unfilled.
        String readJson = sessionManager.getPreferences(this, "child");
        ReadJson(readJson);

        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(GravityCompat.START);
            }
        });

        // The request is asynchronous, so "content" may still hold an earlier reply, or nothing,
        // when the drawer rows are first tapped.
        DataRequest();
        DrawerMenu();
    }

    /**
     * Binds every drawer row to its action; it needs the layout already set so the findViewById
     * lookups succeed.
     */
    public void DrawerMenu() {
        RelDeskBoard = findViewById(R.id.RelDeskBoard);
        RelChairman = findViewById(R.id.RelChairman);
        RelPrinipal = findViewById(R.id.RelPrinipal);
        RelAboutIn = findViewById(R.id.RelAboutIn);
        RelShareApp = findViewById(R.id.RelShareApp);
        RelAboutApp = findViewById(R.id.RelAboutApp);
        RelFeedback = findViewById(R.id.RelFeedback);
        RelLogout = findViewById(R.id.RelLogout);
        RelPassword = findViewById(R.id.RelPassword);
        RelSwitch = findViewById(R.id.RelSwitch);
        RelRateApp = findViewById(R.id.RelRateApp);

        RelRateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The market: scheme is tried first so a store app handles it. If no app can,
                // ActivityNotFoundException falls back to the web page. NO_HISTORY keeps the store
                // out of the back stack, and NEW_DOCUMENT with MULTIPLE_TASK opens it in its own
                // task.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });


        RelPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(GravityCompat.START);
                Intent password = new Intent(ParentHome.this, PasswordChange.class);
                startActivity(password);
            }
        });

        RelFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same store link as the rate row but without task flags and with no web
                // fallback; failure only shows a toast.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ParentHome.this, "Couldn't launch the market", Toast.LENGTH_SHORT).show();
                }
            }
        });

        RelLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the teacher and the parent sessions are cleared, then finishAffinity closes
                // this activity and the activities below it in the task, leaving no screen to
                // return to.
                SessionManagerTeacher sessionManagerTeacher=new SessionManagerTeacher(ParentHome.this);
                sessionManagerTeacher.logoutUser();
                sessionManager.logoutUser();

                finishAffinity();
            }
        });

        RelDeskBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawers();
            }
        });

        // The stored "content" reply is parsed and its "chairman_desk" field is read as a string
        // and parsed again, which works whether the field holds a nested object or JSON-encoded
        // text. The field's subtitle, title and msg go to ViewContent as title, page_title and
        // msg. Any failure, such as no stored reply or a missing key, is swallowed and the drawer
        // stays open.
        RelChairman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JSONObject jsonObject = new JSONObject(sessionManager.getPreferences(
                            ParentHome.this, "content"));
                    JSONObject post = new JSONObject(jsonObject.getString("chairman_desk"));

                    Intent intent = new Intent(ParentHome.this, ViewContent.class);
                    intent.putExtra("title", post.getString("subtitle"));
                    intent.putExtra("page_title", post.getString("title"));
                    intent.putExtra("msg", post.getString("msg"));
                    startActivity(intent);
                    drawer.closeDrawers();
                } catch (Exception e) {

                }
            }
        });

        // Same flow as the chairman row, reading the "principal_desk" field.
        RelPrinipal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JSONObject jsonObject = new JSONObject(sessionManager.getPreferences(
                            ParentHome.this, "content"));
                    JSONObject post = new JSONObject(jsonObject.getString("principal_desk"));

                    Intent intent = new Intent(ParentHome.this, ViewContent.class);
                    intent.putExtra("title", post.getString("subtitle"));
                    intent.putExtra("page_title", post.getString("title"));
                    intent.putExtra("msg", post.getString("msg"));
                    startActivity(intent);
                    drawer.closeDrawers();
                } catch (Exception e) {

                }
            }
        });

        // Same flow as the chairman row, reading the "about_school" field.
        RelAboutIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JSONObject jsonObject = new JSONObject(sessionManager.getPreferences(
                            ParentHome.this, "content"));
                    JSONObject post = new JSONObject(jsonObject.getString("about_school"));

                    Intent intent = new Intent(ParentHome.this, ViewContent.class);
                    intent.putExtra("title", post.getString("subtitle"));
                    intent.putExtra("page_title", post.getString("title"));
                    intent.putExtra("msg", post.getString("msg"));
                    startActivity(intent);
                    drawer.closeDrawers();
                } catch (Exception e) {

                }
            }
        });

        RelShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The shared text ends with a store link built from this app's package name.
                share.putExtra(android.content.Intent.EXTRA_TEXT, "https://shop.example\nLet me recommend you this application\nInstall app here\n https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(share, "Share Via"));
                drawer.closeDrawers();
            }
        });

        RelAboutApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent app = new Intent(ParentHome.this, AboutApp.class);
                startActivity(app);
                drawer.closeDrawers();
            }
        });

        RelSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionManagerTeacher sTeacher=new SessionManagerTeacher(ParentHome.this);
                // AppClass.BASE_URL is a shared static that later requests build their URLs from,
                // including the password change, so switching sides changes where those requests
                // go.
                if (sTeacher.isLoggedIn()){
                    AppClass.BASE_URL=sTeacher.pickValue("baseUrl1");
                    startActivity(new Intent(ParentHome.this, ClassList.class));
                    // Only this screen is closed here, while the not-logged-in branch below uses
                    // finishAffinity to clear the whole parent stack before login.
                    finish();
                }
                else{
                    // Not logged in as teacher yet: point to the teacher API and open its login
                    SessionManagerTeacher sm=new SessionManagerTeacher(ParentHome.this);
                    // The same API URL is written to the teacher preference "url", to storeUrlABC
                    // and to the shared BASE_URL, so the login screen and later requests all use
                    // it.
                    sm.setPreferences(ParentHome.this, "url", "https://school.example/admin/mobileapp/Android_api/");
                    sm.storeUrlABC("https://school.example/admin/mobileapp/Android_api/");
                    AppClass.BASE_URL= "https://school.example/admin/mobileapp/Android_api/";
                    startActivity(new Intent(ParentHome.this, LoginTeacher.class)
                            .putExtra("sName","Sample School"));
                    finishAffinity();
                }

            }
        });

    }

    /**
     * Fills the drawer header with the first child's father name and phone. The early return keeps
     * get(0) from throwing when no child was parsed, and the views are looked up before that
     * check.
     */
    private void initDrawer() {
        textHeader = findViewById(R.id.textHeader);
        TextPName = findViewById(R.id.TextPName);
        TextPMobile = findViewById(R.id.TextPMobile);
        if (children.isEmpty()) return;
        TextPName.setText(children.get(0).getFather_name());
        textHeader.setText(children.get(0).getFather_name());
        TextPMobile.setText(children.get(0).getFather_phone());
    }

    /**
     * Expects text shaped like {"details":[{...}, ...]} in which every entry carries all eighteen
     * keys read below. getString throws JSONException on any missing key; the catch then stops the
     * loop, so children parsed before it stay in the list, but the adapter is not refreshed and
     * the header is not filled. For example, two complete entries add two items, and the header
     * shows the first entry's father_name and father_phone. The return value is always null.
     */
    public String ReadJson(String Data) {
        if (Data != null) {
            try {
                Log.e("Child", Data);
                JSONObject json = new JSONObject(Data);
                JSONArray array = json.getJSONArray("details");
                for (int x = 0; x < array.length(); x++) {
                    JSONObject child = array.getJSONObject(x);
                    if (child != null) {
                        Model_Child model_child = new Model_Child(child.getString("id"),
                                child.getString("parent_id"), child.getString("admission_no"),
                                child.getString("roll_no"), child.getString("firstname"),
                                child.getString("lastname"), child.getString("image"),
                                child.getString("mobileno"), child.getString("father_name"),
                                child.getString("father_phone"), child.getString("class"),
                                child.getString("section"), child.getString("event_count"),
                                child.getString("homework_count"), child.getString("notice_count"),
                                child.getString("class_id"), child.getString("section_id"),
                                child.getString("student_session_id"));
                        children.add(model_child);
                    } else {
                        Toast.makeText(this, "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                    }
                }
                // A single refresh after the loop covers every appended child; it also runs when
                // "details" is empty.
                _adapter.notifyDataSetChanged();
                // initDrawer runs only after a parse with no error.
                initDrawer();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Sends no parameters; the server reply alone decides the drawer content.
     */
    public void DataRequest() {
        RequestParams requestParams = new RequestParams();
        ToServerRequest(requestParams);
    }

    private void ToServerRequest(RequestParams details) {

        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "sidebar_info");
        Log.e(" URl Data", " : " + details);
        // Times out after 30 * 1000 ms, i.e. 30 seconds.
        client.setTimeout(30 * 1000);
        client.get(AppClass.BASE_URL + "sidebar_info", details, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is decoded as UTF-8 and stored without parsing. Its shape is
                    // checked only when a drawer row reads it.
                    String getData = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", getData);
                    sessionManager.setPreferences(ParentHome.this, "content", getData);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }
            // On failure nothing is stored, so any reply saved earlier under "content" stays in
            // use.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only rebinds the items already in the list; the "child" preference is not read again
        // here.
        if(_adapter!=null){
            _adapter.notifyDataSetChanged();
        }
    }
}

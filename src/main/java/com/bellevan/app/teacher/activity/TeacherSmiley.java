/*
 * Shows the logged-in teacher's smiley summary: profile picture, smiley count, name and an HTML
 * description. initVeiw binds the views, loads the teacher id from the session and, only when
 * online, posts it to smileyBenifits; with no connection the screen closes at once. The response
 * uses capitalised keys "Status", "Result" and "Msg", and "Result" is itself a JSON string that is
 * parsed a second time. The class and section extras are read and logged but not sent.
 */
package com.bellevan.app.teacher.activity;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.R;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherSmiley extends AppCompatActivity implements View.OnClickListener {

    private ConnectionDetector conn;
    private String CLASS_ID = "", SECTION_ID = "";

    private SessionManagerTeacher sessionManagerTeacher;
    private String USER_ID;
    private AVLoadingIndicatorView avi;
    private ImageView ImageHome;
    private CircleImageView imgProfile;
    private TextView tvSmiley, tvName, tvDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_smiley);
        initVeiw();
    }

    private void initVeiw() {

        if (getIntent() != null) {
            CLASS_ID = getIntent().getStringExtra("class");
            SECTION_ID = getIntent().getStringExtra("section");

            Log.e("Class & id", CLASS_ID + "  " + SECTION_ID);
        } else {
            finish();
        }

        imgProfile = (CircleImageView) findViewById(R.id.imgProfile);
        tvDesc = (TextView) findViewById(R.id.tvDesc);
        tvSmiley = (TextView) findViewById(R.id.tvSmiley);
        tvName = (TextView) findViewById(R.id.tvName);
        ImageHome = (ImageView) findViewById(R.id.ImageHome);

        sessionManagerTeacher = new SessionManagerTeacher(this);
        conn = new ConnectionDetector(this);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);

        Date c = new Date();
        String strDate = new SimpleDateFormat("dd-MMM-yyyy").format(c);

        // Must come after sessionManagerTeacher is created above and before StudentRequest, so
        // that USER_ID is set when the request is built.
        getUserDetails();
        if (conn.isConnectedToInternet()) {
            StudentRequest();
        } else {
            // Offline, the screen closes without a message.
            finish();
        }

        ImageHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void getUserDetails() {
        HashMap<String, String> teacher = sessionManagerTeacher.getUserDetails();
        USER_ID = teacher.get("user_id_teacher");

    }

    public void StudentRequest() {

        JSONObject jsonObject = new JSONObject();
        try {
            // The request body is {"id": USER_ID}, wrapped as a single "data" parameter. A null
            // USER_ID leaves the object empty, because org.json's put removes a key whose value is
            // null.
            jsonObject.put("id", USER_ID);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.put("data", jsonObject);

        // Repeats the connectivity check made in initVeiw, so the method also works when called on
        // its own.
        if (conn.isConnectedToInternet()) {
            StudentToserver(params);
        }
    }

    private void StudentToserver(RequestParams params) {
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "smileyBenifits");
        Log.e(" URl Data", " : " + params);
        client.setTimeout(30 * 1000);
        client.post(AppClass.BASE_URL + "smileyBenifits", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                try {
                    avi.setVisibility(View.GONE);

                    String Response = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", Response);


                    JSONObject Jobject = new JSONObject(Response);

                    boolean Status = Jobject.optBoolean("Status");


                    if (Status) {
                        // "Result" holds a JSON object encoded as a string
                        JSONObject jsonObject = new JSONObject(Jobject.getString("Result"));

                        // Glide shows dummy_profile while the image loads and also when the URL
                        // fails.
                        Glide
                                .with(TeacherSmiley.this)
                                .load(jsonObject.getString("image"))
                                .error(R.drawable.dummy_profile)
                                .placeholder(R.drawable.dummy_profile)
                                .into(imgProfile);

                        // The gradient runs from colorPrimary at (0,0) to colorAccent at (100,100)
                        // pixels. CLAMP holds the accent colour beyond that point, so text past
                        // about 100 pixels is solid accent.
                        LinearGradient textShader = new LinearGradient(0, 0, 100, 100,
                                getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorAccent), Shader.TileMode.CLAMP);

                        // Both colour stops are white, so this acts as a solid white fill for
                        // tvSmiley.
                        LinearGradient whiteShader = new LinearGradient(0, 0, 100, 100,
                                getResources().getColor(R.color.white), getResources().getColor(R.color.white), Shader.TileMode.CLAMP);
                        tvSmiley.getPaint().setShader(whiteShader);
                        tvName.getPaint().setShader(textShader);
                        tvSmiley.setText("Smiley Count: " + jsonObject.getString("smiley_count"));
                        tvName.setText(jsonObject.getString("name"));
                        // Android N (API 24) added the overload of Html.fromHtml that takes flags;
                        // older versions use the one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            tvDesc.setText(Html.fromHtml(jsonObject.getString("text"), Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            tvDesc.setText(Html.fromHtml(jsonObject.getString("text")));
                        }

                    } else {

                        avi.setVisibility(View.GONE);
                        Toast.makeText(TeacherSmiley.this, Jobject.getString("Msg"), Toast.LENGTH_SHORT).show();
                        // A false or missing "Status" shows the server "Msg" and closes the
                        // screen. If "Msg" is missing, getString throws first and the screen stays
                        // open with its layout defaults.
                        finish();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                avi.setVisibility(View.GONE);
                // Connection errors such as a timeout can arrive with no body; returning here
                // avoids building a String from null.
                if (responseBody == null) {
                    return;
                }
                try {


                    // The error body is only logged. A body that is not JSON raises a
                    // JSONException, which is caught below.
                    String Response = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", Response);


                    JSONObject Jobject = new JSONObject(Response);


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

        // The up arrow in the action bar closes this screen, as the home image does.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View view) {
    }


}

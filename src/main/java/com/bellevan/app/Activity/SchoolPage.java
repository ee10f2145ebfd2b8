/*
 * Lists schools fetched from a directory service and sends the user to the parent or teacher login
 * of the school they pick. onCreate sets up a vertical RecyclerView and calls DataRequest.
 * DataRequest wraps the "type" intent extra as a JSON module filter and passes it to Request for
 * an asynchronous POST. On success the "Urls" array becomes Model_School rows shown through the
 * inner SchoolAdapter, and on failure a toast appears. Tapping a row stores that school's URL in
 * the matching session manager and in the shared static AppClass.BASE_URL before the login screen
 * opens, so later requests go to that school's server.
 */
package com.bellevan.app.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bellevan.app.Model.Model_School;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.R;
import com.bellevan.app.teacher.LoginTeacher;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolPage extends AppCompatActivity {

    //Define animaion list...
    private AnimationDrawable animationDrawable;
    /**
     * Loading indicator, visible from the layout. Both response callbacks hide it, so it shows
     * only while the request is pending.
     */
    private AVLoadingIndicatorView avi;
    private RelativeLayout relativeLayout;
    /**
     * Gets an adapter only after a successful response, so it stays empty until then.
     */
    private RecyclerView reView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_page);

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        reView = (RecyclerView) findViewById(R.id.reView);
        // The layout manager must be set before the adapter arrives, or RecyclerView lays out no
        // rows.
        reView.setLayoutManager(new LinearLayoutManager(SchoolPage.this));

        // Called last so that every view field above is assigned before the response callbacks
        // touch avi and reView.
        DataRequest();
    }


    /**
     * Builds the body as {"module": <type extra>}; for example, a "type" extra of "2" sends
     * {"module":"2"}. If the extra is absent, JSONObject.put with a null value removes the key, so
     * the body is {}. Both checked exceptions are only printed, and in that case no request is
     * sent.
     */
    public void DataRequest() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("module", getIntent().getStringExtra("type"));
            StringEntity entity = new StringEntity(jsonObject.toString());
            Request(entity);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the entity to the fixed directory endpoint with an explicit application/json content
     * type. The callbacks run later, so onCreate returns before any school exists.
     */
    private void Request(StringEntity entity) {
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : https://school-directory.example/mobileapp/Android_api/school_urls");
        Log.e(" URl Data", " : " + entity + " -->");

        // Waits of up to 30 000 ms; a slower server ends in onFailure.
        client.setTimeout(30000);
        client.post(getApplicationContext(), "https://school-directory.example/mobileapp/Android_api/school_urls", entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    avi.setVisibility(View.GONE);
                    // Decodes the raw body as UTF-8 before parsing it as JSON.
                    String response = new String(bytes, "UTF-8");
                    Log.e("GetResponse", response);
                    JSONObject jsonObjectMain = new JSONObject(response);
                    // A false Status leaves the list empty with no message. A missing Status key
                    // throws and lands in the catch below.
                    if (jsonObjectMain.getBoolean("Status")) {
                        List<Model_School> model_schoolList = new ArrayList<>();
                        JSONArray array = jsonObjectMain.getJSONArray("Urls");
                        // Each entry must carry all five string keys. One missing key aborts the
                        // loop with a JSONException, and no adapter is set.
                        for (int i = 0; array.length() > i; i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            Model_School model_school = new Model_School(jsonObject.getString("url"), jsonObject.getString("name"),
                                    jsonObject.getString("address"), jsonObject.getString("building_image"), jsonObject.getString("module"));
                            model_schoolList.add(model_school);
                        }
                        // A new adapter, built from the complete list, replaces any earlier one.
                        reView.setAdapter(new SchoolAdapter(SchoolPage.this, model_schoolList));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Non-2xx replies, network errors and the 30 s timeout all end here.
                avi.setVisibility(View.GONE);
                Toast.makeText(SchoolPage.this, "Schools not loaded, try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds Model_School rows to c_school cards and handles taps on them. It keeps the list it is
     * given and never changes it.
     */
    public class SchoolAdapter extends RecyclerView.Adapter<SchoolAdapter.MyViewHolder> {

        public boolean select = false;
        /**
         * colorOne and colorTwo are parallel ARGB colour ints: entry i of each gives the top and
         * bottom of one card's gradient. Both hold four entries, so the rows cycle through four
         * gradients.
         */
        public int[] colorOne = {-8719464, -12011789, -1350813, -9271824};
        public int[] colorTwo = {-16217304, -16354385, -3077622, -16178774};
        public int count = 0;
        public boolean select_item = false;
        private Context mContext;
        private List<Model_School> schools;

        public SchoolAdapter(Context mContext, List<Model_School> schools) {
            this.mContext = mContext;
            this.schools = schools;
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_school, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final Model_School school = schools.get(position);
            // Worked example: position 5 uses index 5 % 4 = 1, so the card gets colorOne[1] over
            // colorTwo[1], the same gradient as position 1.
            Log.e("Image Url: ", school.getLogo_image());
            // Colours repeat when there are more schools than colour pairs
            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                    colorOne[position % colorOne.length], colorTwo[position % colorTwo.length]});
            // A new drawable is made on every bind. The corner radius is in pixels.
            gd.setCornerRadius(15f);
            holder.relMain.setBackground(gd);
            holder.sName.setText(school.getName());
            holder.tvAddress.setText(school.getAddress());
            // Glide loads the image URL into the logo view and shows a half-size thumbnail first.
            Glide.with(mContext)
                    .load(school.getLogo_image())
                    .thumbnail(0.5f)
                    .listener(new RequestListener<Drawable>() {
                        // Both listener methods return false, so Glide goes on with its normal
                        // handling and sets the image or error result on the target as usual.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(holder.ProfileImage);
            // The module picks the login path: "1" opens the parent Login, "2" opens LoginTeacher,
            // and any other value does nothing. Both paths pass the school name as the "sName"
            // extra.
            holder.relMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (school.getModule().equalsIgnoreCase("1")) {
                        Log.e("getModule", school.getModule() + "  -->");
                        Log.e("url", school.getUrl() + "  -->");
                        // The URL is written through setPreferences under "url", through storeUrl,
                        // and into the static AppClass.BASE_URL. The static is set before
                        // startActivity, so the login screen's requests already target this
                        // school.
                        SessionManager sessionManager = new SessionManager(mContext);
                        sessionManager.setPreferences(mContext, "url",
                                school.getUrl());
                        sessionManager.storeUrl(school.getUrl());
                        AppClass.BASE_URL = school.getUrl();
                        Intent intent = new Intent(mContext, Login.class);
                        intent.putExtra("sName", school.getName());
                        startActivity(new Intent(intent));
                    }
                    if (school.getModule().equalsIgnoreCase("2")) {
                        Log.e("getModule", school.getModule() + "  -->");
                        Log.e("url", school.getUrl() + "  -->");
                        // The same steps for teachers, done through SessionManagerTeacher and its
                        // storeUrlABC instead of SessionManager.
                        SessionManagerTeacher sessionManagerTeacher = new SessionManagerTeacher(mContext);
                        sessionManagerTeacher.setPreferences(mContext, "url",
                                school.getUrl());
                        sessionManagerTeacher.storeUrlABC(school.getUrl());
                        AppClass.BASE_URL = school.getUrl();
                        Intent intent = new Intent(mContext, LoginTeacher.class);
                        intent.putExtra("sName", school.getName());
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The size of the list passed in; an empty list shows no rows.
            return schools.size();
        }

        /**
         * Holds the four views that onBindViewHolder writes to, looked up once for each inflated
         * card.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView sName, tvAddress;
            private ImageView ProfileImage;

            public ImageView thumbnail;
            private RelativeLayout relMain;
            public ImageView btnDelete;
            public Button BtnDelete;
            public Button BtnPublish;
            public RelativeLayout RelLay;

            public MyViewHolder(View mView) {
                super(mView);
                sName = (TextView) mView.findViewById(R.id.sName);
                tvAddress = (TextView) mView.findViewById(R.id.tvAddress);
                ProfileImage = (ImageView) mView.findViewById(R.id.ProfileImage);
                relMain = (RelativeLayout) mView.findViewById(R.id.relMain);
            }
        }
    }
}

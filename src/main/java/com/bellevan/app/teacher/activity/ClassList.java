/*
 * Shows the signed-in teacher's classes and sections as a list of cards loaded from the server.
 * onCreate first stores the API base address in the teacher preferences and in AppClass.BASE_URL,
 * then initView reads the teacher id from the session and, when online, posts it to
 * class_section_list. A reply with Status true becomes Model_C_S rows in rows_item, which the
 * inner Adapter_Student displays; tapping a card opens HomeClass with that class and section. The
 * logout icon asks for confirmation and then clears both session stores.
 */
package com.bellevan.app.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.R;
import com.bellevan.app.OtherClass.Alert_Dialog;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.bellevan.app.teacher.model.Model_C_S;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassList extends AppCompatActivity implements View.OnClickListener {

    private SessionManagerTeacher sessionManagerTeacher;
    private ConnectionDetector conn;
    private ListView List_Student;
    private ImageView ImageHome, ImageLogout;
    private String USER_ID, USER_NUMBER;
    /**
     * Each successful response appends to this list and nothing here clears it; the adapter holds
     * this same list object, not a copy.
     */
    private ArrayList<Model_C_S> rows_item = new ArrayList<>();
    private AVLoadingIndicatorView avi;

    private static final int RE_CODE = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class);
        sessionManagerTeacher = new SessionManagerTeacher(this);
        // The base address has to be set before initView, because ClassToserver builds its
        // endpoint from AppClass.BASE_URL; any exception while storing it is only printed.
        try {
            sessionManagerTeacher.setPreferences(this, "url", "https://school-api.example/admin/mobileapp/Android_api/");
            sessionManagerTeacher.storeUrlABC("https://school-api.example/admin/mobileapp/Android_api/");
            AppClass.BASE_URL = "https://school-api.example/admin/mobileapp/Android_api/";
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
    }

    private void initView() {
        avi = findViewById(R.id.avi);
        conn = new ConnectionDetector(ClassList.this);
        List_Student = (ListView) findViewById(R.id.List_Student);
        ImageHome = (ImageView) findViewById(R.id.ImageHome);
        ImageLogout = (ImageView) findViewById(R.id.ImageLogout);

        ImageLogout.setOnClickListener(this);
        ImageHome.setOnClickListener(this);

        // This must run before ClassRequest, since USER_ID is the only value put into the request
        // body.
        getUserDetails();

        // When offline nothing is fetched and no message is shown, so the list stays empty;
        // ClassRequest checks the connection a second time.
        if (conn.isConnectedToInternet()) {
            ClassRequest();
        }
    }

    /**
     * HashMap.get returns null for a missing key, so a session without these entries leaves
     * USER_ID and USER_NUMBER null.
     */
    public void getUserDetails() {
        HashMap<String, String> user = sessionManagerTeacher.getUserDetails();
        USER_ID = user.get("user_id_teacher");
        USER_NUMBER = user.get("user_phone_teacher");
    }

    @Override
    public void onClick(View v) {
        if (v == ImageHome) {
            finish();
        }
        // The dialog cannot be dismissed by back or by tapping outside, so the user must pick Yes
        // or No.
        if (v == ImageLogout) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(
                    new ContextThemeWrapper(ClassList.this,
                            R.style.AppThemeDailog));
            dialog.setIcon(R.mipmap.ic_launcher);
            dialog.setCancelable(false);
            dialog.setTitle(getString(R.string.app_name));
            dialog.setMessage("Want to Logout?");

            dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both the shared session and the teacher session are logged out before the
                    // screen closes.
                    new SessionManager(ClassList.this).logoutUser();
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

    public void ClassRequest() {
        JSONObject jsonData = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null USER_ID sends an
            // object without "id".
            jsonData.put("id", USER_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams _params = new RequestParams();
        // The whole JSON object travels under the single request parameter "data".
        _params.put("data", jsonData);

        if (conn.isConnectedToInternet()) {
            ClassToserver(_params);
        }
    }

    private void ClassToserver(RequestParams params) {
        // The spinner is shown before the call, and each callback hides it again.
        avi.setVisibility(View.VISIBLE);
        final AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "class_section_list");
        Log.e(" URl Data", " : " + params);
        // The timeout is 30000 ms, so a stalled request ends in onFailure after 30 seconds.
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "class_section_list", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                try {
                    avi.setVisibility(View.GONE);
                    String GetLoginResponse = new String(responseBytes, "UTF-8");
                    Log.e("GetResponse", GetLoginResponse);
                    JSONObject jObj = new JSONObject(GetLoginResponse);

                    // The keys here are capitalised ("Status", "Result", "Msg"); optBoolean gives
                    // false when "Status" is missing or not a boolean, which sends the reply to
                    // the else branch.
                    boolean status = jObj.optBoolean("Status");
                    if (status) {
                        JSONArray jsonArray = jObj.getJSONArray("Result");
                        // Each entry must have all five keys as strings, or getString throws and
                        // the catch below runs. For example, if entry 2 lacks "section", entries 0
                        // and 1 are already in rows_item but no adapter is set, so nothing is
                        // displayed.
                        for (int i = 0; jsonArray.length() > i; i++) {
                            JSONObject c = jsonArray.getJSONObject(i);

                            Model_C_S items = new Model_C_S(
                                    c.getString("class_id"),
                                    c.getString("class"),
                                    c.getString("section_id"),
                                    c.getString("section"),
                                    c.getString("Studentcount")
                            );
                            rows_item.add(items);
                        }
                        // A new adapter is built on each success, and the activity is passed both
                        // as the inflating context and as the activity.
                        List_Student.setAdapter(new Adapter_Student(ClassList.this,
                                rows_item,
                                ClassList.this));
                    } else {
                        avi.setVisibility(View.GONE);
                        // If "Msg" is absent, getString throws before the alert is shown, and only
                        // the log in the catch below records it.
                        Toast.makeText(ClassList.this, jObj.getString("Msg"), Toast.LENGTH_SHORT).show();
                        Alert_Dialog.AlertDialog("Some thing went wrong!! \n Please contact your admin to check class assign.", ClassList.this);
                    }
                } catch (Exception e) {
                    // Every exception from decoding, parsing or building the list is only logged;
                    // the user sees no message.
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                try {
                    avi.setVisibility(View.GONE);
                    // no body is delivered on timeouts or connection errors
                    if (responseBytes == null) {
                        return;
                    }
                    // A failure that carries a body is only logged, and the user gets no feedback.
                    String GetLoginResponse = new String(responseBytes, "UTF-8");
                    Log.e("GetResponse", GetLoginResponse);
                    JSONObject jObj = new JSONObject(GetLoginResponse);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A non-static inner class, so the card click can call the outer activity's startActivity.
     */
    public class Adapter_Student extends BaseAdapter {

        private Activity mActivity;
        private int selectedIndex;
        private List<Model_C_S> r_item = new ArrayList<>();
        private Context con;
        private LayoutInflater inflater = null;
        private String JSS = null;

        /**
         * The inflater exists only when a context is given, and getView depends on it.
         */
        public Adapter_Student(Context context, List<Model_C_S> listItemData, Activity activity) {
            // Stored by reference, so rows later added to rows_item appear once the list is
            // notified.
            this.r_item = listItemData;
            this.con = context;
            if (con != null) {
                inflater = LayoutInflater.from(con);
            }
            this.mActivity = activity;
        }

        @Override
        public int getCount() {
            return r_item.size();
        }

        @Override
        public Object getItem(int position) {
            return r_item.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Together with getViewTypeCount, each position becomes its own view type, so a row view
         * is reused only for the same position. With 5 rows the types are 0 to 4 and the count is
         * 5.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder_ holder;
            // The first inflation caches the child views in a holder stored as the tag; later
            // calls reuse the tag and skip the lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.c_list_class, parent, false);
                holder = new ViewHolder_();

                holder.ItmeClass = (TextView) convertView.findViewById(R.id.ItmeClass);
                holder.ItmeSetion = (TextView) convertView.findViewById(R.id.ItmeSetion);
                holder.ItmeCount = (TextView) convertView.findViewById(R.id.ItmeCount);
                holder.card_view = (CardView) convertView.findViewById(R.id.card_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder_) convertView.getTag();
            }
            holder.ItmeClass.setText("Class : " + r_item.get(position).getClass_());
            holder.ItmeSetion.setText("Section : " + r_item.get(position).getSection());
            // The child count arrives as a string from the server and is shown unchanged, with no
            // label.
            holder.ItmeCount.setText(r_item.get(position).getChild_count());

            // The listener is set again on every bind and captures the final position, so a tap
            // always refers to the row that was bound last.
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // HomeClass receives the ids under "class" and "section" and the display names
                    // under "class_name" and "section_name".
                    Intent i = new Intent(con, HomeClass.class);
                    i.putExtra("class", r_item.get(position).getClass_id());
                    i.putExtra("section", r_item.get(position).getSection_id());
                    i.putExtra("class_name", r_item.get(position).getClass_());
                    i.putExtra("section_name", r_item.get(position).getSection());
                    startActivity(i);
                }
            });

            return convertView;
        }

        private class ViewHolder_ {
            RadioButton RAps, RPre;
            RadioGroup RGorup;
            TextView ItmeClass, ItmeCount, ItmeSetion;
            CardView card_view;
            CheckBox checkSchool;
        }


    }

}

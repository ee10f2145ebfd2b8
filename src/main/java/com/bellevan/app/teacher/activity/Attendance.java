/*
 * Shows the students of one class and section for a chosen day, lets the teacher mark each one,
 * and posts the marks back. On start, the class and section come from the launching intent and the
 * teacher id from the session. StudentToserver then posts date, class, section and teacher id to
 * the stuattendence endpoint and fills rows_item from the reply. Adapter_Student draws one row per
 * student and writes each radio choice straight into the list r_item points at. Submit turns that
 * list into a JSON array with ReturnAtt, asks for confirmation, and SaveAttToserver posts the
 * array to stuattendence_save; picking another past date reloads the rows for that date.
 */
package com.bellevan.app.teacher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.R;
import com.bellevan.app.OtherClass.Alert_Dialog;
import com.bellevan.app.teacher.OtherClass.Model_Student;
import com.bellevan.app.OtherClass.NonScrollListView;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.bellevan.app.teacher.t_fragment.ModuleVisit;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Attendance extends AppCompatActivity implements View.OnClickListener {

    CheckBox presentAll;
    private ImageView ImageHome, ImageLogout;
    private Button BtnSearch, BtnSubmit;
    private TextView TextNoResult;
    TextView textDate;
    private AVLoadingIndicatorView avi;
    private NonScrollListView List_Student;
    private String USER_ID, USER_NUMBER;
    private SessionManagerTeacher sessionManagerTeacher;
    /**
     * Request code checked in onActivityResult; a result under any other code is ignored.
     */
    private static final int RE_CODE = 1002;
    private TextView TextClass;
    /**
     * The picker's starting date, reset to today on each tap of textDate.
     */
    private int mYear, mMonth, mDay;

    ConnectionDetector conn;
    EditText searchText;
    /**
     * Date string in dd-MM-yyyy, sent with both the load and the save calls; StudentRequest,
     * updateAtt and the confirm dialog each reset it from textDate.
     */
    private String currentDateandTime = "";
    /**
     * Set from the intent extras class and section, and again from an RE_CODE result in
     * onActivityResult.
     */
    private String SECTION_ID = "", CLASS_ID = "";
    /**
     * Backing list that StudentToserver fills in place; it is cleared before each load, so the
     * same list object is kept for the life of the screen.
     */
    private ArrayList<Model_Student> rows_item = new ArrayList<>();
    /**
     * Save payload, rebuilt by ReturnAtt on each submit and read by SaveAttRequest.
     */
    private JSONArray jsonArray = null;
    Adapter_Student adapter_student;
    String date;
    ArrayList<Model_Student> type_name_copy = new ArrayList<>();
    /**
     * The rows the adapter and ReturnAtt read. It starts as the same list as rows_item, and each
     * Adapter_Student constructor repoints it, so it follows whichever list the latest adapter was
     * given.
     */
    private List<Model_Student> r_item = rows_item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_home);
        // initView must come first: it assigns textDate, which gets the click listener below, and
        // it starts the first load.
        initView();
        presentAll=findViewById(R.id.presentAll);
        searchText=findViewById(R.id.searchText);

        // Ticking marks every loaded row present (type "1") and redraws; unticking leaves the
        // marks as they are. Rows loaded later start from whatever Model_Student gives them.
        presentAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               for (int i=0;i<rows_item.size();i++){
                   rows_item.get(i).setPresnt(isChecked);
                   if (isChecked) rows_item.get(i).setAttendence_type_id("1");
               }
                if (adapter_student != null) adapter_student.notifyDataSetChanged();
            }
        });

        // Each tap opens a picker that starts at today's date.
        textDate.setOnClickListener(view -> {
            // Process to get Current Date
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);


            // Launch Date Picker Dialog
            DatePickerDialog dpd = new DatePickerDialog(Attendance.this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Display Selected date in textbox
                            date= parseDateToddMMyyyy(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            // The text is set before updateAtt because updateAtt reads the date
                            // back from textDate. Without a connection only the label changes, and
                            // the rows already shown stay.
                            textDate.setText(date);
                            if (conn.isConnectedToInternet()){
                                updateAtt();
                            }

                        }
                    }, mYear, mMonth, mDay);
            // Days after today can't be picked.
            dpd.getDatePicker().setMaxDate(System.currentTimeMillis());

            dpd.show();

        });


    }

    /**
     * Shows another list. The new adapter repoints r_item at listArray, so from then on ReturnAtt
     * and row edits use that list instead of rows_item.
     */
    public void listUpdate(ArrayList<Model_Student> listArray) {
        adapter_student = new Adapter_Student(this, listArray,this);
        List_Student.setAdapter(adapter_student);
    }
    private void initView() {

        if (getIntent() != null) {
            // getStringExtra gives null for an absent extra, so CLASS_ID or SECTION_ID can be null
            // here.
            CLASS_ID = getIntent().getStringExtra("class");
            SECTION_ID = getIntent().getStringExtra("section");
            Log.e("Class & id", CLASS_ID + "  " + SECTION_ID);

            Date myDate = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

            // Today's date as dd-MM-yyyy, the same pattern used by textDate and the picker.
            currentDateandTime = sdf.format(myDate);
            Log.e("C,S,D: ", String.valueOf(CLASS_ID + SECTION_ID + currentDateandTime ));
        } else {
            finish();
        }


        // Created before getUserDetails, which reads from it.
        sessionManagerTeacher = new SessionManagerTeacher(this);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // conn must exist before the connectivity check at the end of this method.
        conn = new ConnectionDetector(Attendance.this);
        List_Student = (NonScrollListView) findViewById(R.id.List_Student);
        ImageHome = (ImageView) findViewById(R.id.ImageHome);
        TextNoResult = (TextView) findViewById(R.id.TextNoResult);
        TextClass = (TextView) findViewById(R.id.TextClass);
        BtnSearch = (Button) findViewById(R.id.BtnSearch);
        BtnSubmit = (Button) findViewById(R.id.BtnSubmit);
        ImageHome.setOnClickListener(this);
        TextClass.setOnClickListener(this);
        BtnSearch.setOnClickListener(this);
        BtnSubmit.setOnClickListener(this);
        // Must run before ModuleVisit.DataRequest, which is passed the USER_ID read here.
        getUserDetails();
        ModuleVisit.DataRequest(Attendance.this, USER_ID, "Attendance");
        textDate=findViewById(R.id.textDate);
        Date myDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String today = sdf.format(myDate);
        // StudentRequest reads the date back from textDate, so the text is set first. Without a
        // connection, no list is loaded on start.
        textDate.setText(today);
        if (conn.isConnectedToInternet()){
            StudentRequest();
        }
    }

    /**
     * Copies the teacher's id and phone number out of the session map. A missing key leaves the
     * field null.
     */
    public void getUserDetails() {
        HashMap<String, String> user = sessionManagerTeacher.getUserDetails();

        USER_ID = user.get("user_id_teacher");
        USER_NUMBER = user.get("user_phone_teacher");
    }

    @Override
    public void onClick(View v) {


        // ReturnAtt runs before the dialog, so the payload holds the marks and currentDateandTime
        // as they were at the tap; the Yes button then only sends it.
        if (v == BtnSubmit) {
             ReturnAtt();
             ConfirmDialog();
        }
        if (v == ImageHome) {
            finish();
        }
        if (v == ImageLogout) {

            // Asks before logging out. Yes clears the session through logoutUser and closes this
            // screen; No only dismisses the dialog.
            AlertDialog.Builder b = new AlertDialog.Builder(new ContextThemeWrapper(Attendance.this, R.style.AppThemeDailog));
            b.setIcon(R.mipmap.ic_launcher);
            b.setCancelable(false);
            b.setTitle(getString(R.string.app_name));
            b.setMessage("Want to Logout?");
            b.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    sessionManagerTeacher.logoutUser();
                    finish();
                }
            });

            b.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            b.show();
        }
    }

    /**
     * Turns each row of r_item into one JSON object for the save call. r_item is whichever list
     * the latest Adapter_Student was built with, and the empty rows_item before any list loads.
     */
    public void ReturnAtt() {
        // A fresh array on each call, so repeated submits don't send rows twice.
        jsonArray = new JSONArray();
        JSONObject jsonObject = null;
        for (int i = 0; i < r_item.size(); i++) {
            try {
                jsonObject = new JSONObject();
                jsonObject.put("attendence_id", r_item.get(i).getAttendence_id());
                Log.e("attendence_id: ", r_item.get(i).getAttendence_type_id());
                // Every row gets the same date, currentDateandTime.
                jsonObject.put("date",currentDateandTime);
                jsonObject.put("attendence_type_id", r_item.get(i).getAttendence_type_id());
                jsonObject.put("student_session_id", r_item.get(i).getStudent_session_id());
            } catch (Exception e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        Log.e("JsonArray: ", String.valueOf(jsonArray));
    }

    /**
     * Reloads the rows for the date now shown in textDate, using the same request body as
     * StudentRequest.
     */
    public void updateAtt() {
        currentDateandTime=textDate.getText().toString().trim();
        // Body fields are date (dd-MM-yyyy), class, section and teacher_id, sent together as one
        // 'data' parameter.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", currentDateandTime);
            jsonObject.put("class", CLASS_ID);
            jsonObject.put("section", SECTION_ID);
            jsonObject.put("teacher_id", USER_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.put("data", jsonObject);
        if (conn.isConnectedToInternet()) {
            StudentToserver(params);
        }
    }

    /**
     * Runs once on start from initView, for today's date.
     */
    public void StudentRequest() {
        currentDateandTime=textDate.getText().toString().trim();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", currentDateandTime);
            jsonObject.put("class", CLASS_ID);
            jsonObject.put("section", SECTION_ID);
            jsonObject.put("teacher_id", USER_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.put("data", jsonObject);
        if (conn.isConnectedToInternet()) {
            StudentToserver(params);
        }
    }

    /**
     * Posts the request. On a true Status it rebuilds rows_item from the reply and binds a new
     * adapter to it.
     */
    private void StudentToserver(RequestParams params) {
        avi.setVisibility(View.VISIBLE);
        // Cleared before the call so the response replaces the rows instead of adding to them;
        // the shown list is told at once.
        if (!rows_item.isEmpty()) {
            rows_item.clear();
            if (adapter_student != null) adapter_student.notifyDataSetChanged();
        }
        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "stuattendence");
        Log.e(" URl Data", " : " + params);
        // Timeout of 30000 ms, that is 30 seconds.
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "stuattendence", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);

                    String GetResponse = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", GetResponse);
                    JSONObject obj = new JSONObject(GetResponse);
                    // optBoolean gives false when Status is missing or isn't a boolean, so such
                    // replies take the else branch.
                    if (obj.optBoolean("Status")) {

                        // This local array shadows the field jsonArray, so loading leaves the save
                        // payload alone.
                        JSONArray jsonArray = obj.getJSONArray("Result");
                        int i = 0;
                        while (jsonArray.length() > i) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each Result entry needs attendence_id, firstname, lastname,
                            // attendence_type_id, student_session_id and image. getString throws
                            // on a missing one, the catch below logs it, and rows added before it
                            // stay in rows_item without a new adapter being set.
                            Model_Student modelStudent = new Model_Student(
                                    jsonObject.getString("attendence_id"),
                                    jsonObject.getString("firstname") + " " + jsonObject.getString("lastname"),
                                    jsonObject.getString("attendence_type_id"),
                                    jsonObject.getString("student_session_id"),
                                    jsonObject.getString("image")
                            );
                            rows_item.add(modelStudent);
                            i++;
                        }

                        // The new adapter also repoints r_item at rows_item.
                        adapter_student = new Adapter_Student(Attendance.this, rows_item,Attendance.this);
                        List_Student.setAdapter(adapter_student);

                    } else {
                        avi.setVisibility(View.GONE);
                        // A false Status shows the server's Msg and closes the screen. If Msg is
                        // absent, getString throws first and the screen stays open.
                        Toast.makeText(Attendance.this, obj.getString("Msg"), Toast.LENGTH_SHORT).show();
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
                // No body when the request failed before a response arrived
                if (responseBody == null) {
                    return;
                }
                try {
                    String GetResponse = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", GetResponse);
                    JSONObject obj = new JSONObject(GetResponse);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the array ReturnAtt built; it is called from the confirm dialog's Yes button.
     */
    public void SaveAttRequest() {
        RequestParams params = new RequestParams();
        params.put("data", jsonArray);
        if (conn.isConnectedToInternet()) {
            SaveAttToserver(params);
        }
    }

    private void SaveAttToserver(RequestParams params) {
        avi.setVisibility(View.VISIBLE);
        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "stuattendence_save");
        Log.e(" URl Data", " : " + params);
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "stuattendence_save", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);

                    String GetResponse = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", GetResponse);
                    JSONObject obj = new JSONObject(GetResponse);
                    // The server's Msg is shown either way; a false Status also opens an alert
                    // with a fixed message.
                    if (obj.optBoolean("Status")) {
                        Toast.makeText(Attendance.this, obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        avi.setVisibility(View.GONE);
                        Toast.makeText(Attendance.this, obj.getString("Msg"), Toast.LENGTH_SHORT).show();
                        Alert_Dialog.AlertDialog("Mobile Number OR Password Not Match!!", Attendance.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                avi.setVisibility(View.GONE);
                // This toast shows on every failure, before the body is checked.
                Toast.makeText(Attendance.this, "Some thing went wrong!!", Toast.LENGTH_SHORT).show();
                // No body when the request failed before a response arrived
                if (responseBody == null) {
                    return;
                }
                try {
                    String GetResponse = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", GetResponse);
                    JSONObject obj = new JSONObject(GetResponse);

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
        switch (requestCode) {
            case RE_CODE:
                // Only a result with RESULT_OK updates the class label and both ids. Nothing is
                // reloaded here, so the new ids are first used on the next date pick.
                if (resultCode == RESULT_OK) {
                    TextClass.setText(data.getStringExtra("Name"));
                    SECTION_ID = data.getStringExtra("section_id");
                    CLASS_ID = data.getStringExtra("class_id");
                }
                break;
        }
    }

    public void ConfirmDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(new ContextThemeWrapper(Attendance.this,R.style.AppThemeDailog));
        b.setIcon(R.mipmap.ic_launcher);
        b.setCancelable(false);
        b.setTitle(getString(R.string.app_name));
        b.setMessage("Are you sure, want to save this?");
        b.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Resets currentDateandTime from textDate; the jsonArray already built keeps the
                // dates it was given.
                currentDateandTime=textDate.getText().toString();
                SaveAttRequest();
            }
        });

        b.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        b.show();
    }
    /**
     * Parses with dd-M-yyyy and formats with dd-MM-yyyy. SimpleDateFormat ignores the digit count
     * of a number field when parsing if a separator follows, so one-digit days and months parse,
     * and the output pads both to two digits. Returns null after printing the stack trace when
     * parsing fails.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "dd-M-yyyy";
        String outputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Adapter for the student rows. It reads and writes the outer r_item rather than keeping a
     * list of its own.
     */
    public class Adapter_Student extends BaseAdapter {

        private Activity mActivity ;
        private Context con;
        private LayoutInflater inflater;
        private String JSS = null;
        private int selectedIndex;

        public Adapter_Student(Context context, List<Model_Student> list,Activity activity) {
            // Repoints the outer r_item at list, so creating an adapter also changes what
            // ReturnAtt reads.
            r_item = list;
            con = context;
            if (con != null) {
                inflater = LayoutInflater.from(con);
            }
            this.mActivity=activity;
        }

        public int getCount() {
            return r_item.size();
        }

        public Object getItem(int position) {
            return r_item.get(position);
        }

        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        /**
         * One view type per row, together with getItemViewType below: a recycled row view is only
         * reused for the same position. That way radio state and listeners never carry over to
         * another student. ListView needs at least one type, even for an empty list.
         */
        public int getViewTypeCount() {
            return Math.max(1, getCount());
        }

        @Override
        public int getItemViewType(int i) {
            return i;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder_ holder;
            // Since each position has its own view type, a row view is inflated once per position
            // and afterwards comes back with its holder in the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.c_list_itme_student, parent, false);
                holder = new ViewHolder_();
                holder.ItmeName = (TextView) convertView.findViewById(R.id.ItmeName);
                holder.RGorup = (RadioGroup) convertView.findViewById(R.id.RGorup);
                holder.RAps = (RadioButton) convertView.findViewById(R.id.RAps);
                holder.RPre = (RadioButton) convertView.findViewById(R.id.RPre);
                holder.RLate = (RadioButton) convertView.findViewById(R.id.RLate);
                holder.imgChild=(ImageView)convertView.findViewById(R.id.imgChild);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder_) convertView.getTag();
            }
            holder.ItmeName.setText(r_item.get(position).getFirstname());
            // setSelected only sets the view's selected state; the checked button is chosen below
            // from the type id.
            holder.RPre.setSelected(r_item.get(position).isPresnt());
            // A new listener on every call, bound to this position. RPre stores type 1, RAps 4 and
            // RLate 3; any other checked id, such as -1 when the group is cleared, stores 5. Each
            // change redraws the list.
            holder.RGorup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId==R.id.RPre){
                        r_item.get(position).setAttendence_type_id("1");
                        notifyDataSetChanged();
                    }
                    else if (checkedId==R.id.RAps){
                        r_item.get(position).setAttendence_type_id("4");
                        notifyDataSetChanged();
                    }
                    else if (checkedId==R.id.RLate){
                        r_item.get(position).setAttendence_type_id("3");
                        notifyDataSetChanged();
                    }
                    else{
                        r_item.get(position).setAttendence_type_id("5");
                        notifyDataSetChanged();
                    }

                }
            });
            // The listener is attached before these setChecked calls, so a change here also runs
            // it. Type 1, 4 or 3 checks the matching button; any other type checks RPre, and when
            // that changes the checked button, the row's type is written as 1.
            if (r_item.get(position).getAttendence_type_id().equalsIgnoreCase("1")){
                holder.RPre.setChecked(true);
            }
            else if (r_item.get(position).getAttendence_type_id().equalsIgnoreCase("4")){
                holder.RAps.setChecked(true);
            }
            else if (r_item.get(position).getAttendence_type_id().equalsIgnoreCase("3")){
                holder.RLate.setChecked(true);
            }
            else{
                holder.RPre.setChecked(true);
            }
            Log.e("image path", r_item.get(position).getImage() + "  -->");
            // Picasso loads the row's image URL, showing ic_reading while it loads and when
            // loading fails.
            Picasso.with(mActivity)
                    .load(r_item.get(position).getImage())
                    .placeholder(R.drawable.ic_reading)
                    .error(R.drawable.ic_reading)
                    .into(holder.imgChild);

            return convertView;
        }



        /**
         * Holds a row's child views in the row's tag, so findViewById runs once per inflated row.
         */
        private class ViewHolder_ {

            TextView ItmeName;
            RadioButton RAps, RPre, RLate;
            RadioGroup RGorup;
            CheckBox checkSchool;
            ImageView imgChild;

        }

    }

}

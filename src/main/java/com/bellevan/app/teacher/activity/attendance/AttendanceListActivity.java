/*
 * Shows one class section's students for a chosen day, lets a teacher mark each as present, absent
 * or late, and posts the marks to the server. onCreate reads the teacher id and the class and
 * section extras, then studentRequest posts date, class, section and teacher id to the
 * "stuattendence" endpoint, and fetchStudentList refills the shared row list and counters from the
 * reply. The inner adapter shows the rows through a search filter, and each radio click changes a
 * row's status code and calls ReturnAtt, which recounts the labels and rebuilds jsonArray. Submit
 * runs ReturnAtt and a confirm dialog whose Yes sends jsonArray to "stuattendence_save". The row
 * list, the filtered list, jsonArray and the three counters are activity fields shared by all
 * these steps.
 */
package com.bellevan.app.teacher.activity.attendance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.R;
import com.bellevan.app.OtherClass.Alert_Dialog;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceListActivity extends AppCompatActivity {

    /**
     * Null until the options menu is built, which is why fetchStudentList checks it before
     * reapplying the query.
     */
    private SearchView searchView;
    private RecyclerView recyclerView;
    private AttendanceListAdapter mAdapter;
    /**
     * The rows the adapter counts and binds; the filter reassigns it either to the full list
     * object itself or to a new list holding the same row objects.
     */
    public List<AttendanceListModel> attendanceListModelListFiltered;
    /**
     * The full row list for the chosen date; the adapter keeps a reference to this same object, so
     * the clear and add calls in fetchStudentList change what the adapter reads without handing it
     * a new list.
     */
    private List<AttendanceListModel> attendanceListModelList = new ArrayList<>();
    Activity activity;
    TextView textDate;
    ConnectionDetector conn;
    String classId, sectionId, USER_ID, date;
    TextView present, absent, late;
    Button BtnSubmit;
    int mYear, mMonth, mDay;
    String  currentDateandTime ;
    /**
     * Per-student save entries built by ReturnAtt and sent by SaveAttRequest; it stays null until
     * ReturnAtt first runs.
     */
    private JSONArray jsonArray = null;
    /**
     * Totals of status codes "1", "4" and "3"; fetchStudentList and ReturnAtt both reset them to
     * zero before counting.
     */
    int presentCount, absentCount, lateCount;
    SessionManager sessionManager;
    private SessionManagerTeacher sessionManagerTeacher;
    private AVLoadingIndicatorView avi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attedance_new);
        activity = this;

        sessionManagerTeacher = new SessionManagerTeacher(this);
        HashMap<String, String> usrTeacher = sessionManagerTeacher.getUserDetails();
        // Sent as "teacher_id" with each list request.
        USER_ID = usrTeacher.get("user_id_teacher");

        // The order matters: initView creates textDate, conn and the adapter, getData sets classId
        // and sectionId, and studentRequest reads all of them.
        initView();
        getData();
        studentRequest();


        textDate.setOnClickListener(v -> {

            // The picker opens on today's date each time, not on the date already shown.
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(AttendanceListActivity.this,
                    (view, year, monthOfYear, dayOfMonth) -> {
                        // monthOfYear counts from 0, so one is added; day 5 with month index 2
                        // builds "5-3-" plus the year, which comes back padded as "05-03-" plus
                        // the year, the same dd-MM-yyyy shape initView shows.
                        date = parseDateToddMMyyyy(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        Log.e("date-->", date + " -->");
                        textDate.setText(date);

                        if (conn.isConnectedToInternet()) {
                            studentRequest();
                        }
                    }, mYear, mMonth, mDay);
            // Days after today can't be picked.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();

        });
    }




    /**
     * Builds the list request from the shown date, the class, the section and the teacher id, and
     * hands it to fetchStudentList only when a connection is present.
     */
    public void studentRequest() {

        currentDateandTime = textDate.getText().toString().trim();
        JSONObject jsonParams = new JSONObject();
        try {

            jsonParams.put("date", currentDateandTime);
            jsonParams.put("class", classId);
            jsonParams.put("section", sectionId);
            jsonParams.put("teacher_id", USER_ID);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        // The whole JSON object goes as a single "data" form field; with no connection nothing is
        // sent and the current rows stay as they are.
        params.put("data", jsonParams);

        if (conn.isConnectedToInternet()) {
            fetchStudentList(params);
        }
    }


    /**
     * Rebuilds jsonArray and the three counters from every row's current status and the shown
     * date, then writes the counts to the labels. Row clicks call it to keep the labels current,
     * and both the submit button and the dialog's Yes call it so the array matches the rows right
     * before sending.
     */
    public void ReturnAtt() {

        currentDateandTime = textDate.getText().toString().trim();


        JSONObject jsonParams = null;
        jsonArray = new JSONArray();
        presentCount = 0;
        absentCount = 0;
        lateCount =0;

        // Every student of the day is counted and put into jsonArray, whatever the search filter
        // shows.
        for (int i = 0; i < attendanceListModelList.size(); i++) {
            try {

                jsonParams = new JSONObject();
                jsonParams.put("attendence_id", attendanceListModelList.get(i).getAttendence_id());
                Log.e("attendence_id: ", attendanceListModelList.get(i).getAttendence_type_id());
                jsonParams.put("date", currentDateandTime);
                jsonParams.put("attendence_type_id", attendanceListModelList.get(i).getAttendence_type_id());
                jsonParams.put("student_session_id", attendanceListModelList.get(i).getStudent_session_id());

                Log.e(" ---> ", attendanceListModelList.get(i).getAttendence_type_id() + " ==>");

                // Only codes "1", "4" and "3" are counted; any other code, such as the empty
                // string optString gives for a missing field, is still sent but adds to no total.
                if (attendanceListModelList.get(i).getAttendence_type_id().equalsIgnoreCase("1")) {
                    presentCount = presentCount + 1;
                } else if (attendanceListModelList.get(i).getAttendence_type_id().equalsIgnoreCase("4")) {
                    absentCount = absentCount + 1;
                }else if(attendanceListModelList.get(i).getAttendence_type_id().equalsIgnoreCase("3")){
                    lateCount = lateCount + 1;
                }
                 // The labels are set inside the loop, so with no rows they keep their previous
                 // text.
                 present.setText("Present: " + presentCount);
                absent.setText("Absent: " + absentCount);
                late.setText("Late: " + lateCount);
            }
            catch (Exception e){
                e.printStackTrace();
            }

            // This runs outside the try, so a row that throws part way still adds an entry holding
            // whatever fields were put before the failure.
            jsonArray.put(jsonParams);
        }
        Log.e("JsonArray: ", String.valueOf(jsonArray));
    }

    /**
     * Reads the class and section passed in the intent extras; with no extras the activity is
     * closed.
     */
    private void getData() {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            classId = extras.getString("class"); // retrieve the data using keyName
            sectionId = extras.getString("section"); // retrieve the data using keyName

        } else {
            finish();
        }
    }



    private void initView() {

        activity = this;
        textDate = (TextView) findViewById(R.id.textDate);
        Date c = new Date();
        // The default date is today in dd-MM-yyyy, the same format parseDateToddMMyyyy returns, so
        // the first request and later picks send one format.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = df.format(c);
        textDate.setText(formattedDate);
        //----------------------Toolbar---------------------------------//
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(v -> finish());

        //----------------Recycler View-------------------------------//
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter receives the field list itself, so later changes to that list reach it.
        mAdapter = new AttendanceListAdapter(attendanceListModelList, this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // Networkconnection
        conn = new ConnectionDetector(this);

        BtnSubmit = findViewById(R.id.BtnSubmit);
        BtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts and the save array are rebuilt before the confirm dialog opens.
                ReturnAtt();
                ConfirmDialog();
            }
        });

        present = findViewById(R.id.present);
        absent = findViewById(R.id.absent);
        late = findViewById(R.id.late);

    }


    /**
     * Asks before saving; the dialog is not cancelable, so only Yes or No closes it, and No does
     * nothing else.
     */
    public void ConfirmDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppThemeDailog));
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(getString(R.string.app_name));
        alertDialogBuilder.setMessage("Are you sure, want to save this?");
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Yes rebuilds the array from the current rows and date just before sending, so
                // what is saved matches the screen at that moment.
                currentDateandTime = textDate.getText().toString();
                ReturnAtt();
                SaveAttRequest();
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        alertDialogBuilder.show();
    }


    /**
     * Sends jsonArray as the "data" field; ReturnAtt must have run first, since nothing else fills
     * it, and nothing is sent when offline.
     */
    public void SaveAttRequest(){

        RequestParams params = new RequestParams();
        params.put("data", jsonArray);


        if (conn.isConnectedToInternet()) {
            SaveAttToserver(params);
        }
    }

    private void SaveAttToserver(final RequestParams params) {
        // The non-cancelable progress dialog blocks the screen until one of the callbacks below
        // dismisses it.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.setCancelable(false);
        pd.show();

        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "stuattendence_save");
        Log.e(" URl Data", " : " + params);
        // Requests give up after 30 seconds, which reaches onFailure.
        client.setTimeout(30 * 1000);
        client.post(AppClass.BASE_URL + "stuattendence_save", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    pd.dismiss();
                    String response = new String(responseBody, "UTF-8");

                    Log.e("GetResponse", response);
                    JSONObject jsonResponse = new JSONObject(response);

                    // optBoolean gives false when "Status" is missing or not a boolean, so such
                    // replies take the else branch; getString throws when "Msg" is missing, and
                    // the catch below then dismisses the dialog.
                    if (jsonResponse.optBoolean("Status")) {
                        Toast.makeText(activity, jsonResponse.getString("Msg"), Toast.LENGTH_SHORT).show();

                    } else {

                        Toast.makeText(activity, jsonResponse.getString("Msg"), Toast.LENGTH_SHORT).show();
                        Alert_Dialog.AlertDialog("Mobile Number OR Password Not Match!!", activity);

                    }

                } catch (Exception e) {
                    pd.dismiss();
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pd.dismiss();
                Toast.makeText(activity, "Some thing went wrong!!", Toast.LENGTH_SHORT).show();
                // no body arrives on timeouts or lost connections
                if (responseBody == null) {
                    return;
                }
                try {
                    // The failure body is only decoded and parsed for the log; the parsed object
                    // is not used further.
                    String response = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", response);
                    JSONObject jsonResponse = new JSONObject(response);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }




    /**
     * Posts the list request and, on a reply whose "Status" is true, fills the row list and
     * counters from its "Result" array and redraws the list through the filter.
     */
    public void fetchStudentList(final RequestParams params) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.setCancelable(false);
        pd.show();

        // Counters and rows are reset before the request, so switching dates doesn't add to the
        // previous date's totals or rows; the list is told at once.
        presentCount =0;
        absentCount = 0;
        lateCount =0;
        if (!attendanceListModelList.isEmpty()) {
            attendanceListModelList.clear();
            mAdapter.notifyDataSetChanged();
        }

        Log.e("uri", AppClass.BASE_URL + "stuattendence");
        Log.e("params", "" + params);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(30 * 1000);
        client.post(AppClass.BASE_URL + "stuattendence", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.e("responseBody", responseBody.toString() + "successstatus code" + statusCode);
                try {
                    String str = new String(responseBody, "UTF-8");
                    Log.e("response", str);
                    JSONObject jsonResponse = new JSONObject(str);
                    Log.e("Response from Server", jsonResponse.toString());

                    // The dialog is dismissed only after the body parses; if decoding or parsing
                    // throws, the catch dismisses it instead.
                    pd.dismiss();
                    if (jsonResponse.optBoolean("Status")) {


                        // This local array holds the server's rows and is separate from the
                        // jsonArray field ReturnAtt fills. When "Result" is missing, optJSONArray
                        // gives null and the loop throws, which the catch handles with no rows
                        // added.
                        JSONArray jsonArray = jsonResponse.optJSONArray("Result");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String attendence_id = jsonObject.optString("attendence_id");
                            String name = jsonObject.optString("firstname");
                            String lastname = jsonObject.optString("lastname");
                            String attendence_type_id = jsonObject.optString("attendence_type_id");
                            String student_session_id = jsonObject.optString("student_session_id");
                            String image = jsonObject.optString("image");

                            if (attendence_type_id.equalsIgnoreCase("1")) {
                                presentCount = presentCount + 1;
                            } else if (attendence_type_id.equalsIgnoreCase("4")) {
                                absentCount= absentCount + 1;
                            } else if(attendence_type_id.equalsIgnoreCase("3")){
                                lateCount = lateCount + 1;
                            }
                            // The display name joins first and last name with a space; optString
                            // gives an empty string for a missing field, so a missing last name
                            // leaves a trailing space.
                            AttendanceListModel attendanceListModel = new AttendanceListModel(attendence_id, name+" "+lastname, attendence_type_id, student_session_id, image);
                            attendanceListModelList.add(attendanceListModel);
                        }


                        // The adapter has not been told about the added rows yet; the filter call
                        // below does that, because its publishResults calls notifyDataSetChanged.
                        present.setText("Present: " + presentCount);
                        absent.setText("Absent: " + absentCount);
                        late.setText("Late: " + lateCount);

                        // The search text is applied again, so a search shows the new rows.
                        mAdapter.getFilter().filter(searchView == null ? "" : searchView.getQuery());
                    } else {

                        // A reply with a false "Status" shows its message and closes the screen.
                        Toast.makeText(AttendanceListActivity.this, jsonResponse.getString("Msg"), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                } catch (Exception e) {
                    pd.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("responseBody", Arrays.toString(responseBody) + "failstatus code" + statusCode);
                // On failure the rows cleared above stay empty and the counter labels keep their
                // old text.
                pd.dismiss();
            }
        });
    }


    /**
     * Re-formats a day-month-year string with unpadded parts into zero-padded dd-MM-yyyy; the
     * "dd-M-yyyy" parse pattern also accepts one-digit days. When parsing fails it returns null.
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
     * Binds rows from the activity's filtered list rather than its own field, and filters by name
     * or status code; its own field is the activity's full list, which the filter reads from.
     */
    public class AttendanceListAdapter extends RecyclerView.Adapter<AttendanceListAdapter.MyViewHolder> implements Filterable {


        private List<AttendanceListModel> attendanceListModelList;
        private Activity activity;
        AttendanceListAdapter listener;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_attendance, parent, false);

            return new MyViewHolder(itemView);
        }


        @Override
        public int getItemCount() {
            // Counts the activity's filtered field, which the filter replaces each time it runs.
            return attendanceListModelListFiltered.size();
        }

        public AttendanceListAdapter(List<AttendanceListModel> attendanceListModelList, Activity activity) {
            this.attendanceListModelList = attendanceListModelList;
            // Both fields start as the same list object, so before any search the full and shown
            // lists are one.
            AttendanceListActivity.this.attendanceListModelListFiltered = attendanceListModelList;
            this.activity = activity;

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView childName;
            private CircleImageView imgChild;
            private RadioButton RPre, RAps, RLate;
            RadioGroup RGorup;


            public MyViewHolder(View itemView) {
                super(itemView);

                imgChild = (CircleImageView) itemView.findViewById(R.id.imgChild);
                childName = (TextView) itemView.findViewById(R.id.childName);

                RPre = (RadioButton) itemView.findViewById(R.id.RPre);
                RAps = (RadioButton) itemView.findViewById(R.id.RAps);
                RLate = (RadioButton) itemView.findViewById(R.id.RLate);
                RGorup = (RadioGroup) itemView.findViewById(R.id.RGorup);

            }
        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Rows come from the filtered list, so positions here are positions in the search
            // result.
            final AttendanceListModel attendanceListModel = attendanceListModelListFiltered.get(position);

            holder.childName.setText(attendanceListModel.getName());

            // Loading and failing to load both show the same placeholder image.
            Picasso.with(activity)
                    .load(attendanceListModel.getImage())
                    .placeholder(R.drawable.ic_reading)
                    .error(R.drawable.ic_reading)
                    .into(holder.imgChild);


            // Any code other than "4" or "3" shows Present checked, but the row's own code is left
            // as it was, so ReturnAtt doesn't count it as present until it is clicked.
            if (attendanceListModel.getAttendence_type_id().equalsIgnoreCase("1")) {
                holder.RPre.setChecked(true);
            } else if (attendanceListModel.getAttendence_type_id().equalsIgnoreCase("4")) {
                holder.RAps.setChecked(true);
            } else if(attendanceListModel.getAttendence_type_id().equalsIgnoreCase("3")){
                holder.RLate.setChecked(true);
            }
            else {

                holder.RPre.setChecked(true);
            }

            // The row object is shared by the full and filtered lists, so a change made while
            // searching reaches the full list that ReturnAtt reads. notifyDataSetChanged rebinds
            // every row, setting each checked button again from its code, and ReturnAtt then
            // updates the labels.
            holder.RPre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.RAps.setSelected(false);
                    holder.RLate.setSelected(false);
                    attendanceListModel.setAttendence_type_id("1");
                    notifyDataSetChanged();
                    ReturnAtt();
                }
            });

            holder.RAps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.RPre.setSelected(false);
                    holder.RLate.setSelected(false);
                    attendanceListModel.setAttendence_type_id("4");
                    notifyDataSetChanged();
                    ReturnAtt();
                }
            });

            holder.RLate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.RPre.setSelected(false);
                    holder.RAps.setSelected(false);
                    attendanceListModel.setAttendence_type_id("3");
                    notifyDataSetChanged();
                    ReturnAtt();
                }
            });


        }


        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    // An empty query uses the full list object itself; any other query builds a
                    // new list.
                    String charString = charSequence.toString();
                    if (charString.isEmpty()) {
                        attendanceListModelListFiltered = attendanceListModelList;
                    } else {

                        List<AttendanceListModel> filteredList = new ArrayList<>();
                        // Names match case-insensitively; the status code is matched against the
                        // raw query, so typing "4" keeps rows whose code is "4" as well as names
                        // containing "4".
                        for (AttendanceListModel row : attendanceListModelList) {

                            // match on name or attendance type id
                            if (row.getName().toLowerCase().contains(charString.toLowerCase()) || row.getAttendence_type_id().contains(charSequence)) {
                                filteredList.add(row);
                            }
                        }

                        attendanceListModelListFiltered = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = attendanceListModelListFiltered;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // The cast holds because both branches store an ArrayList: the full list is
                    // created as one and so is filteredList.
                    attendanceListModelListFiltered = (ArrayList<AttendanceListModel>) filterResults.values;

                    notifyDataSetChanged();
                }
            };
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Keeping the SearchView in a field lets fetchStudentList reapply its query and
        // onBackPressed collapse it.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        EditText searchText = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchText.setTextColor(getResources().getColor(R.color.white));
        searchText.setHintTextColor(getResources().getColor(R.color.white));

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                // Returning false leaves the SearchView's default handling of a submit in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(query);
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // noinspection SimplifiableIfStatement
        if (item.getItemId() == R.id.action_search) {
            // The tap on the search item is consumed here; the SearchView set up in
            // onCreateOptionsMenu does the searching.
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The first back press only collapses an open search; the next one leaves the screen.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }

}

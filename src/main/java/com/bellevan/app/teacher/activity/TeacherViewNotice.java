/*
 * Shows a teacher the notices for one class and section, optionally filtered by a picked date, and
 * lets them open a notice's attached file or delete a notice. onCreate reads the class and section
 * from the launching intent and the teacher id from the session. initView then calls SendRequest,
 * which packs date, class, section and teacher into one JSON value and posts it to the notice
 * endpoint. The reply is parsed into rows_item, a single list that the activity and Adapter_ both
 * hold, so deleting through deleteRecordRequest and removeItem changes what the list shows. The
 * search icon resends the request with whatever date the static label holds.
 */
package com.bellevan.app.teacher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.R;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.bellevan.app.teacher.model.Model_HomeWork;
import com.bellevan.app.util.MyWebview;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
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

public class TeacherViewNotice extends AppCompatActivity implements View.OnClickListener {


    /**
     * Filled from the "section" intent extra and sent as section_id on every search.
     */
    private String SECTION_ID = "";
    /**
     * Filled from the "class" intent extra and sent as class_id on every search.
     */
    private String CLASS_ID = "";
    /**
     * Teacher id read from the session in getUserDetails; it must be set before SendRequest runs,
     * which initView ensures by calling getUserDetails first.
     */
    private String USER_ID;
    private ConnectionDetector conn;
    private SessionManagerTeacher sessionManagerTeacher;
    private AVLoadingIndicatorView avi;
    private ListView List_Student;
    Adapter_ adapter_;
    public TextView TextClass;
    Activity activity;
    /**
     * Static so that the static DatePickerFragment, which has no reference to this activity, can
     * write the chosen date into it; SendRequest reads it back as the date filter.
     */
    public static TextView textDate;
    private ImageView ImageHome, ImageSearch, ImageLogout;
    public TextView TextNoResult;
    private DatePickerDialog dpd;
    private Calendar c;
    private static final int RE_CODE = 1002;
    /**
     * The one list behind the notice list: cleared before each request, refilled from the reply,
     * handed by reference to each new Adapter_, and shrunk by removeItem after a delete.
     */
    private ArrayList<Model_HomeWork> rows_item = new ArrayList<>();
    private JSONArray jsonArray = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_notice);
        activity = this;
        initView();
    }

    /**
     * Wires the views and click handlers, then loads the teacher id before the first search,
     * because SendRequest puts USER_ID into the request. No search is sent while offline; the list
     * then stays empty until the search icon is tapped.
     */
    private void initView() {
        if (getIntent() != null) {
            CLASS_ID = getIntent().getStringExtra("class");
            SECTION_ID = getIntent().getStringExtra("section");
            Log.e("Class & id", CLASS_ID + "  " + SECTION_ID);
            Log.e("C,S,D: ", String.valueOf(CLASS_ID + SECTION_ID));
        } else {
            finish();
        }
        sessionManagerTeacher = new SessionManagerTeacher(this);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        conn = new ConnectionDetector(TeacherViewNotice.this);
        List_Student = (ListView) this.findViewById(R.id.List_Student);
        ImageHome = (ImageView) this.findViewById(R.id.ImageHome);
        ImageSearch = (ImageView) this.findViewById(R.id.ImageSearch);
        TextNoResult = (TextView) this.findViewById(R.id.TextNoResult);
        textDate = (TextView) this.findViewById(R.id.textDate);
        textDate.setOnClickListener(TeacherViewNotice.this);
        ImageSearch.setOnClickListener(TeacherViewNotice.this);
        ImageHome.setOnClickListener(TeacherViewNotice.this);
        getUserDetails();
        if (conn.isConnectedToInternet()) {
            SendRequest();
        }
    }

    public void getUserDetails() {
        HashMap<String, String> user = sessionManagerTeacher.getUserDetails();
        USER_ID = user.get("user_id_teacher");
    }

    /**
     * Opens a date dialog set to today and writes the picked date as year-month-day with no zero
     * padding. The month is zero-based, hence the +1. This differs from DatePickerFragment, whose
     * output is always padded.
     */
    public void GetDate() {
        c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);
        dpd = new DatePickerDialog(TeacherViewNotice.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        textDate.setText(year + "-" + (month + 1) + "-" + day);
                    }
                }, mYear, mMonth, mDay);
        dpd.show();
        // Caps the picker at the current moment, so future dates cannot be chosen.
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * The three checks are independent: the date label opens the picker fragment, the home icon
     * closes the screen, and the search icon sends a new request built from the current label
     * text.
     */
    @Override
    public void onClick(View v) {
        if (v == textDate) {
            DialogFragment newFragment = new DatePickerFragment();
            newFragment.show(getSupportFragmentManager(), "Date Picker");
        }
        if (v == ImageHome) {
            finish();
        }
        if (v == ImageSearch) {
            SendRequest();
        }
    }

    /**
     * Binds each notice to a card showing its message and date, opens the attached file on card
     * tap, and asks for confirmation before deleting. It keeps the list it is given, not a copy,
     * so removeItem in the activity changes its rows directly.
     */
    public class Adapter_ extends BaseAdapter {
        private int selectedIndex;
        private List<Model_HomeWork> r_item = new ArrayList<>();
        private String JSS = null;
        private Context con;
        private LayoutInflater inflater;
        private Activity mActivity;

        public Adapter_(Context context, List<Model_HomeWork> list_item, Activity mActivity) {
            this.r_item = list_item;
            this.con = context;
            if (con != null) {
                inflater = LayoutInflater.from(context);
            }
            this.mActivity = mActivity;
        }

        public int getCount() {
            return r_item.size();
        }

        public Object getItem(int position) {
            return r_item.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position is its own view type, so a recycled row is reused only for the same
         * position and views are never shared between different notices.
         */
        @Override
        public int getItemViewType(int position) {

            return position;
        }

        /**
         * ListView needs at least one view type even when there are no rows, so an empty list
         * still reports 1.
         */
        @Override
        public int getViewTypeCount() {
            return Math.max(1, getCount());
        }

        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder_ holder_;
            if (convertView == null) {
                holder_ = new ViewHolder_();
                // The notice layout also has a homework field, which is hidden here because
                // notices carry no homework text.
                convertView = inflater.inflate(R.layout.c_s_notice, parent, false);
                holder_.ItemHomework = (TextView) convertView.findViewById(R.id.ItemHomework);
                holder_.ItmeText = (TextView) convertView.findViewById(R.id.ItemTitle);
                holder_.Itmedate = (TextView) convertView.findViewById(R.id.ItemDate);
                holder_.card_view = convertView.findViewById(R.id.card_view);
                holder_.delete = convertView.findViewById(R.id.delete);
                holder_.ItemHomework.setVisibility(View.GONE);
                convertView.setTag(holder_);
            } else {
                holder_ = (ViewHolder_) convertView.getTag();
            }
            holder_.ItmeText.setText(r_item.get(position).getMessage());
            holder_.Itmedate.setText(r_item.get(position).getDate());
            // The listener is set again on every bind so it always uses the position the row now
            // shows.
            holder_.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty check path means there is no attachment and only a toast is shown.
                    // Otherwise the value of getPath, not getCheckPath, is passed to the web view
                    // under "filepath".
                    if (!(r_item.get(position).getCheckPath().length() == 0)) {
                        Intent mWebviewIntent = new Intent(mActivity, MyWebview.class);
                        mWebviewIntent.putExtra("filepath", r_item.get(position).getPath());
                        startActivity(mWebviewIntent);
                    } else {
                        Toast.makeText(mActivity, "No file attach", Toast.LENGTH_LONG).show();
                    }
                }
            });
            holder_.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is sent until the user confirms. The id and position are read when
                    // Yes is tapped, and the position is passed on so the row can be removed once
                    // the server agrees.
                    new AlertDialog.Builder(mActivity)
                            .setTitle("Delete entry")
                            .setMessage("Are you sure you want to delete this entry?")
                            .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                                // Continue with delete operation
                                RequestParams params = new RequestParams();
                                params.put("message_id", r_item.get(position).getId());
                                deleteRecordRequest(params, position);
                            })
                            .setNegativeButton(android.R.string.no, null)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            });
            return convertView;
        }

        private class ViewHolder_ {
            TextView ItemHomework;
            TextView ItmeText;
            TextView Itmedate;
            CardView card_view;
            ImageView delete;

        }
    }

    /**
     * Date dialog that writes the picked day into the shared static textDate, zero-padded as
     * yyyy-MM-dd. The next SendRequest then sends that string as the date filter.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, this, year, month, day);
            // Limits the picker to today or earlier.
            dateDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return dateDialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            // Clearing the calendar first leaves no leftover milliseconds, so the date is exactly
            // midnight of the picked day. Only the date part is formatted, so the output is the
            // same either way: month index 2 and day 5 become "03" and "05".
            calendar.setTimeInMillis(0);
            calendar.set(year, month, day, 0, 0, 0);
            Date chosenDate = calendar.getTime();
            SimpleDateFormat df_medium_us = new SimpleDateFormat("yyyy-MM-dd");
            String date_app = df_medium_us.format(chosenDate);
            textDate.setText(date_app);
        }
    }

    /**
     * Builds the search request. While the label still reads "Select Date", compared without case,
     * the placeholder 0000-00-00 is sent instead of the label text. A JSONException while filling
     * the object is only printed, and the request still goes out with the fields set so far.
     */
    public void SendRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", textDate.getText().toString().equalsIgnoreCase("Select Date") ? "0000-00-00" : textDate.getText().toString());
            jsonObject.put("class_id", CLASS_ID);
            jsonObject.put("section_id", SECTION_ID);
            jsonObject.put("teacher_id", USER_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("data", jsonObject);
        // Nothing is sent while offline, so the list keeps its current contents.
        if (conn.isConnectedToInternet()) {
            StudentToserver(params);
        }
    }

    /**
     * Posts the search and rebuilds the list from the reply. The list is emptied and detached
     * before sending, so old rows never show beside a new answer. The client times out after 30000
     * ms.
     */
    private void StudentToserver(RequestParams params) {

        avi.setVisibility(View.VISIBLE);
        rows_item.clear();
        List_Student.setAdapter(null);
        AsyncHttpClient client = new AsyncHttpClient();

        Log.e(" URl", " : " + AppClass.BASE_URL + "notice");
        Log.e(" URl Data", " : " + params);
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "notice", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);
                    String response = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", response);
                    JSONObject object = new JSONObject(response);
                    // A missing or non-boolean "Status" counts as false and takes the message
                    // branch.
                    if (object.optBoolean("Status")) {
                        JSONArray jsonArray = object.getJSONArray("homeworkList");
                        // A second search sent before this answer came must not add its rows twice.
                        rows_item.clear();
                        // Each entry must have id, message, created_at, filepath and path. A
                        // missing key throws, and the catch below stops the loop with the list
                        // left detached. Subject and topic are always blank for notices.
                        for (int i = 0; jsonArray.length() > i; i++) {
                            String id = jsonArray.getJSONObject(i).getString("id");
                            String message = jsonArray.getJSONObject(i).getString("message");
                            String date = jsonArray.getJSONObject(i).getString("created_at");
                            String subject = "";
                            String topic = "";
                            String filepath = jsonArray.getJSONObject(i).getString("filepath");
                            String path = jsonArray.getJSONObject(i).getString("path");
                            Model_HomeWork model = new Model_HomeWork(id, message, date, subject, topic, filepath, path);
                            rows_item.add(model);
                        }
                        // A new adapter is made on every reply because the view-type count it
                        // reports is fixed when it is attached.
                        adapter_ = new Adapter_(activity, rows_item, activity);
                        List_Student.setAdapter(adapter_);
                        if (rows_item.size() <= 0) {
                            TextNoResult.setVisibility(View.VISIBLE);
                        } else {
                            TextNoResult.setVisibility(View.GONE);
                        }
                    } else {
                        // rows_item was cleared when this request was sent, so this branch
                        // normally shows the no-result text before toasting the server's "Msg".
                        if (rows_item.size() <= 0) {
                            TextNoResult.setVisibility(View.VISIBLE);
                        } else {
                            TextNoResult.setVisibility(View.GONE);
                        }
                        avi.setVisibility(View.GONE);
                        Toast.makeText(TeacherViewNotice.this, object.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The spinner is hidden on every failure before anything else can return early.
                avi.setVisibility(View.GONE);
                // No body arrives on timeouts or connection errors
                if (responseBody == null) {
                    return;
                }
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", response);
                    JSONObject object = new JSONObject(response);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the delete for one notice and, only when the reply's "Status" string equals "1" (case
     * ignored), removes row pos from the list. Any other status, a parse error or an HTTP failure
     * just closes the progress dialog and leaves the list unchanged.
     */
    public void deleteRecordRequest(RequestParams params, int pos) {
        // Not cancelable; dismissed once the answer arrives, whatever it holds.
        ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage("loading");
        progress.setCancelable(false);
        progress.show();

        Log.e("uri", AppClass.BASE_URL + "deleteMessages");
        Log.e("params", "" + params);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "deleteMessages", params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        // called when response HTTP status is "200 OK"
                        Log.e("responseBody", responseBody.toString() + "successstatus code" + statusCode);
                        try {
                            String response = new String(responseBody, "UTF-8");
                            Log.e("response", response);
                            JSONObject json_class = new JSONObject(response);
                            Log.e("Response from Server", json_class.toString());
                            // Dismissed before the status check so a rejected delete does not
                            // leave the dialog open; the catch below dismisses it too when parsing
                            // fails.
                            progress.dismiss();
                            if (json_class.getString("Status").equalsIgnoreCase("1")) {
                                Toast.makeText(activity, "Record removed ", Toast.LENGTH_LONG).show();
                                removeItem(pos);
                            }
                        } catch (Exception e) {
                            progress.dismiss();
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                        Log.e("responseBody", Arrays.toString(responseBody) + "failstatus code" + statusCode);
                        progress.dismiss();

                    }
                }
        );
    }

    /**
     * Removes from the list the current adapter also holds, then redraws. This relies on adapter_
     * having been created by a successful search, which is the only way a delete button can exist.
     */
    public void removeItem(int position) {
        rows_item.remove(position);
        adapter_.notifyDataSetChanged();

    }
}

/*
 * Shows a teacher the homework posted for one class and section, optionally filtered by date, and
 * lets the teacher delete an entry or open its attached file. The class and section come from the
 * launching intent and the teacher id from the session. These are posted as one JSON "data"
 * parameter to the homework endpoint, and the reply's homeworkList fills rows_item, a list the
 * inner adapter shares by reference. The date label is written by a static picker fragment and
 * read back when the search icon resends the request. Deleting posts the row's id, and on success
 * removes the row from that same shared list.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.R;
import com.bellevan.app.OtherClass.Alert_Dialog;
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

public class TeacherViewHomework extends AppCompatActivity implements View.OnClickListener{
    /**
     * Static so the static DatePickerFragment can write the chosen date into it; it points at the
     * view of the most recently created instance, and its text is the date filter SendRequest
     * sends.
     */
    public static TextView textDate;
    public TextView TextClass,TextNoResult;
    private ImageView ImageHome,ImageSearch,ImageLogout;
    private String SECTION_ID = "", CLASS_ID = "";
    private ListView List_Student;
    private Calendar c;
    private ConnectionDetector conn;
    private SessionManagerTeacher sessionManagerTeacher;
    private DatePickerDialog dpd;
    private String USER_ID;
    private AVLoadingIndicatorView avi;
    /**
     * The adapter keeps this same list object, so clearing, adding or removing here changes what
     * the ListView shows once the adapter is notified or replaced.
     */
    private ArrayList < Model_HomeWork > rows_item = new ArrayList<>();
    Adapter_ adapter_;
    Activity activity;
    private JSONArray jsonArray = null;

    private static final int RE_CODE=1002;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_homework);
        activity=TeacherViewHomework.this;
        initView();
    }

    /**
     * Missing extras leave CLASS_ID and SECTION_ID null, since getStringExtra returns null, and
     * finish() only schedules closing, so the steps below still run.
     */
    private void initView() {
        if (getIntent()!=null)
        {
            CLASS_ID = getIntent().getStringExtra("class");
            SECTION_ID = getIntent().getStringExtra("section");
            Log.e("Class & id", CLASS_ID +"  "+SECTION_ID);
            Log.e("C,S,D: ", String.valueOf(CLASS_ID + SECTION_ID));
        }else {
            finish();
        }
        sessionManagerTeacher = new SessionManagerTeacher(this);
        avi=findViewById(R.id.avi);
        conn=new ConnectionDetector(this);
        List_Student=(ListView) findViewById(R.id.List_Student);
        ImageHome=(ImageView) findViewById(R.id.ImageHome);
        ImageSearch=(ImageView) findViewById(R.id.ImageSearch);
        TextNoResult=(TextView) findViewById(R.id.TextNoResult);
        textDate=(TextView) findViewById(R.id.textDate);
        textDate.setOnClickListener(this);
        ImageSearch.setOnClickListener(this);
        ImageHome.setOnClickListener(this);
        // The teacher id must be loaded before the first request because SendRequest puts USER_ID
        // into the payload; offline, the list stays empty until the search icon is tapped.
        getUserDetails();
        if (conn.isConnectedToInternet()) {
            SendRequest();
        }
    }


    /**
     * Reads the teacher id stored in the session map under "user_id_teacher"; USER_ID is null if
     * that key is absent.
     */
    public void getUserDetails(){
        HashMap<String, String> user = sessionManagerTeacher.getUserDetails();
        USER_ID = user.get("user_id_teacher");
    }


    /**
     * Builds a picker opened on today and writes Year-(Month+1)-Day without zero padding, so month
     * index 2 and day 5 give "-3-5", unlike the fragment's yyyy-MM-dd text.
     */
    public void GetDate(){
        c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);
        dpd= new DatePickerDialog(TeacherViewHomework.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int Year, int Month, int DayOfMonth) {
                textDate.setText(Year + "-" + (Month + 1) + "-" + DayOfMonth);
            }}, mYear, mMonth, mDay);
        dpd.show();
        // Called after show(), the max date still takes effect and disables picking any day after
        // now.
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());

    }



    /**
     * The three checks are independent; the date label opens the picker fragment, home closes the
     * activity, and search reloads with the current label.
     */
    @Override
    public void onClick(View view) {
            if (view == textDate) {
                DatePickerFragment newFragment = new DatePickerFragment();
                newFragment.show(getSupportFragmentManager(), "Date Picker");
            }
        if (view==ImageHome) {
            finish();
        }
        if (view==ImageSearch) {
            SendRequest();
        }
    }



    /**
     * Builds the filter from the label, class, section and teacher id, wraps it as a single "data"
     * parameter, and sends it only when a connection is reported; offline nothing happens and no
     * message is shown.
     */
    public void SendRequest(){
        JSONObject jsonObject=new JSONObject();
        try {
            // The label still reading "Select Date" (case ignored) means no date was picked, and
            // then the all-zero date string is sent instead of the label text.
            jsonObject.put("date",textDate.getText().toString().equalsIgnoreCase("Select Date")? "0000-00-00":textDate.getText().toString());
            jsonObject.put("class_id",CLASS_ID);
            jsonObject.put("section_id",SECTION_ID);
            jsonObject.put("teacher_id",USER_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params=new RequestParams();
        params.put("data",jsonObject);

        if (conn.isConnectedToInternet()) {
            StudentToserver(params);
        }


    }




    /**
     * Shows the spinner, empties the shared list and detaches the adapter before posting, so rows
     * from an earlier search vanish while the reply is pending; the client gives up after 30
     * seconds.
     */
    private void StudentToserver(final RequestParams params) {
        avi.setVisibility(View.VISIBLE);
        rows_item.clear();
        List_Student.setAdapter(null);

        AsyncHttpClient client=new AsyncHttpClient();
        Log.e(" URl"," : "+AppClass.BASE_URL+"homework");
        Log.e(" URl Data"," : "+ params);
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL+"homework", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);
                    String GetResponse = new String(responseBody, "UTF-8");
                    Log.e("GetResponse",GetResponse);
                    JSONObject jsonObject =new JSONObject(GetResponse);
                    // optBoolean yields true only for a true value or the text "true"; a missing
                    // or other Status goes to the else branch.
                    if (jsonObject.optBoolean("Status")){
                        Model_HomeWork model_homeWork;
                        JSONArray jsonArray=jsonObject.getJSONArray("homeworkList");
                        // A second search sent before this answer came must not add its rows twice.
                        rows_item.clear();
                        // Each row must carry all seven string fields; getString throws on a
                        // missing one, the catch below logs it, and since the adapter was detached
                        // earlier, none of the rows read so far are shown.
                        for (int j=0;jsonArray.length()>j ;j++){
                            JSONObject row=jsonArray.getJSONObject(j);
                            model_homeWork=new Model_HomeWork(
                                row.getString("id"),
                                row.getString("message"),
                                row.getString("created_at"),
                                row.getString("title"),
                                row.getString("subject_name"),
                                row.getString("filepath"),
                                row.getString("path"));
                            rows_item.add(model_homeWork);
                        }
                        // A fresh adapter is set on each successful reply, wrapping the same
                        // rows_item list rather than a copy.
                        adapter_=new Adapter_(TeacherViewHomework.this,rows_item,TeacherViewHomework.this);
                        List_Student.setAdapter(adapter_);
                        // An empty homeworkList still sets the adapter but shows the no-result
                        // text instead of rows.
                        if (rows_item.size()<=0) {
                            TextNoResult.setVisibility(View.VISIBLE);
                        }
                        else  {
                            TextNoResult.setVisibility(View.GONE);
                            }
                    }
                    else {
                        // The list was cleared when the request started, so here it is normally
                        // empty and the no-result text appears; the server's "msg" is then
                        // toasted, and if "msg" is absent getString throws and the alert below is
                        // skipped.
                        if (rows_item.size()<=0) {
                            TextNoResult.setVisibility(View.VISIBLE);
                        }
                        else  {
                            TextNoResult.setVisibility(View.GONE);
                        }
                        avi.setVisibility(View.GONE);
                        Toast.makeText(TeacherViewHomework.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        Alert_Dialog.AlertDialog("Some thing went wrong", TeacherViewHomework.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error","Hello Error in login");
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // Failures only hide the spinner; the body, when present, is decoded and parsed
                // just for logging, and the user sees no message with the list left empty.
                avi.setVisibility(View.GONE);
                // No body arrives on timeouts or connection errors
                if (responseBody == null) {
                    return;
                }
                try {
                    String GetResponse = new String(responseBody, "UTF-8");
                    Log.e("GetResponse",GetResponse);
                    new JSONObject(GetResponse);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    // Delete a record on the server by message id and remove it from the list

    public void deleteRecordRequest(RequestParams params, final int pos)
    {
        // A modal, non-cancelable dialog blocks further taps until the reply arrives; every
        // success, exception and failure path dismisses it.
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage("loading");
        progress.setCancelable(false);
        progress.show();

        Log.e("uri" ,AppClass.BASE_URL + "deleteMessages");
        Log.e("params" ,""+params);
        AsyncHttpClient post_method = new AsyncHttpClient();
        post_method.setTimeout(30000);
        post_method.post(AppClass.BASE_URL + "deleteMessages", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.e("responseBody", responseBody.toString() + "successstatus code" + statusCode);
                try {
                    String s = new String(responseBody, "UTF-8");
                    Log.e("response",  s);
                    JSONObject jsonObject = new JSONObject(s);
                    Log.e("Response from Server", jsonObject.toString());
                    progress.dismiss();

                    // Status is read as text, so a numeric 1 or the string "1" both pass; any
                    // other value leaves the list untouched and shows nothing.
                    if (jsonObject.getString("Status").equalsIgnoreCase("1"))
                    {
                        Toast.makeText(activity, "Record removed ",Toast.LENGTH_LONG).show();
                        // pos is the position captured when the row was last drawn, and it indexes
                        // into the shared rows_item list.
                        removeItem(pos);
                    }

                } catch (Exception e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("responseBody", Arrays.toString(responseBody) + "failstatus code" + statusCode);
                progress.dismiss();
            }
        });
    }

    /**
     * Removing from rows_item also removes the row from the adapter, which holds the same list,
     * and notifyDataSetChanged redraws; an out-of-range pos throws IndexOutOfBoundsException.
     */
    public void removeItem(int pos)
    {
        rows_item.remove(pos);
        adapter_.notifyDataSetChanged();

    }


    /**
     * Static so the fragment manager can recreate it without an activity reference; it reaches the
     * screen only through the static textDate field.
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
            DatePickerDialog dialog =  new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, this, year, month, day);
            // c still holds the current moment here, so every day after today is disabled in the
            // picker.
            dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Zeroing the time first clears the milliseconds, which set() leaves untouched, so the
            // date has no leftover time of day.
            final Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(year, month, day, 0, 0, 0);
            Date chosenDate = c.getTime();
            // The pattern pads month and day, so month index 0 and day 7 become "-01-07", the form
            // the homework request sends.
            SimpleDateFormat df_medium_us = new SimpleDateFormat("yyyy-MM-dd");
            String df_medium_us_str = df_medium_us.format(chosenDate);


            textDate.setText(df_medium_us_str);
        }
    }




    /**
     * An inner, non-static class, so its click handlers can call the activity's
     * deleteRecordRequest and startActivity directly.
     */
    public class Adapter_ extends BaseAdapter
    {
        private LayoutInflater inflater;
        private List<Model_HomeWork> r_item = new ArrayList<>();
        private String JSS = null;
        private Context con;
        private Activity mActivity;
        private int selectedIndex;
        public Adapter_(Context con, List<Model_HomeWork> r_item, Activity mActivity)
        {
            this.r_item = r_item;
            this.con = con;
            if(this.con!=null)
            {
                inflater=LayoutInflater.from(con);
            }
            this.mActivity=mActivity;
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

        @Override
        public int getViewTypeCount() {
            // ListView requires at least one view type, even for an empty list
            return Math.max(1, this.getCount());
        }

        /**
         * Each position is its own view type, so ListView only hands back a recycled row that was
         * built for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder_ viewholder_;
            // A newly inflated row looks up its child views once and stores them in a holder tag;
            // recycled rows reuse that holder.
            if(convertView==null)
            {
                convertView=inflater.inflate(R.layout.teacher_homework_row,parent,false);
                viewholder_=new ViewHolder_();

                viewholder_.title=(TextView)convertView.findViewById(R.id.title);
                viewholder_.message=(TextView)convertView.findViewById(R.id.message);
                viewholder_.subjectName=(TextView)convertView.findViewById(R.id.subjectName);
                viewholder_.date=(TextView)convertView.findViewById(R.id.date);
                viewholder_.LineMain=(LinearLayout) convertView.findViewById(R.id.LineMain);
                viewholder_.delete=(ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(viewholder_);
            }
            else
            {
                viewholder_=(ViewHolder_)convertView.getTag();
            }


            viewholder_.title.setText(r_item.get(position).getTitle());
            viewholder_.message.setText(r_item.get(position).getMessage());
            viewholder_.date.setText(r_item.get(position).getDate());
            viewholder_.subjectName.setText(r_item.get(position).getSubject_name());
            // Listeners are reassigned on every bind so that the captured position matches the row
            // currently shown.
            viewholder_.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(mActivity)
                            .setTitle("Delete entry")
                            .setMessage("Are you sure you want to delete this entry?")

                            // Specifying a listener allows you to take an action before dismissing the dialog.
                            // The dialog is automatically dismissed when a dialog button is clicked.
                            .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                                // The row's id from the homework list is sent as message_id, and
                                // the same position is passed on for removal after the server
                                // confirms.
                                RequestParams params = new RequestParams();
                                params.put("message_id", r_item.get(position).getId());
                                deleteRecordRequest(params,position);
                            })

                            // A null listener allows the button to dismiss the dialog and take no further action.
                            .setNegativeButton(android.R.string.no, null)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            });

            viewholder_.LineMain.setOnClickListener(view -> {
                // A non-empty getCheckPath value means a file is attached; the viewer then
                // receives getPath under "filepath", otherwise a toast says no file is attached.
                if (r_item.get(position).getCheckPath().length()!=0) {
                    Intent intent=new Intent(mActivity, MyWebview.class);
                    intent.putExtra("filepath",r_item.get(position).getPath());
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(mActivity, "No file attach", Toast.LENGTH_LONG).show();
                }
            });
            return convertView;
        }
        /**
         * Holds the six child views of one row so that getView skips findViewById on reuse.
         */
        private class ViewHolder_
        {
            TextView title,subjectName,date,message;
            LinearLayout LineMain;
            ImageView delete;
        }
    }




}

/*
 * Edit form for the student's basic details. It is prefilled from the first entry of the shared
 * AppClass.rows_profile list, which Profile loads, and it posts the edited values to the
 * "edit_student_first" endpoint. Date fields and the blood group are chosen through dialogs that
 * write directly into their text views. Gender is tracked in a field that the radio-group listener
 * updates. Submitting only reports the server's message; it does not change the shared profile
 * list.
 */
package com.bellevan.app.Activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONObject;

public class S_EditBasic extends AppCompatActivity implements View.OnClickListener{

    private ImageView ImageHome;
    private AVLoadingIndicatorView avi;
    private TextView TextDob;
    /**
     * Hold today's date only so that each date dialog opens on it; they are overwritten every time
     * a dialog opens.
     */
    private int mYear,mMonth,mDay;
    private Button ButtonSubmit;
    private TextView Ebloodg,EMDate;
    private EditText Efirstname,Elastname,Ecategor,ECast,EReligion,EMobile,EEmail;
    private RadioButton RadioMale,RadioFemale;
    private RadioGroup RadioGender;
    /**
     * Stays empty until the radio listener fires; initView checks a radio button after registering
     * the listener, so it is set before any submit.
     */
    private String SELECTED_GENDER="";

    /**
     * The dialog index maps into this array, so its order is the order shown in the list.
     */
    private String[] bGroup = {"O+", "A+", "B+", "AB+", "O-", "A-", "B-", "AB-"};
    private EditText EHeight;
    private EditText EWeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s__edit_basic);
        initView();
    }

    private void initView(){
        ImageHome = findViewById(R.id.ImageHome);

        TextDob = findViewById(R.id.Edob);
        Efirstname = findViewById(R.id.Efirstname);
        Elastname = findViewById(R.id.Elastname);
        Ecategor = findViewById(R.id.Ecategor);
        ECast = findViewById(R.id.ECast);
        EReligion = findViewById(R.id.EReligion);
        EMobile = findViewById(R.id.EMobile);
        EEmail = findViewById(R.id.EEmail);
        Ebloodg = findViewById(R.id.Ebloodg);
        EHeight = findViewById(R.id.EHeight);
        EWeight = findViewById(R.id.EWeight);
        EMDate = findViewById(R.id.EMDate);

        RadioGender = findViewById(R.id.RadioGender);
        RadioMale = findViewById(R.id.RadioMale);
        RadioFemale = findViewById(R.id.RadioFemale);
        ButtonSubmit = findViewById(R.id.ButtonSubmit);
        avi = (AVLoadingIndicatorView)findViewById(R.id.avi);

        TextDob.setOnClickListener(this);
        EMDate.setOnClickListener(this);
        Ebloodg.setOnClickListener(this);
        ButtonSubmit.setOnClickListener(this);
        ImageHome.setOnClickListener(this);


        // Registered before the prefill below, so checking a radio button there also sets
        // SELECTED_GENDER.
        RadioGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // When Female Or Male is Selected
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Save Gender Details
                if (checkedId == R.id.RadioMale) {
                    SELECTED_GENDER = "Male";
                } else {
                    SELECTED_GENDER = "Female";
                }
            }
        });

        // Requires AppClass.rows_profile to hold at least one entry; with an empty list, get(0)
        // throws IndexOutOfBoundsException and the screen fails to open.
        TextDob.setText(AppClass.rows_profile.get(0).getDob());
        Efirstname.setText(AppClass.rows_profile.get(0).getFirstname());
        Elastname.setText(AppClass.rows_profile.get(0).getLastname());
        Ecategor.setText(AppClass.rows_profile.get(0).getCategory_id());
        ECast.setText(AppClass.rows_profile.get(0).getCaste());
        EReligion.setText(AppClass.rows_profile.get(0).getReligion());
        EMobile.setText(AppClass.rows_profile.get(0).getMobileno());
        EEmail.setText(AppClass.rows_profile.get(0).getEmail());
        Ebloodg.setText(AppClass.rows_profile.get(0).getBlood_group());
        EHeight.setText(AppClass.rows_profile.get(0).getHeight());
        EWeight.setText(AppClass.rows_profile.get(0).getWeight());
        EMDate.setText(AppClass.rows_profile.get(0).getMeasurement_date());

        // Any stored gender other than "male", ignoring case, selects Female, including an empty
        // string; a null gender throws here.
        if(AppClass.rows_profile.get(0).getGender().equalsIgnoreCase("male")){
            RadioMale.setChecked(true);
        }
        else {
            RadioFemale.setChecked(true);
        }
    }

    /**
     * Opens a date picker for either field; "dob" targets the birth date and any other type
     * targets the measurement date.
     */
    public void date(final String type){

        //Get current date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        //Open following date picker dialogue
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                if(type.equals("dob")) {
                    // DatePicker months start at 0, hence the +1. There is no zero padding, so
                    // choosing the first month and fifth day yields "year-1-5".
                    TextDob.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                }
                else {
                    EMDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                }
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    @Override
    public void onClick(View v) {
        // These are separate if checks rather than else-if, but a click comes from a single view,
        // so at most one branch runs.
        if(v==TextDob){
            date("dob");
        }
        if(v==EMDate){
            date("EMDate");
        }
        if(v==Ebloodg){
            alertSelectBG();
        }
        if(v==ButtonSubmit){
            SendRequest();
        }
        if(v==ImageHome){
            finish();
        }
    }

    /**
     * The id comes from the cached profile, and every other field is sent exactly as shown, empty
     * strings included.
     */
    public void SendRequest(){
        RequestParams params = new RequestParams();
        params.put("id",AppClass.rows_profile.get(0).getId());
        params.put("firstname", Efirstname.getText().toString());
        params.put("lastname", Elastname.getText().toString());
        params.put("gender", SELECTED_GENDER);
        params.put("dob", TextDob.getText().toString());
        params.put("category_id", Ecategor.getText().toString());
        params.put("cast", ECast.getText().toString());
        params.put("email", EEmail.getText().toString());
        params.put("religion", EReligion.getText().toString());
        params.put("mobileno", EMobile.getText().toString());
        params.put("blood_group", Ebloodg.getText().toString());
        params.put("height", EHeight.getText().toString());
        params.put("weight", EWeight.getText().toString());
        params.put("measurement_date", EMDate.getText().toString());
        SendRequestToserver(params);
    }

    private void SendRequestToserver(RequestParams params){
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();

        Log.e(" URl", " : " + AppClass.BASE_URL + "edit_student_first");
        Log.e(" URl Data", " : " + params);

        client.setTimeout(30 * 1000);
        // Posts the form to the edit endpoint; the response is reported to the user and nothing is
        // written back to the shared profile list.
        client.post(AppClass.BASE_URL + "edit_student_first", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);
                    String str = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", str);
                    JSONObject jsonObject = new JSONObject(str);
                    // optBoolean returns false when "status" is missing, so a missing status goes
                    // to the else branch and does not throw.
                    if (jsonObject.optBoolean("status")) {
                        // getString throws if "msg" is absent; the catch then only logs, so no
                        // toast appears.
                        Toast.makeText(S_EditBasic.this,jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        avi.setVisibility(View.GONE);
                        Toast.makeText(S_EditBasic.this,jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Hides the indicator and shows a fixed message for network errors and non-2xx
                // responses.
                avi.setVisibility(View.GONE);
                Toast.makeText(S_EditBasic.this, "Profile not updated, try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void alertSelectBG(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ThemeDailog);
        builder.setTitle("Select Blood Group");

        // A checked index of -1 means nothing is preselected. Each tap writes the chosen group
        // straight into Ebloodg, so the dialog buttons only close it.
        builder.setSingleChoiceItems(bGroup, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String sub = Arrays.asList(bGroup).get(which);
                Ebloodg.setText(bGroup[which]);
                Log.e("CLICK Qtn: ", "" + bGroup[which] + " " + (which + 1));
            }
        })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    // Cancel does not undo a choice already written to Ebloodg.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }
}

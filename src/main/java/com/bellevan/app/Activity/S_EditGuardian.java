/*
 * Lets the user edit a student's parent, guardian and address details. initView fills the form
 * from the first entry of AppClass.rows_profile, and the radio and checkbox listeners copy values
 * between fields as the user edits. The submit button gathers every field into a POST to the
 * edit_student_second endpoint. GUARDIAN_IS is the one piece of state shared between the radio
 * listener and SendRequest. The loading indicator shows while the request runs, and the server's
 * msg appears as a toast.
 */
package com.bellevan.app.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * The activity is its own click listener, so onClick tells the submit button and the home icon
 * apart by comparing the view reference.
 */
public class S_EditGuardian extends AppCompatActivity implements  View.OnClickListener{

    private ImageView ImageHome;
    private RadioGroup RadioRelation;
    private RadioButton RadioFather,RadioMother,RadioOther;
    private EditText EfatherName,Efatherphone,Efatherocc,EMotherName,EMotherphone,EMotherocc,EGuardianName,EGuardianphone,EGuardianocc,EGuardianRel,EGuardianEmail,EGuardianAdd,ECurrentAdd,EPermaAdd;
    private CheckBox CheckC,CheckP;
    /**
     * The loaded guardian_is; it changes when the user picks a different radio button.
     */
    private  String GUARDIAN_IS = "";
    private Button ButtonSubmit;
    private ConnectionDetector connectionDetector;
    private AVLoadingIndicatorView avi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s__edit_guardian);
        initView();
    }

    /**
     * Every profile value below comes from rows_profile.get(0), so that list must hold at least
     * one entry before this screen opens.
     */
    private void initView() {
        connectionDetector = new ConnectionDetector(this);
        avi = findViewById(R.id.avi);
        EfatherName = findViewById(R.id.EfatherName);
        Efatherphone = findViewById(R.id.Efatherphone);
        Efatherocc = findViewById(R.id.Efatherocc);
        EMotherName = findViewById(R.id.EMotherName);
        EMotherphone = findViewById(R.id.EMotherphone);
        EMotherocc = findViewById(R.id.EMotherocc);
        EGuardianName = findViewById(R.id.EGuardianName);
        EGuardianphone = findViewById(R.id.EGuardianphone);
        EGuardianocc = findViewById(R.id.EGuardianocc);
        EGuardianRel = findViewById(R.id.EGuardianRel);
        EGuardianEmail = findViewById(R.id.EGuardianEmail);
        EGuardianAdd = findViewById(R.id.EGuardianAdd);
        ECurrentAdd = findViewById(R.id.ECurrentAdd);
        EPermaAdd = findViewById(R.id.EPermaAdd);
        CheckP = findViewById(R.id.CheckP);
        CheckC = findViewById(R.id.CheckC);
        RadioRelation = findViewById(R.id.RadioRelation);
        RadioFather = findViewById(R.id.RadioFather);
        RadioMother = findViewById(R.id.RadioMother);
        RadioOther = findViewById(R.id.RadioOther);
        ButtonSubmit = findViewById(R.id.ButtonSubmit);
        ImageHome = findViewById(R.id.ImageHome);
        ButtonSubmit.setOnClickListener(this);
        ImageHome.setOnClickListener(this);
        EfatherName.setText(AppClass.rows_profile.get(0).getFather_name());
        Efatherphone.setText(AppClass.rows_profile.get(0).getFather_phone());
        Efatherocc.setText(AppClass.rows_profile.get(0).getFather_occupation());
        EMotherName.setText(AppClass.rows_profile.get(0).getMother_name());
        EMotherphone.setText(AppClass.rows_profile.get(0).getMother_phone());
        EMotherocc.setText(AppClass.rows_profile.get(0).getMother_occupation());
        EGuardianName.setText(AppClass.rows_profile.get(0).getGuardian_name());
        EGuardianphone.setText(AppClass.rows_profile.get(0).getGuardian_phone());
        EGuardianocc.setText(AppClass.rows_profile.get(0).getGuardian_occupation());
        EGuardianRel.setText(AppClass.rows_profile.get(0).getGuardian_relation());
        EGuardianEmail.setText(AppClass.rows_profile.get(0).getGuardian_email());
        EGuardianAdd.setText(AppClass.rows_profile.get(0).getGuardian_address());
        ECurrentAdd.setText(AppClass.rows_profile.get(0).getCurrent_address());
        EPermaAdd.setText(AppClass.rows_profile.get(0).getPermanent_address());
        // Keeps the loaded value exactly as the server sent it, whatever its case, until the user
        // changes the radio selection.
        GUARDIAN_IS = AppClass.rows_profile.get(0).getGuardian_is();

        // getGuardian_is must be non-null here. Matching ignores case, so "FATHER" also checks the
        // father button, and any value that is neither father nor mother selects Other.
        if (AppClass.rows_profile.get(0).getGuardian_is().equalsIgnoreCase("father"))
        {
            RadioFather.setChecked(true);
        }
        else if (AppClass.rows_profile.get(0).getGuardian_is().equalsIgnoreCase("mother"))
        {
            RadioMother.setChecked(true);
        }
        else {
            RadioOther.setChecked(true);
        }
        // This listener is attached only after the initial setChecked calls, so loading the form
        // does not fire it and overwrite the loaded guardian name and relation.
        RadioRelation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                if (i==R.id.RadioFather)
                {
                    // Uses the father name as loaded from the profile, not the text currently in
                    // EfatherName, so edits made to that field on this screen are not carried
                    // over.
                    EGuardianName.setText(AppClass.rows_profile.get(0).getFather_name());
                    EGuardianRel.setText("Father");
                    // The radio branches store capitalised values, so a loaded "father" is sent as
                    // "Father" once the user reselects that button.
                    GUARDIAN_IS= "Father";
                }
                else if(i==R.id.RadioMother)
                {
                    EGuardianName.setText(AppClass.rows_profile.get(0).getMother_name());
                    EGuardianRel.setText("Mother");
                    GUARDIAN_IS= "Mother";

                }
                else
                {
                    // Other clears both fields so the user can type a guardian who is neither
                    // parent.
                    EGuardianName.setText("");
                    EGuardianRel.setText("");
                    GUARDIAN_IS= "Other";

                }


            }
        });
        // Copies the guardian address once, at click time; later edits to EGuardianAdd do not
        // follow. Unchecking clears the current address, even if the user typed it by hand.
        CheckC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckC.isChecked())
                {
                    ECurrentAdd.setText(EGuardianAdd.getText().toString());
                }
                else {
                    ECurrentAdd.setText("");
                }
            }
        });
        // Reads ECurrentAdd at click time, so checking CheckC and then CheckP fills the permanent
        // address with the guardian address too.
        CheckP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckP.isChecked())
                {
                    EPermaAdd.setText(ECurrentAdd.getText().toString());
                }
                else {
                    EPermaAdd.setText("");
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        if (view==ButtonSubmit)
        {

            // When there is no connection nothing is sent and no message is shown.
            if (connectionDetector.isConnectedToInternet()) {
                SendRequest();
            }
        }
        // This is a separate check rather than an else, but a view can match at most one of the
        // two references.
        if (view==ImageHome)
        {
            finish();
        }
    }

    /**
     * Reads every field at the moment of submit. The id comes from the loaded profile, not from
     * the form, and guardian_is comes from GUARDIAN_IS rather than from the relation text field.
     */
    public void SendRequest() {
        RequestParams params = new RequestParams();
        params.put("id", AppClass.rows_profile.get(0).getId());
        params.put("father_name",EfatherName.getText().toString());
        params.put("father_phone",Efatherphone.getText().toString());
        params.put("father_occupation",Efatherocc.getText().toString());
        params.put("mother_name",EMotherName.getText().toString());
        params.put("mother_phone",EMotherphone.getText().toString());
        params.put("mother_occupation",EMotherocc.getText().toString());
        params.put("guardian_is",GUARDIAN_IS);
        params.put("guardian_name",EGuardianName.getText().toString());
        params.put("guardian_relation",EGuardianRel.getText().toString());
        params.put("guardian_email",EGuardianEmail.getText().toString());
        params.put("guardian_phone",EGuardianphone.getText().toString());
        params.put("guardian_occupation",EGuardianocc.getText().toString());
        params.put("guardian_address",EGuardianAdd.getText().toString());
        params.put("current_address",ECurrentAdd.getText().toString());
        params.put("permanent_address",EPermaAdd.getText().toString());
        SendRequestToserver(params);
    }

    private void SendRequestToserver(RequestParams params) {
        // The indicator is shown before the call starts, and each callback below hides it again.
        avi.setVisibility(View.VISIBLE);
        final AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "edit_student_second");
        Log.e(" URl Data", " : " + params);
        // The timeout is in milliseconds: 30 * 1000 = 30000, which is 30 seconds.
        client.setTimeout(30 * 1000);
        client.post(AppClass.BASE_URL + "edit_student_second", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);
                    // The reply body is decoded as UTF-8; a reply that is not a JSON object makes
                    // the constructor below throw, which lands in the catch with no toast.
                    String response = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // optBoolean returns false when status is missing or cannot be read as a
                    // boolean, so such replies take the else branch. Both branches show the
                    // server's msg.
                    if (jsonObject.optBoolean("status")) {
                        // getString throws when msg is absent, which skips the toast and goes to
                        // the catch.
                        Toast.makeText(S_EditGuardian.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        avi.setVisibility(View.GONE);
                        Toast.makeText(S_EditGuardian.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }

            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request only hides the indicator. The form keeps its values, so the
                // user can press submit again.
                avi.setVisibility(View.GONE);
            }
        });
    }

}

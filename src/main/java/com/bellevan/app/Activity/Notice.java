/*
 * Lists notices for the signed-in user from the local store. onCreate must call initView first,
 * because it finds the views and loads USER_ID from the session. GetRecord then queries SqlHelper
 * with the flag "N" and that id, turns each cursor row into a Model_OfflineStud and hands the list
 * to Adapter_Notice, or shows the no-result text. Last, ModuleVisit.DataRequest gets the user id
 * and the screen name "Notice". The home image only closes the activity.
 */
package com.bellevan.app.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.Adapter.Adapter_Notice;
import com.bellevan.app.Fragment.ModuleVisit;
import com.bellevan.app.Model.Model_OfflineStud;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.OtherClass.NonScrollListView;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.OtherClass.SqlHelper;
import com.bellevan.app.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

public class Notice extends AppCompatActivity implements View.OnClickListener {

    private ConnectionDetector conn;
    private AVLoadingIndicatorView avi;
    private NonScrollListView List_Student;
    private TextView TextNoResult;

    private SessionManager sessionManager;
    private String USER_ID, USER_NUMBER;
    /**
     * Cleared at the start of GetRecord, so a repeat call rebuilds the list rather than appending
     * to it.
     */
    private ArrayList<Model_OfflineStud> row_itme = new ArrayList<>();

    private SqlHelper sqlHelper;
    private ImageView ImageHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        initView();
        GetRecord();
        // Runs after the list is filled, with the same USER_ID that GetRecord used.
        ModuleVisit.DataRequest(Notice.this, USER_ID, "Notice");
    }

    public void GetRecord() {
        sessionManager = new SessionManager(Notice.this);
        row_itme.clear();
        sqlHelper = new SqlHelper(Notice.this);
        // USER_ID is null here if the session held no user_id entry.
        Cursor result = sqlHelper.SelectHwrok_Noice("N", USER_ID);

        while (result.moveToNext()) {
            Model_OfflineStud stud = null;

            // String.valueOf turns a null column into the text "null", so no model field built in
            // this loop is ever null.
            String _id = String.valueOf(result.getString(result.getColumnIndex("_id")));
            String title = String.valueOf(result.getString(result.getColumnIndex("title")));
            String description = String.valueOf(result.getString(result.getColumnIndex("description")));
            String sent_date = String.valueOf(result.getString(result.getColumnIndex("sent_date")));
            String student_id = String.valueOf(result.getString(result.getColumnIndex("student_id")));
            String student_name = String.valueOf(result.getString(result.getColumnIndex("student_name")));
            String type = String.valueOf(result.getString(result.getColumnIndex("type")));
            String isRead = String.valueOf(result.getString(result.getColumnIndex("isRead")));
            String teacher_name = String.valueOf(result.getString(result.getColumnIndex("teacher_name")));
            String teacher_image = String.valueOf(result.getString(result.getColumnIndex("teacher_image")));
            String smiley_count = String.valueOf(result.getString(result.getColumnIndex("smiley_count")));
            String smiley_status = String.valueOf(result.getString(result.getColumnIndex("smiley_status")));
            String teacher_designation = String.valueOf(result.getString(result.getColumnIndex("teacher_designation")));
            String file_path = String.valueOf(result.getString(result.getColumnIndex("filePath")));
            String subject_name = String.valueOf(result.getString(result.getColumnIndex("subject_name")));

            stud = new Model_OfflineStud(_id, title, description, sent_date, student_id, student_name, type, isRead, teacher_name, teacher_image, smiley_count, smiley_status, teacher_designation, file_path, subject_name);

            row_itme.add(stud);

            Log.e("SName: ", type + " ");
            Log.e("_id: ", _id + " ");
            Log.e("title: ", title + " ");
            Log.e("sent_date: ", sent_date + " ");
        }
        // With no rows, only the empty-result text is shown and the list keeps whatever adapter it
        // already had.
        if (row_itme.size() > 0) {
            TextNoResult.setVisibility(View.GONE);
            Adapter_Notice adpter = new Adapter_Notice(Notice.this, row_itme, Notice.this);
            List_Student.setAdapter(adpter);
        } else {
            TextNoResult.setVisibility(View.VISIBLE);
        }

    }

    private void initView() {

        sessionManager = new SessionManager(Notice.this);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);

        conn = new ConnectionDetector(Notice.this);
        List_Student = (NonScrollListView) findViewById(R.id.List_Student);
        ImageHome = (ImageView) findViewById(R.id.ImageHome);

        TextNoResult = (TextView) findViewById(R.id.TextNoResult);


        ImageHome.setOnClickListener(this);

        // This must run before GetRecord, which reads the USER_ID it sets.
        getUserDetails();

        // This replaces the listener set just above, so taps on the home image go here; both only
        // call finish.
        ImageHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finish();
            }
        });
    }


    public void getUserDetails() {

        HashMap<String, String> user = sessionManager.getUserDetails();

        // Each lookup returns null when the session lacks that key.
        USER_ID = user.get("user_id");

        USER_NUMBER = user.get("user_phone");

    }


    @Override
    public void onClick(View v) {
        if (v == ImageHome) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}

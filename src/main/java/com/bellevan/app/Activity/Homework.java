/*
 * Lists homework rows read from the local SQLite database through SqlHelper for the user id held
 * by SessionManager. onCreate reads the id, fills the list once through GetRecord, then calls
 * ModuleVisit.DataRequest with that id and the label "Homework". GetRecord turns each cursor row
 * into a Model_OfflineStud and then either binds an Adapter_Homewrok or shows the no-result text.
 */
package com.bellevan.app.Activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.Adapter.Adapter_Homewrok;
import com.bellevan.app.Fragment.ModuleVisit;
import com.bellevan.app.Model.Model_OfflineStud;
import com.bellevan.app.OtherClass.NonScrollListView;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.OtherClass.SqlHelper;
import com.bellevan.app.R;

import java.util.ArrayList;

/**
 * Lists the homework (type "H") stored in the local database for the logged-in user.
 */
public class Homework extends AppCompatActivity {

    private NonScrollListView List_Student;
    private TextView TextNoResult;
    private String USER_ID;
    private ArrayList<Model_OfflineStud> row_itme = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_homework);
        List_Student = (NonScrollListView) findViewById(R.id.List_Student);
        TextNoResult = (TextView) findViewById(R.id.TextNoResult);
        ImageView ImageHome = (ImageView) findViewById(R.id.ImageHome);
        ImageHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        USER_ID = new SessionManager(this).getUserDetails().get("user_id");
        GetRecord();
        ModuleVisit.DataRequest(Homework.this, USER_ID, "Homework");
    }

    public void GetRecord() {
        // Clearing first keeps rows from piling up if GetRecord runs again on the same activity.
        row_itme.clear();
        Cursor result = new SqlHelper(Homework.this).SelectHwrok_Noice("H", USER_ID);
        while (result.moveToNext()) {
            row_itme.add(new Model_OfflineStud(col(result, "_id"), col(result, "title"), col(result, "description"),
                    col(result, "sent_date"), col(result, "student_id"), col(result, "student_name"), col(result, "type"),
                    col(result, "isRead"), col(result, "teacher_name"), col(result, "teacher_image"),
                    col(result, "smiley_count"), col(result, "smiley_status"), col(result, "teacher_designation"),
                    col(result, "filePath"), col(result, "subject_name")));
        }
        // The cursor is closed only after every row has been copied into models, so the list holds
        // plain strings and no open cursor.
        result.close();
        // Zero rows from the query reveal the no-result text, and no adapter is set.
        if (row_itme.size() > 0) {
            TextNoResult.setVisibility(View.GONE);
            List_Student.setAdapter(new Adapter_Homewrok(Homework.this, row_itme, Homework.this));
        } else {
            TextNoResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads a column by name; a SQL NULL comes back from getString as null, and String.valueOf
     * turns it into the text "null", so model fields are never null.
     */
    private static String col(Cursor c, String name) {
        return String.valueOf(c.getString(c.getColumnIndex(name)));
    }
}

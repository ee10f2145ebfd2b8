/*
 * Shows the edit-profile layout and nothing more; the activity only inflates activity_edit_profile
 * with no behaviour of its own.
 */
package com.bellevan.app.teacher.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.R;

public class EditProfile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
    }
}

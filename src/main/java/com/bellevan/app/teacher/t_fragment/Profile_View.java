/*
 * Read-only profile screen that fills eight text views from the JSON string in AppClass.RESULT.
 * The inflated view is cached, so inView and the fill run once per fragment instance, and later
 * changes to RESULT are not shown.
 */
package com.bellevan.app.teacher.t_fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.R;

import org.json.JSONObject;

public class Profile_View extends Fragment {

        private View view;

        /**
         * One view per profile value, except that TextName shows name and surname together.
         */
        private TextView TextName, TextEmail, TextPhone, TextFName, TextMName, TextpAddress, TextLAddress, Textql;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                if (view == null) {
                        view = inflater.inflate(R.layout.f_profiel_view, container, false);

                        inView(view);
                }
                return view;
        }


        private void inView(View view) {
                TextName = (TextView) view.findViewById(R.id.TextName);
                TextEmail = (TextView) view.findViewById(R.id.TextEmail);
                TextPhone = (TextView) view.findViewById(R.id.TextPhone);
                TextFName = (TextView) view.findViewById(R.id.TextFName);
                TextMName = (TextView) view.findViewById(R.id.TextMName);
                TextpAddress = (TextView) view.findViewById(R.id.TextpAddress);
                TextLAddress = (TextView) view.findViewById(R.id.TextLAddress);
                Textql = (TextView) view.findViewById(R.id.Textql);


                setProfileData();

        }

        private void setProfileData() {
                try {
                        Log.e("Here: " , "SSSSSSSSS");
                        JSONObject jsonObject = new JSONObject(AppClass.RESULT);
                        // For example, name "A" and surname "B" show as "A B". Views are filled in
                        // order and getString throws on the first missing key, so with no "email"
                        // key the name is set while email and every later view keep their layout
                        // text; the exception is swallowed without a log.
                        TextName.setText(jsonObject.getString("name") + " " + jsonObject.getString("surname"));
                        TextEmail.setText(jsonObject.getString("email"));
                        TextPhone.setText(jsonObject.getString("contact_no"));
                        TextFName.setText(jsonObject.getString("father_name"));
                        TextMName.setText(jsonObject.getString("mother_name"));
                        TextpAddress.setText(jsonObject.getString("permanent_address"));
                        TextLAddress.setText(jsonObject.getString("local_address"));
                        Textql.setText(jsonObject.getString("qualification"));

                } catch (Exception e) {


                }
        }
}

/*
 * Lets the signed-in user change their password. On first inflation it reads the stored password
 * value and user id from the JSON string in AppClass.RESULT, then wires the submit button. A click
 * checks that both fields are filled and that a connection exists. PassRequest then packs the new,
 * old and stored password with the id into one JSON "data" parameter, and SendRequestPassserver
 * posts it to updatePassword while the loading indicator shows. The response's Status and Msg
 * decide between a toast with cleared fields and a toast followed by an alert dialog.
 */
package com.bellevan.app.teacher.t_fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.R;
import com.bellevan.app.OtherClass.Alert_Dialog;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile_Password extends Fragment {

        private View view;
        private EditText EditoldPass, EditcPassword;
        private Button btnSubmit;
        private AVLoadingIndicatorView avi;
        /**
         * Both start empty and stay empty if AppClass.RESULT can't be parsed, in which case the
         * request still goes out with empty hashpw and id values.
         */
        private String HAS_PASS="", USER_ID="";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                // Because the view is cached, inView and its read of AppClass.RESULT happen once
                // per fragment instance; a later change to RESULT is not picked up while this
                // instance lives.
                if (view == null) {
                        view = inflater.inflate(R.layout.f_profiel_pass, container, false);

                        inView(view);
                }
                return view;
        }


        private void inView(View view) {
                EditoldPass = (EditText) view.findViewById(R.id.EditoldPass);
                EditcPassword = (EditText) view.findViewById(R.id.EditcPassword);
                btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
                avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);

                // Runs before the listener is set, so HAS_PASS and USER_ID are filled by the time
                // a click can happen.
                setProfileData();

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // The checks run in order, so an empty old password is reported
                                // even when the new one is also empty; whitespace-only input
                                // counts as filled.
                                if (EditoldPass.getText().toString().equalsIgnoreCase("")) {
                                        Toast.makeText(getActivity(), "Please Enter Old Password", Toast.LENGTH_SHORT).show();

                                } else if (EditcPassword.getText().toString().equalsIgnoreCase("")) {
                                        Toast.makeText(getActivity(), "Please Enter New Password", Toast.LENGTH_SHORT).show();

                                } else {

                                        // With no connection the click does nothing and shows no
                                        // message.
                                        if (new ConnectionDetector(getActivity()).isConnectedToInternet()) {

                                                PassRequest();
                                        }

                                }
                        }
                });

        }

        private void setProfileData() {
                try {

                        JSONObject jsonObject = new JSONObject(AppClass.RESULT);
                        // getString throws on a missing key: if "password" is absent neither value
                        // is set, and if only "id" is absent HAS_PASS is kept while USER_ID stays
                        // empty. Either failure is swallowed silently.
                        HAS_PASS = jsonObject.getString("password");
                        USER_ID = jsonObject.getString("id");

                } catch (Exception e) {


                }
        }


        public void PassRequest() {
                JSONObject baseJsonobject = new JSONObject();


                try {


                        // Keys newpw, hashpw, oldpw and id form the record sent inside the single
                        // data field.
                        baseJsonobject.put("newpw", EditcPassword.getText().toString());
                        baseJsonobject.put("hashpw", HAS_PASS);
                        baseJsonobject.put("oldpw", EditoldPass.getText().toString());
                        baseJsonobject.put("id", USER_ID);

                } catch (JSONException e) {
                        e.printStackTrace();
                }
                RequestParams params = new RequestParams();
                params.put("data", baseJsonobject);

                SendRequestPassserver(params);



        }

        private void SendRequestPassserver(RequestParams params) {
                avi.setVisibility(View.VISIBLE);
                AsyncHttpClient client = new AsyncHttpClient();
                Log.e(" URl", " : " + AppClass.BASE_URL + "updatePassword");
                client.setTimeout(30 * 1000);
                client.post(AppClass.BASE_URL + "updatePassword", params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                try {

                                        // The indicator is hidden first, so it goes away even if
                                        // the parsing below fails.
                                        avi.setVisibility(View.GONE);


                                        String res = null;
                                        res = new String(responseBody, "UTF-8");
                                        Log.e("GetResponse", res);

                                        JSONObject reader = new JSONObject(res);
                                        // optBoolean yields false when Status is absent, which
                                        // sends the response down the error branch.
                                        boolean status = reader.optBoolean("Status");
                                        if (status) {
                                                // getString throws if Msg is missing, which skips
                                                // the toast and the field clearing and lands in the
                                                // catch.
                                                Toast.makeText(getActivity(), reader.getString("Msg"), Toast.LENGTH_SHORT).show();

                                                // Both inputs are cleared only after a confirmed
                                                // success, so after a failure the user can retry
                                                // with what they typed.
                                                EditcPassword.setText("");
                                                EditoldPass.setText("");
                                        } else {
                                                avi.setVisibility(View.GONE);
                                                Toast.makeText(getActivity(), reader.getString("Msg"), Toast.LENGTH_SHORT).show();

                                                // The alert comes after the server's own message
                                                // toast, so the user sees both.
                                                Alert_Dialog.AlertDialog("Some thing went wrong!!", getActivity());
                                        }

                                } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e("Error", "Hello Error in login");

                                }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                // The network failure path hides the indicator but shows no
                                // message; the body is only logged, and a null body ends in the
                                // catch.
                                avi.setVisibility(View.GONE);

                                String res = null;
                                try {
                                        res = new String(responseBody, "UTF-8");
                                        Log.e("GetResponse", res);

                                        JSONObject obj = new JSONObject(res);
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                        }
                });
        }
}

/*
 * Reports that a staff member opened a given module by posting a small JSON record to the server's
 * appupdates endpoint. DataRequest builds the record from the staff id, the module name and the
 * current device time. It wraps the record in a single "data" parameter and hands it to
 * ModuleVisitRequest, which sends it asynchronously. The call returns before the server answers
 * and nothing comes back to the caller, so it acts as a fire-and-forget log.
 */
package com.bellevan.app.teacher.t_fragment;

import android.content.Context;
import android.util.Log;

import com.bellevan.app.OtherClass.AppClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleVisit {
        public static String text = "";

        public static void DataRequest(final Context context, String staffid, String module) {
                RequestParams params = new RequestParams();
                JSONArray jsonArray = new JSONArray();
                JSONObject baseJsonobject = new JSONObject();
                // Uses the device's default time zone and locale, with fields in year-month-day
                // then 24-hour hours:minutes:seconds order.
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                        baseJsonobject.put("staff_id",staffid);
                        baseJsonobject.put("module", module);
                        baseJsonobject.put("datetime", sdf.format(new Date()));
                } catch (JSONException e) {
                        e.printStackTrace();
                }
                // The whole JSON object travels as one form field named data rather than as
                // separate fields.
                params.put("data", baseJsonobject);
                ModuleVisitRequest(params);



        }

        private static void ModuleVisitRequest(RequestParams params) {

                AsyncHttpClient client = new AsyncHttpClient();
                Log.e(" URl", " : " + AppClass.BASE_URL +"appupdates");
                Log.e(" URl Data", " : " + params);
                // 30 * 1000 milliseconds, a 30 second timeout.
                client.setTimeout(30 * 1000);
                client.post(AppClass.BASE_URL + "appupdates", params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                try {


                                        String res = null;
                                        res = new String(responseBody, "UTF-8");
                                        Log.e("GetResponse", res);

                                            // A body that is not JSON, or that lacks a boolean
                                            // status, throws and is only logged by the catch
                                            // below.
                                            JSONObject obj = new JSONObject(res);
                                            obj.getBoolean("status");

                                } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e("Error", "Hello Error in login");

                                }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                                error) {

                        }
                });
        }


}

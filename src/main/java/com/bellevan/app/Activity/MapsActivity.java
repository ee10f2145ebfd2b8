/*
 * Shows a student's ride route on a Google map. onCreate reads the student_id extra and asks for
 * the map asynchronously; onMapReady sets the map up, drops a first marker and calls DataRequest,
 * which builds a JSON body from the current day, the student id and the stored session id.
 * SendRequestToserver posts that body to the getChildLocation endpoint. When the reply has a true
 * status and a pick_drop of "0", it draws the returned points as a red line with a car marker on
 * the last point. mMap is shared between these callbacks, so drawing depends on onMapReady having
 * run first.
 */
package com.bellevan.app.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Assigned in onMapReady and used again by the response handler to add the marker, camera move
     * and route line.
     */
    private GoogleMap mMap;

    BitmapDescriptor  icon;
    Polyline line;
    private String studentid, sessionid, cdate;
    private ConnectionDetector conn;
    /**
     * Overwritten for every parsed point, so after a reply they hold the last point; before any
     * reply they keep their default 0.0.
     */
    private double latD,longtD;
    private SessionManager sessionManager;

    private String lat = "";
    private String lng = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        sessionManager = new SessionManager(MapsActivity.this);
        conn =  new ConnectionDetector(MapsActivity.this);


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Loaded once here and reused for the marker placed at the end of the route.
        icon = BitmapDescriptorFactory.fromResource(R.drawable.carone);


        if (getIntent() != null) {
            // If the extra is absent, studentid stays null; JSONObject.put with a null value
            // removes the key, so the request then carries no student_id.
            studentid = getIntent().getStringExtra("student_id");
            Log.e("STUID: ", String.valueOf(studentid));
        }
    }


    public void DataRequest() {
        JSONObject data = new JSONObject();
        // The pattern yields a ten-character year-month-day string in the device's default time
        // zone, so the request names the current local day.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        final Date date = new Date();

        try {
            data.put("date", format.format(date));
            data.put("student_id", studentid);
            // The session id is read from preferences each time; the sessionid field declared
            // above is never assigned.
            data.put("session_id",sessionManager.getPreferences(MapsActivity.this, "session_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final RequestParams params = new RequestParams();
        // The whole JSON object travels as a single request field named data.
        params.put("data", data);
        // When offline, nothing is sent and nothing tells the user.
        if (conn.isConnectedToInternet()) {
            SendRequestToserver(params);
        }
    }





    private void SendRequestToserver(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "getChildLocation");
        Log.e(" URl Data", " : " + params);
        // The timeout is given in milliseconds, so this is 30 seconds.
        client.setTimeout(30 * 1000);
        client.post(AppClass.BASE_URL + "getChildLocation", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String response;
                try {
                    response = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", response);

                    JSONObject obj = new JSONObject(response);

                    // getBoolean throws if status is missing, which lands in the JSONException
                    // catch; a false status leaves the map unchanged.
                    Boolean status = obj.getBoolean("status");

                    if (status) {



                        String  ride_type = obj.getJSONObject("pickdrop").getString("pick_drop");
                        // Both pickdrop and ridedetails must be objects; location is taken as text
                        // and parsed into an array below.
                        String  ridedetails = obj.getJSONObject("ridedetails").getString("location");

                        // Built before the branch, and points are appended in array order, so the
                        // line follows the order the server sent.
                        PolylineOptions options = new PolylineOptions().width(5).color(Color.RED);


                        // Only a pick_drop of "0" draws anything; any other value leaves the map
                        // as it was.
                        if (ride_type.equalsIgnoreCase("0")){

                            JSONArray array = new JSONArray(ridedetails);

                            for (int i = 0; i < array.length(); i++) {

                                JSONObject child = array.getJSONObject(i);

                                lat = child.getString("latitude");
                                lng = child.getString("longitude");


                                Log.e("LATT", lat);
                                Log.e("LANGG", lng);

                                latD = Double.parseDouble(lat);
                                longtD = Double.parseDouble(lng);

                                Log.e("LATTT", String.valueOf(latD));
                                Log.e("LANGGG", String.valueOf(longtD));





                                options.add(new LatLng(latD,longtD));


                            }

                            // With an empty array this reads index -1 and throws JSONException, so
                            // no marker, camera move or line is added.
                            JSONObject last = array.getJSONObject(array.length()-1); // getting reference to the last element.
                            LatLng lastLatLng = new LatLng(Double.parseDouble(last.getString("latitude")),Double.parseDouble(last.getString("longitude")));
                            // onMapReady assigned mMap before it sent this request.
                            mMap.addMarker(new MarkerOptions()
                                    .position(lastLatLng)
                                    .title("Position")
                                    .icon(icon));

                            // Zoom 16 sits one level closer than the 15 set in onMapReady.
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lastLatLng, 16));

                            // The line is added after the marker; for example, three points give
                            // two red segments ending at the car icon.
                            mMap.addPolyline(options);
                        }






                        AppClass.rows_examdetail.size();
                    }

                } catch (JSONException err) {
                    err.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }


    /**
     * Sets up the map once it is available and adds a marker at the
     * last known coordinates.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The places are asked for at the end of this method, so latD and longtD still hold 0.0
        // and this marker and camera sit at 0,0 until the response moves the camera.
        mMap = googleMap;
        // These log the defaults, 0.0, because no reply has arrived yet.
        Log.e("LAT", String.valueOf(latD));
        Log.e("LANG", String.valueOf(longtD));

        LatLng local_location = new LatLng(latD, longtD);


        // Normal tiles with traffic, indoor and building layers turned off keep the view down to
        // the route.
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.setTrafficEnabled(false);
        mMap.setIndoorEnabled(false);
        mMap.setBuildingsEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.addMarker(new MarkerOptions().position(local_location).title("Location"));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(local_location, 12));
        // This second move replaces the first, so the map opens at zoom 15.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(local_location, 15));

        // The bus's places are asked for once the map is here to draw them.
        if (conn.isConnectedToInternet()) {
            DataRequest();
        }



    }
}

/*
 * Lets the user replace the student, father, mother and guardian photos and upload all four in one
 * request. Each tap starts Upload_Image with its own request code. On RESULT_OK, onActivityResult
 * takes the bitmap that activity leaves in the static AppClass.bitmap, shows it, stores it as
 * Base64 JPEG text in the matching string field and clears the static. BtnSave posts the four
 * strings and the session user id to UpdateStudentAllImage through Volley, and ReadRespons shows
 * the server's reply as a toast. The current pictures come from AppClass.rows_profile, which must
 * hold at least one entry before the view is built.
 */
package com.bellevan.app.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bellevan.app.Activity.Upload_Image;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.R;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadProfile extends Fragment implements View.OnClickListener {
    private View view = null;

    private CircleImageView ImageForUpload;
    private ImageView PFather, PMother, PGuardian;
    private TextView TextEditProfile;
    private Button BtnSave;

    private int IMAGE_RQUEST_CODE = 2020;
    //Image Convert String.
    String S_image = "";
    /**
     * Each string is filled only after its picker returns; an image not picked in this session is
     * sent with its initial value.
     */
    String F_image = "";
    String M_image = "";
    String G_image = "";
    private SessionManager session;
    private String User_name, User_email, User_Photo, User_Phone, User_ID, USER_ACCOUNT_ID;
    private TextView TextuserEmail, TextEmail, TextPassword, TextName, TextFavorite, TextMobileChange, TextMyOrder, TextLogout, TextExit, TextQR;
    private JSONObject jsonObject;
    private AVLoadingIndicatorView avi;

    //Upload Image
    private String UPLOAD_URL = AppClass.BASE_URL + "UpdateStudentAllImage";

    StringRequest stringRequest;

    /**
     * S_PHOTO through G_PHOTO tell onActivityResult which of the four pictures a picker result
     * belongs to.
     */
    private int S_PHOTO = 1001;
    private int F_PHOTO = 1002;
    private int M_PHOTO = 1003;
    private int G_PHOTO = 1004;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated only once and reused on later calls, so picked images and their
        // encoded strings survive when the fragment returns from the back stack.
        if (view == null) {
            view = inflater.inflate(R.layout.f_profile_image, container, false);
            // The session must exist before initVeiw, because GetUserDeails reads from it.
            session = new SessionManager(getActivity());
            initVeiw();
        }
        return view;
    }

    private void initVeiw() {
        avi = view.findViewById(R.id.avi);
        GetUserDeails();
        ImageForUpload = view.findViewById(R.id.ImageForUpload);

        PFather = view.findViewById(R.id.PFather);
        PMother = view.findViewById(R.id.PMother);
        PGuardian = view.findViewById(R.id.PGuardian);

        TextEditProfile = view.findViewById(R.id.TextEditProfile);
        BtnSave = view.findViewById(R.id.BtnSave);

        ImageForUpload.setOnClickListener(this);
        TextEditProfile.setOnClickListener(this);
        BtnSave.setOnClickListener(this);
        PFather.setOnClickListener(this);
        PMother.setOnClickListener(this);
        PGuardian.setOnClickListener(this);

        SetProfileImage();
        GetUserDeails();
    }

    private void SetProfileImage() {
        // get(0) throws if rows_profile is empty; an empty path skips loading and leaves the
        // layout's own image.
        if (!AppClass.rows_profile.get(0).getStudent_pic().equalsIgnoreCase("")) {
            Glide.with(getActivity())
                    .load(AppClass.rows_profile.get(0).getStudent_pic())
                    .into(ImageForUpload);
        }


        if (!AppClass.rows_profile.get(0).getFather_pic().equalsIgnoreCase("")) {
            Glide.with(getActivity())
                    .load(AppClass.rows_profile.get(0).getFather_pic())
                    .into(PFather);
        }

        if (!AppClass.rows_profile.get(0).getMother_pic().equalsIgnoreCase("")) {
            Glide.with(getActivity())
                    .load(AppClass.rows_profile.get(0).getMother_pic())
                    .into(PMother);
        }

        if (!AppClass.rows_profile.get(0).getGuardian_pic().equalsIgnoreCase("")) {
            Glide.with(getActivity())
                    .load(AppClass.rows_profile.get(0).getGuardian_pic())
                    .into(PGuardian);
        }

    }

    public void GetUserDeails() {
        HashMap<String, String> user = session.getUserDetails();
        // Read from the session map under "user_id" and sent to the server as "id".
        User_ID = user.get("user_id");
    }

    @Override
    public void onClick(View v) {
        if (v == TextEditProfile) {
            // TextEditProfile is the control that picks the student photo.
            startActivityForResult(new Intent(getActivity(), Upload_Image.class), S_PHOTO);
        }
        if (v == BtnSave) {
            uploadImage();
        }

        if (v == PFather) {
            startActivityForResult(new Intent(getActivity(), Upload_Image.class), F_PHOTO);
        }
        if (v == PMother) {
            startActivityForResult(new Intent(getActivity(), Upload_Image.class), M_PHOTO);
        }
        if (v == PGuardian) {
            startActivityForResult(new Intent(getActivity(), Upload_Image.class), G_PHOTO);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick leaves the stored strings and images unchanged.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == S_PHOTO) {
                // Upload_Image must set AppClass.bitmap before returning RESULT_OK, since
                // getStringImage throws on a null bitmap. Clearing the static afterwards keeps the
                // next result from reusing this picture.
                S_image = getStringImage(AppClass.bitmap);
                ImageForUpload.setImageBitmap(AppClass.bitmap);

                AppClass.bitmap = null;
            }
            if (requestCode == F_PHOTO) {
                F_image = getStringImage(AppClass.bitmap);
                Log.e("FIMage: ",F_image);
                PFather.setImageBitmap(AppClass.bitmap);

                AppClass.bitmap = null;

            }
            if (requestCode == M_PHOTO) {
                M_image = getStringImage(AppClass.bitmap);
                PMother.setImageBitmap(AppClass.bitmap);

                AppClass.bitmap = null;
            }

            if (requestCode == G_PHOTO) {
                G_image = getStringImage(AppClass.bitmap);
                PGuardian.setImageBitmap(AppClass.bitmap);

                AppClass.bitmap = null;
            }

        }
    }


    private void uploadImage() {
        // Both listeners hide the spinner again, so it stays up only while the request is pending.
        avi.setVisibility(View.VISIBLE);
        //Showing the progress indicator
        stringRequest = new StringRequest(Request.Method.POST, UPLOAD_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Dismissing the progress indicator
                        avi.setVisibility(View.GONE);
                        Log.e("RESPONSE", response);
                        ReadRespons(response);
                        Log.e("Uploading Response : ", response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //Dismissing the progress indicator
                        avi.setVisibility(View.GONE);
                        // When the error carries no message, the call below throws, the empty
                        // catch drops it, and no toast appears.
                        try {
                            if (!volleyError.getMessage().equals(0)) {
                                Toast.makeText(getActivity(), volleyError.getMessage().toString(), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                        }

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                Log.e("S_Image : ", S_image);
                Log.e("F_Image : ", F_image);
                Log.e("M_Image : ", M_image);
                Log.e("G_Image : ", G_image);

                //Creating parameters
                Map<String, String> params = new Hashtable<String, String>();

                //Adding parameters
                params.put("id", User_ID);
                params.put("student", S_image);
                params.put("father", F_image);
                params.put("mother", M_image);
                params.put("guardian", G_image);


                //returning parameters
                return params;
            }


        };

        // A new request queue is created for each upload rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // Arguments are initial timeout in milliseconds, maximum retries and backoff multiplier: 0
        // ms, one retry, multiplier 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                1,
                1));
        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * Quality 100 keeps the full JPEG; Base64 grows it by a third, so a 30000-byte JPEG becomes
     * 40000 characters. Base64.DEFAULT also adds line breaks to that text.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] result = byteArrayOutputStream.toByteArray();
        String encodedImage = Base64.encodeToString(result, Base64.DEFAULT);
        return encodedImage;

    }

    /**
     * getString turns a JSON boolean true into "true", so both a boolean and the string "true"
     * count as success. A missing "status" or "msg" key throws JSONException, which is only
     * printed. It always returns null.
     */
    public String ReadRespons(String json) {
        if (json != null) {
            try {

                jsonObject = new JSONObject(json);

                if (jsonObject != null) {
                    if (jsonObject.getString("status").equals("true")) {
                        AppClass.bitmap = null;
                        // Shows the server's own "msg" text on success; any other status gets a
                        // fixed message instead.
                        Toast.makeText(view.getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(view.getContext(), "Some thing went wrong..", Toast.LENGTH_SHORT).show();
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

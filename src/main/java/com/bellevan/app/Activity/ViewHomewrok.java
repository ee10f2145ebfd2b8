/*
 * Shows one homework or notice item that another screen passes in as Intent extras, and lets the
 * user rate it with smileys. onCreate fills the views from the extras, passes the item's ID to the
 * local SqlHelper, and decides whether the attachment link and the smiley area are shown. A rating
 * change goes through UpdateSmiles, which builds the request, and then UpdateSmilesSend, which
 * posts it and, on a true status, saves the count locally and locks the bar. The inner AsyncTask
 * copies a file from a URL into the external download folder under the shared filename field and
 * opens it with a chooser.
 */
package com.bellevan.app.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bellevan.app.OtherClass.Alert_Dialog;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.SqlHelper;
import com.bellevan.app.R;
import com.bellevan.app.util.MyWebview;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class ViewHomewrok extends AppCompatActivity {

    /**
     * Item ID taken from the "ID" extra in onCreate; the rating listener and the success callback
     * read the extra again instead of this field.
     */
    private String ID = "";

    private CircleImageView ProfileImage;
    private RatingBar ratingBar;
    private RelativeLayout smileBtn;
    private TextView TextAtt, TextItemType, TextTitle, TextPDate, TextDate, TextDesc, tName, tDesc;
    private SqlHelper sqlHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_homewrok);
        sqlHelper = new SqlHelper(this);
        // The action bar must exist for this screen's theme, since getSupportActionBar() is used
        // without a null check.
        getSupportActionBar().setTitle(getIntent().getStringExtra("student_name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ID = getIntent().getStringExtra("ID");

        ProfileImage=(CircleImageView)findViewById(R.id.ProfileImage);
        ratingBar=(RatingBar)findViewById(R.id.ratingBar);
        smileBtn=(RelativeLayout) findViewById(R.id.smileBtn);

        TextPDate = (TextView) findViewById(R.id.TextPDate);
        TextTitle = (TextView) findViewById(R.id.TextTitle);
        TextAtt = (TextView) findViewById(R.id.TextAtt);
        tDesc = (TextView) findViewById(R.id.tDesc);
        tName = (TextView) findViewById(R.id.tName);
        TextDate = (TextView) findViewById(R.id.TextDate);
        TextItemType = (TextView) findViewById(R.id.TextItemType);
        TextDesc = (TextView) findViewById(R.id.TextDesc);

        TextDesc.setText(getIntent().getStringExtra("Description"));
        // Called with the item ID and "1" each time the screen is created, before any view depends
        // on the result.
        sqlHelper.HN_Update(ID,"1");
        Log.e("Update: ","Success");
        // The "type", "path", "teacher_image", "smiley_count" and "smiley_status" extras are read
        // without null checks, so the caller must always supply them; any "type" other than H, in
        // either case, is shown as a notice.
        if(getIntent().getStringExtra("type").equalsIgnoreCase("H")){
            TextItemType.setText("Home Work");
        }else
            TextItemType.setText("Notice");

        TextDate.setText(getIntent().getStringExtra("sent_date"));
        tName.setText(getIntent().getStringExtra("teacher_name"));
        tDesc.setText(getIntent().getStringExtra("teacher_designation"));

        TextTitle.setText(getIntent().getStringExtra("Title"));
        TextPDate.setText("Publish On : "+getIntent().getStringExtra("sent_date"));

        if(getIntent().getStringExtra("path").equalsIgnoreCase("")){
            Log.e("Path: ",getIntent().getStringExtra("path"));
            TextAtt.setVisibility(View.GONE);
        }else {
            // Keeps only the text after the last slash, so "files/hw/notes.pdf" gives "notes.pdf";
            // with no slash, lastIndexOf returns -1 and the whole path is kept.
            filename = getIntent().getStringExtra("path")
                    .substring(getIntent().getStringExtra("path").lastIndexOf("/") + 1);
            TextAtt.setVisibility(View.VISIBLE);
            TextAtt.setText("View Attachment -: " + filename);
            Log.e("Path: ",getIntent().getStringExtra("path"));
        }


        // The full path, not the trimmed filename, is handed to MyWebview; the listener is
        // attached even when the link is hidden.
        TextAtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getBaseContext(),MyWebview.class);
                intent.putExtra("filepath",getIntent().getStringExtra("path"));
                startActivity(intent);
            }
        });

        // Spaces are escaped as %20 so an image URL like "img/a b.jpg" loads as "img/a%20b.jpg";
        // the placeholder shows until the load finishes.
        Glide.with(this).
                load(getIntent().getStringExtra("teacher_image").replaceAll(" ","%20"))
                .placeholder(R.drawable.dummy_profile)
                .into(ProfileImage);

        Log.e("SmileCount: ",getIntent().getStringExtra("smiley_count"));


         // A status of "0" hides the smiley area and leaves the bar enabled for input; any other
         // status shows the saved count and disables the bar so it cannot be rated again.
         if (getIntent().getStringExtra("smiley_status").equalsIgnoreCase("0")){
             smileBtn.setVisibility(View.GONE);
         }else {
             smileBtn.setVisibility(View.VISIBLE);
             showSmileStatus(getIntent().getStringExtra("smiley_count"));
             ratingBar.setEnabled(false);
         }

         // Registered after the initial showSmileStatus call, so drawing the stored count in
         // onCreate does not send a request.
         ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
             @Override
             public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                 // The rating is a whole number of smileys; strip the ".0" to send it as an int
                 UpdateSmiles(Integer.parseInt(String.valueOf(ratingBar.getRating()).replace(".0","")),getIntent().getStringExtra("ID"));
             }
         });



    }

    /**
     * Maps the text counts "1" to "5" onto the bar; any other text, such as "0" or "7", leaves the
     * current rating unchanged.
     */
    private void showSmileStatus(String smiley_count) {

        if (smiley_count.equalsIgnoreCase("1")){
            ratingBar.setRating(1);
        }else if (smiley_count.equalsIgnoreCase("2")){
            ratingBar.setRating(2);
        }else if (smiley_count.equalsIgnoreCase("3")){
            ratingBar.setRating(3);
        }else if (smiley_count.equalsIgnoreCase("4")){
            ratingBar.setRating(4);
        }else if (smiley_count.equalsIgnoreCase("5")){
            ratingBar.setRating(5);
        }
    }
    /**
     * For the Up arrow the activity finishes, and the event is still passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ViewHomewrok.this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Wraps the message ID and count in a JSON object sent as the single "data" parameter; the
     * count goes as text, e.g. 3 becomes "3". If building the request throws, the exception is
     * swallowed and nothing is sent.
     */
    public void UpdateSmiles(int smile_count,String msgid) {
        try {

            RequestParams requestParams = new RequestParams();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("message_id", msgid);
            jsonObject.put("smiley_count", String.valueOf(smile_count));
            requestParams.put("data", jsonObject);
            // The same text count is passed along so the response handler can store and show it
            // without reading the bar again.
            UpdateSmilesSend(requestParams, String.valueOf(smile_count));

        } catch (Exception e) {
        }
    }

    private void UpdateSmilesSend(RequestParams params, final String count) {
        // The progress dialog opened here is closed in both onSuccess and onFailure.
        Alert_Dialog.Progressbar_Show(ViewHomewrok.this, "Loading..");
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL+"smiley_update");
        Log.e(" URl Data", " : " + params);
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL+"smiley_update", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    // Dismissing first means the dialog closes even if decoding or JSON parsing
                    // below throws.
                    Alert_Dialog.Progressbar_Dismiss(ViewHomewrok.this);
                    String Response = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", Response);

                    JSONObject obj = new JSONObject(Response);
                    // The response must be a JSON object with a boolean "status"; a missing key
                    // throws and only logs.
                    boolean Status=obj.getBoolean("status");
                    // On false nothing changes, so the bar stays enabled and the user can rate
                    // again.
                    if(Status){
                        sqlHelper.HN_UpdateSmileys(getIntent().getStringExtra("ID"),count);
                        showSmileStatus(count);
                        smileBtn.setVisibility(View.VISIBLE);
                        ratingBar.setEnabled(false);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }

            }

            // Runs for network errors, the 30-second timeout and non-2xx replies; the local count
            // is not changed.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Alert_Dialog.Progressbar_Dismiss(ViewHomewrok.this);
                Alert_Dialog.AlertDialog("Smiley not saved, try again", ViewHomewrok.this);
            }
        });
    }
    /**
     * Set in onCreate only when a path is given; DownloadFileFromURL uses it as the name of the
     * local file.
     */
    private String filename;


    /**
     * Takes the file URL as its first argument; the progress dialog is shown on the UI thread
     * before the work starts and closed in onPostExecute.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        @Override

        protected void onPreExecute() {
            super.onPreExecute();
            Alert_Dialog.Progressbar_Show(ViewHomewrok.this, "Loading....");


        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // Content length reported by the server, used only as the divisor for the
                // percentage.
                int lenghtOfFile = connection.getContentLength();

                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/download/" + filename);

                byte data[] = new byte[1024];
                long total = 0;

                // Copies in 1024-byte chunks; e.g. after 512 of 2048 bytes, (512*100)/2048
                // publishes "25".
                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("*/*");
                File file = new File(Environment.getExternalStorageDirectory() + "/download/" + filename);
                // The file is exposed through a content URI from FileProvider with authority
                // "com.fileproviderca", and the read-grant flag lets the receiving app open it.
                intent.setDataAndType(FileProvider.getUriForFile(ViewHomewrok.this, "com.fileproviderca", file), "*/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Select One"));
                startActivity(intent);
            } catch (Exception e) {
                // Any failure in connecting, copying or launching is only logged, and the method
                // still returns null.
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }

        /**
         * Published percentages arrive here and are not shown.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            Alert_Dialog.Progressbar_Dismiss(ViewHomewrok.this);

        }
    }
}

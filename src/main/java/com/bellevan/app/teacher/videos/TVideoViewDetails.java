/*
 * An Android screen that shows one video to a teacher, lets them play it, read and post comments,
 * and share its link. onCreate wires the views, then loads the session user id and requests the
 * video's details from the server in that order. The details response sets the like and view
 * labels, the share link and the comment list, and it chooses either an in-app player or a web
 * page for playback. Posting a comment or a like sends a separate request, and its response
 * updates commentList or likeCount. The like and comment state lives in fields, so every response
 * handler and the share click read and change the same values.
 */
package com.bellevan.app.teacher.videos;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.R;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TVideoViewDetails extends AppCompatActivity implements View.OnClickListener{
    private TextView textShare;
    WebView myWebView;
    private VideoView videoView;
    private TextView TextLike,textView;
    /**
     * Stays at its initial value until a successful details response sets it from the video's url,
     * so a share tap before then sends that initial value.
     */
    private String shareUrl = "";
    private AVLoadingIndicatorView avi;
    private SessionManagerTeacher sess;
    /**
     * Set by getUserDetails, and sent by every request this screen makes, so it must be loaded
     * before any of them.
     */
    private String USER_ID = "";
    /**
     * Starts from the server's like count and afterwards only grows locally, one step per
     * successful like response.
     */
    private int likeCount = 0;
    /**
     * The adapter holds this same list, so each change here must be followed by a
     * notifyDataSetChanged call for the RecyclerView to redraw.
     */
    private List<TcommentModel> commentList = new ArrayList<>();
    private RecyclerView R_View;
    private TAdapter_comment _adapter;
    private EditText EditAdapterComment;
    private ImageView imgSubmit;
    private MediaController mediaController;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view_details);

        TextLike=(TextView)findViewById(R.id.TextLike);
        textView=(TextView)findViewById(R.id.textView);
        avi = (AVLoadingIndicatorView)findViewById(R.id.avi);
        sess = new SessionManagerTeacher(TVideoViewDetails.this);

        textShare=(TextView)findViewById(R.id.textShare);
        myWebView=(WebView)findViewById(R.id.myWebView);
        videoView=(VideoView)findViewById(R.id.vdVw);

        // Attaching a MediaController gives the VideoView its play, pause and seek controls,
        // anchored over the video.
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        mediaController.setAnchorView(videoView);

        EditAdapterComment =(EditText)findViewById(R.id.EditAdapterComment);
        imgSubmit = (ImageView)findViewById(R.id.imgSubmit);

        R_View = (RecyclerView)findViewById(R.id.R_View);
        // A LinearLayoutManager lays the comments out as one vertical scrolling list.
        R_View.setLayoutManager(new LinearLayoutManager(this));
        _adapter=new TAdapter_comment(TVideoViewDetails.this,commentList);
        R_View.setAdapter(_adapter);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.colorPrimary));
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedappbar);

        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.htab_appbar);

        // Show the title only while the toolbar is fully collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // isShow records whether the title is currently shown, so the title is cleared only
            // once per expand rather than on every scroll step.
            boolean isShow = true;
            // -1 means the range has not been read yet, and the first callback fills it from the
            // layout.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to minus the scroll range when
                // collapsed. With a range of 300, an offset of -300 gives 0 and shows the title,
                // while -120 gives 180 and clears it.
                if (scrollRange + verticalOffset == 0) {

                    // The title comes from the "title" extra of the Intent that opened this
                    // screen.
                    collapsingToolbarLayout.setTitle(getIntent().getStringExtra("title"));

                    isShow = true;
                } else if (isShow) {

                    collapsingToolbarLayout.setTitle(" ");

                    isShow = false;
                }
            }
        });

        // Must come before GetVideoDetails, which puts USER_ID into the request as teacher_id.
        getUserDetails();

        textShare.setOnClickListener(this);
        TextLike.setOnClickListener(this);
        imgSubmit.setOnClickListener(this);

        GetVideoDetails();

        // This replaces the listener set on imgSubmit just above, so submit taps run this code and
        // not the activity's onClick.
        imgSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty checks only length, so whitespace-only text is still posted.
                // The field is cleared at once, and the list changes only when the server replies.
                if(!TextUtils.isEmpty(EditAdapterComment.getText().toString())){
                    PostComment(EditAdapterComment.getText().toString());
                    EditAdapterComment.setText("");
                }
            }
        });

        EditAdapterComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's Send action is taken. Returning false for other actions, or
                // for empty text, leaves the system's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {

                    if(!TextUtils.isEmpty(EditAdapterComment.getText().toString())){
                        PostComment(EditAdapterComment.getText().toString());
                        EditAdapterComment.setText("");
                        // Hides the soft keyboard after sending, using the focused view's window
                        // token; if nothing has focus, the keyboard is left alone.
                        View view = getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        handled = true;
                    }
                }
                return handled;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes this screen and returns to the previous one.
        if (id == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Packs the school, video and teacher ids into one JSON object, sent as a single "data" form
     * field. If building it throws, the exception is swallowed and no request is sent.
     */
    public void GetVideoDetails(){
        try {
            JSONObject j = new JSONObject();
            j.put("school_id",sess.getPreferences(TVideoViewDetails.this,"school_id"));
            j.put("video_id",getIntent().getStringExtra("video_id"));
            j.put("teacher_id",USER_ID);

            RequestParams params = new RequestParams();

            params.put("data", j);
            RequestGetVideoDetails(params);
        }
        catch (Exception e) {
        }
    }

    private void RequestGetVideoDetails(RequestParams params){
        // Show loading indicator
        avi.setVisibility(View.VISIBLE);
        // The two arguments set the ports used for http and https. Each request gets its own
        // client with a 30 second timeout.
        AsyncHttpClient client = new AsyncHttpClient(80,443);
        Log.e(" URl"," : "+ AppClass.BASE_URL + "viewVideoDetails");
        Log.e(" URl Data"," : "+ params);

        client.setTimeout(30 * 1000);
        client.post(AppClass.BASE_URL + "viewVideoDetails", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    avi.setVisibility(View.GONE);

                    String str = new String(bytes, "UTF-8");
                    Log.e("ContactResponse",str);
                    JSONObject jsonRootObject = new JSONObject(str);

                    // optBoolean yields false when "status" is missing or not a boolean, so such
                    // replies take the error branch and show the "Message" text.
                    boolean status = jsonRootObject.optBoolean("status");

                    if(status){

                        // getString returns the value of "video" as text, which is then parsed
                        // again as an object.
                        JSONObject jsonObj = new JSONObject(jsonRootObject.getString("video"));

                        shareUrl = jsonObj.getString("url");
                        // The like count arrives as a string. If it is not numeric, parseInt
                        // throws, and the catch below skips the player setup and the comments.
                        likeCount = Integer.parseInt(jsonObj.getString("like"));

                        TextLike.setText("Like ("+String.valueOf(likeCount)+")");

                        textView.setText("View ("+jsonObj.getString("view_count")+")");

                        // A video_type of "1" streams the url in the VideoView. Any other value
                        // loads the url as a page in the WebView.
                        if (jsonObj.getString("video_type").equalsIgnoreCase("1")) {

                            videoView.setVisibility(View.VISIBLE);
                            myWebView.setVisibility(View.GONE);

                            // The dialog is dismissed when the player reports it is prepared or
                            // that the stream failed; the player then shows its own error.
                            final ProgressDialog progDailog = ProgressDialog.show(TVideoViewDetails.this, "Please wait ...", "Retrieving data ...", true);
                            // Only spaces are escaped before parsing, for example "my clip.mp4"
                            // becomes "my%20clip.mp4"; other characters pass through unchanged.
                            Uri video = Uri.parse(jsonObj.getString("url").replaceAll(" ", "%20"));

                            videoView.setVideoURI(video);
                            videoView.requestFocus();
                            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                public void onPrepared(MediaPlayer mediaplayer) {

                                    progDailog.dismiss();
                                }
                            });
                            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                public boolean onError(MediaPlayer mediaplayer, int what, int extra) {
                                    progDailog.dismiss();
                                    return false;
                                }
                            });
                            // start is called before preparation finishes; VideoView keeps the
                            // request and begins playback once the stream is prepared.
                            videoView.start();

                        } else {

                            videoView.setVisibility(View.GONE);
                            myWebView.setVisibility(View.VISIBLE);

                            myWebView.setWebChromeClient(new WebChromeClient());
                            // Returning false keeps every link the page opens inside this WebView
                            // rather than handing it to another app.
                            myWebView.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    return false;
                                }
                            });
                            // JavaScript is turned on so pages that need scripts can run in the
                            // WebView.
                            myWebView.getSettings().setJavaScriptEnabled(true);
                            myWebView.loadUrl(jsonObj.getString("url"));
                        }

                        // Every comment field is read with getString, so a record missing any key
                        // throws. The loop then stops, and records added before it stay in the
                        // list.
                        JSONArray comments = new JSONArray(jsonRootObject.getString("comments"));

                        for (int index = 0; index < comments.length(); ++index) {
                            JSONObject rec = comments.getJSONObject(index);

                            TcommentModel comment = new TcommentModel(rec.getString("id"), rec.getString("video_id"), "",
                                    rec.getString("student_id"), rec.getString("teacher_id"), rec.getString("message_by"),rec.getString("message"),rec.getString("created_at"),
                                    rec.getString("student_name"),rec.getString("student_image"),rec.getString("teacher_name"),rec.getString("teacher_image"));

                            // Records are appended to the existing list, not replacing it.
                            // GetVideoDetails is only called from onCreate, so each record is
                            // added once.
                            commentList.add(comment);
                        }

                        // Both branches refresh the adapter. When there are entries, the list also
                        // scrolls to the last one; with three comments it scrolls to position 2.
                        if (commentList.size() > 0) {
                            _adapter.notifyDataSetChanged();
                            R_View.smoothScrollToPosition(R_View.getAdapter().getItemCount() - 1);
                        }else {
                            _adapter.notifyDataSetChanged();
                        }

                    }else{
                        // Hide loading indicator
                        avi.setVisibility(View.GONE);

                        // The server's error text is read from the capitalised "Message" key. If
                        // that key is missing, getString throws and the catch hides the indicator
                        // instead.
                        Toast.makeText(TVideoViewDetails.this, jsonRootObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    avi.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, cz.msebera.android.httpclient.Header[] headers, byte[] bytes, Throwable throwable) {
                avi.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends the video id, the session teacher id and the comment text as one JSON "data" field. A
     * JSON error is swallowed and nothing is posted.
     */
    public void PostComment(String message){
        try {
            JSONObject j = new JSONObject();
            j.put("video_id",getIntent().getStringExtra("video_id"));
            j.put("teacher_id",USER_ID);
            j.put("message",message);

            RequestParams params = new RequestParams();

            params.put("data", j);
            RequestPostComment(params,message);
        }
        catch (Exception e) {
        }
    }

    private void RequestPostComment(RequestParams params,final String message){
        // Show loading indicator
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient(80,443);
        Log.e(" URl"," : "+ AppClass.BASE_URL + "commentVideo");
        Log.e(" URl Data"," : "+ params);

        client.setTimeout(30 * 1000);
        client.post(AppClass.BASE_URL + "commentVideo", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    avi.setVisibility(View.GONE);

                    String str = new String(bytes, "UTF-8");
                    Log.e("ContactResponse",str);
                    JSONObject jsonRootObject = new JSONObject(str);

                    boolean status = jsonRootObject.optBoolean("status");

                    if(status){

                        // The server returns the saved comment under "result". It is parsed with
                        // the same fields as the loaded comments and appended at the end of the
                        // list.
                        JSONObject rec = new JSONObject(jsonRootObject.getString("result"));

                        TcommentModel comment = new TcommentModel(rec.getString("id"), rec.getString("video_id"), "",
                                rec.getString("student_id"), rec.getString("teacher_id"), rec.getString("message_by"),rec.getString("message"),rec.getString("created_at"),
                                rec.getString("student_name"),rec.getString("student_image"),rec.getString("teacher_name"),rec.getString("teacher_image"));

                        commentList.add(comment);
                        _adapter.notifyDataSetChanged();

                    }else{
                        // Hide loading indicator
                        avi.setVisibility(View.GONE);

                        Toast.makeText(TVideoViewDetails.this, jsonRootObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    avi.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, cz.msebera.android.httpclient.Header[] headers, byte[] bytes, Throwable throwable) {
                avi.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends the session user id under the student_id key together with the video id. A JSON error
     * is swallowed, so no like is sent.
     */
    public void SendLike(){
        try {
            JSONObject j = new JSONObject();
            j.put("video_id",getIntent().getStringExtra("video_id"));
            j.put("student_id",USER_ID);

            RequestParams params = new RequestParams();

            params.put("data", j);
            RequestSendLike(params);
        }
        catch (Exception e) {
        }
    }

    private void RequestSendLike(RequestParams params){
        AsyncHttpClient client = new AsyncHttpClient(80,443);
        Log.e(" URl"," : "+ AppClass.BASE_URL + "likeVideo");
        Log.e(" URl Data"," : "+ params);

        client.setTimeout(30 * 1000);
        client.post(AppClass.BASE_URL + "likeVideo", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    avi.setVisibility(View.GONE);

                    String str = new String(bytes, "UTF-8");
                    Log.e("ContactResponse",str);
                    JSONObject jsonRootObject = new JSONObject(str);

                    boolean status = jsonRootObject.optBoolean("status");

                    if(status){
                        // The count is raised locally rather than read back from the server, for
                        // example 4 becomes 5, and the label turns the primary colour to mark the
                        // like.
                        likeCount = likeCount+1;

                        TextLike.setText("Like ("+String.valueOf(likeCount)+")");
                        TextLike.setTextColor(getResources().getColor(R.color.colorPrimary));

                    }else{
                        // Hide loading indicator
                        avi.setVisibility(View.GONE);

                        Toast.makeText(TVideoViewDetails.this, jsonRootObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    avi.setVisibility(View.GONE);
                }
            }

            // A network failure is ignored, so the like label and count stay unchanged.
            @Override
            public void onFailure(int i, cz.msebera.android.httpclient.Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

    /**
     * Reads the teacher's id from the session's user map. If the map has no "user_id_teacher"
     * entry, USER_ID becomes null.
     */
    public void getUserDetails(){
        HashMap<String, String> user = sess.getUserDetails();
        USER_ID = user.get("user_id_teacher");
    }

    @Override
    public void onClick(View v) {

        // Opens the system chooser with the current share link as plain text and the app name as
        // the subject.
        if(v==textShare){
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
            startActivity(Intent.createChooser(shareIntent, "Share Via"));
        }

        if(v==TextLike){
        }

    }
}

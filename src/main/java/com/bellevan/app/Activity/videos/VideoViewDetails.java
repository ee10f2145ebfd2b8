/*
 * Shows one video's page to a signed-in user: it plays or embeds the video, shows like and view
 * counts, lists comments, and lets the user comment, like and share. onCreate wires the views,
 * reads the user id from the session, and then fires a view-count request and a details request.
 * Each request method builds a JSON payload from the session's school_id, the intent's video_id
 * and USER_ID, and POSTs it as the single parameter data to AppClass.BASE_URL plus an endpoint
 * name. The asynchronous callbacks write into the shared fields (shareUrl, likeCount, commentList)
 * and the views. The shared spinner avi is shown only by the details and comment calls, but every
 * success callback hides it.
 */
package com.bellevan.app.Activity.videos;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.R;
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

public class VideoViewDetails extends AppCompatActivity implements View.OnClickListener {
    private MediaController mediaController;
    WebView myWebView;
    /**
     * TextLike is both the like counter display and the like button, and its text colour marks
     * whether the video is liked.
     */
    private TextView textShare, textView, TextLike;
    private AVLoadingIndicatorView avi;
    private SessionManager sess;
    private VideoView videoView;
    /**
     * shareUrl stays empty until the details answer arrives, so a share tapped earlier sends empty
     * text. USER_ID is filled from the session by getUserDetails and then sent as student_id in
     * every request.
     */
    private String shareUrl = "", USER_ID = "";
    private EditText EditAdapterComment;
    private ImageView imgSubmit;
    private RecyclerView R_View;
    private Adapter_comment _adapter;
    /**
     * Backing list given to Adapter_comment. The details answer and each successful post append
     * entries here, followed by an adapter notify.
     */
    private List<commentModel> commentList = new ArrayList<>();
    /**
     * Seeded from the server's like field in the details answer, then raised by one on each
     * successful like answer. For example, "12" gives "Like (12)", and one like then shows "Like
     * (13)".
     */
    private int likeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view_details_student);
        TextLike = findViewById(R.id.TextLike);
        textView = findViewById(R.id.textView);
        avi = findViewById(R.id.avi);
        sess = new SessionManager(this);
        textShare = (TextView) findViewById(R.id.textShare);
        // Webview is used to load URLs
        myWebView = findViewById(R.id.myWebView);
        videoView = findViewById(R.id.vdVw);
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);

        videoView.setMediaController(mediaController);
        mediaController.setAnchorView(videoView);

        EditAdapterComment = findViewById(R.id.EditAdapterComment);
        imgSubmit = findViewById(R.id.imgSubmit);
        R_View = findViewById(R.id.R_View);
        R_View.setLayoutManager(new LinearLayoutManager(this));
        _adapter = new Adapter_comment(this, commentList);
        R_View.setAdapter(_adapter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.colorPrimary));

        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedappbar);


        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.htab_appbar);
        // Shows the intent's title only while the bar is fully collapsed, and a single space
        // otherwise. The isShow flag keeps the blank title from being set again on every scroll
        // step.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The range is read once, on the first callback, and reused after that, so it is
                // not re-measured if the layout later changes height.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset is zero or negative while scrolling up. With a range of 400, an
                // offset of -400 sums to 0 and means fully collapsed. Because isShow starts true,
                // the first non-collapsed callback clears the title.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle(getIntent().getStringExtra("title"));
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });

        // Must run before the two request builders below, because they copy USER_ID into their
        // payloads at call time.
        getUserDetails();
        ViewViewCount();
        textShare.setOnClickListener(this);
        TextLike.setOnClickListener(this);
        imgSubmit.setOnClickListener(this);
        GetVideoDetails();
        // A view keeps one click listener, so this anonymous one replaces the activity listener
        // set just above. The activity's onClick never sees imgSubmit.
        imgSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only rejects zero length, so a comment of spaces alone is
                // still posted. The field is cleared right away, and the failure path puts the
                // text back.
                if (!TextUtils.isEmpty(EditAdapterComment.getText().toString())) {
                    PostComment(EditAdapterComment.getText().toString());
                    EditAdapterComment.setText("");
                }
            }
        });

        EditAdapterComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's Send action posts. Any other action, or Send on an empty
                // field, returns false so the system handles the key as usual.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!TextUtils.isEmpty(EditAdapterComment.getText().toString())) {
                        PostComment(EditAdapterComment.getText().toString());
                        EditAdapterComment.setText("");
                        // Hiding the keyboard needs the window token of whichever view holds
                        // focus, and there may be none.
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

    /**
     * Asks the server for this video's details, like state and comments. A JSONException while
     * building the payload is swallowed, so nothing is sent and no spinner appears.
     */
    public void GetVideoDetails() {
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("school_id", sess.getPreferences(this, "school_id"));
            requestObject.put("video_id", getIntent().getStringExtra("video_id"));
            requestObject.put("student_id", USER_ID);
            RequestParams requestParams = new RequestParams();
            // The whole JSON object travels as the one form field data. The same shape is used by
            // every request in this activity.
            requestParams.put("data", requestObject);
            RequestGetVideoDetails(requestParams);
        } catch (Exception e) {
        }
    }

    private void RequestGetVideoDetails(final RequestParams data) {
        // The spinner shown here is hidden on every answer, and on a failed call.
        avi.setVisibility(View.VISIBLE);
        // Plain HTTP uses port 80 and HTTPS uses 443. The 30000 timeout below is 30 seconds.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.e(" URl", " : " + AppClass.BASE_URL + "viewVideoDetails");
        Log.e(" URl Data", " : " + data);
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL
                + "viewVideoDetails", data, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    avi.setVisibility(View.GONE);
                    String tempRes = new String(response, "UTF-8");
                    Log.e("ContactResponse", tempRes);
                    JSONObject jsonMainObject = new JSONObject(tempRes);
                    // optBoolean gives false when status is missing or not a boolean, so such
                    // answers take the else branch.
                    boolean status = jsonMainObject.optBoolean("status");
                    if (status) {
                        // getString turns a nested object into its JSON text, so video is accepted
                        // either as an object or as a JSON string, and then re-parsed.
                        JSONObject detailsJsonOb = new JSONObject(jsonMainObject.getString("video"));
                        // An is_liked of "0" paints the label with the transparent colour
                        // resource, and any other value paints it with the primary colour. A
                        // missing key throws, which ends up in the catch below.
                        if(detailsJsonOb.getString("is_liked").equalsIgnoreCase("0")) {
                            TextLike.setTextColor(getResources()
                                    .getColor(R.color.transparent));
                        } else {
                            TextLike.setTextColor(getResources()
                                    .getColor(R.color.colorPrimary));
                        }
                        shareUrl = detailsJsonOb.getString("url");
                        // parseInt throws on a non-numeric like value. The catch then skips the
                        // view count, the player setup and the comments.
                        likeCount = Integer.parseInt(detailsJsonOb.getString("like"));
                        TextLike.setText("Like ("+String.valueOf(likeCount)+")");
                        textView.setText("View (" + detailsJsonOb.getString("view_count") + ")");

                        // Type "1" plays the URL directly in the VideoView. Every other type hides
                        // the player and loads the URL as a page in the WebView.
                        if (detailsJsonOb.getString("video_type").equalsIgnoreCase("1")) {
                            videoView.setVisibility(View.VISIBLE);
                            myWebView.setVisibility(View.GONE);

                            // Indeterminate dialog opened over the screen until the prepared or
                            // error listener below dismisses it.
                            final ProgressDialog progDailog = ProgressDialog.show(VideoViewDetails.this, "Please wait ...", "Retrieving data ...", true);
                            // Only spaces are escaped before parsing. For example, "my clip.mp4"
                            // becomes "my%20clip.mp4", and other characters pass through
                            // unchanged.
                            Uri video = Uri.parse(detailsJsonOb.getString("url").replaceAll(" ", "%20"));
                            videoView.setVideoURI(video);
                            videoView.requestFocus();
                            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // The blocking dialog is closed once the player has the stream
                                    // ready, or when it cannot play it.
                                    progDailog.dismiss();
                                }
                            });
                            // Returning false leaves the player's own "can't play" message to show.
                            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    progDailog.dismiss();
                                    return false;
                                }
                            });
                            // start is called right after setting the URI. The VideoView begins
                            // playback once preparation finishes.
                            videoView.start();
                        } else {
                            videoView.setVisibility(View.GONE);
                            myWebView.setVisibility(View.VISIBLE);
                            myWebView.setWebChromeClient(new WebChromeClient());
                            // Returning false keeps link navigation inside this WebView instead of
                            // handing it to another app.
                            myWebView.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    return false;
                                }
                            });

                            myWebView.getSettings().setJavaScriptEnabled(true);
                            myWebView.loadUrl(detailsJsonOb.getString("url"));
                        }
                        // comments is read as text and re-parsed, like video above. If one entry
                        // lacks a field, getString throws: the entries before it stay in the list,
                        // but the notify below is not reached.
                        JSONArray commentJsonArray = new JSONArray(jsonMainObject.getString("comments"));
                        for (int i = 0; i < commentJsonArray.length(); i++) {
                            JSONObject commentJson = commentJsonArray.getJSONObject(i);
                            // The third constructor argument is always passed as an empty string
                            // here.
                            commentModel model = new commentModel
                                    (commentJson.getString("id"),
                                            commentJson.getString("video_id"),
                                            "",
                                            commentJson.getString("student_id"),
                                            commentJson.getString("teacher_id"),
                                            commentJson.getString("student_name"),
                                            commentJson.getString("message"),
                                            commentJson.getString("created_at"));
                            commentList.add(model);
                        }
                        // Both branches notify the adapter, so the list redraws whether or not any
                        // comment arrived.
                        if (commentList.size() > 0) _adapter.notifyDataSetChanged();
                        else _adapter.notifyDataSetChanged();
                    } else {
                        avi.setVisibility(View.GONE);
                        // The error text is read from the key Message, capital M. If that key is
                        // absent, getString throws and the catch only hides the spinner.
                        Toast.makeText(VideoViewDetails.this, jsonMainObject.getString("Message"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    avi.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                avi.setVisibility(View.GONE);
                Toast.makeText(VideoViewDetails.this, "Something went wrong, try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends one comment for this video and student. The text is also passed to the request so the
     * callbacks can show it, or restore it to the field.
     */
    public void PostComment(String comment) {
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("school_id", sess.getPreferences(this, "school_id"));
            requestObject.put("video_id", getIntent().getStringExtra("video_id"));
            requestObject.put("student_id", USER_ID);
            requestObject.put("message", comment);
            RequestParams requestParams = new RequestParams();
            requestParams.put("data", requestObject);
            RequestPostComment(requestParams, comment);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes this screen. The item is still passed on to the superclass
        // afterwards.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts a comment to commentVideo. On success the new row is built locally rather than
     * re-fetching the whole list.
     */
    private void RequestPostComment(final RequestParams data, final String comment) {
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.e(" URl", " : " + AppClass.BASE_URL + "commentVideo");
        Log.e(" URl Data", " : " + data);
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL
                + "commentVideo", data, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    avi.setVisibility(View.GONE);
                    String tempRes = new String(response, "UTF-8");
                    Log.e("ContactResponse", tempRes);
                    JSONObject jsonMainObject = new JSONObject(tempRes);
                    boolean status = jsonMainObject.optBoolean("status");
                    if (status) {
                        // The row gets only the sent message and the student_name taken from the
                        // answer's result object. The other fields are left as the no-argument
                        // constructor sets them.
                        commentModel model = new commentModel();
                        model.setMessage(comment);
                        JSONObject jsonObject = new JSONObject(jsonMainObject.getString("result"));
                        model.setMessage_by(jsonObject.getString("student_name"));
                        commentList.add(model);
                        _adapter.notifyDataSetChanged();
                        // After the add the item count is at least one, so the target index is
                        // zero or more, and the list scrolls to the newest row.
                        R_View.smoothScrollToPosition(R_View.getAdapter().getItemCount() - 1);
                    } else {
                        avi.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    avi.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // The field was cleared when the post started, so the unsent text goes back into it.
                avi.setVisibility(View.GONE);
                EditAdapterComment.setText(comment);
                Toast.makeText(VideoViewDetails.this, "Something went wrong, try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Records one view of this video via viewVideo. It is called once from onCreate, before the
     * details request.
     */
    public void ViewViewCount() {
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("school_id", sess.getPreferences(this, "school_id"));
            requestObject.put("video_id", getIntent().getStringExtra("video_id"));
            requestObject.put("student_id", USER_ID);
            RequestParams requestParams = new RequestParams();
            requestParams.put("data", requestObject);
            RequestViewViewCount(requestParams);
        } catch (Exception e) {
        }
    }

    /**
     * This call never shows the spinner, but its success callback hides it. Whichever of this
     * answer and the details answer arrives first therefore clears the spinner. Network failures
     * are ignored.
     */
    private void RequestViewViewCount(final RequestParams data) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.e(" URl", " : " + AppClass.BASE_URL + "viewVideo");
        Log.e(" URl Data", " : " + data);
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL
                + "viewVideo", data, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    avi.setVisibility(View.GONE);
                    String tempRes = new String(response, "UTF-8");
                    Log.e("ContactResponse", tempRes);
                    JSONObject jsonMainObject = new JSONObject(tempRes);
                    boolean status = jsonMainObject.optBoolean("status");
                    // A false status has no effect beyond hiding the spinner, which was already
                    // done at the top of the try.
                    if (!status) {
                        avi.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    avi.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }
        });
    }

    /**
     * Sends a like for this video and student to likeVideo. It runs on every tap of TextLike.
     */
    public void SendLike() {
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("school_id", sess.getPreferences(this, "school_id"));
            requestObject.put("video_id", getIntent().getStringExtra("video_id"));
            requestObject.put("student_id", USER_ID);
            RequestParams requestParams = new RequestParams();
            requestParams.put("data", requestObject);
            RequestSendLike(requestParams);
        } catch (Exception e) {
        }
    }

    /**
     * The answer only updates the counter and the colour. A failed call or a false status leaves
     * both unchanged.
     */
    private void RequestSendLike(final RequestParams data) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.e(" URl", " : " + AppClass.BASE_URL + "likeVideo");
        Log.e(" URl Data", " : " + data);
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL
                + "likeVideo", data, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    avi.setVisibility(View.GONE);
                    String tempRes = new String(response, "UTF-8");
                    Log.e("ContactResponse", tempRes);
                    JSONObject jsonMainObject = new JSONObject(tempRes);
                    boolean status = jsonMainObject.optBoolean("status");
                    if (status) {
                        // The count is raised locally from the value last shown, not re-read from
                        // the server, whatever the earlier is_liked state was.
                        likeCount = likeCount + 1;
                        TextLike.setText("Like ("+String.valueOf(likeCount)+")");
                        TextLike.setTextColor(getResources()
                                .getColor(R.color.colorPrimary));
                    } else {
                        avi.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    avi.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }
        });
    }

    /**
     * Reads the user_id entry from the session's user map. If the map has no such entry, USER_ID
     * becomes null.
     */
    public void getUserDetails() {
        HashMap<String, String> user = sess.getUserDetails();
        USER_ID = user.get("user_id");
    }

    /**
     * Views are matched by identity. Only the share and like labels reach here, since imgSubmit
     * has its own listener.
     */
    @Override
    public void onClick(View v) {
        if (v == textShare) {
            // Opens the system chooser with a plain-text message: the app name as subject and the
            // stored video URL as body.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
            startActivity(Intent.createChooser(sendIntent, "Share Via"));
        }
        if (v == TextLike) {
            SendLike();
        }

    }
}

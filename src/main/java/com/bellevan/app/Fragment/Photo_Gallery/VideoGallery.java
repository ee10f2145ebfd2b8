/*
 * Fetches a list of videos from the server and shows each one as a row holding a WebView with a
 * title and a YouTube embed. onCreateView runs inView once. inView sets up a single-column
 * RecyclerView and, if the device is online, starts BackgroundGetImage. That task POSTs type=2 to
 * the "activity_list" endpoint off the main thread. Its onPostExecute passes the response text to
 * ReadJson, which refills the shared images list and notifies GalleryAdapter. The fragment and the
 * adapter hold the same images list, so changes made by ReadJson are what the adapter binds.
 */
package com.bellevan.app.Fragment.Photo_Gallery;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.bellevan.app.Model.Image;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoGallery extends Fragment implements View.OnClickListener {
    /**
     * Cached root view. onCreateView inflates the layout and runs inView only while this is null,
     * so a reused view keeps its rows and does not start another request.
     */
    private  View view=null;
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    private RecyclerView recyclerView;
    private GalleryAdapter mAdapter;
    private AsymmetricGridView listView;
    /**
     * This exact list object is handed to GalleryAdapter, so filling it in ReadJson is what the
     * adapter displays once notifyDataSetChanged is called.
     */
    private ArrayList<Image> images;
    private int RE_CODE_YEAR=101;
    private ConnectionDetector connectionDetector;
    private RelativeLayout progress_bar,LayoutNoInternet;
    private TextView TextHeader;
    private AsymmetricGridViewAdapter asymmetricAdapter;
    private ProgressBar progressSplash;
    MediaPlayer mediaPlayer;
    private boolean playPause;
    private boolean intialStage = true;
    private boolean play = false;
    public VideoGallery() {
   }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.f_photo_gallery, container, false);
            inView();

        }
        return view;
    }
    private void inView() {
        images = new ArrayList<>();
        mAdapter = new GalleryAdapter(getActivity(), images);
        connectionDetector=new ConnectionDetector(getActivity());
         recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // Lets this list take part in nested scrolling with a scrolling parent.
        ViewCompat.setNestedScrollingEnabled( recyclerView, true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // One vertical span gives a single column. GAP_HANDLING_NONE keeps the manager from
        // moving items to fill gaps.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // Declares that adapter changes do not change the RecyclerView's own size, so updates do
        // not trigger a layout of its parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // When offline, no request is made and no message is shown, so the list stays empty.
        if (connectionDetector.isConnectedToInternet()) {
            // The "" argument is never read by doInBackground.
            new BackgroundGetImage(getActivity()).execute("");
            }
      }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onClick(View v) {

    }
    // Download the video list JSON in the background
    public class BackgroundGetImage extends AsyncTask<String, String, String> {
        String json_String="";
        private Context con;
        private JSONArray jarray;
        private JSONObject jobj;
        public BackgroundGetImage(Context con) {
            this.con = con;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        /**
         * Runs on a background thread. It opens a POST to BASE_URL + "activity_list", writes the
         * form body, then reads the whole response as UTF-8, joining lines with "\n" and trimming
         * the ends. A MalformedURLException or IOException is only printed and the method returns
         * null. IOException includes the one getInputStream throws for HTTP error statuses.
         * onPostExecute treats that null as a failed connection.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection connection;
            URL url = null;
            try {
                url = new URL(AppClass.BASE_URL+"activity_list");
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                // Output must be enabled before getOutputStream. The body is flushed and closed
                // before getInputStream is called, so the request is complete before the response
                // is read.
                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                String filterflag = "2";
                // Produces the form body "type=2".
                String post_data_ = URLEncoder.encode("type", "UTF-8") + "=" + URLEncoder.encode(filterflag, "UTF-8");
                writer.write(post_data_);
                writer.flush();
                writer.close();
                os.close();
                InputStream IS = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(IS, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                reader.close();
                IS.close();
                return sb.toString().trim();
         } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
          }
        return null;
      }
        /**
         * Runs on the main thread, so ReadJson can change the list and notify the adapter from
         * here.
         */
        @Override
        protected void onPostExecute(String s) {
            json_String = s;
            // android.util.Log throws on a null message. This catch lets a null result get past
            // the log line and reach the null check below.
            try {
                Log.e("UserResponse: ", json_String);
              } catch (Exception e) {
                e.printStackTrace();
              }
           if (json_String != null) {
               ReadJson(json_String);
            } else {
                Toast.makeText(getActivity(),"Internet Connection fail!", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Replaces the contents of images with one Image per entry of the "records" array and returns
     * the new count. Example: {"records":[{"image":"abc","title":"Intro"}]} gives one Image whose
     * medium, small, name, timestamp, id and status are all "abc" and whose large is "Intro". The
     * adapter then shows "Intro" above an iframe pointing at .../embed/abc. A JSONException is
     * only printed, and the size reached so far is returned.
     */
    public int ReadJson(String Json) {
        // Clearing first makes every call a replacement rather than an append.
        images.clear();
        if (Json != null) {
            try {
                jsonObject = new JSONObject(String.valueOf(Json));
                jsonArray = jsonObject.getJSONArray("records");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // The jsonObject field is reused for each record, so after the loop it holds
                    // the last record, not the whole response.
                    jsonObject = jsonArray.getJSONObject(i);
                    Image image = new Image();
                    image.setName(jsonObject.getString("image"));
                    Log.e("Image : ", jsonObject.getString("image"));
                    image.setSmall(jsonObject.getString("image"));
                    image.setMedium(jsonObject.getString("image"));
                    image.setLarge(jsonObject.getString("title"));
                    image.setTimestamp(jsonObject.getString("image"));
                    image.setImage_id(jsonObject.getString("image"));
                    image.setStatus(jsonObject.getString("image"));
                    images.add(image);
                 }
                mAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
              }
        }
        return images.size();
    }

    /**
     * Binds each Image to a row whose WebView shows its title and embedded video. It keeps the
     * fragment's own list rather than a copy, so any change to that list must be followed by a
     * notify call before the next bind.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {
        private Context mContext;
        private List<Image> images;
         public GalleryAdapter(Context mContext, List<Image> images) {
             this.mContext = mContext;
            this.images = images;
        }

        /**
         * Only videoview, RelLay and ProgressLoader are looked up. ImagePublish, BtnDelete and
         * BtnPublish stay null.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public WebView videoview;
            private ImageView ImagePublish;
            public Button BtnDelete,BtnPublish;
            public RelativeLayout RelLay;
            private ProgressBar ProgressLoader;
            public MyViewHolder(View view) {
                super(view);
                videoview = (WebView) view.findViewById(R.id.videoview);
                RelLay = (RelativeLayout) view.findViewById(R.id.RelLay);
                ProgressLoader = (ProgressBar) view.findViewById(R.id.ProgressLoader);
            }
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.video_thumbnail_squre, parent, false);
            return new MyViewHolder(itemView);
        }
        public boolean select=false;
        public int count=0;
        public boolean select_item=false;

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final Image image = images.get(position);
            Log.e("Image Url: ", image.getMedium());
            // The title is HTML-escaped. The video id is URI-encoded and then HTML-escaped, so an
            // id "a b" becomes "a%20b" in src, and a quote in the id cannot close the src
            // attribute.
            String html = "<html><body>"+ TextUtils.htmlEncode(image.getLarge())+"<br>"
                    +"<iframe width=\"420\" height=\"315\" src=\"https://www.youtube.com/embed/" + TextUtils.htmlEncode(Uri.encode(image.getMedium()))
                    + "\" frameborder=\"0\" allowfullscreen></iframe>"
                    + "</body></html>";


                // Returning false makes the WebView load navigated pages itself instead of passing
                // them to another app.
                holder.videoview.setWebViewClient(new WebViewClient() {
                     @Override
                     public boolean shouldOverrideUrlLoading(WebView view, String url) {
                         return false;
                     }
                 });
                // JavaScript is needed for the embedded YouTube player inside the iframe to run.
                holder.videoview.getSettings().setJavaScriptEnabled(true);
                 // The page is reloaded on every bind, so a recycled holder drops the previous
                 // row's video. It is loaded as it is, so a "#" or "%" in it stays text.
                 holder.videoview.loadDataWithBaseURL(null,html,"text/html","utf-8",null);

        }
        @Override
        public int getItemCount() {
            return images.size();
        }
    }





}

/*
 * Shows photo albums from the server's "gallery" endpoint in a grid, with a tab bar that switches
 * to a video gallery fragment. onCreate sets the layout and up navigation, then initUI wires the
 * views and, when a connection exists, starts GetPhotoCategory. That task downloads the response
 * off the main thread and hands it to ReadJson on the main thread. ReadJson refills row_item, the
 * list the adapter reads, and attaches a fresh adapter to the grid. FT stacks fragments over the
 * grid in R.id.frame and is also called by the album adapter. FragementTranjection opens a
 * slideshow dialog, and the up button unwinds the back stack before finishing.
 */
package com.bellevan.app.Fragment.Photo_Gallery;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bellevan.app.Model.Image;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPhotoGallery extends AppCompatActivity {
    private Adapter_PhotoCategory _adpter;

    /**
     * Cleared and refilled by ReadJson; each adapter is given this same list reference, so the
     * grid and the activity share its contents.
     */
    private List<Model_PhotoCategory> row_item = new ArrayList<>();
    private GridView _list_view;
    private View view = null;

    private AVLoadingIndicatorView avi;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.f_activity);

        // Requires a theme that supplies an action bar, otherwise getSupportActionBar returns null
        // and these calls throw.
        getSupportActionBar().setTitle("Gallery");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initUI(view);
    }

    private void initUI(View view) {

        avi = findViewById(R.id.avi);

        _list_view = findViewById(R.id._list_view);
        // the Videos tab shows VideoGallery over the albums; Photos goes back to them
        tabLayout = findViewById(R.id.tabs);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 1 is the Videos tab; any other tab pops every back-stack entry, which
                // removes VideoGallery and any opened album and shows the grid again.
                if (tab.getPosition() == 1) FT(new VideoGallery(), new Bundle());
                else getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the selected tab again repeats the selection, so tapping Videos again
                // pushes another VideoGallery through FT.
                onTabSelected(tab);
            }
        });
        // This adapter is not attached to the grid; the grid first gets an adapter in ReadJson
        // after the download finishes.
        _adpter = new Adapter_PhotoCategory(this, row_item);

        ConnectionDetector cd = new ConnectionDetector(this);

        // When offline, no request starts, the spinner is never shown and the grid stays empty
        // with no message.
        if (cd.isConnectedToInternet()) {
            new GetPhotoCategory(this).execute();
        }

    }

    /**
     * Inner, non-static task, so its callbacks reach the activity's avi, row_item and ReadJson
     * directly; doInBackground yields the body text or null, and onPostExecute runs on the main
     * thread.
     */
    public class GetPhotoCategory extends AsyncTask<String, Void, String> {
        Context cont;
        String json_String = "";
        String temp;


        public GetPhotoCategory(Context context) {
            this.cont = context;
        }


        @Override
        protected void onPostExecute(String s) {
            // Hides the spinner before parsing, so it also disappears when the download failed and
            // s is null.
            avi.setVisibility(View.GONE);
            this.json_String = s;
            ReadJson(s);
            int size=row_item.size();
        }


        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the spinner is visible for the
            // whole download.
            avi.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            String rowData = "";

            try {
                URL url = new URL(AppClass.BASE_URL + "gallery");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                String data = URLEncoder.encode("", "UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                // HttpURLConnection throws IOException here for error statuses, which the catch
                // below turns into a null result.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufr = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder sb = new StringBuilder();

                // Each line gets a trailing newline and the final trim drops the last one; lines
                // "a" and "b" become "a\nb\n" and then "a\nb".
                while ((rowData = bufr.readLine()) != null) {
                    sb.append(rowData + "\n");
                }
                bufr.close();
                inputStream.close();
                return sb.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // ReadJson ignores null, so after a failed download the list and grid keep their
            // previous contents.
            return null;
        }
    }

    /**
     * Expects {"result":[...]} where every element has title, event_start, event_end, event_venue
     * and page_contents. A missing key throws JSONException, which stops the loop after row_item
     * has been cleared and partly refilled and skips the adapter refresh. It always returns null.
     */
    public String ReadJson(String json) {
        if (json != null) {
            try {
                // Clearing first keeps a repeated load from appending duplicate albums.
                row_item.clear();
                JSONObject jobj = new JSONObject(json);
                JSONArray jsonarray = jobj.getJSONArray("result");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject json_data = jsonarray.getJSONObject(i);

                    if (json_data != null) {
                        Model_PhotoCategory _item = new Model_PhotoCategory(
                                json_data.getString("title"),
                                json_data.getString("event_start"),
                                json_data.getString("event_end"),
                                json_data.getString("event_venue"),
                                json_data.getString("page_contents")

                        );
                        row_item.add(_item);
                    } else {
                        Toast.makeText(this, "Internet Connections Fail", Toast.LENGTH_SHORT).show();
                    }
                }
                // A new adapter over the same list is attached on every successful parse,
                // replacing any earlier one.
                _adpter = new Adapter_PhotoCategory(this, row_item);
                _list_view.setAdapter(_adpter);
                _adpter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Attaches the bundle as the fragment's arguments and replaces whatever is in R.id.frame with
     * a slide animation. It adds the change to the back stack, so the up button or Photos tab can
     * remove it again. The commit is scheduled, not run at once.
     */
    public void FT(Fragment fragment, Bundle bundle) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        fragment.setArguments(bundle);

        if (fragment != null) {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            ft.replace(R.id.frame, fragment);
            ft.replace(R.id.frame, fragment, "visible_fragment");
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /**
     * The cast needs the runtime list to be Serializable, such as an ArrayList, otherwise it
     * throws ClassCastException. show adds the dialog under the tag "slideshow" and commits the
     * transaction itself.
     */
    public void FragementTranjection(int pos, List<Image> images) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("images", (Serializable) images);
        bundle.putInt("position", pos);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();

        SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
        newFragment.setArguments(bundle);
        newFragment.show(ft, "slideshow");
    }

    /**
     * Handles every menu item, not just home: it pops one fragment from the stack, or closes the
     * activity when the stack is empty.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}

/*
 * Looks up a typed word through a remote dictionary service and can read the result aloud. Submit
 * rejects an empty field, starts searchWordRequest, then clears the old meaning and hides the
 * speaker icon. The request is a GET built from AppClass.dictionaryApiUrl, the trimmed word and
 * AppClass.getDictionaryApiKey, while a non-cancelable progress dialog is shown. On success the
 * first definition text is pulled from a fixed JSON path, trimmed of its first four characters and
 * all square brackets, and shown. The speaker is then revealed, and tapping it starts a
 * TextToSpeech engine that speaks the shown text.
 */
package com.bellevan.app.Activity.dictionary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Arrays;

import org.json.JSONArray;

public class DictionaryActivity extends AppCompatActivity {
    EditText word;
    TextView meaning;
    ImageView speaker;
    Activity activity;
    private TextToSpeech textToSpeechSystem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);


        // Keeps a reference to this activity for the progress dialog and the toast created inside
        // the anonymous handlers.
        activity=this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        word = (EditText) findViewById(R.id.word);
        meaning = (TextView) findViewById(R.id.meaning);
        speaker = (ImageView) findViewById(R.id.speaker);

        speaker.setVisibility(View.GONE);

        Button submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length field is refused; text of spaces passes and becomes an empty
                // word after trim in the URL.
                if (word.getText().toString().length() == 0) {
                    word.setError("Enter valid word");
                } else {


                    // The params stay empty because the word travels in the URL path.
                    RequestParams params = new RequestParams();
                    searchWordRequest(params);
                    // The request is asynchronous, so hiding the speaker and clearing the meaning
                    // take effect before its result arrives.
                    speaker.setVisibility(View.GONE);

                    meaning.setText("");
                }
            }
        });


    }

    public void searchWordRequest(RequestParams params) {

        // The dialog cannot be dismissed by the user; both the success and failure handlers
        // dismiss it.
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage("loading");
        progress.setCancelable(false);
        progress.show();


        Log.e("uri", AppClass.dictionaryApiUrl + word.getText().toString().trim());
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(30000);
        client.get(AppClass.dictionaryApiUrl + word.getText().toString().trim() + AppClass.getDictionaryApiKey, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.e("responseBody", responseBody.toString() + "success" + "status code" + statusCode);

                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("response", response);
                    progress.dismiss();

                    // Walks array[0].def[0].sseq[0][0][1].dt[0]; any missing step or non-object
                    // element throws, and the catch shows "No record found".
                    JSONArray jsonArray = new JSONArray(response);
                    Log.e("Parsed Data1", jsonArray.getJSONObject(0).getJSONArray("def").getJSONObject(0).getJSONArray("sseq").getJSONArray(0).getJSONArray(0).getJSONObject(1).getJSONArray("dt").getJSONArray(0).get(0) + "");

                    Log.e("Parsed Data1", jsonArray.getJSONObject(0).getJSONArray("def").getJSONObject(0).getJSONArray("sseq").getJSONArray(0).getJSONArray(0).getJSONObject(1).getJSONArray("dt").getJSONArray(0).get(1) + "");

                    // the first "dt" entry holds a type tag at index 0 and the definition text at index 1
                    String m = (jsonArray.getJSONObject(0).getJSONArray("def").getJSONObject(0).getJSONArray("sseq").getJSONArray(0).getJSONArray(0).getJSONObject(1).getJSONArray("dt").getJSONArray(0).get(1) + "");
                    // For example, "abcdXY[Z]" becomes "XY[Z]" after substring(4) and then "XYZ";
                    // text shorter than four characters throws into the catch.
                    m = (m.substring(4).replaceAll("\\[", ""));
                    m = m.replaceAll("\\]", "");

                    meaning.setText("Meaning: " + m);

                    speaker.setVisibility(View.VISIBLE);

                    // Each successful lookup replaces this listener, so a tap always uses the
                    // engine set up for the current meaning text.
                    speaker.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // A new engine is built on every tap and speaks only once its init
                            // reports SUCCESS; it reads the whole TextView, including the
                            // "Meaning: " prefix.
                            textToSpeechSystem = new TextToSpeech(DictionaryActivity.this, new TextToSpeech.OnInitListener() {
                                @Override
                                public void onInit(int i) {
                                    if (i == TextToSpeech.SUCCESS) {
                                        String text_to_be_spoken = meaning.getText().toString().trim();
                                        textToSpeechSystem.speak(text_to_be_spoken, TextToSpeech.QUEUE_FLUSH, null);
                                    }
                                }
                            });

                        }
                    });

                } catch (Exception e) {
                    // By this point the dialog has already been dismissed, so a parse failure
                    // leaves only the toast and the empty meaning.
                    e.printStackTrace();
                    Toast.makeText(activity, "No record found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the dialog is closed and the meaning stays empty, with no message to
                // the user.
                Log.e("responseBody", Arrays.toString(responseBody) + "fail" + "status code" + statusCode );

                progress.dismiss();
            }
        });
    }
}

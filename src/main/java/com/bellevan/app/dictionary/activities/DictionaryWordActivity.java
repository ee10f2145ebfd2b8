/*
 * Shows one dictionary word: onCreate asks loadWord for it, and the answer arrives through the
 * OnWordLoaded callback. Then showWord fills the views, and the menu gains a favourite toggle.
 * loadWord tries the server and saves each good answer to the local history. It falls back to the
 * stored copy when the request or its parsing fails. speak lazily creates one text-to-speech
 * engine and keeps reusing it until onDestroy shuts it down. The static helpers take their context
 * and views as arguments, so they need no instance of this activity.
 */
package com.bellevan.app.dictionary.activities;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bellevan.app.R;
import com.bellevan.app.dictionary.adapters.DictionaryWordAdapter;
import com.bellevan.app.dictionary.model.WordDefinition;
import com.bellevan.app.dictionary.utilities.DictionaryDbHelper;
import com.bellevan.app.dictionary.utilities.DictionaryJsonUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;

import butterknife.Unbinder;

/**
 * One word: head word, pronunciation, first definition and every lexical entry. Opened with
 * extra "word_id"; the options menu marks it as a favourite.
 */
public class DictionaryWordActivity extends AppCompatActivity {

    /**
     * These views are set by the binding made in onCreate and released by unbind in onDestroy.
     */
    TextView mHeadWordTextView;
    TextView mPronunciationTextView;
    ImageButton pronounceWordIB;
    RelativeLayout headerRL;
    TextView oneLineDefinition;
    ListView mListView;

    private Unbinder unbinder;
    private DictionaryDbHelper dbHelper;
    /**
     * Null until the load answers with a word. The menu and the pronounce button both check it, so
     * they do nothing before then.
     */
    private WordDefinition word;
    /**
     * Created on the first pronounce tap and reused after that.
     */
    private TextToSpeech textToSpeech;

    /**
     * Receives the loaded word, or null when neither the server nor the local history has it.
     */
    public interface OnWordLoaded {
        void onWord(WordDefinition word);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dictionary_word_view);
        unbinder = new DictionaryWordActivity_ViewBinding(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The passed "word" text is a first title. It is replaced by the loaded word's own text
        // once it arrives.
        getSupportActionBar().setTitle(getIntent().getStringExtra("word"));
        dbHelper = new DictionaryDbHelper(this);

        loadWord(this, getIntent().getStringExtra("word_id"), w -> {
            // The answer can arrive after the user has left, so it is ignored then.
            if (isFinishing()) return;
            if (w == null) {
                Toast.makeText(this, "No record found", Toast.LENGTH_LONG).show();
                return;
            }
            word = w;
            showWord(this, w, mHeadWordTextView, mPronunciationTextView, oneLineDefinition, mListView);
            getSupportActionBar().setTitle(w.word);
            // Rebuilds the menu so the favourite item, absent until now, appears.
            invalidateOptionsMenu();
        });
        pronounceWordIB.setOnClickListener(v -> {
            if (word != null) textToSpeech = speak(this, textToSpeech, word.word);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (word != null) {
            // Item id 1 is the favourite toggle. Its label reflects the current flag, so it reads
            // "Remove" for a word already marked.
            menu.add(0, 1, 0, word.isFav ? "Remove from favourites" : "Add to favourites")
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == 1 && word != null) {
            // Flips the flag in memory and in the database together. Invalidating the menu then
            // relabels the item.
            word.isFav = !word.isFav;
            dbHelper.setFavourite(word.id, word.isFav);
            Toast.makeText(this, word.isFav ? "Added to favourites" : "Removed from favourites", Toast.LENGTH_SHORT).show();
            invalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Shuts down the engine to release it. Unbinding drops the view references before the
        // activity goes.
        if (textToSpeech != null) textToSpeech.shutdown();
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Fetches the word from the dictionary server and stores it in the history; without an
     * answer it gives the stored copy, or null.
     */
    public static void loadWord(Context context, final String wordId, final OnWordLoaded callback) {
        final DictionaryDbHelper db = new DictionaryDbHelper(context);
        // With no id, it answers null at once and makes no request.
        if (wordId == null) {
            callback.onWord(null);
            return;
        }
        String url;
        try {
            // URLEncoder uses form encoding, where a space becomes "+". For a path, "ice cream"
            // becomes "ice+cream" and then "ice%20cream". A real "+" was already encoded as "%2B",
            // so the replace leaves it alone.
            url = DictionaryDrawerListener.ENTRIES_URL + URLEncoder.encode(wordId, "UTF-8").replace("+", "%20");
        } catch (Exception e) {
            // If the id cannot be encoded, the stored copy is the only source, which may be null.
            callback.onWord(db.getWord(wordId));
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(30000);
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                WordDefinition word = null;
                try {
                    // A parse error leaves word null, and the code below treats that like no
                    // answer.
                    word = DictionaryJsonUtils.getSingleWord(new String(responseBody, "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (word == null) {
                    callback.onWord(db.getWord(wordId));
                    return;
                }
                // A server answer without an id gets the requested id, so the history row is saved
                // under the same key that getWord later looks up.
                if (word.id == null) word.id = wordId;
                // The favourite flag comes from the database, so a fresh fetch shows the mark the
                // user already set.
                word.isFav = db.isFavourite(word.id);
                db.saveWord(word);
                callback.onWord(word);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("dictionary", "status code " + statusCode);
                // Any HTTP failure or timeout falls back to the stored copy, which is null for a
                // word never fetched.
                callback.onWord(db.getWord(wordId));
            }
        });
    }

    public static void showWord(Context context, WordDefinition word, TextView headWord, TextView pronunciation,
                                TextView oneLine, ListView list) {
        headWord.setText(word.word);
        // Wraps the pronunciation in slashes, so "hɛˈləʊ" shows as "/hɛˈləʊ/". A null
        // pronunciation clears the text rather than showing "/null/".
        pronunciation.setText(word.pronunciationText == null ? "" : "/" + word.pronunciationText + "/");
        oneLine.setText(word.single_definition);
        // Without lexical entries no adapter is set, so the list keeps whatever it showed before.
        if (word.lexicalEntries != null) {
            list.setAdapter(new DictionaryWordAdapter(context, R.layout.dictionary_word_entry, word));
        }
    }

    /** Reads the text aloud; returns the engine to reuse next time. */
    public static TextToSpeech speak(Context context, TextToSpeech engine, final String text) {
        if (engine != null) {
            // QUEUE_FLUSH cuts off anything still being spoken, so repeated taps restart the word
            // rather than queue copies.
            engine.speak(text, TextToSpeech.QUEUE_FLUSH, null);
            return engine;
        }
        // The array lets the init listener reach the engine being constructed. The listener runs
        // after construction, so created[0] is set by then. If init fails nothing is spoken, but
        // the engine is still returned.
        final TextToSpeech[] created = new TextToSpeech[1];
        created[0] = new TextToSpeech(context, status -> {
            if (status == TextToSpeech.SUCCESS) {
                created[0].speak(text, TextToSpeech.QUEUE_FLUSH, null);
            }
        });
        return created[0];
    }
}

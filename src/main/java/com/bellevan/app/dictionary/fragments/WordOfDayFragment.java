/*
 * Draws the word of the day in the shared word layout. wordOfDay picks or recalls an id stored in
 * preferences, the head word shows that id at once, and DictionaryWordActivity.loadWord fills in
 * the rest when the word arrives. The loaded word is kept in the word field for the speak button
 * and the header tap, and the TextToSpeech engine that speak returns is kept until onDestroyView
 * shuts it down.
 */
package com.bellevan.app.dictionary.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bellevan.app.R;
import com.bellevan.app.dictionary.activities.DictionaryWordActivity;
import com.bellevan.app.dictionary.model.WordDefinition;
import com.bellevan.app.dictionary.utilities.DictionaryDateUtils;

import java.util.Random;

import butterknife.Unbinder;

/**
 * Shows the word of the day: a word picked once a day from R.array.dictionary_wod_words. Tapping
 * the header opens the word's page.
 */
public class WordOfDayFragment extends Fragment {

    TextView mHeadWordTextView;
    TextView mPronunciationTextView;
    ImageButton pronounceWordIB;
    TextView oneLineDefinition;
    ListView listView;
    RelativeLayout headerRL;

    private Unbinder unbinder;
    private WordDefinition word;
    private TextToSpeech textToSpeech;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dictionary_word_view, container, false);
        unbinder = new WordOfDayFragment_ViewBinding(this, view);

        final String wordId = wordOfDay(getActivity());
        // The raw id is shown as a placeholder until showWord replaces it with the loaded word.
        mHeadWordTextView.setText(wordId);
        DictionaryWordActivity.loadWord(getActivity(), wordId, w -> {
            // The callback may arrive after the view is gone, when the bound field is null, or
            // with no word; in either case nothing is drawn and word stays null.
            if (mHeadWordTextView == null || w == null) return;
            word = w;
            DictionaryWordActivity.showWord(getActivity(), w, mHeadWordTextView, mPronunciationTextView, oneLineDefinition, listView);
        });
        pronounceWordIB.setOnClickListener(v -> {
            // Before the word loads, a tap does nothing; the engine from the previous tap is
            // passed in and whatever speak returns replaces it.
            if (word != null) textToSpeech = DictionaryWordActivity.speak(getActivity(), textToSpeech, word.word);
        });
        // Until the word loads, the id is passed as the "word" extra as well.
        headerRL.setOnClickListener(v -> startActivity(new Intent(getActivity(), DictionaryWordActivity.class)
                .putExtra("word_id", wordId).putExtra("word", word == null ? wordId : word.word)));
        return view;
    }

    /** Today's word id; a new one is drawn on the first visit of each day. */
    public static String wordOfDay(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("dictionary", Context.MODE_PRIVATE);
        String today = DictionaryDateUtils.getTodayInStringFormat();
        String wordId = prefs.getString("wod_id", null);
        // A new draw happens when no id is stored or the stored date differs from today's string,
        // with a missing date read as DEFAULT_DATE; a date stored yesterday therefore triggers a
        // draw on the first call today.
        if (wordId == null || !today.equals(prefs.getString("wod_date", DictionaryDateUtils.DEFAULT_DATE))) {
            String[] words = context.getResources().getStringArray(R.array.dictionary_wod_words);
            // nextInt returns an index from 0 to length minus 1, so each entry is equally likely;
            // the array must not be empty, and the same word can come up on different days.
            wordId = words[new Random().nextInt(words.length)];
            // The id and the date are written in one edit, so they change together; apply saves in
            // the background.
            prefs.edit().putString("wod_id", wordId).putString("wod_date", today).apply();
        }
        return wordId;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The engine is released together with the view and the field is cleared, so a later view
        // does not reuse the shut-down engine.
        if (textToSpeech != null) textToSpeech.shutdown();
        textToSpeech = null;
        unbinder.unbind();
    }
}

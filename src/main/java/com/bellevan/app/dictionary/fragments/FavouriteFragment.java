/*
 * Shows the favourite words from DictionaryDbHelper.getWords(true) in a ListView and reloads them
 * on every onResume, so a favourite mark changed on the word page is reflected when the user
 * returns. The click listener reads the favourites field, and onResume replaces that field and the
 * adapter together, so row positions always refer to the list last loaded.
 */
package com.bellevan.app.dictionary.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bellevan.app.R;
import com.bellevan.app.dictionary.activities.DictionaryWordActivity;
import com.bellevan.app.dictionary.adapters.DictionarySearchItemAdapter;
import com.bellevan.app.dictionary.model.SearchResult.QueryResult;
import com.bellevan.app.dictionary.utilities.DictionaryDbHelper;

import java.util.ArrayList;

import butterknife.Unbinder;

/**
 * The words marked as favourites, newest first; a row opens the word.
 */
public class FavouriteFragment extends Fragment {

    ListView mListView;

    private Unbinder unbinder;
    private ArrayList<QueryResult> favourites = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
        unbinder = new FavouriteFragment_ViewBinding(this, view);
        // When the adapter has no rows, the ListView hides itself and shows the favourite_empty
        // view instead.
        mListView.setEmptyView(view.findViewById(R.id.favourite_empty));
        mListView.setOnItemClickListener((parent, v, position, id) -> {
            QueryResult item = favourites.get(position);
            startActivity(new Intent(getActivity(), DictionaryWordActivity.class)
                    .putExtra("word_id", item.id).putExtra("word", item.word));
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh list and a fresh adapter are built on each resume rather than updating the old
        // ones.
        favourites = new DictionaryDbHelper(getActivity()).getWords(true);
        mListView.setAdapter(new DictionarySearchItemAdapter(getActivity(), R.layout.dictionary_search_items, favourites));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}

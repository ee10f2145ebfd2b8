/*
 * Keeps one list of QueryResult items that the inner adapter reads, filled either from local
 * history through DictionaryDbHelper.getWords(false) or from a GET to
 * DictionaryDrawerListener.SEARCH_URL parsed with Gson. showOnly keeps exactly one of four panels
 * visible: content, failed, empty or loading. The query and pending fields let search be called
 * before the view exists, and onResume then runs the deferred request. Replies that arrive after
 * the view is gone, or that belong to a query other than the current one, are dropped.
 */
package com.bellevan.app.dictionary.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.R;
import com.bellevan.app.dictionary.activities.DictionaryDrawerListener;
import com.bellevan.app.dictionary.activities.DictionaryWordActivity;
import com.bellevan.app.dictionary.model.SearchResult;
import com.bellevan.app.dictionary.model.SearchResult.QueryResult;
import com.bellevan.app.dictionary.utilities.DictionaryDbHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import butterknife.Unbinder;

/**
 * Lists the words found for a search, or, before any search, the words opened earlier. A row
 * opens the word.
 */
public class DictionaryFragment extends Fragment {

    /**
     * Set by the binding in onCreateView; the methods below treat a null mRecyclerView as having
     * no view to update.
     */
    RecyclerView mRecyclerView;
    ViewGroup contentView;
    ViewGroup failedLL;
    ViewGroup emptyLL;
    ViewGroup loadingLL;

    private Unbinder unbinder;
    /**
     * Final and shared with WordsAdapter, so show replaces its contents in place instead of
     * swapping the list the adapter reads.
     */
    private final ArrayList<QueryResult> items = new ArrayList<>();
    /**
     * The text of the current search, where null means history mode; each network callback
     * compares its own text against it to drop stale replies.
     */
    private String query;
    // a search asked for before the view was made
    private boolean pending;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dictionary, container, false);
        unbinder = new DictionaryFragment_ViewBinding(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(new WordsAdapter());
        // Tapping the failed panel resends the query held in the field at that moment.
        failedLL.setOnClickListener(v -> search(query));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If search("cat") was called before the view existed, pending is true and the request
        // runs now; with no query, history is reloaded on every resume so newly opened words
        // appear.
        if (pending) search(query);
        else if (query == null) showHistory();
    }

    public void showHistory() {
        query = null;
        pending = false;
        // Without a view only the mode is recorded; the next onResume sees query null and draws
        // the history.
        if (mRecyclerView == null) return;
        show(new DictionaryDbHelper(getActivity()).getWords(false));
    }

    public void search(final String text) {
        query = text;
        // pending is recomputed on every call, so a call made while the view exists clears any
        // earlier deferral.
        pending = mRecyclerView == null;
        // A null text records history mode and returns without changing any panel.
        if (pending || text == null) return;
        showOnly(loadingLL);
        RequestParams params = new RequestParams();
        params.put("q", text);
        AsyncHttpClient client = new AsyncHttpClient();
        // 30000 ms, so a stalled request reaches onFailure after 30 seconds.
        client.setTimeout(30000);
        client.get(DictionaryDrawerListener.SEARCH_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // If "ca" and then "cat" are searched, the reply for "ca" arrives with query "cat"
                // and is ignored, so it cannot overwrite newer results.
                if (mRecyclerView == null || !text.equals(query)) return;
                try {
                    SearchResult result = new Gson().fromJson(new String(responseBody, "UTF-8"), SearchResult.class);
                    // A reply that lacks a body object or a results list becomes an empty list,
                    // which shows the empty panel rather than the failed one.
                    show(result == null || result.results == null ? new ArrayList<>() : result.results);
                } catch (Exception e) {
                    e.printStackTrace();
                    showOnly(failedLL);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (mRecyclerView == null || !text.equals(query)) return;
                showOnly(failedLL);
            }
        });
    }

    private void show(List<QueryResult> list) {
        items.clear();
        items.addAll(list);
        mRecyclerView.getAdapter().notifyDataSetChanged();
        // An empty list shows emptyLL; otherwise the list panel is shown.
        showOnly(items.isEmpty() ? emptyLL : contentView);
    }

    private void showOnly(ViewGroup visible) {
        // All four panels must be bound, because each one not passed in is set to GONE.
        for (ViewGroup v : new ViewGroup[]{contentView, failedLL, emptyLL, loadingLL}) {
            v.setVisibility(v == visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private class WordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.dictionary_search_items, parent, false);
            // The action view in the shared row layout is hidden in this list.
            row.findViewById(R.id.search_items_action).setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final QueryResult item = items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.search_items_word)).setText(item.word);
            // item is captured for each row, so the listener opens the word bound at that
            // position, passing its "word_id" and "word" extras.
            holder.itemView.setOnClickListener(v -> startActivity(new Intent(getActivity(), DictionaryWordActivity.class)
                    .putExtra("word_id", item.id).putExtra("word", item.word)));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}

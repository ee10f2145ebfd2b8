/*
 * Shows each QueryResult of a search as a list row holding only its word. A row recycled by the
 * list is reused, and a fresh one is inflated otherwise.
 */
package com.bellevan.app.dictionary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevan.app.R;
import com.bellevan.app.dictionary.model.SearchResult.QueryResult;

import java.util.ArrayList;

public class DictionarySearchItemAdapter extends ArrayAdapter<QueryResult> {

    public DictionarySearchItemAdapter(Context context, int resource, ArrayList<QueryResult> queryResults) {
        super(context, resource, queryResults);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View listItemView = convertView;
        if (listItemView == null) {
            // Passing false for attachToRoot lets the ListView attach the row itself while still
            // applying the parent's layout params.
            listItemView = LayoutInflater.from(getContext()).inflate(R.layout.dictionary_search_items, parent, false);
        }

        QueryResult currentWord = getItem(position);

        TextView queryWord = listItemView.findViewById(R.id.search_items_word);
        queryWord.setText(currentWord.word);

        ImageView vi = listItemView.findViewById(R.id.search_items_action);
        // The icon is hidden on every row, including recycled ones.
        vi.setVisibility(View.GONE);

        return listItemView;
    }
}

/*
 * Builds one list row per lexical entry of a WordDefinition, showing the entry's category,
 * numbered definitions and numbered examples. The constructor keeps the definition's entry list.
 * getCount reads that list rather than the ArrayAdapter's own storage, which this constructor
 * leaves empty, so getView indexes lexEntry directly.
 */
package com.bellevan.app.dictionary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bellevan.app.R;
import com.bellevan.app.dictionary.model.JsonLexicalCategory;
import com.bellevan.app.dictionary.model.WordDefinition;
import com.bellevan.app.dictionary.model.WordLexicalEntry;

import java.util.List;

public class DictionaryWordAdapter extends ArrayAdapter {

    private List<WordLexicalEntry> lexEntry;
    private Context mContext;

    @Override
    public int getCount() {
        // Requires the definition's lexicalEntries to be non-null by the time the list asks for
        // its size.
        return lexEntry.size();
    }

    public DictionaryWordAdapter(Context context, int resource, WordDefinition definition) {
        super(context, resource);
        this.lexEntry = definition.lexicalEntries;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View listItemView = convertView;

        if (listItemView == null) {
            listItemView = LayoutInflater.from(mContext).inflate(R.layout.dictionary_word_entry, parent, false);
        }

        JsonLexicalCategory currentLexCategory = lexEntry.get(position).lexCategory;
        List<String> currentDefinition = lexEntry.get(position).definitions;
        List<String> currentExamples = lexEntry.get(position).examples;

        TextView currentLexCategoryTV = listItemView.findViewById(R.id.lex_category);
        TextView mDefinitionTextView = listItemView.findViewById(R.id.lex_definitions);
        TextView exampleDefinition = listItemView.findViewById(R.id.lex_examples);

        // A missing category sets empty text, so a recycled row does not keep the previous entry's
        // category.
        if (currentLexCategory != null) {
            currentLexCategoryTV.setText(currentLexCategory.text);
        } else {
            currentLexCategoryTV.setText("");
        }

        // Each definition becomes a numbered line, so definitions "a" and "b" build "1. a\n2.
        // b\n", and the trailing newline is then removed. An empty list yields an empty string,
        // while a null list leaves the text view as it was.
        if (currentDefinition != null) {
            StringBuilder entry = new StringBuilder("");
            for (int i =0; i < currentDefinition.size(); i++) {
                entry.append(((i+1) + ". " + currentDefinition.get(i)) + "\n");
            }
            if (entry.length() > 0) {
                entry.deleteCharAt(entry.length() - 1);
            }
            mDefinitionTextView.setText(entry.toString());
        }

        // Examples are numbered the same way, and a null list likewise leaves the view unchanged.
        if (currentExamples != null) {
            StringBuilder example= new StringBuilder("");
            for (int i =0; i < currentExamples.size(); i++) {
                example.append(((i+1) + ". " + currentExamples.get(i)) + "\n");
            }
            if (example.length() > 0) {
                example.deleteCharAt(example.length() - 1);
            }
            exampleDefinition.setText(example.toString());
        }

        return listItemView;
    }
}

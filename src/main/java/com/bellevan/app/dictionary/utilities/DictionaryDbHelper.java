/*
 * Stores each opened word in one SQLite table, "words", keyed by word_id: text, pronunciation,
 * one-line definition, lexical entries as JSON text through DictionaryJsonUtils, a favourite flag
 * and the time it was last viewed. saveWord inserts a row or refreshes an existing one,
 * setFavourite changes only the flag, getWord rebuilds a WordDefinition, and getWords lists id and
 * word pairs, newest first, for the history and favourites screens. setFavourite updates only rows
 * that already exist, so a word must be saved before it can be marked.
 */
package com.bellevan.app.dictionary.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bellevan.app.dictionary.model.SearchResult;
import com.bellevan.app.dictionary.model.WordDefinition;

import java.util.ArrayList;

/**
 * Words the user has opened (the history) and which of them are favourites, with their
 * definitions, so a stored word shows without the network.
 */
public class DictionaryDbHelper extends SQLiteOpenHelper {

    public DictionaryDbHelper(Context context) {
        // Database version 1; raising it runs onUpgrade, which drops the table and with it all
        // history and favourites.
        super(context, "dictionary.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // is_fav holds 0 or 1 and defaults to 0, so new rows start unmarked; viewed holds
        // milliseconds since the epoch and drives the sort order.
        db.execSQL("create table words(word_id text primary key, word text, pronunciation text, definition text, lex text, is_fav integer not null default 0, viewed integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists words");
        onCreate(db);
    }

    /** Stores the word as just viewed; its favourite mark is kept. */
    public void saveWord(WordDefinition word) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("word", word.word);
        cv.put("pronunciation", word.pronunciationText);
        cv.put("definition", word.single_definition);
        cv.put("lex", DictionaryJsonUtils.getLexJsonString(word));
        cv.put("viewed", System.currentTimeMillis());
        // cv has no is_fav column, so updating an existing row keeps its favourite mark; only when
        // no row matched is one inserted, with is_fav taking its default of 0.
        if (db.update("words", cv, "word_id=?", new String[]{word.id}) == 0) {
            cv.put("word_id", word.id);
            db.insert("words", null, cv);
        }
    }

    public void setFavourite(String wordId, boolean fav) {
        ContentValues cv = new ContentValues();
        cv.put("is_fav", fav ? 1 : 0);
        // For an id that was never saved, the update matches no row and nothing is stored.
        getWritableDatabase().update("words", cv, "word_id=?", new String[]{wordId});
    }

    /** The stored word, or null. */
    public WordDefinition getWord(String wordId) {
        Cursor c = getReadableDatabase().query("words", null, "word_id=?", new String[]{wordId}, null, null, null);
        try {
            if (!c.moveToFirst()) return null;
            WordDefinition word = new WordDefinition();
            word.id = wordId;
            word.word = c.getString(c.getColumnIndex("word"));
            word.pronunciationText = c.getString(c.getColumnIndex("pronunciation"));
            word.single_definition = c.getString(c.getColumnIndex("definition"));
            word.lexicalEntries = DictionaryJsonUtils.getLexList(c.getString(c.getColumnIndex("lex")));
            // Any stored value other than 1 reads as not favourite.
            word.isFav = c.getInt(c.getColumnIndex("is_fav")) == 1;
            return word;
        } finally {
            c.close();
        }
    }

    public boolean isFavourite(String wordId) {
        WordDefinition word = getWord(wordId);
        // A word with no stored row counts as not favourite.
        return word != null && word.isFav;
    }

    /** The favourites, or the whole history, newest first. */
    public ArrayList<SearchResult.QueryResult> getWords(boolean favouritesOnly) {
        ArrayList<SearchResult.QueryResult> list = new ArrayList<>();
        // QueryResult is an inner class of SearchResult, so one SearchResult instance is needed to
        // create the items.
        SearchResult holder = new SearchResult();
        Cursor c = getReadableDatabase().query("words", new String[]{"word_id", "word"},
                favouritesOnly ? "is_fav=?" : null, favouritesOnly ? new String[]{"1"} : null,
                null, null, "viewed desc");
        try {
            while (c.moveToNext()) {
                SearchResult.QueryResult item = holder.new QueryResult();
                // Columns are read by position, following the projection order word_id, then word.
                item.id = c.getString(0);
                item.word = c.getString(1);
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }
}

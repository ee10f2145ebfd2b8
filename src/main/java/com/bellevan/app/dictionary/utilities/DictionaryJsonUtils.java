/*
 * Turns a dictionary search response in JSON into a WordDefinition with Gson, and converts a
 * word's list of lexical entries to and from a JSON string. getSingleWord reads only the first
 * search result. It takes the pronunciation from the first lexical entry, gathers each entry's
 * definitions and examples into flat lists, and picks a single definition. getLexJsonString and
 * getLexList both use TempModel, so the string one writes has the lexList key the other reads
 * back.
 */
package com.bellevan.app.dictionary.utilities;

import com.google.gson.Gson;
import com.bellevan.app.dictionary.model.JsonEntries;
import com.bellevan.app.dictionary.model.JsonExample;
import com.bellevan.app.dictionary.model.JsonLexicalEntries;
import com.bellevan.app.dictionary.model.JsonSense;
import com.bellevan.app.dictionary.model.JsonWordDefinition;
import com.bellevan.app.dictionary.model.JsonWordSearchResult;
import com.bellevan.app.dictionary.model.WordDefinition;
import com.bellevan.app.dictionary.model.WordLexicalEntry;

import java.util.ArrayList;
import java.util.List;

public class DictionaryJsonUtils {

    @SuppressWarnings("unused")
    private static final String LOG_TAG = DictionaryJsonUtils.class.getSimpleName();

    /**
     * Returns null when Gson yields null, as it does for empty input, or when the first result is
     * itself a JSON null.
     */
    public static WordDefinition getSingleWord(String response) {
        Gson gson = new Gson();
        JsonWordSearchResult jsonWord = gson.fromJson(response, JsonWordSearchResult.class);

        if (jsonWord == null) {
            return null;
        }

        WordDefinition word = new WordDefinition();
        // Only the first search result is used; any further results are ignored.
        JsonWordDefinition jsonDef = jsonWord.results.get(0);

        if (jsonDef == null) {
            return null;
        }

        word.id = jsonDef.id;
        word.language = jsonDef.language;
        word.word = jsonDef.word;

        word.lexicalEntries = new ArrayList<>();

        // Pronunciation comes only from the first pronunciation of the first lexical entry. Both
        // fields stay unset when there are no lexical entries or that first entry has no
        // pronunciations.
        if ((jsonDef.lexicalEntries != null) && (jsonDef.lexicalEntries.get(0).pronunciations
                != null)) {
            word.pronunciationUrl = jsonDef.lexicalEntries.get(0).pronunciations.get(0).audioFile;
            word.pronunciationText = jsonDef.lexicalEntries.get(0).pronunciations.get(0).phoneticSpelling;
        }

        // Each JSON lexical entry becomes one WordLexicalEntry (none when the result has no
        // lexicalEntries). The definitions and examples from all its entries' senses are
        // flattened, in order, into two lists.
        for (JsonLexicalEntries jsonLexEntry : (jsonDef.lexicalEntries != null)
                ? jsonDef.lexicalEntries : new ArrayList<JsonLexicalEntries>()) {

            WordLexicalEntry lexEntry = new WordLexicalEntry();
            lexEntry.definitions = new ArrayList<>();
            lexEntry.examples = new ArrayList<>();
            lexEntry.lexCategory = jsonLexEntry.lexicalCategory;

            // The null check sits in the loop condition. A lexical entry with no entries therefore
            // still yields a WordLexicalEntry, with its category and two empty lists.
            for (int i = 0; ((jsonLexEntry.entries != null) && (i < jsonLexEntry.entries.size()));
                 i++) {

                JsonEntries jsonEntry = jsonLexEntry.entries.get(i);

                if ((jsonEntry.senses != null) && (jsonEntry.senses.size() > 0)) {
                    for (JsonSense sense : jsonEntry.senses) {
                        if (sense.definitions != null) {
                            lexEntry.definitions.addAll(sense.definitions);
                        }
                        if (sense.examples != null) {
                            for (JsonExample ex : sense.examples) {
                                // Only the text of each example is kept.
                                lexEntry.examples.add(ex.text);
                            }
                        }
                    }
                }
            }

            word.lexicalEntries.add(lexEntry);
        }

        // single_definition is the first definition of the first lexical entry; it stays null when
        // that entry has none.
        if ((word.lexicalEntries.size() > 0) && (word.lexicalEntries.get(0).definitions.size() > 0)) {
            word.single_definition = word.lexicalEntries.get(0).definitions.get(0);
        }

        return word;
    }

    /**
     * Serializes only lexicalEntries, wrapped as an object with a lexList key, which is the shape
     * getLexList expects.
     */
    public static String getLexJsonString(WordDefinition definition) {
        Gson gson = new Gson();
        TempModel tm = new TempModel();
        tm.lexList = definition.lexicalEntries;
        return gson.toJson(tm);
    }

    /**
     * Reads the shape getLexJsonString writes. A JSON object without a lexList key gives a null
     * list.
     */
    public static List<WordLexicalEntry> getLexList(String jsonString) {
        Gson gson = new Gson();
        TempModel tm = gson.fromJson(jsonString, TempModel.class);
        return tm.lexList;
    }

    /**
     * Wrapper that gives the list a named field, so both conversion methods share the same lexList
     * key.
     */
    static class TempModel {
        List<WordLexicalEntry> lexList;
    }
}

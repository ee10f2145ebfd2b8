/*
 * One lexical entry of a word: its category, pronunciations and list of entries.
 */
package com.bellevan.app.dictionary.model;

import java.util.List;

public class JsonLexicalEntries {
    public JsonLexicalCategory lexicalCategory;
    public List<JsonPronunciation> pronunciations;
    public List<JsonEntries> entries;
}

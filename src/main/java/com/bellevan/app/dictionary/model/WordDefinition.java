/*
 * Flattened word for display: pronunciation url and text, one short definition, lexical entries
 * and a favourite flag, false until set.
 */
package com.bellevan.app.dictionary.model;

import java.util.List;

public class WordDefinition {

    public String id;
    public String word;
    public String language;
    public String pronunciationUrl, pronunciationText;
    public String single_definition;
    public List<WordLexicalEntry> lexicalEntries;
    public boolean isFav;


}

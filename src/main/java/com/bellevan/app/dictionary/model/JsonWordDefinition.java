/*
 * Top level of one looked-up word: id, text, language and its lexical entries.
 */
package com.bellevan.app.dictionary.model;

import java.util.List;

public class JsonWordDefinition {
    public String id;
    public String word;
    public String language;
    public List<JsonLexicalEntries> lexicalEntries;
}

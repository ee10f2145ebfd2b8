/*
 * Simplified lexical entry with its category and plain-string definitions and examples.
 */
package com.bellevan.app.dictionary.model;

import java.util.List;

public class WordLexicalEntry {
    public List<String> definitions;
    public JsonLexicalCategory lexCategory;
    public List<String> examples;
}

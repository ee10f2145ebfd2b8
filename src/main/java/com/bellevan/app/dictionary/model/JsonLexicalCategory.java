/*
 * Word-class label of a lexical entry, with an id and display text.
 */
package com.bellevan.app.dictionary.model;

public class JsonLexicalCategory {
    public String id;
    public String text;
}

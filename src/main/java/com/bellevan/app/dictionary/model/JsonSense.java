/*
 * One sense of a word, with definition strings and usage examples.
 */
package com.bellevan.app.dictionary.model;

import java.util.List;

public class JsonSense {
    public List<String> definitions;
    public List<JsonExample> examples;
}

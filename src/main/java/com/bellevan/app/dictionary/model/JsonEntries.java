/*
 * One entry of a lexical entry, holding its list of word senses.
 */
package com.bellevan.app.dictionary.model;

import java.util.List;

public class JsonEntries {
    public List<JsonSense> senses;
}

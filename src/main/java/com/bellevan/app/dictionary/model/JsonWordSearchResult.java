/*
 * Outer object holding a results list of JsonWordDefinition items.
 */
package com.bellevan.app.dictionary.model;

import java.util.List;

public class JsonWordSearchResult {
    public List<JsonWordDefinition> results;
}

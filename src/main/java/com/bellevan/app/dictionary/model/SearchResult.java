/*
 * Holds search matches; QueryResult, a non-static inner class, needs an enclosing SearchResult
 * instance to exist.
 */
package com.bellevan.app.dictionary.model;

import java.util.List;

/**
 * Describes objects from search request.
 */
public class SearchResult {

    public List<QueryResult> results;

    public class QueryResult {
        public String id;
        public String word;
        public String matchType;
    }
}

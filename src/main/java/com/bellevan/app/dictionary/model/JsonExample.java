/*
 * One usage example of a sense, held as plain text.
 */
package com.bellevan.app.dictionary.model;

public class JsonExample {
    public String text;
}

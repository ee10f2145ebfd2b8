/*
 * One pronunciation of a word: its phonetic spelling, notation and audio file value.
 */
package com.bellevan.app.dictionary.model;

public class JsonPronunciation {
    public String phoneticSpelling;
    public String phoneticNotation;
    public String audioFile;
}

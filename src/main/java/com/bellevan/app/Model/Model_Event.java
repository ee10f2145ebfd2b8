/*
 * Holds ten strings for one event, all set once by the constructor and each readable through a
 * getter. Nothing here parses the dates, colours or flags.
 */
package com.bellevan.app.Model;

/**
 * One school event, as the server sends it and as SqlHelper stores it; isRead is "0" or "1".
 */
public class Model_Event {
    String id;
    String event_title;
    String event_description;
    String start_date;
    String end_date;
    String event_type;
    /**
     * Kept as the given text; turning it into a colour value is left to the caller, and a
     * malformed value is not checked here.
     */
    String event_color;
    String event_for;
    String is_active;
    String isRead;

    /**
     * Takes ten positional strings of one type, so swapped arguments still compile; keep to this
     * order when building one.
     */
    public Model_Event(String id, String event_title, String event_description, String start_date, String end_date,
                       String event_type, String event_color, String event_for, String is_active, String isRead) {
        this.id = id;
        this.event_title = event_title;
        this.event_description = event_description;
        this.start_date = start_date;
        this.end_date = end_date;
        this.event_type = event_type;
        this.event_color = event_color;
        this.event_for = event_for;
        this.is_active = is_active;
        this.isRead = isRead;
    }

    public String getId() {
        return id;
    }

    public String getEvent_title() {
        return event_title;
    }

    public String getEvent_description() {
        return event_description;
    }

    /**
     * Dates are plain text, so comparing start_date with end_date as strings orders them correctly
     * only if both share a sortable format.
     */
    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getEvent_type() {
        return event_type;
    }

    public String getEvent_color() {
        return event_color;
    }

    public String getEvent_for() {
        return event_for;
    }

    public String getIs_active() {
        return is_active;
    }

    public String getIsRead() {
        return isRead;
    }
}

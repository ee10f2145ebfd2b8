/*
 * Holds one event's title, description, start date and end date as plain strings from the
 * constructor. Nothing parses the dates or checks that the end follows the start.
 */
package com.bellevan.app.teacher.model;

/**
 * One school event as the teacher's event list shows it.
 */
public class Model_Event {
    String event_title;
    String event_description;
    String start_date;
    String end_date;

    /**
     * Order is title, description, start, end.
     */
    public Model_Event(String event_title, String event_description, String start_date, String end_date) {
        this.event_title = event_title;
        this.event_description = event_description;
        this.start_date = start_date;
        this.end_date = end_date;
    }

    public String getEvent_title() {
        return event_title;
    }

    public String getEvent_description() {
        return event_description;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }
}

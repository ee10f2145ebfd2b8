package com.bellevan.app.teacher.holiday;

/**
 * One holiday: its name (the reason) and its date.
 */
public class HolidayListModel {
    private String name;
    private String date;

    public HolidayListModel(String name, String date) {
        this.name = name;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }
}

package com.bellevan.app.teacher.model;

/**
 * One period of a teacher's timetable: the subject, the class and section taught, and its times.
 */
public class Model_timetable {
    String period_id;
    String subname;
    String section;
    String class_;
    String timefrom;
    String timeto;

    public Model_timetable(String period_id, String subname, String section, String class_, String timefrom, String timeto) {
        this.period_id = period_id;
        this.subname = subname;
        this.section = section;
        this.class_ = class_;
        this.timefrom = timefrom;
        this.timeto = timeto;
    }

    public String getPeriod_id() {
        return period_id;
    }

    public String getSubname() {
        return subname;
    }

    public String getSection() {
        return section;
    }

    public String getClass_() {
        return class_;
    }

    public String getTimefrom() {
        return timefrom;
    }

    public String getTimeto() {
        return timeto;
    }
}

package com.bellevan.app.teacher.model;

/**
 * One period of a teacher's timetable: the subject, the class and section taught, and its times.
 */
public class Model_timetable extends com.bellevan.app.Model.Model_timetable {
    public Model_timetable(String period_id, String subname, String section, String class_, String timefrom, String timeto) {
        super(period_id, subname, section, class_, timefrom, timeto);
    }
}

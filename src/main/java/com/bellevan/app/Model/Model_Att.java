package com.bellevan.app.Model;

/**
 * One day of a student's attendance: the date, its attendance type id and the type's name.
 */
public class Model_Att {
    String date;
    String attendence_type_id;
    String type;

    public Model_Att(String date, String attendence_type_id, String type) {
        this.date = date;
        this.attendence_type_id = attendence_type_id;
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public String getAttendence_type_id() {
        return attendence_type_id;
    }

    public String getType() {
        return type;
    }
}

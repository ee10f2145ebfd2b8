/*
 * A mutable row for one student in an attendance list: ids, name and image are set by the
 * constructor, while the attendance type id and the present flag can be changed afterwards.
 */
package com.bellevan.app.teacher.OtherClass;

/**
 * One student row of a class's attendance sheet; name is "firstname lastname".
 */
public class Model_Student {
    String attendence_id;
    String name;
    String attendence_type_id;
    String student_session_id;
    String image;
    /**
     * Not set by the constructor, so it starts false until setPresnt is called.
     */
    boolean presnt;

    public Model_Student(String attendence_id, String name, String attendence_type_id, String student_session_id, String image) {
        this.attendence_id = attendence_id;
        this.name = name;
        this.attendence_type_id = attendence_type_id;
        this.student_session_id = student_session_id;
        this.image = image;
    }

    public String getAttendence_id() {
        return attendence_id;
    }

    /**
     * Returns the whole name field as given to the constructor.
     */
    public String getFirstname() {
        return name;
    }

    public String getAttendence_type_id() {
        return attendence_type_id;
    }

    public void setAttendence_type_id(String attendence_type_id) {
        this.attendence_type_id = attendence_type_id;
    }

    public String getStudent_session_id() {
        return student_session_id;
    }

    public String getImage() {
        return image;
    }

    public boolean isPresnt() {
        return presnt;
    }

    public void setPresnt(boolean presnt) {
        this.presnt = presnt;
    }
}

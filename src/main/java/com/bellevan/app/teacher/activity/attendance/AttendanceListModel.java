/*
 * Holds one student's attendance row: the ids sent back on save, the display name, the status code
 * and the image address. The activity creates one per server row, and the radio buttons change its
 * status code in place.
 */
package com.bellevan.app.teacher.activity.attendance;

import java.io.Serializable;

public class AttendanceListModel implements Serializable {


    private String attendence_id;
    private String name;
    private String attendence_type_id;
    private String student_session_id;
    private String image ;


    AttendanceListModel(String attendence_id, String name, String attendence_type_id, String student_session_id,String image) {
        this.attendence_id = attendence_id;
        this.name = name;
        this.attendence_type_id = attendence_type_id;
        this.student_session_id = student_session_id;
        this.image = image;
    }

    public String getAttendence_id() {
        return attendence_id;
    }

    public void setAttendence_id(String attendence_id) {
        this.attendence_id = attendence_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // 1: present, 3: late, 4: absent

    public String getAttendence_type_id() {
        return attendence_type_id;
    }

    /**
     * The adapter's radio clicks pass "1", "4" or "3" here; the same object sits in both the full
     * and the filtered list, so the change appears in both.
     */
    public void setAttendence_type_id(String attendence_type_id) {
        this.attendence_type_id = attendence_type_id;
    }

    public String getStudent_session_id() {
        return student_session_id;
    }

    public void setStudent_session_id(String student_session_id) {
        this.student_session_id = student_session_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

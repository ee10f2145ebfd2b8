/*
 * Holds eight strings from one attendance record, set once by the constructor. Only the date, the
 * attendance type id and the remark can be read back.
 */
package com.bellevan.app.Model;

/**
 * One attendance record of a student session, as the server sends it.
 */
public class Model_Attendance {
    String id;
    String student_session_id;
    String date;
    /**
     * The type id stays as text; mapping it to a name, such as Model_Att's type, is left to the
     * caller.
     */
    String attendence_type_id;
    String remark;
    String is_active;
    String created_at;
    String updated_at;

    public Model_Attendance(String id, String student_session_id, String date, String attendence_type_id,
                            String remark, String is_active, String created_at, String updated_at) {
        this.id = id;
        this.student_session_id = student_session_id;
        this.date = date;
        this.attendence_type_id = attendence_type_id;
        this.remark = remark;
        this.is_active = is_active;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    public String getDate() {
        return date;
    }

    public String getAttendence_type_id() {
        return attendence_type_id;
    }

    public String getRemark() {
        return remark;
    }
}

/*
 * Holds one gate pass request as the server's text values, with no parsing or checks. Only the
 * date, reason and status have getters, so a list row can show when, why and how far along a
 * request is. Status stays a string, so it is compared as text.
 */
package com.bellevan.app.Model;

/**
 * One gate pass request of a student; status "0" means pending.
 */
public class Model_GatePassList {
    String id;
    String student_id;
    String session_id;
    String section_id;
    String class_id;
    String date;
    String reason;
    String receiverimage;
    String receiverdocimage;
    String created_at;
    String status;

    public Model_GatePassList(String id, String student_id, String session_id, String section_id, String class_id,
                              String date, String reason, String receiverimage, String receiverdocimage,
                              String created_at, String status) {
        this.id = id;
        this.student_id = student_id;
        this.session_id = session_id;
        this.section_id = section_id;
        this.class_id = class_id;
        this.date = date;
        this.reason = reason;
        this.receiverimage = receiverimage;
        this.receiverdocimage = receiverdocimage;
        this.created_at = created_at;
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public String getReason() {
        return reason;
    }

    public String getStatus() {
        return status;
    }
}

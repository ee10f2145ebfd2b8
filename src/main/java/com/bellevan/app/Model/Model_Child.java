/*
 * Holds eighteen strings about one child, set once by the constructor in the order the fields are
 * declared. Getters cover fifteen of them; parent_id, roll_no and mobileno are only stored.
 */
package com.bellevan.app.Model;

/**
 * One child of the logged-in parent, with its class, section and unread counts.
 */
public class Model_Child {
    String id;
    String parent_id;
    String admission_no;
    String roll_no;
    String firstname;
    String lastname;
    String image;
    String mobileno;
    String father_name;
    String father_phone;
    /**
     * Named _class because class is a Java keyword. Its getter is get_class because Object already
     * has a final getClass.
     */
    String _class;
    String section;
    /**
     * The three counts are text; parse them before any arithmetic or any comparison with zero.
     */
    String event_count;
    String homework_count;
    String notice_count;
    String class_id;
    String section_id;
    /**
     * Has the same field name as in Model_Attendance; nothing here links the two.
     */
    String student_session_id;

    /**
     * Takes eighteen positional strings of one type, so swapped arguments still compile; keep each
     * call in this exact order.
     */
    public Model_Child(String id, String parent_id, String admission_no, String roll_no, String firstname,
                       String lastname, String image, String mobileno, String father_name, String father_phone,
                       String _class, String section, String event_count, String homework_count,
                       String notice_count, String class_id, String section_id, String student_session_id) {
        this.id = id;
        this.parent_id = parent_id;
        this.admission_no = admission_no;
        this.roll_no = roll_no;
        this.firstname = firstname;
        this.lastname = lastname;
        this.image = image;
        this.mobileno = mobileno;
        this.father_name = father_name;
        this.father_phone = father_phone;
        this._class = _class;
        this.section = section;
        this.event_count = event_count;
        this.homework_count = homework_count;
        this.notice_count = notice_count;
        this.class_id = class_id;
        this.section_id = section_id;
        this.student_session_id = student_session_id;
    }

    /**
     * id, parent_id and student_session_id are separate ids; only id and student_session_id can be
     * read back.
     */
    public String getId() {
        return id;
    }

    public String getAdmission_no() {
        return admission_no;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    /**
     * image is returned as stored; no URL is built or encoded here.
     */
    public String getImage() {
        return image;
    }

    public String getFather_name() {
        return father_name;
    }

    public String getFather_phone() {
        return father_phone;
    }

    public String get_class() {
        return _class;
    }

    public String getSection() {
        return section;
    }

    public String getEvent_count() {
        return event_count;
    }

    public String getHomework_count() {
        return homework_count;
    }

    public String getNotice_count() {
        return notice_count;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getSection_id() {
        return section_id;
    }

    public String getStudent_session_id() {
        return student_session_id;
    }
}

/*
 * Holds one record of fifteen text fields describing a sent item together with its teacher,
 * student and subject details. The constructor sets every field at once, and the getters and
 * setters then read or replace single values. Nothing is parsed or checked, so flags and counts
 * come back as the same strings that were stored.
 */
package com.bellevan.app.Model;

public class Model_OfflineStud {
    String _id ;
    String title ;
    String description ;
    String sent_date ;
    String student_id ;
    String student_name ;
    String type ;
    /**
     * isRead is a String, not a boolean, so it cannot be used directly as a condition. The caller
     * must compare its text, and calling equals on a null value throws a NullPointerException;
     * writing "1".equals(getIsRead()) avoids that case.
     */
    String isRead ;
    String teacher_name ;
    String teacher_image ;
    /**
     * smiley_count is text, so changing it means parsing, adjusting and writing back: "4" becomes
     * Integer.parseInt("4") + 1 = 5, stored with setSmiley_count(String.valueOf(5)). Empty or
     * non-numeric text makes parseInt throw.
     */
    String smiley_count ;
    String smiley_status ;
    String teacher_designation ;
    String path ;
    String subject_name ;


    /**
     * The accessor names copy the field names exactly, underscores included, so get_id and set_id
     * serve the _id field.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSent_date() {
        return sent_date;
    }

    public void setSent_date(String sent_date) {
        this.sent_date = sent_date;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_image() {
        return teacher_image;
    }

    public void setTeacher_image(String teacher_image) {
        this.teacher_image = teacher_image;
    }

    public String getSmiley_count() {
        return smiley_count;
    }

    public void setSmiley_count(String smiley_count) {
        this.smiley_count = smiley_count;
    }

    public String getSmiley_status() {
        return smiley_status;
    }

    public void setSmiley_status(String smiley_status) {
        this.smiley_status = smiley_status;
    }

    public String getTeacher_designation() {
        return teacher_designation;
    }

    public void setTeacher_designation(String teacher_designation) {
        this.teacher_designation = teacher_designation;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    /**
     * This is the only constructor and it needs all fifteen values in declaration order. Because
     * every parameter is a String, a misordered argument compiles and is stored in the wrong field
     * without any error.
     */
    public Model_OfflineStud(String _id, String title, String description, String sent_date, String student_id, String student_name, String type, String isRead, String teacher_name, String teacher_image, String smiley_count, String smiley_status, String teacher_designation, String path, String subject_name) {
        this._id = _id;
        this.title = title;
        this.description = description;
        this.sent_date = sent_date;
        this.student_id = student_id;
        this.student_name = student_name;
        this.type = type;
        this.isRead = isRead;
        this.teacher_name = teacher_name;
        this.teacher_image = teacher_image;
        this.smiley_count = smiley_count;
        this.smiley_status = smiley_status;
        this.teacher_designation = teacher_designation;
        this.path = path;
        this.subject_name = subject_name;
    }
}

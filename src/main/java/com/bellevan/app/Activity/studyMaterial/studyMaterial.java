/*
 * Carries one item of study material: its title, description and file path, the teacher's name,
 * designation and image, the date sent, and the student and class it is tied to. All fifteen
 * values are strings set once in the constructor. Nine have getters; the two smiley fields,
 * mobile, student_id, class_name and section are only stored.
 */
package com.bellevan.app.Activity.studyMaterial;

public class studyMaterial {

    String id, title, description, path, smiley_count, smiley_status, teacher_name, teacher_designation, teacher_image, sent_date, mobile, student_id, student_name, class_name, section;

    public studyMaterial(String id, String title, String description, String path, String smiley_count, String smiley_status, String teacher_name, String teacher_designation, String teacher_image, String sent_date, String mobile, String student_id, String student_name, String class_name, String section) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.path = path;
        this.smiley_count = smiley_count;
        this.smiley_status = smiley_status;
        this.teacher_name = teacher_name;
        this.teacher_designation = teacher_designation;
        this.teacher_image = teacher_image;
        this.sent_date = sent_date;
        this.mobile = mobile;
        this.student_id = student_id;
        this.student_name = student_name;
        this.class_name = class_name;
        this.section = section;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * path is returned exactly as given; unlike the gallery's image paths, no spaces are encoded
     * here.
     */
    public String getPath() {
        return path;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getTeacher_designation() {
        return teacher_designation;
    }

    public String getTeacher_image() {
        return teacher_image;
    }

    public String getSent_date() {
        return sent_date;
    }

    public String getStudent_name() {
        return student_name;
    }
}

/*
 * Holds one video comment as twelve strings set once by the constructor; there are no setters, so
 * a model never changes after it is built. Only the author flag, the text, the creation time and
 * the two names can be read back, while the ids and images are stored without getters.
 */
package com.bellevan.app.teacher.videos;

/**
 * One comment on a video. message_by "0" means the teacher wrote it, any other value a student.
 */
public class TcommentModel {
    /**
     * Every comment keeps both a student name and a teacher name, so code that shows the comment
     * can pick one by message_by.
     */
    private String id, video_id, school_id, student_id, teacher_id, message_by, message, created_at,
            student_name, student_image, teacher_name, teacher_image;

    public TcommentModel(String id, String video_id, String school_id, String student_id, String teacher_id,
                         String message_by, String message, String created_at, String student_name,
                         String student_image, String teacher_name, String teacher_image) {
        this.id = id;
        this.video_id = video_id;
        this.school_id = school_id;
        this.student_id = student_id;
        this.teacher_id = teacher_id;
        this.message_by = message_by;
        this.message = message;
        this.created_at = created_at;
        this.student_name = student_name;
        this.student_image = student_image;
        this.teacher_name = teacher_name;
        this.teacher_image = teacher_image;
    }

    public String getMessage_by() {
        return message_by;
    }

    public String getMessage() {
        return message;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getStudent_name() {
        return student_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }
}

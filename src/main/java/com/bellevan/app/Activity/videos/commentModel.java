/*
 * Holds one comment on a video as eight strings. The full constructor fills them all at once,
 * while the empty constructor with setMessage and setMessage_by lets a caller build a comment
 * field by field.
 */
package com.bellevan.app.Activity.videos;

public class commentModel {

    String id, video_id, school_id, student_id, teacher_id, message_by, message, created_at;

    /**
     * Leaves every field null until a setter or direct field access fills it.
     */
    public commentModel() {
    }

    public commentModel(String id, String video_id, String school_id, String student_id, String teacher_id, String message_by, String message, String created_at) {
        this.id = id;
        this.video_id = video_id;
        this.school_id = school_id;
        this.student_id = student_id;
        this.teacher_id = teacher_id;
        this.message_by = message_by;
        this.message = message;
        this.created_at = created_at;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage_by() {
        return message_by;
    }

    public void setMessage_by(String message_by) {
        this.message_by = message_by;
    }

    public String getCreated_at() {
        return created_at;
    }
}

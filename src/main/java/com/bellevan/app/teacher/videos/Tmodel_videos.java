package com.bellevan.app.teacher.videos;

import com.bellevan.app.Activity.videos.model_videos;

/**
 * One lecture video of the ListVideo reply, as the student's video list holds it; the teacher's
 * own list carries no teacher name. video_type "1" is an uploaded file, any other value a link.
 */
public class Tmodel_videos extends model_videos {
    public Tmodel_videos(String id, String school_id, String class_id, String video_type, String url, String subject_id,
                         String topic, String teacher_id, String tag, String name, String created_at, String view_count,
                         String like) {
        super(id, school_id, class_id, video_type, url, subject_id, topic, teacher_id, tag, name, created_at, view_count, like, "");
    }
}

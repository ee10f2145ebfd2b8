package com.bellevan.app.teacher.videos;

/**
 * One lecture video of the ListVideo reply. video_type "1" is an uploaded file, any other value a
 * link.
 */
public class Tmodel_videos {
    private String id, school_id, class_id, video_type, url, subject_id, topic, teacher_id, tag, name,
            created_at, view_count, like;

    public Tmodel_videos(String id, String school_id, String class_id, String video_type, String url, String subject_id,
                         String topic, String teacher_id, String tag, String name, String created_at, String view_count,
                         String like) {
        this.id = id;
        this.school_id = school_id;
        this.class_id = class_id;
        this.video_type = video_type;
        this.url = url;
        this.subject_id = subject_id;
        this.topic = topic;
        this.teacher_id = teacher_id;
        this.tag = tag;
        this.name = name;
        this.created_at = created_at;
        this.view_count = view_count;
        this.like = like;
    }

    public String getId() {
        return id;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getVideo_type() {
        return video_type;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getTopic() {
        return topic;
    }

    public String getName() {
        return name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getView_count() {
        return view_count;
    }

    public String getLike() {
        return like;
    }
}

package com.bellevan.app.teacher_classroom;

import com.bellevan.app.parent.ParentClassModel;

/**
 * One online classroom of the gmeetList reply, as the parent's class list holds it.
 */
public class TeacherConferenceListModel extends ParentClassModel {
    public TeacherConferenceListModel(String id, String class_id, String section_id, String topic, String url,
                                      String is_active, String className, String section, String name, String surname) {
        super(id, class_id, section_id, topic, url, is_active, className, section, name, surname);
    }
}

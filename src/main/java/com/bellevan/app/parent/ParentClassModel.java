/*
 * Holds the string fields of one class record, set once by the constructor with no setters; id,
 * class_id and section_id are stored but have no getter.
 */
package com.bellevan.app.parent;

public class ParentClassModel {

    String id, class_id, section_id, topic, url, is_active, className, section, name, surname;

    /**
     * All ten parameters are Strings, including is_active, so swapping two arguments still
     * compiles; the order must match the field order.
     */
    public ParentClassModel(String id, String class_id, String section_id, String topic, String url, String is_active, String className, String section, String name, String surname) {
        this.id = id;
        this.class_id = class_id;
        this.section_id = section_id;
        this.topic = topic;
        this.url = url;
        this.is_active = is_active;
        this.className = className;
        this.section = section;
        this.name = name;
        this.surname = surname;
    }

    public String getTopic() {
        return topic;
    }

    public String getUrl() {
        return url;
    }

    public String getIs_active() {
        return is_active;
    }

    public String getClassName() {
        return className;
    }

    public String getSection() {
        return section;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }
}

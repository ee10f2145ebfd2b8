/*
 * Plain mutable holder for a class and section pair with their ids and a child count, all kept as
 * strings exactly as given; no field is validated or parsed.
 */
package com.bellevan.app.teacher.model;

public class Model_C_S {
    String class_id;
    String class_;
    String section_id;
    String section;
    String child_count;

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_() {
        return class_;
    }

    public void setClass_(String class_) {
        this.class_ = class_;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getChild_count() {
        return child_count;
    }

    public void setChild_count(String child_count) {
        this.child_count = child_count;
    }

    /**
     * All five arguments are positional strings, so swapping class_id with section_id, or class_
     * with section, compiles without complaint.
     */
    public Model_C_S(String class_id, String class_, String section_id, String section, String child_count) {
        this.class_id = class_id;
        this.class_ = class_;
        this.section_id = section_id;
        this.section = section;
        this.child_count = child_count;
    }
}

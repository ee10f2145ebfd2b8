package com.bellevan.app.teacher.videos;

/**
 * One class and section of the teacher, shown in SelectClass. checkedVal holds its check box.
 */
public class ClassListModel {
    private String id, section_id, name;
    private boolean checkedVal;

    public ClassListModel(String id, String section_id, String name) {
        this.id = id;
        this.section_id = section_id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getSection_id() {
        return section_id;
    }

    public String getName() {
        return name;
    }

    public boolean isCheckedVal() {
        return checkedVal;
    }

    public void setCheckedVal(boolean checkedVal) {
        this.checkedVal = checkedVal;
    }
}

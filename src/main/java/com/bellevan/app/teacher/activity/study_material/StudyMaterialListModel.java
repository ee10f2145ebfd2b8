/*
 * Holds one study material entry as six strings set once in the constructor and read back through
 * getters. There are no setters and no checks, so any value may be null or empty.
 */
package com.bellevan.app.teacher.activity.study_material;

/**
 * One study material row of the "studymaterial" reply; checkPath is "filepath", path is "path".
 */
public class StudyMaterialListModel {
    private String id, title, message, created_at, checkPath, path;

    /**
     * All six parameters are strings, so a swapped order still compiles.
     */
    public StudyMaterialListModel(String id, String title, String message, String created_at, String checkPath, String path) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.created_at = created_at;
        this.checkPath = checkPath;
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCheckPath() {
        return checkPath;
    }

    public String getPath() {
        return path;
    }
}

/*
 * Holds one homework entry as seven strings fixed by the constructor and exposed through getters.
 * There are no setters, though classes in the same package can still change the package-private
 * fields.
 */
package com.bellevan.app.teacher.model;

/**
 * One homework or notice the teacher sent; checkPath is the attachment's file path ("filepath")
 * and path its url.
 */
public class Model_HomeWork {
    String id;
    String message;
    String date;
    String title;
    String subject_name;
    String checkPath;
    String path;

    /**
     * Parameter order is id, message, date, title, subject name, checkPath, path; all are strings,
     * so a swap compiles silently.
     */
    public Model_HomeWork(String id, String message, String date, String title, String subject_name,
                          String checkPath, String path) {
        this.id = id;
        this.message = message;
        this.date = date;
        this.title = title;
        this.subject_name = subject_name;
        this.checkPath = checkPath;
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getCheckPath() {
        return checkPath;
    }

    public String getPath() {
        return path;
    }
}

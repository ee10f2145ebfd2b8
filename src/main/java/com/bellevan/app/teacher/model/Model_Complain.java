/*
 * Holds one complaint as five strings passed to the constructor and returned unchanged by getters.
 * The fields are package-private and not final, so classes in this package can read or change them
 * without the getters.
 */
package com.bellevan.app.teacher.model;

/**
 * One complaint a student sent to the teacher, with the student's name, class and section.
 */
public class Model_Complain {
    String firstName;
    String lastName;
    String message;
    String section;
    String className;

    /**
     * All parameters are strings, so the order must match or values land in the wrong fields.
     */
    public Model_Complain(String firstName, String lastName, String message, String section, String className) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.message = message;
        this.section = section;
        this.className = className;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMessage() {
        return message;
    }

    public String getSection() {
        return section;
    }

    public String getClassName() {
        return className;
    }
}

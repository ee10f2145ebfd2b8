/*
 * Holds one test of a class as text values straight from the server, with a getter for each of
 * them. A row can show the test, its marks limits and the teacher who set it.
 */
package com.bellevan.app.Model;

/**
 * One test of a class: name, date, max and passing marks, the teacher's name and photo, and
 * status ("1" once a result exists).
 */
public class Model_TestList {
    String id;
    String testname;
    String test_date;
    String max_marks;
    String passing_marks;
    /**
     * The teacher's first name and surname are stored apart, so a full name has to be joined by
     * the reader.
     */
    String name;
    String surname;
    String imageurl;
    String status;

    public Model_TestList(String id, String testname, String test_date, String max_marks, String passing_marks,
                          String name, String surname, String imageurl, String status) {
        this.id = id;
        this.testname = testname;
        this.test_date = test_date;
        this.max_marks = max_marks;
        this.passing_marks = passing_marks;
        this.name = name;
        this.surname = surname;
        this.imageurl = imageurl;
        this.status = status;
    }

    /**
     * The test's id is the value a screen needs to ask for that test's marks.
     */
    public String getId() {
        return id;
    }

    public String getTestname() {
        return testname;
    }

    public String getTest_date() {
        return test_date;
    }

    /**
     * Max and passing marks are strings; comparing them needs Integer parsing first, since as text
     * "9" sorts above "40".
     */
    public String getMax_marks() {
        return max_marks;
    }

    public String getPassing_marks() {
        return passing_marks;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getStatus() {
        return status;
    }
}

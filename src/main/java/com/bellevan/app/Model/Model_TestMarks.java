/*
 * Holds one student's result in a test, all as text from the server. Marks are not parsed, so any
 * percentage or pass check must convert them first.
 */
package com.bellevan.app.Model;

/**
 * A student's marks in one test.
 */
public class Model_TestMarks {
    String stuname;
    String maxmarks;
    String obtmarks;
    String remark;

    public Model_TestMarks(String stuname, String maxmarks, String obtmarks, String remark) {
        this.stuname = stuname;
        this.maxmarks = maxmarks;
        this.obtmarks = obtmarks;
        this.remark = remark;
    }

    public String getStuname() {
        return stuname;
    }

    public String getMaxmarks() {
        return maxmarks;
    }

    public String getObtmarks() {
        return obtmarks;
    }

    public String getRemark() {
        return remark;
    }
}

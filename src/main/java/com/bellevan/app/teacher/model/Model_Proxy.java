package com.bellevan.app.teacher.model;

/**
 * One proxy (substitute period) notice for the teacher.
 */
public class Model_Proxy {
    String msg;

    public Model_Proxy(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}

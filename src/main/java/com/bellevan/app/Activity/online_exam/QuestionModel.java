/*
 * Holds one exam question with its four option texts a to d and the correct answer. The
 * constructor fixes all of them except value, which setValue replaces.
 */
package com.bellevan.app.Activity.online_exam;

public class QuestionModel {

    String id, question, exam_id, a, b, c, d, answer;
    /**
     * Set only by the constructor; no method here reads or changes it.
     */
    boolean selected;
    // the option the student picked ("a".."d"), "" when none
    String value;

    public QuestionModel(String id, String question, String exam_id, String a, String b, String c, String d, String answer, boolean selected, String value) {
        this.id = id;
        this.question = question;
        this.exam_id = exam_id;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.answer = answer;
        this.selected = selected;
        this.value = value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getQuestion() {
        return question;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }
}

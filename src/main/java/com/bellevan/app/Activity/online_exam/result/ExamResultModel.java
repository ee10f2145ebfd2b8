/*
 * Holds one answered question: the question, its four options a to d, the correct answer and the
 * student's answer, all fixed once by the constructor.
 */
package com.bellevan.app.Activity.online_exam.result;

public class ExamResultModel {

    String id, question, exam_id, a, b, c, d, correct_answer;
    boolean selected;
    /**
     * value and student_answer are separate fields. Only student_answer has a getter, and nothing
     * here compares it with correct_answer.
     */
    String value, student_answer;

    public ExamResultModel(String id, String question, String exam_id, String a, String b, String c, String d, String correct_answer, boolean selected, String value, String student_answer) {
        this.id = id;
        this.question = question;
        this.exam_id = exam_id;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.correct_answer = correct_answer;
        this.selected = selected;
        this.value = value;
        this.student_answer = student_answer;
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

    // the correct option
    public String getAnswer() {
        return correct_answer;
    }

    public String getStudent_answer() {
        return student_answer;
    }
}

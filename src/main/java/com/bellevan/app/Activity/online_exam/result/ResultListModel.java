/*
 * Holds one row of a student's exam results as eight strings fixed by the constructor.
 */
package com.bellevan.app.Activity.online_exam.result;

public class ResultListModel {

    /**
     * The marks and the attempted value stay as text, so obt_mark and max_marks must be parsed
     * before any arithmetic. id and student_id have no getters.
     */
    String id, examname, topic, exam_id, student_id, max_marks, obt_mark, attempted;

    public ResultListModel(String id, String examname, String topic, String exam_id, String student_id, String max_marks, String obt_mark, String attempted) {
        this.id = id;
        this.examname = examname;
        this.topic = topic;
        this.exam_id = exam_id;
        this.student_id = student_id;
        this.max_marks = max_marks;
        this.obt_mark = obt_mark;
        this.attempted = attempted;
    }

    public String getExamname() {
        return examname;
    }

    public String getTopic() {
        return topic;
    }

    public String getExam_id() {
        return exam_id;
    }

    public String getMax_marks() {
        return max_marks;
    }

    public String getObt_mark() {
        return obt_mark;
    }

    public String getAttempted() {
        return attempted;
    }
}

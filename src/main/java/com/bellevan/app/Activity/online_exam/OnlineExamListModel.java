/*
 * Carries one online exam's listing as eleven strings fixed by the constructor, with a getter for
 * every field except previousresult.
 */
package com.bellevan.app.Activity.online_exam;

public class OnlineExamListModel {

    /**
     * The attempt counts, the dates and the time stay as the text they were given, so a caller
     * must parse them before counting or comparing. A null argument is stored and returned as
     * null.
     */
    String id, examname, subject, topic, max_attempt, startDate, endDate, attemptremain, previousresult, time, note;

    public OnlineExamListModel(String id, String examname, String subject, String topic, String max_attempt, String startDate, String endDate, String attemptremain, String previousresult, String time, String note) {
        this.id = id;
        this.examname = examname;
        this.subject = subject;
        this.topic = topic;
        this.max_attempt = max_attempt;
        this.startDate = startDate;
        this.endDate = endDate;
        this.attemptremain = attemptremain;
        this.previousresult = previousresult;
        this.time = time;
        this.note = note;
    }

    public String getId() {
        return id;
    }

    public String getExamname() {
        return examname;
    }

    public String getSubject() {
        return subject;
    }

    public String getTopic() {
        return topic;
    }

    public String getMax_attempt() {
        return max_attempt;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getAttemptremain() {
        return attemptremain;
    }

    public String getTime() {
        return time;
    }

    public String getNote() {
        return note;
    }
}

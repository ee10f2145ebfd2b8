// The parent side's appointments, online exams, e-books (study material) and lecture videos of the
// server stand-in, answered from the demo school's data.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

final class Modules {
    private static final String[] APPOINTMENT_LISTS = {"new", "approved", "completed", "disapproved"};

    static String answer(SchoolServer.Call call, boolean teacher) throws Exception {
        if (teacher) return null;
        switch (call.name) {
            case "Appointments": return appointments(call);
            case "Send_Appointment": return sendAppointment(call);
            case "onlineTestList": return onlineTestList(call);
            case "examQuestions": return examQuestions(call);
            case "saveResult": return saveResult(call);
            case "viewResult": return viewResult(call);
            case "studyMaterial": return studyMaterial(call);
            case "subjectlist": case "subjectlists": return subjects();
            case "topiclist": return topics(call);
            case "ListVideo": case "searchVideo": return videos(call);
            case "viewVideo": return viewVideo(call);
            case "viewVideoDetails": return videoDetails(call);
            case "likeVideo": return likeVideo(call);
            case "commentVideo": return commentVideo(call);
            default: return null;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The student's appointments, in four lists by status: 0 new, 1 approved, 2 completed, 3 rejected. */
    private static String appointments(SchoolServer.Call call) throws Exception {
        if (School.find("students", "id", call.get("student_id")) == null) return School.status("status", false, "msg", "No record found");
        JSONObject result = new JSONObject();
        for (String name : APPOINTMENT_LISTS) result.put(name, new JSONArray());
        JSONArray all = School.list("appointments");
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject a = all.getJSONObject(i);
            if (a.getString("student_id").equals(call.get("student_id"))) result.getJSONArray(APPOINTMENT_LISTS[a.getInt("status")]).put(a);
        }
        return new JSONObject().put("status", true).put("result", result).toString();
    }

    private static String sendAppointment(SchoolServer.Call call) throws Exception {
        String description = call.get("description").trim(), meetTo = call.get("meet_to");
        LocalDate date;
        try {
            date = LocalDate.parse(call.get("appointment_date"), DateTimeFormatter.ofPattern("yyyy-M-d"));
        } catch (DateTimeParseException e) {
            return School.status("status", false, "msg", "Select a valid date");
        }
        if (School.find("students", "id", call.get("student_id")) == null) return School.status("status", false, "msg", "Student not found");
        if (description.isEmpty() || !meetTo.matches("[123]")) return School.status("status", false, "msg", "All Field Required");
        if (description.length() > 200) return School.status("status", false, "msg", "Message should be less than 200");
        if (date.isBefore(LocalDate.now())) return School.status("status", false, "msg", "The date has passed");
        JSONArray all = School.list("appointments");
        all.put(new JSONObject().put("appointment_id", String.valueOf(all.length() + 1)).put("student_id", call.get("student_id"))
                .put("description", description).put("appointment_date", date.toString()).put("meet_to", meetTo)
                .put("status", "0").put("created_at", now()));
        return School.status("status", true, "msg", "Appointment request sent");
    }

    /** An exam answer's envelope: Status "1" or "0" as text, and Msg. */
    private static String exam(String status, String msg) throws Exception {
        return new JSONObject().put("Status", status).put("Msg", msg).toString();
    }

    private static JSONArray resultsOf(String examId, String studentId) throws Exception {
        JSONArray mine = new JSONArray(), all = School.list("exam_results");
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            if (r.getString("exam_id").equals(examId) && r.getString("student_id").equals(studentId)) mine.put(r);
        }
        return mine;
    }

    /** The class's exams with the student's attempts left and past results (previousresult). */
    private static String onlineTestList(SchoolServer.Call call) throws Exception {
        JSONArray list = new JSONArray(), exams = School.list("online_exams");
        String student = call.get("student_id");
        for (int i = 0; i < exams.length(); i++) {
            JSONObject e = exams.getJSONObject(i);
            if (!e.getString("class_id").equals(call.get("class_id"))) continue;
            JSONArray results = resultsOf(e.getString("id"), student), previous = new JSONArray();
            for (int j = 0; j < results.length(); j++) {
                JSONObject r = results.getJSONObject(j);
                previous.put(new JSONObject().put("id", r.getString("id")).put("examname", e.getString("examname")).put("topic", e.getString("topic"))
                        .put("exam_id", e.getString("id")).put("student_id", student).put("max_marks", String.valueOf(e.getJSONArray("questions").length()))
                        .put("obt_mark", String.valueOf(score(e, r))).put("attempted", r.getString("attempted")));
            }
            JSONObject item = new JSONObject(e.toString());
            item.remove("questions");
            item.put("attemptremain", String.valueOf(Math.max(0, e.getInt("max_attempt") - results.length()))).put("previousresult", previous);
            list.put(item);
        }
        if (list.length() == 0) return School.status("Status", false, "Msg", "No exam found");
        return new JSONObject().put("Status", "1").put("examlist", list).toString();
    }

    /** The exam's questions and choices, without their answers: saveResult scores what the student answered. */
    private static String examQuestions(SchoolServer.Call call) throws Exception {
        JSONObject e = School.find("online_exams", "id", call.get("exam_id"));
        JSONArray list = new JSONArray(), questions = e == null ? new JSONArray() : e.getJSONArray("questions");
        String[] shown = {"id", "question", "a", "b", "c", "d"};
        for (int i = 0; i < questions.length(); i++) list.put(new JSONObject(questions.getJSONObject(i), shown).put("exam_id", e.getString("id")));
        return new JSONObject().put("quesList", list).toString();
    }

    /** Correct answers of a stored attempt, counted against the exam's own answers. */
    private static int score(JSONObject exam, JSONObject result) throws Exception {
        JSONArray questions = exam.getJSONArray("questions");
        JSONObject answers = result.getJSONObject("answers");
        int right = 0;
        for (int i = 0; i < questions.length(); i++) {
            JSONObject q = questions.getJSONObject(i);
            if (q.getString("answer").equalsIgnoreCase(answers.optString(q.getString("id")))) right++;
        }
        return right;
    }

    /** Stores one attempt (exam_result: one element a question) while the student has attempts left. */
    private static String saveResult(SchoolServer.Call call) throws Exception {
        JSONArray sent = new JSONArray(call.get("exam_result").isEmpty() ? "[]" : call.get("exam_result"));
        if (sent.length() == 0) return exam("0", "No answers sent");
        String examId = sent.getJSONObject(0).optString("examId"), student = sent.getJSONObject(0).optString("user_id");
        JSONObject exam = School.find("online_exams", "id", examId);
        if (exam == null || School.find("students", "id", student) == null) return exam("0", "Exam not found");
        if (resultsOf(examId, student).length() >= exam.getInt("max_attempt")) return exam("0", "You don't have any attempt remaining");
        JSONObject answers = new JSONObject();
        for (int i = 0; i < sent.length(); i++) answers.put(sent.getJSONObject(i).optString("ques_id"), sent.getJSONObject(i).optString("student_answer"));
        JSONArray all = School.list("exam_results");
        JSONObject result = new JSONObject().put("id", String.valueOf(all.length() + 1)).put("exam_id", examId).put("student_id", student)
                .put("attempted", now()).put("answers", answers);
        all.put(result);
        return exam("1", "Your answers are saved: " + score(exam, result) + " of " + exam.getJSONArray("questions").length() + " correct");
    }

    /** The questions of the student's latest attempt with the correct and the given answer. */
    private static String viewResult(SchoolServer.Call call) throws Exception {
        JSONArray list = new JSONArray(), results = resultsOf(call.get("exam_id"), call.get("student_id"));
        if (results.length() > 0) {
            JSONObject answers = results.getJSONObject(results.length() - 1).getJSONObject("answers");
            JSONArray questions = School.find("online_exams", "id", call.get("exam_id")).getJSONArray("questions");
            for (int i = 0; i < questions.length(); i++) {
                JSONObject q = new JSONObject(questions.getJSONObject(i).toString()).put("exam_id", call.get("exam_id"));
                list.put(q.put("correct_answer", q.remove("answer")).put("student_answer", answers.optString(q.getString("id"))));
            }
        }
        return new JSONObject().put("ResultList", list).toString();
    }

    private static boolean matches(JSONObject record, JSONObject d, String key) {
        return d.optString(key).isEmpty() || record.optString(key).equals(d.optString(key));
    }

    private static boolean holds(String text, String... fields) {
        for (String f : fields) if (f.toLowerCase().contains(text.toLowerCase().trim())) return true;
        return false;
    }

    private static String name(String list, String id) throws Exception {
        JSONObject r = School.find(list, "id", id);
        return r == null ? "" : r.getString("name");
    }

    /** The class's study material, by subject and topic when they are given, or holding the searched text. */
    private static String studyMaterial(SchoolServer.Call call) throws Exception {
        JSONObject d = call.data(), student = School.find("students", "id", d.optString("id"));
        JSONArray records = new JSONArray(), all = School.list("study_material");
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject m = all.getJSONObject(i);
            if (!m.getString("class_id").equals(d.optString("class_id")) || !matches(m, d, "section_id") || !matches(m, d, "subject_id")
                    || !matches(m, d, "topic_id") || !holds(d.optString("text"), m.getString("title"), m.getString("description"))) continue;
            JSONObject t = School.find("teachers", "id", m.getString("teacher_id")), cls = School.classOf(m.getString("class_id"), m.getString("section_id"));
            records.put(new JSONObject().put("id", m.getString("id")).put("title", m.getString("title")).put("description", m.getString("description"))
                    .put("path", m.getString("path")).put("smiley_count", "0").put("smiley_status", "0")
                    .put("teacher_name", t.getString("name") + " " + t.getString("surname")).put("teacher_designation", t.getString("designation"))
                    .put("teacher_image", t.getString("image")).put("sent_date", m.getString("created_at")).put("mobile", d.optString("number"))
                    .put("student_id", d.optString("id")).put("student_name", student == null ? "" : student.getString("firstname") + " " + student.getString("lastname"))
                    .put("class", cls.getString("class")).put("section", cls.getString("section")));
        }
        return new JSONObject().put("status", true).put("records", records).toString();
    }

    /** The school's subjects, each named with its class. */
    private static String subjects() throws Exception {
        JSONArray list = new JSONArray(), all = School.list("subjects");
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i), cls = School.classOf(s.getString("class_id"), s.getString("section_id"));
            list.put(new JSONObject().put("id", s.getString("id")).put("name", s.getString("name") + " (" + cls.getString("class") + ")"));
        }
        return new JSONObject().put("status", true).put("subjects", list).toString();
    }

    private static String topics(SchoolServer.Call call) throws Exception {
        JSONArray list = new JSONArray(), all = School.list("topics");
        for (int i = 0; i < all.length(); i++) {
            JSONObject t = all.getJSONObject(i);
            if (t.getString("subject_id").equals(call.data().optString("subject_id"))) list.put(new JSONObject().put("id", t.getString("id")).put("name", t.getString("name")));
        }
        return new JSONObject().put("status", true).put("topicList", list).toString();
    }

    /** ListVideo and searchVideo: the class's videos, by subject and topic, or holding the searched text. */
    private static String videos(SchoolServer.Call call) throws Exception {
        JSONObject d = call.data();
        JSONArray list = new JSONArray(), all = School.list("videos");
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject v = all.getJSONObject(i);
            String subject = name("subjects", v.getString("subject_id")), topic = name("topics", v.getString("topic_id"));
            if (!v.getString("class_id").equals(d.optString("class_id")) || !matches(v, d, "section_id") || !matches(v, d, "subject_id")
                    || !matches(v, d, "topic_id") || !holds(d.optString("text"), v.getString("name"), v.getString("tag"), subject, topic)) continue;
            JSONObject t = School.find("teachers", "id", v.getString("teacher_id"));
            list.put(new JSONObject().put("id", v.getString("id")).put("class_id", v.getString("class_id")).put("video_type", v.getString("video_type"))
                    .put("url", v.getString("url")).put("subject_name", subject).put("topic_name", topic).put("teacher_id", v.getString("teacher_id"))
                    .put("tag", v.getString("tag")).put("name", v.getString("name")).put("created_at", v.getString("created_at"))
                    .put("view_count", String.valueOf(v.getInt("view_count"))).put("like", String.valueOf(v.getJSONArray("likes").length()))
                    .put("teacherName", t.getString("name") + " " + t.getString("surname")));
        }
        return new JSONObject().put("status", true).put("video", list).toString();
    }

    private static String viewVideo(SchoolServer.Call call) throws Exception {
        JSONObject v = School.find("videos", "id", call.data().optString("video_id"));
        if (v == null) return School.status("status", false, "Message", "Video not found");
        v.put("view_count", v.getInt("view_count") + 1);
        return new JSONObject().put("status", true).toString();
    }

    private static String videoDetails(SchoolServer.Call call) throws Exception {
        JSONObject d = call.data(), v = School.find("videos", "id", d.optString("video_id"));
        if (v == null) return School.status("status", false, "Message", "Video not found");
        JSONArray likes = v.getJSONArray("likes"), comments = new JSONArray(), stored = v.getJSONArray("comments");
        boolean liked = false;
        for (int i = 0; i < likes.length(); i++) liked |= likes.getString(i).equals(d.optString("student_id"));
        for (int i = 0; i < stored.length(); i++) {
            JSONObject c = new JSONObject(stored.getJSONObject(i).toString()).put("video_id", v.getString("id"));
            JSONObject s = School.find("students", "id", c.optString("student_id")), t = School.find("teachers", "id", c.optString("teacher_id"));
            comments.put(c.put("student_name", s != null ? s.getString("firstname") + " " + s.getString("lastname") : t.getString("name") + " " + t.getString("surname")));
        }
        JSONObject video = new JSONObject(v.toString());
        video.remove("likes");
        video.remove("comments");
        video.put("like", String.valueOf(likes.length())).put("is_liked", liked ? "1" : "0").put("view_count", String.valueOf(v.getInt("view_count")));
        return new JSONObject().put("status", true).put("video", video).put("comments", comments).toString();
    }

    private static String likeVideo(SchoolServer.Call call) throws Exception {
        JSONObject d = call.data(), v = School.find("videos", "id", d.optString("video_id"));
        if (v == null || School.find("students", "id", d.optString("student_id")) == null) return School.status("status", false, "msg", "Video not found");
        JSONArray likes = v.getJSONArray("likes");
        for (int i = 0; i < likes.length(); i++) {
            if (likes.getString(i).equals(d.optString("student_id"))) return School.status("status", false, "msg", "Already liked");
        }
        likes.put(d.optString("student_id"));
        return School.status("status", true, "msg", "Liked");
    }

    private static String commentVideo(SchoolServer.Call call) throws Exception {
        JSONObject d = call.data(), v = School.find("videos", "id", d.optString("video_id")), s = School.find("students", "id", d.optString("student_id"));
        if (v == null || s == null || d.optString("message").trim().isEmpty()) return School.status("status", false, "msg", "Comment not sent");
        JSONArray comments = v.getJSONArray("comments");
        comments.put(new JSONObject().put("id", v.getString("id") + "-" + (comments.length() + 1)).put("student_id", s.getString("id")).put("teacher_id", "")
                .put("message", d.optString("message").trim()).put("created_at", now()));
        String name = s.getString("firstname") + " " + s.getString("lastname");
        return new JSONObject().put("status", true).put("result", new JSONObject().put("student_name", name)).toString();
    }
}

// The demo school's student records for the parent side: the profile with its edits and photos,
// monthly attendance, the class timetable, and the class's tests with the student's marks.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;

final class Records {
    /** The keys of a profile record, as the app reads them; a key the data lacks is sent as "". */
    private static final String[] PROFILE_KEYS = {"admission_no", "roll_no", "firstname", "lastname", "email", "state", "city",
            "pincode", "religion", "cast", "dob", "gender", "current_address", "blood_group", "permanent_address", "adhar_no",
            "father_name", "mother_name", "guardian_name", "guardian_relation", "guardian_phone", "guardian_email", "note", "class",
            "section", "student_pic", "id", "parent_id", "admission_date", "rte", "image", "mobileno", "category_id", "samagra_id",
            "bank_account_no", "bank_name", "ifsc_code", "guardian_is", "father_phone", "father_occupation", "mother_phone",
            "mother_occupation", "guardian_occupation", "guardian_address", "father_pic", "mother_pic", "guardian_pic",
            "previous_school", "height", "weight", "measurement_date", "created_at", "updated_at", "disable_at", "dice_code",
            "subject", "password"};
    /** Attendance type names by id (the day's dialog shows them). */
    private static final Map<String, String> TYPES = Map.of("1", "Present", "3", "Late", "4", "Absent", "5", "Holiday",
            "6", "Half Day", "11", "Weekly Off");
    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    static String answer(SchoolServer.Call call, boolean teacher) throws Exception {
        if (teacher) return null;
        switch (call.name) {
            case "Profile": return profile(call);
            case "edit_student_first": return edit(call, "firstname", "First name is required");
            case "edit_student_second": return edit(call, "guardian_name", "Guardian name is required");
            case "UpdateStudentAllImage": return photos(call);
            case "prarent_attendance": return attendance(call.data());
            case "parent_timetable": return timetable(call.data());
            case "TestList": return tests(call);
            case "studenttestMarks": return marks(call);
            default: return null;
        }
    }

    /** The student's profile record of the "profiles" list, made on its first edit. */
    private static JSONObject details(String studentId) throws Exception {
        School.list("profiles");
        JSONObject p = School.find("profiles", "student_id", studentId);
        if (p == null) School.list("profiles").put(p = new JSONObject().put("student_id", studentId));
        return p;
    }

    private static String profile(SchoolServer.Call call) throws Exception {
        JSONObject s = School.find("students", "id", call.get("id"));
        JSONObject parent = s == null ? null : School.find("parents", "id", s.getString("parent_id"));
        if (parent == null || !parent.getString("mobile").equals(call.get("number"))) {
            return School.status("status", false, "msg", "No record found");
        }
        JSONObject all = new JSONObject(School.child(s).toString()), d = details(s.getString("id")), record = new JSONObject();
        for (Iterator<String> k = d.keys(); k.hasNext(); ) { String key = k.next(); all.put(key, d.get(key)); }
        all.put("student_pic", s.getString("image"));
        for (String k : PROFILE_KEYS) record.put(k, all.optString(k));
        return new JSONObject().put("status", true).put("records", new JSONArray().put(record)).toString();
    }

    /** Stores the sent fields: those the student record holds there, the others in its profile record. */
    private static String edit(SchoolServer.Call call, String required, String message) throws Exception {
        JSONObject s = School.find("students", "id", call.get("id"));
        if (s == null) return School.status("status", false, "msg", "No record found");
        if (call.get(required).trim().isEmpty()) return School.status("status", false, "msg", message);
        JSONObject d = details(s.getString("id"));
        for (Map.Entry<String, String> e : call.params.entrySet()) {
            if (!e.getKey().equals("id")) (s.has(e.getKey()) ? s : d).put(e.getKey(), e.getValue());
        }
        return School.status("status", true, "msg", "Profile updated successfully");
    }

    /** The four Base64 photos; an empty one leaves that photo as it is. */
    private static String photos(SchoolServer.Call call) throws Exception {
        JSONObject s = School.find("students", "id", call.get("id"));
        if (s == null) return School.status("status", false, "msg", "No record found");
        JSONObject d = details(s.getString("id"));
        for (String who : new String[]{"student", "father", "mother", "guardian"}) {
            String image = call.get(who);
            if (image.isEmpty()) continue;
            String url = SchoolServer.store(who + "_" + s.getString("id") + ".jpg", Base64.getMimeDecoder().decode(image));
            if (who.equals("student")) s.put("image", url); else d.put(who + "_pic", url);
        }
        return School.status("status", true, "msg", "Images updated successfully");
    }

    /** The month's records of the student, and each Sunday of the session up to today as a day off. */
    private static String attendance(JSONObject q) throws Exception {
        String student = q.optString("student_id");
        if (School.find("students", "id", student) == null) return School.status("Status", false, "Msg", "No record found");
        LocalDate first = LocalDate.of(q.getInt("year"), q.getInt("month"), 1), today = LocalDate.now();
        LocalDate start = LocalDate.parse(School.data().getJSONObject("session").getString("session_start_date").substring(0, 10));
        JSONArray list = new JSONArray(), all = School.list("attendance");
        for (LocalDate day = first; day.getMonth() == first.getMonth() && !day.isAfter(today); day = day.plusDays(1)) {
            if (day.getDayOfWeek() == DayOfWeek.SUNDAY) {
                if (!day.isBefore(start)) list.put(new JSONObject().put("date", day.toString()).put("attendence_type_id", "11").put("type", TYPES.get("11")));
                continue;
            }
            for (int i = 0; i < all.length(); i++) {
                JSONObject a = all.getJSONObject(i);
                if (a.getString("student_id").equals(student) && a.getString("date").equals(day.toString())) {
                    String type = a.getString("attendence_type_id");
                    list.put(new JSONObject().put("date", day.toString()).put("attendence_type_id", type).put("type", TYPES.getOrDefault(type, "")));
                }
            }
        }
        return new JSONObject().put("Status", true).put("attList", list).toString();
    }

    /** The student's class's periods by day, with the subject's name and the teacher's. */
    private static String timetable(JSONObject q) throws Exception {
        JSONObject s = School.find("students", "id", q.optString("student_id"));
        if (s == null) return School.status("Status", false, "Msg", "No record found");
        JSONObject week = new JSONObject();
        JSONArray all = School.list("timetable");
        for (String day : DAYS) {
            JSONArray periods = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject p = all.getJSONObject(i);
                if (!p.getString("day").equals(day) || !p.getString("class_id").equals(s.getString("class_id"))
                        || !p.getString("section_id").equals(s.getString("section_id"))) continue;
                JSONObject t = School.find("teachers", "id", p.getString("teacher_id"));
                periods.put(new JSONObject().put("period_id", p.getString("period_id"))
                        .put("subname", School.find("subjects", "id", p.getString("subject_id")).getString("name"))
                        .put("tname", t.getString("name")).put("surname", t.getString("surname"))
                        .put("timefrom", p.getString("timefrom")).put("timeto", p.getString("timeto")));
            }
            week.put(day.equals("Thursday") ? "Thrusday" : day, periods);
        }
        return new JSONObject().put("Status", true).put("TimeTableList", week).toString();
    }

    private static JSONObject mark(String testId, String studentId) throws Exception {
        JSONArray all = School.list("marks");
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            if (m.getString("test_id").equals(testId) && m.getString("student_id").equals(studentId)) return m;
        }
        return null;
    }

    /** The class's tests, newest first; status "1" when the student has marks in it. */
    private static String tests(SchoolServer.Call call) throws Exception {
        JSONArray result = new JSONArray(), all = School.list("class_tests");
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject t = all.getJSONObject(i);
            if (!t.getString("class_id").equals(call.get("class_id")) || !t.getString("section_id").equals(call.get("section_id"))) continue;
            JSONObject teacher = School.find("teachers", "id", t.getString("teacher_id"));
            result.put(new JSONObject().put("id", t.getString("id")).put("testname", t.getString("testname")).put("test_date", t.getString("date"))
                    .put("max_marks", t.getString("max_marks")).put("passing_marks", t.getString("min_marks"))
                    .put("name", teacher.getString("name")).put("surname", teacher.getString("surname")).put("image", teacher.getString("image"))
                    .put("status", mark(t.getString("id"), call.get("student_id")) == null ? "0" : "1"));
        }
        if (result.length() == 0) return School.status("status", false, "msg", "No test found");
        return new JSONObject().put("status", true).put("result", result).toString();
    }

    private static String marks(SchoolServer.Call call) throws Exception {
        JSONObject m = mark(call.get("test_id"), call.get("student_id")), t = School.find("class_tests", "id", call.get("test_id"));
        JSONObject s = School.find("students", "id", call.get("student_id"));
        if (m == null || t == null || s == null) return School.status("status", false, "msg", "No result found");
        return new JSONObject().put("status", true).put("result", new JSONObject().put("student_name", s.getString("firstname") + " " + s.getString("lastname"))
                .put("max_marks", t.getString("max_marks")).put("obt_marks", m.getString("obt_marks")).put("remark", m.getString("remark"))).toString();
    }
}

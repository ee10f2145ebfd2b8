// The teacher's class work on the school server stand-in (Android_api): app downloads of a class,
// attendance, tests and marks, events, timetable, profile and password, proxies, smileys,
// complaints and groups, computed from the demo school's data (School.data()).
package server;

import static server.School.data;
import static server.School.find;
import static server.School.list;
import static server.School.status;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class TeacherClass {
    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    static String answer(SchoolServer.Call call, boolean teacher) throws Exception {
        if (!teacher) return null;
        switch (call.name) {
            case "DownloadHistory": return downloadHistory(call.data());
            case "stuattendence": return attendance(call.data());
            case "stuattendence_save": return saveAttendance(new JSONArray(call.get("data")));
            case "subjectlist": return subjects(call);
            case "CreateTest": return createTest(call);
            case "TestList": return tests(call);
            case "TestMarks": return marks(call);
            case "TestMarksSave": return saveMarks(call);
            case "events": return events(call.data().optString("date"));
            case "teacher_timetable": return timetable(call.data().optString("teacher_id"));
            case "teacherDetails": return details(call.data().optString("id"));
            case "updatePassword": return updatePassword(call.data());
            case "proxy_notification": return proxies(call.data().optString("contact_no"));
            case "smileyBenifits": return smileys(call.data().optString("id"));
            case "complaintList": return complaints(call.data().optString("id"));
            case "add_group": return addGroup(call.data());
            default: return null;
        }
    }

    static List<JSONObject> students(String classId, String sectionId) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = data().getJSONArray("students");
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            if (s.getString("class_id").equals(classId) && s.getString("section_id").equals(sectionId)) out.add(s);
        }
        return out;
    }

    private static JSONObject record(String list, String key1, String value1, String key2, String value2) throws Exception {
        JSONArray a = list(list);
        for (int i = 0; i < a.length(); i++) {
            JSONObject r = a.getJSONObject(i);
            if (r.optString(key1).equals(value1) && r.optString(key2).equals(value2)) return r;
        }
        return null;
    }

    private static boolean teaches(JSONObject teacher, String classId, String sectionId) throws Exception {
        JSONArray mine = teacher.getJSONArray("classes");
        for (int i = 0; i < mine.length(); i++) {
            if (mine.getJSONObject(i).getString("class_id").equals(classId) && mine.getJSONObject(i).getString("section_id").equals(sectionId)) return true;
        }
        return false;
    }

    /** A date the app sends as d-M-yyyy (or dd-MM-yyyy) as yyyy-MM-dd, or null. */
    private static String isoDate(String dmy) {
        try {
            return LocalDate.parse(dmy.trim(), DateTimeFormatter.ofPattern("d-M-yyyy")).toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Students of the class who have the app: those whose app has logged a visit (appupdates). */
    private static String downloadHistory(JSONObject d) throws Exception {
        List<JSONObject> students = students(d.optString("class_id"), d.optString("section_id"));
        if (students.isEmpty()) return status("status", false, "msg", "No student found");
        JSONArray result = new JSONArray(), visits = list("visits");
        int installed = 0;
        for (JSONObject s : students) {
            String seen = "";
            for (int i = 0; i < visits.length(); i++) {
                String at = visits.getJSONObject(i).optString("datetime");
                if (visits.getJSONObject(i).optString("student_id").equals(s.getString("id")) && at.compareTo(seen) > 0) seen = at;
            }
            if (!seen.isEmpty()) installed++;
            String image = s.getString("image");
            result.put(new JSONObject().put("name", s.getString("firstname") + " " + s.getString("lastname"))
                    .put("image", image.substring(image.indexOf("uploads/"))).put("app_installed", seen.isEmpty() ? "No" : "Yes")
                    .put("app_seen", seen.isEmpty() ? "Never" : seen));
        }
        return new JSONObject().put("status", true).put("msg", installed + " of " + students.size() + " students installed the app")
                .put("installed", String.valueOf(installed * 100 / students.size())).put("result", result).toString();
    }

    /** The class's students on a day, each with the day's mark (present until marked otherwise). */
    private static String attendance(JSONObject d) throws Exception {
        JSONObject t = find("teachers", "id", d.optString("teacher_id"));
        String date = isoDate(d.optString("date"));
        if (t == null || !teaches(t, d.optString("class"), d.optString("section"))) return status("Status", false, "Msg", "This class is not assigned to you");
        if (date == null) return status("Status", false, "Msg", "Invalid date");
        List<JSONObject> students = students(d.optString("class"), d.optString("section"));
        if (students.isEmpty()) return status("Status", false, "Msg", "No student found");
        JSONArray result = new JSONArray();
        for (JSONObject s : students) {
            JSONObject mark = record("attendance", "student_id", s.getString("id"), "date", date);
            result.put(new JSONObject().put("attendence_id", mark == null ? "" : mark.optString("id"))
                    .put("firstname", s.getString("firstname")).put("lastname", s.getString("lastname"))
                    .put("attendence_type_id", mark == null ? "1" : mark.getString("attendence_type_id"))
                    .put("student_session_id", s.getString("student_session_id")).put("image", s.getString("image")));
        }
        return new JSONObject().put("Status", true).put("Msg", "").put("Result", result).toString();
    }

    private static String saveAttendance(JSONArray rows) throws Exception {
        if (rows.length() == 0) return status("Status", false, "Msg", "No attendance to save");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i), s = find("students", "student_session_id", row.optString("student_session_id"));
            String date = isoDate(row.optString("date"));
            if (s == null || date == null) return status("Status", false, "Msg", "Invalid student or date");
            JSONObject mark = record("attendance", "student_id", s.getString("id"), "date", date);
            if (mark == null) list("attendance").put(mark = new JSONObject().put("student_id", s.getString("id")).put("date", date).put("remark", ""));
            mark.put("attendence_type_id", row.optString("attendence_type_id"));
        }
        return status("Status", true, "Msg", "Attendance saved successfully");
    }

    /** A class's subjects for CreateTest (form fields class and section); null for other callers. */
    private static String subjects(SchoolServer.Call call) throws Exception {
        if (!call.params.containsKey("class")) return null;
        JSONArray result = new JSONArray(), all = data().getJSONArray("subjects");
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            if (s.getString("class_id").equals(call.get("class")) && s.getString("section_id").equals(call.get("section"))) {
                result.put(new JSONObject().put("name", s.getString("name")).put("subject_id", s.getString("id")));
            }
        }
        if (result.length() == 0) return status("Status", false, "Msg", "No subject found");
        return new JSONObject().put("Status", true).put("Msg", "").put("Result", result).toString();
    }

    private static String createTest(SchoolServer.Call call) throws Exception {
        JSONObject subject = find("subjects", "id", call.get("subject_id"));
        int max = number(call.get("max_marks")), min = number(call.get("passing_marks"));
        String date = isoDate(call.get("test_date"));
        if (find("teachers", "id", call.get("teacher_id")) == null || subject == null || !subject.getString("class_id").equals(call.get("class_id"))
                || !subject.getString("section_id").equals(call.get("section_id"))) return status("status", false, "msg", "Invalid class or subject");
        if (call.get("testname").trim().isEmpty()) return status("status", false, "msg", "Please enter the test name");
        if (max <= 0 || min < 0 || min > max) return status("status", false, "msg", "Passing marks must be a number from 0 to the maximum marks");
        if (date == null) return status("status", false, "msg", "Please select the test date");
        JSONArray tests = list("class_tests");
        int id = 1;
        for (int i = 0; i < tests.length(); i++) id = Math.max(id, number(tests.getJSONObject(i).optString("id")) + 1);
        tests.put(new JSONObject().put("id", String.valueOf(id)).put("class_id", call.get("class_id")).put("section_id", call.get("section_id"))
                .put("subject_id", call.get("subject_id")).put("teacher_id", call.get("teacher_id")).put("testname", call.get("testname").trim())
                .put("max_marks", String.valueOf(max)).put("min_marks", String.valueOf(min)).put("date", date).put("message", call.get("message")));
        return status("status", true, "msg", "Test created successfully");
    }

    private static String tests(SchoolServer.Call call) throws Exception {
        JSONArray result = new JSONArray(), tests = list("class_tests");
        for (int i = 0; i < tests.length(); i++) {
            JSONObject t = tests.getJSONObject(i);
            if (t.getString("class_id").equals(call.get("class_id")) && t.getString("section_id").equals(call.get("section_id"))) {
                result.put(new JSONObject().put("testname", t.getString("testname")).put("id", t.getString("id")));
            }
        }
        if (result.length() == 0) return status("status", false, "msg", "No test found");
        return new JSONObject().put("status", true).put("msg", "").put("result", result).toString();
    }

    /** Each student of the test's class with the marks entered so far ("0" where none). */
    private static String marks(SchoolServer.Call call) throws Exception {
        list("class_tests");
        JSONObject test = find("class_tests", "id", call.get("test_id"));
        if (test == null || !test.getString("class_id").equals(call.get("class_id"))) return status("status", false, "msg", "Test not found");
        JSONArray result = new JSONArray();
        for (JSONObject s : students(test.getString("class_id"), test.getString("section_id"))) {
            JSONObject mark = record("marks", "test_id", test.getString("id"), "student_id", s.getString("id"));
            result.put(new JSONObject().put("student_id", s.getString("id")).put("rollno", s.getString("roll_no"))
                    .put("student_name", s.getString("firstname") + " " + s.getString("lastname")).put("student_image", s.getString("image"))
                    .put("student_session_id", s.getString("student_session_id")).put("obt_marks", mark == null ? "0" : mark.getString("obt_marks"))
                    .put("max_marks", test.getString("max_marks")).put("test_id", test.getString("id")).put("remark", mark == null ? "" : mark.optString("remark")));
        }
        if (result.length() == 0) return status("status", false, "msg", "No student found");
        return new JSONObject().put("status", true).put("msg", "").put("result", result).toString();
    }

    private static String saveMarks(SchoolServer.Call call) throws Exception {
        list("class_tests");
        JSONObject test = find("class_tests", "id", call.get("test_id"));
        JSONArray rows = new JSONArray(call.get("exammarks").isEmpty() ? "[]" : call.get("exammarks"));
        if (test == null) return status("status", false, "msg", "Test not found");
        for (int i = 0; i < rows.length(); i++) {
            int obt = number(rows.getJSONObject(i).optString("obt_marks"));
            if (obt < 0 || obt > number(test.getString("max_marks"))) return status("status", false, "msg", "Marks must be from 0 to " + test.getString("max_marks"));
        }
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i), mark = record("marks", "test_id", test.getString("id"), "student_id", row.optString("student_id"));
            if (mark == null) list("marks").put(mark = new JSONObject().put("test_id", test.getString("id")).put("student_id", row.optString("student_id")));
            mark.put("obt_marks", String.valueOf(number(row.optString("obt_marks")))).put("remark", row.optString("remark"));
        }
        return status("status", true, "msg", "Marks saved successfully");
    }

    /** Active events on the day (yyyy-MM-dd), or all of them for "0000-00-00". */
    private static String events(String date) throws Exception {
        JSONArray records = new JSONArray(), all = list("events");
        for (int i = 0; i < all.length(); i++) {
            JSONObject e = all.getJSONObject(i);
            String start = e.optString("start_date"), end = e.optString("end_date");
            boolean on = date.equals("0000-00-00") || (start.substring(0, Math.min(10, start.length())).compareTo(date) <= 0
                    && end.substring(0, Math.min(10, end.length())).compareTo(date) >= 0);
            if (on && !e.optString("is_active", "1").equals("0")) {
                records.put(new JSONObject().put("event_title", e.getString("event_title")).put("event_description", e.optString("event_description"))
                        .put("start_date", start).put("end_date", end));
            }
        }
        if (records.length() == 0) return status("status", false, "msg", "No event found");
        return new JSONObject().put("status", true).put("msg", "").put("records", records).toString();
    }

    /** The teacher's periods by day, in period order; Thursday under the app's key "Thrusday". */
    private static String timetable(String teacherId) throws Exception {
        if (find("teachers", "id", teacherId) == null) return status("Status", false, "Msg", "Teacher not found");
        JSONObject days = new JSONObject();
        JSONArray all = list("timetable");
        for (String day : DAYS) {
            List<JSONObject> periods = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                JSONObject p = all.getJSONObject(i);
                if (p.getString("teacher_id").equals(teacherId) && p.getString("day").equals(day)) periods.add(p);
            }
            periods.sort((a, b) -> number(a.optString("period_id")) - number(b.optString("period_id")));
            JSONArray out = new JSONArray();
            for (JSONObject p : periods) {
                JSONObject cls = School.classOf(p.getString("class_id"), p.getString("section_id")), subject = find("subjects", "id", p.getString("subject_id"));
                out.put(new JSONObject().put("period_id", p.getString("period_id")).put("subname", subject == null ? "" : subject.getString("name"))
                        .put("section", cls.getString("section")).put("class", cls.getString("class"))
                        .put("timefrom", p.getString("timefrom")).put("timeto", p.getString("timeto")));
            }
            days.put(day.equals("Thursday") ? "Thrusday" : day, out);
        }
        return new JSONObject().put("Status", true).put("Msg", "").put("TimeTableList", days).toString();
    }

    private static String hash(String password) throws Exception {
        return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))));
    }

    /** The teacher's record and profile (teacher_profiles), the password given only as its hash. */
    private static String details(String id) throws Exception {
        JSONObject t = find("teachers", "id", id);
        if (t == null) return status("Status", false, "Msg", "Teacher not found");
        JSONObject result = new JSONObject(t.toString()), profile = find("teacher_profiles", "id", id);
        result.remove("classes");
        for (Iterator<String> keys = profile == null ? null : profile.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            result.put(key, profile.get(key));
        }
        result.put("contact_no", t.getString("phone")).put("password", hash(t.getString("password")));
        return new JSONObject().put("Status", true).put("Msg", "").put("Result", result).toString();
    }

    private static String updatePassword(JSONObject d) throws Exception {
        JSONObject t = find("teachers", "id", d.optString("id"));
        if (t == null || !t.getString("password").equals(d.optString("oldpw"))) return status("Status", false, "Msg", "Old password does not match");
        if (d.optString("newpw").trim().isEmpty()) return status("Status", false, "Msg", "Please enter the new password");
        t.put("password", d.optString("newpw"));
        return status("Status", true, "Msg", "Password changed successfully");
    }

    /** The teacher's proxy periods from today on, by date. */
    private static String proxies(String phone) throws Exception {
        JSONObject t = find("teachers", "phone", phone);
        if (t == null) return status("Status", false, "Msg", "Teacher not found");
        List<JSONObject> mine = new ArrayList<>();
        JSONArray all = list("proxies"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            if (p.getString("teacher_id").equals(t.getString("id")) && p.getString("date").compareTo(LocalDate.now().toString()) >= 0) mine.add(p);
        }
        mine.sort((a, b) -> a.optString("date").compareTo(b.optString("date")));
        for (JSONObject p : mine) out.put(new JSONObject().put("message", p.getString("message")));
        if (out.length() == 0) return status("Status", false, "Msg", "No proxy for you");
        return new JSONObject().put("Status", true).put("Msg", "").put("proxy_notification", out).toString();
    }

    /** The smileys that students gave to the teacher's homework and notices, with the benefits text. */
    private static String smileys(String id) throws Exception {
        JSONObject t = find("teachers", "id", id);
        if (t == null) return status("Status", false, "Msg", "Teacher not found");
        int count = 0;
        JSONArray given = list("smileys");
        for (int i = 0; i < given.length(); i++) {
            JSONObject message = find("messages", "id", given.getJSONObject(i).optString("message_id"));
            if (message != null && message.optString("teacher_id").equals(id)) count += Math.max(0, number(given.getJSONObject(i).optString("smiley_count")));
        }
        JSONObject result = new JSONObject().put("image", t.getString("image")).put("smiley_count", String.valueOf(count))
                .put("name", t.getString("name") + " " + t.getString("surname")).put("text", data().optString("smiley_benefits"));
        return new JSONObject().put("Status", true).put("Msg", "").put("Result", result).toString();
    }

    /** Pending complaints about students of the teacher's classes. */
    private static String complaints(String id) throws Exception {
        JSONObject t = find("teachers", "id", id);
        if (t == null) return new JSONObject().put("status", false).toString();
        JSONArray pending = new JSONArray(), all = list("complaints");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i), s = find("students", "id", c.getString("student_id"));
            if (s == null || !c.optString("status").equals("pending") || !teaches(t, s.getString("class_id"), s.getString("section_id"))) continue;
            JSONObject cls = School.classOf(s.getString("class_id"), s.getString("section_id"));
            pending.put(new JSONObject().put("firstname", s.getString("firstname")).put("lastname", s.getString("lastname"))
                    .put("message", c.getString("message")).put("section", cls.getString("section")).put("class", cls.getString("class")));
        }
        return new JSONObject().put("status", true).put("pending", pending).toString();
    }

    private static String addGroup(JSONObject d) throws Exception {
        if (d.optString("title").trim().isEmpty() || d.optString("description").trim().isEmpty()) {
            return status("status", false, "msg", "Please enter the title and description");
        }
        JSONArray groups = list("groups");
        groups.put(new JSONObject().put("id", String.valueOf(groups.length() + 1)).put("title", d.getString("title").trim())
                .put("description", d.getString("description").trim()).put("created_at", LocalDate.now().toString()));
        return status("status", true, "msg", "Group created successfully");
    }
}

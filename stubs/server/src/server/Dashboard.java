// The student's dashboard in the server stand-in: today's attendance, the homework, notices and
// events since the last sync, smiley ratings and the parent's password.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

final class Dashboard {

    static String answer(SchoolServer.Call call, boolean teacher) throws Exception {
        if (teacher) return null;
        switch (call.name) {
            case "todaysattendance": return todaysAttendance(call);
            case "homework": return messages(call, "H");
            case "S_notice": return messages(call, "N");
            case "events": return events(call.get("date"));
            case "smiley_update": return smileyUpdate(call.data());
            case "changePassword": return changePassword(call);
            default: return null;
        }
    }

    /** How many homework ("H") or notices ("N") the student's class has, or events ("E") the school has. */
    static String count(JSONObject s, String type) throws Exception {
        if (type.equals("E")) return String.valueOf(School.list("events").length());
        int n = 0;
        for (JSONObject m : since(School.list("messages"), "sent_date", "")) {
            if (m.getString("type").equals(type) && m.getString("class_id").equals(s.getString("class_id")) && m.getString("section_id").equals(s.getString("section_id"))) n++;
        }
        return String.valueOf(n);
    }

    private static String todaysAttendance(SchoolServer.Call call) throws Exception {
        JSONObject s = School.find("students", "student_session_id", call.get("student_session_id"));
        JSONArray all = School.list("attendance");
        for (int i = 0; s != null && i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            if (a.getString("student_id").equals(s.getString("id")) && a.getString("date").equals(java.time.LocalDate.now().toString())) {
                String type = new JSONObject("{'1':'Present','3':'Late','4':'Absent','5':'Holiday','6':'Half Day'}").optString(a.getString("attendence_type_id"), "Marked");
                return new JSONObject().put("status", true).put("result", type).toString();
            }
        }
        return School.status("status", false, "msg", "Attendance not taken today");
    }

    /** The homework ("H") or notices ("N") of the student's class sent after the given date. */
    private static String messages(SchoolServer.Call call, String type) throws Exception {
        JSONObject s = School.find("students", "id", call.get("id"));
        if (s == null || !s.getString("mobileno").equals(call.get("number"))) return School.status("status", false, "msg", "Student not found");
        JSONArray records = new JSONArray();
        for (JSONObject m : since(School.list("messages"), "sent_date", call.get("date"))) {
            if (!m.getString("type").equals(type) || !m.getString("class_id").equals(s.getString("class_id"))
                    || !m.getString("section_id").equals(s.getString("section_id"))) continue;
            JSONObject t = School.find("teachers", "id", m.getString("teacher_id")), subject = School.find("subjects", "id", m.getString("subject_id"));
            String smiley = smiley(m.getString("id"), s.getString("id"));
            JSONObject r = new JSONObject().put("id", m.getString("id")).put("title", m.getString("title")).put("description", m.getString("description"))
                    .put("sent_date", m.getString("sent_date")).put("student_id", s.getString("id"))
                    .put("student_name", s.getString("firstname") + " " + s.getString("lastname"))
                    .put("teacher_name", t == null ? "" : t.getString("name") + " " + t.getString("surname"))
                    .put("teacher_image", t == null ? "" : t.getString("image")).put("teacher_designation", t == null ? "" : t.getString("designation"))
                    .put("smiley_count", smiley == null ? "0" : smiley).put("smiley_status", smiley == null ? "0" : "1").put("path", m.optString("path"));
            if (type.equals("H")) r.put("subject_name", subject == null ? "" : subject.getString("name"));
            records.put(r);
        }
        return new JSONObject().put("status", records.length() > 0).put("records", records).toString();
    }

    private static String events(String date) throws Exception {
        JSONArray records = new JSONArray();
        for (JSONObject e : since(School.list("events"), "created_at", date)) records.put(e);
        return new JSONObject().put("status", records.length() > 0).put("records", records).toString();
    }

    /** The records of a list whose date key comes after the given "yyyy-MM-dd HH:mm:ss" (all of them when it is empty). */
    private static java.util.List<JSONObject> since(JSONArray list, String key, String date) throws Exception {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString(key).compareTo(date) > 0) out.add(list.getJSONObject(i));
        }
        return out;
    }

    /** A student's rating of a message, or one given without a student (the app sends none). */
    private static String smiley(String messageId, String studentId) throws Exception {
        JSONArray all = School.list("smileys");
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            if (r.getString("message_id").equals(messageId) && (r.getString("student_id").equals(studentId) || r.getString("student_id").isEmpty())) {
                return r.getString("smiley_count");
            }
        }
        return null;
    }

    private static String smileyUpdate(JSONObject d) throws Exception {
        if (School.find("messages", "id", d.optString("message_id")) == null) return School.status("status", false, "msg", "No such message");
        School.list("smileys").put(new JSONObject().put("message_id", d.getString("message_id"))
                .put("student_id", d.optString("student_id")).put("smiley_count", d.optString("smiley_count")));
        return new JSONObject().put("status", true).toString();
    }

    /** The id is the parent's (child list) or a child's (after a child is chosen). */
    private static String changePassword(SchoolServer.Call call) throws Exception {
        JSONObject s = School.find("students", "id", call.get("id"));
        JSONObject p = School.find("parents", "id", s == null ? call.get("id") : s.getString("parent_id"));
        if (p == null || !p.getString("password").equals(call.get("oldPassword"))) return School.status("Status", false, "msg", "Old password is wrong");
        if (call.get("newPassword").isEmpty() || !call.get("newPassword").equals(call.get("confirmPassword"))) {
            return School.status("Status", false, "msg", "New passwords do not match");
        }
        p.put("password", call.get("newPassword"));
        return School.status("Status", true, "msg", "Password changed successfully");
    }
}

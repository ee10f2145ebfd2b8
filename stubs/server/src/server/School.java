// The demo school of the server stand-in: its data (data/school.json, dates relative to the day the
// server starts) and the answer of each endpoint, computed from that data and the request.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class School {
    private static JSONObject data;

    /** The answer to a call, or null when no endpoint has that name. */
    static synchronized String answer(SchoolServer.Call call) throws Exception {
        boolean teacher = call.api.equals("Android_api");
        // the dictionary service: its paths end in the word or the language
        if (call.api.matches("en-gb|search|json")) return Media.dictionary(call);
        switch (call.name) {
            case "school_urls": return schoolUrls(call);
            case "login": return teacher ? teacherLogin(call) : parentLogin(call);
            case "sidebar_info": return data().getJSONObject("sidebar").toString();
            case "class_section_list": return classSectionList(call);
            case "appupdates": return moduleVisit(call);
            default: return part(call, teacher);
        }
    }

    /** The endpoints of each part of the app: each answers its own names on its own side, and null to the others. */
    private static String part(SchoolServer.Call call, boolean teacher) throws Exception {
        String a = Dashboard.answer(call, teacher);
        if (a == null) a = Records.answer(call, teacher);
        if (a == null) a = Payments.answer(call, teacher);
        if (a == null) a = Modules.answer(call, teacher);
        if (a == null) a = Media.answer(call, teacher);
        if (a == null) a = TeacherClass.answer(call, teacher);
        if (a == null) a = TeacherWork.answer(call, teacher);
        return a;
    }

    static JSONObject data() throws IOException, JSONException {
        if (data == null) {
            try (InputStream in = School.class.getResourceAsStream("/school.json")) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("@D([+-]\\d+)").matcher(text);
                StringBuffer out = new StringBuffer();
                while (m.find()) m.appendReplacement(out, LocalDate.now().plusDays(Integer.parseInt(m.group(1))).toString());
                m.appendTail(out);
                data = new JSONObject(out.toString());
            }
        }
        return data;
    }

    /** A list of the data, made empty the first time it is written to. */
    public static JSONArray list(String name) throws Exception {
        if (!data().has(name)) data().put(name, new JSONArray());
        return data().getJSONArray(name);
    }

    static String status(String statusKey, boolean ok, String msgKey, String msg) throws JSONException {
        return new JSONObject().put(statusKey, ok).put(msgKey, msg).toString();
    }

    public static JSONObject find(String list, String key, String value) throws Exception {
        JSONArray a = data().getJSONArray(list);
        for (int i = 0; i < a.length(); i++) {
            if (a.getJSONObject(i).optString(key).equals(value)) return a.getJSONObject(i);
        }
        return null;
    }

    static JSONObject classOf(String classId, String sectionId) throws Exception {
        JSONArray a = data().getJSONArray("classes");
        for (int i = 0; i < a.length(); i++) {
            JSONObject c = a.getJSONObject(i);
            if (c.getString("class_id").equals(classId) && c.getString("section_id").equals(sectionId)) return c;
        }
        return null;
    }

    private static String schoolUrls(SchoolServer.Call call) throws Exception {
        String module = call.data().optString("module");
        JSONArray urls = new JSONArray(), all = data().getJSONArray("schools");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("module").equals(module)) urls.put(all.getJSONObject(i));
        }
        if (urls.length() == 0) return status("Status", false, "Msg", "No school found");
        return new JSONObject().put("Status", true).put("Urls", urls).toString();
    }

    /** A child as the parent screens read it (the 18 keys of the child list). */
    static JSONObject child(JSONObject s) throws Exception {
        JSONObject c = new JSONObject(s.toString());
        JSONObject cls = classOf(s.getString("class_id"), s.getString("section_id"));
        c.put("class", cls.getString("class")).put("section", cls.getString("section"));
        c.put("homework_count", Dashboard.count(s, "H")).put("notice_count", Dashboard.count(s, "N")).put("event_count", Dashboard.count(s, "E"));
        return c;
    }

    private static String parentLogin(SchoolServer.Call call) throws Exception {
        JSONObject p = find("parents", "mobile", call.get("number"));
        if (p == null || !p.getString("password").equals(call.get("password"))) {
            return status("status", false, "msg", "Invalid mobile number or password");
        }
        JSONArray details = new JSONArray(), students = data().getJSONArray("students");
        for (int i = 0; i < students.length(); i++) {
            if (students.getJSONObject(i).getString("parent_id").equals(p.getString("id"))) details.put(child(students.getJSONObject(i)));
        }
        JSONObject session = data().getJSONObject("session");
        return new JSONObject().put("status", true).put("msg", "Login successful").put("id", p.getString("id"))
                .put("session_id", session.getString("session_id")).put("session_start_date", session.getString("session_start_date"))
                .put("school_id", data().getString("school_id")).put("details", details).toString();
    }

    private static String teacherLogin(SchoolServer.Call call) throws Exception {
        JSONObject t = find("teachers", "phone", call.get("number"));
        if (t == null || !t.getString("password").equals(call.get("password"))) {
            return status("Status", false, "Msg", "Invalid mobile number or password");
        }
        JSONObject result = new JSONObject(t.toString());
        result.remove("password");
        result.remove("classes");
        return new JSONObject().put("Status", true).put("Msg", "Login successful").put("Result", result)
                .put("school_id", data().getString("school_id")).put("session_id", data().getJSONObject("session").getString("session_id")).toString();
    }

    private static String classSectionList(SchoolServer.Call call) throws Exception {
        JSONObject t = find("teachers", "id", call.data().optString("id"));
        if (t == null || t.getJSONArray("classes").length() == 0) return status("Status", false, "Msg", "No class assigned");
        JSONArray result = new JSONArray(), mine = t.getJSONArray("classes"), students = data().getJSONArray("students");
        for (int i = 0; i < mine.length(); i++) {
            JSONObject m = mine.getJSONObject(i), c = new JSONObject(classOf(m.getString("class_id"), m.getString("section_id")).toString());
            int count = 0;
            for (int j = 0; j < students.length(); j++) {
                JSONObject s = students.getJSONObject(j);
                if (s.getString("class_id").equals(m.getString("class_id")) && s.getString("section_id").equals(m.getString("section_id"))) count++;
            }
            result.put(c.put("Studentcount", String.valueOf(count)));
        }
        return new JSONObject().put("Status", true).put("Msg", "").put("Result", result).toString();
    }

    /** Records which module a student opened, and when (ModuleVisit). */
    private static String moduleVisit(SchoolServer.Call call) throws Exception {
        JSONObject d = call.data();
        list("visits").put(new JSONObject().put("student_id", d.optString("student_id")).put("module", d.optString("module"))
                .put("datetime", d.optString("datetime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))));
        return new JSONObject().put("status", true).toString();
    }
}

// The teacher's work for a class on the server stand-in: homework and notices (messages), study
// material, app downloads, gallery photos, holidays, online classrooms and lecture videos.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class TeacherWork {

    /** The answer to a call of the teacher's API (holidays: any), or null for a name this class doesn't serve. */
    static String answer(SchoolServer.Call call, boolean teacher) throws Exception {
        if (call.name.equals("holidays")) return holidays();
        if (!teacher) return null;
        switch (call.name) {
            case "subjectlist": return subjectList(call);
            case "topiclist": return topicList(call);
            case "add_homework": return addMessage(call, "H");
            case "add_notice": return addMessage(call, "N");
            case "homework": return messageList(call, "H", "msg");
            case "notice": return messageList(call, "N", "Msg");
            case "deleteMessages": return deleted(remove("messages", call.get("message_id")) || remove("study_material", call.get("message_id")));
            case "add_studymaterial": return addStudyMaterial(call);
            case "studymaterial": return studyMaterialList(call);
            case "add_gallery": return addGallery(call);
            case "gmeetList": return roomList(call);
            case "createRoom": return createRoom(call);
            case "addTopic": return addTopic(call);
            case "addVideo": return addVideo(call);
            case "ListVideo": return videoList(call);
            case "deleteVideo": return deleted(remove("videos", call.get("videoid")));
            case "viewVideoDetails": return videoDetails(call);
            case "commentVideo": return commentVideo(call);
            default: return null;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** One more than the highest id of the given lists, so that a new record's id is unique among them. */
    private static String nextId(String... lists) throws Exception {
        long max = 0;
        for (String name : lists) {
            JSONArray a = School.list(name);
            for (int i = 0; i < a.length(); i++) max = Math.max(max, a.getJSONObject(i).optLong("id"));
        }
        return String.valueOf(max + 1);
    }

    private static boolean remove(String list, String id) throws Exception {
        JSONArray a = School.list(list);
        for (int i = 0; i < a.length(); i++) {
            if (a.getJSONObject(i).optString("id").equals(id)) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    private static String deleted(boolean removed) throws Exception {
        return new JSONObject().put("Status", removed ? "1" : "0").put("Msg", removed ? "Record removed" : "No such record").toString();
    }

    /** The teacher named by teacher_id when the class section of class_id and section_id is one of theirs. */
    private static JSONObject teacherOfClass(JSONObject d) throws Exception {
        JSONObject t = School.find("teachers", "id", d.optString("teacher_id"));
        JSONArray mine = t == null ? new JSONArray() : t.getJSONArray("classes");
        for (int i = 0; i < mine.length(); i++) {
            JSONObject c = mine.getJSONObject(i);
            if (c.getString("class_id").equals(d.optString("class_id")) && c.getString("section_id").equals(d.optString("section_id"))) return t;
        }
        return null;
    }

    private static String name(String list, String id) throws Exception {
        JSONObject o = School.find(list, "id", id);
        return o == null ? "" : o.getString("name");
    }

    /** HomeWork's form (class, section) gets that class's subjects; the video screens' data (school_id) all the school's. */
    private static String subjectList(SchoolServer.Call call) throws Exception {
        JSONArray all = School.data().getJSONArray("subjects"), result = new JSONArray();
        boolean forClass = call.params.containsKey("class");
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            if (!forClass) {
                JSONObject c = School.classOf(s.getString("class_id"), s.getString("section_id"));
                result.put(new JSONObject().put("id", s.getString("id")).put("name", s.getString("name") + " (" + c.getString("class") + " " + c.getString("section") + ")"));
            } else if (s.getString("class_id").equals(call.get("class")) && s.getString("section_id").equals(call.get("section"))) {
                result.put(new JSONObject().put("subject_id", s.getString("id")).put("name", s.getString("name")));
            }
        }
        if (!forClass) return new JSONObject().put("status", true).put("subjects", result).toString();
        if (result.length() == 0) return School.status("Status", false, "Msg", "No subject found");
        return new JSONObject().put("Status", true).put("Msg", "").put("Result", result).toString();
    }

    private static String topicList(SchoolServer.Call call) throws Exception {
        JSONArray all = School.data().getJSONArray("topics"), result = new JSONArray();
        String subject = call.data().optString("subject_id");
        for (int i = 0; i < all.length(); i++) {
            JSONObject t = all.getJSONObject(i);
            if (t.getString("subject_id").equals(subject)) result.put(new JSONObject().put("id", t.getString("id")).put("name", t.getString("name")));
        }
        return new JSONObject().put("status", true).put("topicList", result).toString();
    }

    private static String addTopic(SchoolServer.Call call) throws Exception {
        JSONObject d = call.data();
        if (School.find("subjects", "id", d.optString("subject_id")) == null || d.optString("name").trim().isEmpty()) {
            return School.status("status", false, "msg", "Subject and topic name are needed");
        }
        String id = nextId("topics");
        School.list("topics").put(new JSONObject().put("id", id).put("subject_id", d.getString("subject_id")).put("name", d.getString("name").trim()));
        return new JSONObject().put("status", true).put("msg", "Topic added").put("id", id).toString();
    }

    /** Homework (type H, with its subject) or a notice (type N) for one class section of the teacher. */
    private static String addMessage(SchoolServer.Call call, String type) throws Exception {
        JSONObject d = call.data();
        if (teacherOfClass(d) == null) return School.status("status", false, "msg", "This class is not yours");
        if (type.equals("H") && School.find("subjects", "id", d.optString("subject_id")) == null) return School.status("status", false, "msg", "Please select a subject");
        if (d.optString("message").trim().isEmpty()) return School.status("status", false, "msg", "The message is empty");
        School.list("messages").put(new JSONObject().put("id", nextId("messages", "study_material")).put("type", type)
                .put("class_id", d.getString("class_id")).put("section_id", d.getString("section_id")).put("subject_id", type.equals("H") ? d.optString("subject_id") : "")
                .put("title", d.optString("title")).put("description", d.getString("message")).put("sent_date", now())
                .put("teacher_id", d.getString("teacher_id")).put("path", call.files.getOrDefault("file", "")));
        return School.status("status", true, "msg", type.equals("H") ? "Homework sent" : "Notice sent");
    }

    /** The teacher's homework or notices for a class section, newest first; date "0000-00-00" means every day. */
    private static String messageList(SchoolServer.Call call, String type, String msgKey) throws Exception {
        JSONObject d = call.data();
        String date = d.optString("date", "0000-00-00");
        JSONArray all = School.list("messages"), result = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject m = all.getJSONObject(i);
            if (!m.getString("type").equals(type) || !m.getString("class_id").equals(d.optString("class_id"))
                    || !m.getString("section_id").equals(d.optString("section_id")) || !m.getString("teacher_id").equals(d.optString("teacher_id"))
                    || !(date.equals("0000-00-00") || m.getString("sent_date").startsWith(date))) continue;
            result.put(new JSONObject().put("id", m.getString("id")).put("message", m.getString("description")).put("created_at", m.getString("sent_date"))
                    .put("title", m.optString("title")).put("subject_name", name("subjects", m.optString("subject_id")))
                    .put("filepath", m.optString("path")).put("path", m.optString("path")));
        }
        return new JSONObject().put("Status", true).put(msgKey, result.length() + " found").put("homeworkList", result).toString();
    }

    private static String addStudyMaterial(SchoolServer.Call call) throws Exception {
        JSONObject d = call.data();
        if (teacherOfClass(d) == null) return School.status("status", false, "msg", "This class is not yours");
        School.list("study_material").put(new JSONObject().put("id", nextId("messages", "study_material")).put("class_id", d.getString("class_id"))
                .put("section_id", d.getString("section_id")).put("subject_id", d.optString("subject_id")).put("topic_id", d.optString("topic_id"))
                .put("title", d.optString("title")).put("description", d.optString("message")).put("path", call.files.getOrDefault("file", ""))
                .put("teacher_id", d.getString("teacher_id")).put("created_at", now()));
        return School.status("status", true, "msg", "Study material added");
    }

    private static String studyMaterialList(SchoolServer.Call call) throws Exception {
        JSONObject d = call.data();
        JSONArray all = School.list("study_material"), result = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject m = all.getJSONObject(i);
            if (!m.getString("class_id").equals(d.optString("class_id")) || !m.getString("section_id").equals(d.optString("section_id"))
                    || !m.getString("teacher_id").equals(d.optString("teacher_id"))) continue;
            result.put(new JSONObject().put("id", m.getString("id")).put("title", m.optString("title")).put("message", m.optString("description"))
                    .put("created_at", m.optString("created_at")).put("filepath", m.optString("path")).put("path", m.optString("path")));
        }
        return new JSONObject().put("Status", true).put("StudyMaterial", result).toString();
    }

    /** A photo (Base64 image) goes into the album named by its title; a new name makes a new album. */
    private static String addGallery(SchoolServer.Call call) throws Exception {
        JSONObject d = call.data();
        String title = d.optString("title").trim();
        if (School.find("teachers", "id", d.optString("teacher_id")) == null || title.isEmpty() || d.optString("image").isEmpty()) {
            return School.status("status", false, "msg", "A photo and a title are needed");
        }
        String url = SchoolServer.store("gallery.jpg", java.util.Base64.getMimeDecoder().decode(d.getString("image")));
        JSONObject album = School.find("albums", "name", title);
        if (album == null) {
            album = new JSONObject().put("id", nextId("albums")).put("name", title).put("teacher_id", d.getString("teacher_id"))
                    .put("created_at", now()).put("photos", new JSONArray());
            School.list("albums").put(album);
        }
        album.getJSONArray("photos").put(url);
        return School.status("status", true, "msg", "Photo uploaded");
    }

    private static String holidays() throws Exception {
        JSONArray all = School.list("holidays"), result = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            result.put(new JSONObject().put("name", all.getJSONObject(i).getString("name")).put("date", all.getJSONObject(i).getString("date")));
        }
        return new JSONObject().put("Status", "1").put("holidays", result).toString();
    }

    private static String roomList(SchoolServer.Call call) throws Exception {
        JSONObject t = School.find("teachers", "id", call.get("teacher_id"));
        if (t == null) return new JSONObject().put("msg", "No data found").toString();
        JSONArray all = School.list("rooms"), result = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject r = all.getJSONObject(i);
            if (!r.getString("teacher_id").equals(t.getString("id"))) continue;
            JSONObject c = School.classOf(r.getString("class_id"), r.getString("section_id"));
            result.put(new JSONObject().put("id", r.getString("id")).put("class_id", r.getString("class_id")).put("section_id", r.getString("section_id"))
                    .put("topic", r.getString("title")).put("url", r.getString("link")).put("is_active", r.optString("active", "1"))
                    .put("class", c.getString("class")).put("section", c.getString("section")).put("name", t.getString("name")).put("surname", t.getString("surname")));
        }
        return new JSONObject().put("Classes", result).toString();
    }

    private static String createRoom(SchoolServer.Call call) throws Exception {
        JSONObject d = call.data();
        if (teacherOfClass(d) == null) return School.status("status", false, "msg", "This class is not yours");
        if (!d.optString("url").matches("https?://\\S+")) return School.status("status", false, "msg", "The meeting link must be a web address");
        School.list("rooms").put(new JSONObject().put("id", nextId("rooms")).put("class_id", d.getString("class_id")).put("section_id", d.getString("section_id"))
                .put("teacher_id", d.getString("teacher_id")).put("title", d.optString("topic")).put("link", d.getString("url")).put("active", "1").put("created_at", now()));
        return School.status("status", true, "msg", "Classroom created");
    }

    /** A video file (multipart part "video", video_type "1") or a link (video_type "0") for one class section. */
    private static String addVideo(SchoolServer.Call call) throws Exception {
        JSONObject d = call.data();
        boolean file = !d.optString("video_type").equals("0");
        String url = file ? call.files.getOrDefault("video", "") : d.optString("url");
        if (teacherOfClass(d) == null) return School.status("status", false, "msg", "This class is not yours");
        if (url.isEmpty() || School.find("topics", "id", d.optString("topic")) == null) return School.status("status", false, "msg", "A topic and a video or link are needed");
        School.list("videos").put(new JSONObject().put("id", nextId("videos")).put("class_id", d.getString("class_id")).put("section_id", d.getString("section_id"))
                .put("video_type", file ? "1" : "0").put("url", url).put("subject_id", d.optString("subject_id")).put("topic_id", d.getString("topic"))
                .put("teacher_id", d.getString("teacher_id")).put("tag", d.optString("tag")).put("name", d.optString("videoname")).put("created_at", now())
                .put("view_count", "0").put("likes", new JSONArray()).put("comments", new JSONArray()));
        return School.status("status", true, "msg", "Video uploaded");
    }

    private static String videoList(SchoolServer.Call call) throws Exception {
        JSONObject d = call.data();
        JSONArray all = School.list("videos"), result = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject v = all.getJSONObject(i);
            if (!v.getString("class_id").equals(d.optString("class_id")) || !v.getString("teacher_id").equals(d.optString("teacher_id"))
                    || !(d.optString("topic_id").isEmpty() || v.optString("topic_id").equals(d.optString("topic_id")))) continue;
            result.put(new JSONObject().put("id", v.getString("id")).put("class_id", v.getString("class_id")).put("video_type", v.getString("video_type"))
                    .put("url", v.getString("url")).put("subject_name", name("subjects", v.optString("subject_id"))).put("topic_name", name("topics", v.optString("topic_id")))
                    .put("teacher_id", v.getString("teacher_id")).put("tag", v.optString("tag")).put("name", v.optString("name")).put("created_at", v.optString("created_at"))
                    .put("view_count", v.optString("view_count", "0")).put("like", String.valueOf(v.optJSONArray("likes") == null ? 0 : v.getJSONArray("likes").length())));
        }
        return new JSONObject().put("status", true).put("video", result).toString();
    }

    /** A comment with the names and photos of its writer, as both sides' comment lists read it. */
    private static JSONObject comment(JSONObject c, String videoId) throws Exception {
        JSONObject s = School.find("students", "id", c.optString("student_id")), t = School.find("teachers", "id", c.optString("teacher_id"));
        return new JSONObject().put("id", c.optString("id")).put("video_id", videoId).put("student_id", c.optString("student_id"))
                .put("teacher_id", c.optString("teacher_id")).put("message_by", c.optString("message_by", t != null ? "0" : "1"))
                .put("message", c.optString("message")).put("created_at", c.optString("created_at"))
                .put("student_name", s == null ? "" : s.getString("firstname") + " " + s.getString("lastname")).put("student_image", s == null ? "" : s.getString("image"))
                .put("teacher_name", t == null ? "" : t.getString("name") + " " + t.getString("surname")).put("teacher_image", t == null ? "" : t.getString("image"));
    }

    private static String videoDetails(SchoolServer.Call call) throws Exception {
        JSONObject v = School.find("videos", "id", call.data().optString("video_id"));
        if (v == null) return new JSONObject().put("status", false).put("Message", "No such video").toString();
        JSONArray comments = new JSONArray(), stored = v.optJSONArray("comments");
        for (int i = 0; stored != null && i < stored.length(); i++) comments.put(comment(stored.getJSONObject(i), v.getString("id")));
        return new JSONObject().put("status", true).put("video", new JSONObject().put("url", v.getString("url"))
                .put("like", String.valueOf(v.optJSONArray("likes") == null ? 0 : v.getJSONArray("likes").length()))
                .put("view_count", v.optString("view_count", "0")).put("video_type", v.getString("video_type"))).put("comments", comments).toString();
    }

    private static String commentVideo(SchoolServer.Call call) throws Exception {
        JSONObject d = call.data(), v = School.find("videos", "id", d.optString("video_id"));
        if (v == null || School.find("teachers", "id", d.optString("teacher_id")) == null || d.optString("message").trim().isEmpty()) {
            return new JSONObject().put("status", false).put("Message", "The comment was not saved").toString();
        }
        if (!v.has("comments")) v.put("comments", new JSONArray());
        long id = 0;
        for (int i = 0; i < v.getJSONArray("comments").length(); i++) id = Math.max(id, v.getJSONArray("comments").getJSONObject(i).optLong("id"));
        JSONObject c = new JSONObject().put("id", String.valueOf(id + 1)).put("student_id", "").put("teacher_id", d.getString("teacher_id"))
                .put("message_by", "0").put("message", d.getString("message")).put("created_at", now());
        v.getJSONArray("comments").put(c);
        return new JSONObject().put("status", true).put("result", comment(c, v.getString("id"))).toString();
    }
}

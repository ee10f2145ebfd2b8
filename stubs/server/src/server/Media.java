// The demo school's photo gallery, gallery videos and online classrooms (Home_api), and the
// dictionary service outside the school (dictionary.example), answered from a small word list.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

final class Media {
    private Media() {
    }

    static String answer(SchoolServer.Call call, boolean teacher) throws Exception {
        if (teacher) return null;
        switch (call.name) {
            case "gallery": return gallery();
            case "activity_list": return activities(call.get("type"));
            case "gmeetList": return rooms(call.get("class_id"), call.get("section_id"));
            default: return null;
        }
    }

    /** The albums, each with its photos as the JSON text of [{imagepath}]. */
    private static String gallery() throws Exception {
        JSONArray result = new JSONArray(), albums = School.list("albums");
        for (int i = 0; i < albums.length(); i++) {
            JSONObject a = albums.getJSONObject(i);
            JSONArray photos = a.optJSONArray("photos"), paths = new JSONArray();
            for (int j = 0; photos != null && j < photos.length(); j++) {
                Object p = photos.get(j);
                paths.put(new JSONObject().put("imagepath", p instanceof JSONObject ? ((JSONObject) p).optString("url", ((JSONObject) p).optString("imagepath")) : p.toString()));
            }
            result.put(new JSONObject().put("title", a.optString("name")).put("event_start", a.optString("event_start"))
                    .put("event_end", a.optString("event_end")).put("event_venue", a.optString("event_venue")).put("page_contents", paths.toString()));
        }
        return new JSONObject().put("result", result).toString();
    }

    /** The gallery's activities of one type (2: videos, image being the video's id). */
    private static String activities(String type) throws Exception {
        JSONArray records = new JSONArray(), all = School.list("activities");
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            if (a.optString("type").equals(type)) records.put(new JSONObject().put("title", a.optString("title")).put("image", a.optString("image")));
        }
        return new JSONObject().put("records", records).toString();
    }

    /** The online classrooms of a class and section, active or not. */
    private static String rooms(String classId, String sectionId) throws Exception {
        JSONArray classes = new JSONArray(), all = School.list("rooms");
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            if (r.optString("class_id").equals(classId) && r.optString("section_id").equals(sectionId)) classes.put(room(r));
        }
        return new JSONObject().put("Classes", classes).toString();
    }

    /** A room as the classroom lists read it. */
    static JSONObject room(JSONObject r) throws Exception {
        JSONObject cls = School.classOf(r.optString("class_id"), r.optString("section_id")), t = School.find("teachers", "id", r.optString("teacher_id"));
        String active = r.optString("active");
        return new JSONObject().put("id", r.optString("id")).put("class_id", r.optString("class_id")).put("section_id", r.optString("section_id"))
                .put("topic", r.optString("title")).put("url", r.optString("link")).put("is_active", active.equals("1") || active.equals("true") ? "1" : "0")
                .put("class", cls == null ? "" : cls.getString("class")).put("section", cls == null ? "" : cls.getString("section"))
                .put("name", t == null ? "" : t.getString("name")).put("surname", t == null ? "" : t.getString("surname"));
    }

    /**
     * The dictionary service: /api/v2/entries/en-gb/WORD (a word's entries; 404 when unknown),
     * /api/v2/search/en-gb?q=TEXT (the words holding the text) and
     * /api/v3/references/collegiate/json/WORD?key=... (the senses; for an unknown word, the words
     * with its first letter).
     */
    static String dictionary(SchoolServer.Call call) throws Exception {
        JSONArray words = School.list("dictionary");
        if (call.api.equals("search")) {
            String q = call.get("q").trim().toLowerCase();
            JSONArray results = new JSONArray();
            for (int i = 0; i < words.length(); i++) {
                String w = words.getJSONObject(i).getString("word");
                if (!q.isEmpty() && w.contains(q)) results.put(new JSONObject().put("id", w).put("word", w).put("matchType", w.equals(q) ? "headword" : "fuzzy"));
            }
            return new JSONObject().put("results", results).toString();
        }
        String word = call.name.trim().toLowerCase();
        JSONObject entry = null;
        for (int i = 0; i < words.length(); i++) {
            if (words.getJSONObject(i).getString("word").equals(word)) entry = words.getJSONObject(i);
        }
        if (call.api.equals("json")) return entry == null ? suggestions(words, word) : senses(entry).toString();
        if (entry == null) return null;
        JSONArray lexical = new JSONArray(), entries = entry.getJSONArray("entries");
        for (int i = 0; i < entries.length(); i++) {
            JSONObject e = entries.getJSONObject(i);
            JSONArray senses = new JSONArray(), defs = e.getJSONArray("definitions"), examples = e.optJSONArray("examples");
            for (int j = 0; j < defs.length(); j++) {
                JSONObject sense = new JSONObject().put("definitions", new JSONArray().put(defs.getString(j)));
                if (examples != null && j < examples.length()) sense.put("examples", new JSONArray().put(new JSONObject().put("text", examples.getString(j))));
                senses.put(sense);
            }
            lexical.put(new JSONObject().put("language", "en-gb")
                    .put("lexicalCategory", new JSONObject().put("id", e.getString("category").toLowerCase()).put("text", e.getString("category")))
                    .put("pronunciations", new JSONArray().put(new JSONObject().put("phoneticNotation", "IPA").put("phoneticSpelling", entry.getString("pronunciation"))))
                    .put("entries", new JSONArray().put(new JSONObject().put("senses", senses))));
        }
        return new JSONObject().put("id", word).put("results", new JSONArray().put(new JSONObject().put("id", word).put("word", word)
                .put("language", "en-gb").put("type", "headword").put("lexicalEntries", lexical))).toString();
    }

    /** One record a part of speech, each definition a sense whose text starts with {bc}. */
    private static JSONArray senses(JSONObject entry) throws Exception {
        JSONArray out = new JSONArray(), entries = entry.getJSONArray("entries");
        for (int i = 0; i < entries.length(); i++) {
            JSONObject e = entries.getJSONObject(i);
            JSONArray sseq = new JSONArray(), defs = e.getJSONArray("definitions");
            for (int j = 0; j < defs.length(); j++) {
                JSONObject sense = new JSONObject().put("sn", String.valueOf(j + 1)).put("dt", new JSONArray().put(new JSONArray().put("text").put("{bc}" + defs.getString(j))));
                sseq.put(new JSONArray().put(new JSONArray().put("sense").put(sense)));
            }
            out.put(new JSONObject().put("meta", new JSONObject().put("id", entry.getString("word")))
                    .put("hwi", new JSONObject().put("hw", entry.getString("word"))).put("fl", e.getString("category").toLowerCase())
                    .put("def", new JSONArray().put(new JSONObject().put("sseq", sseq))).put("shortdef", defs));
        }
        return out;
    }

    private static String suggestions(JSONArray words, String word) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < words.length(); i++) {
            String w = words.getJSONObject(i).getString("word");
            if (!word.isEmpty() && w.charAt(0) == word.charAt(0)) out.put(w);
        }
        return out.toString();
    }
}

/*
 * Holds one exam record as twenty text fields, all filled at once by the constructor and then read
 * or replaced one at a time through matching getter and setter pairs. Nothing is checked, parsed
 * or converted: each value, null included, is stored and returned exactly as given. Any date,
 * time, count or mark held here has to be parsed by the caller before use.
 */
package com.bellevan.app.Model;

/**
 * The fields have no access modifier, so classes in this package can read and write them directly.
 * The setters run no extra logic, so a direct write and a setter call leave the object in the same
 * state.
 */
public class Model_Exam {
    String id;
    String name;
    /**
     * sesion_id and sessionid are two separate fields, each with its own constructor parameter and
     * accessors; setting one never changes the other.
     */
    String sesion_id;
    String note;
    String isactive;
    String createdat;
    String updatedat;
    String sessionid;
    String examid;
    String teachersubjectid;
    String dateofexam;
    String startto;
    String endfrom;
    String roomno;
    /**
     * fullmarks and passingmarks are kept as text. If they hold numbers, comparing them as strings
     * goes character by character, so "100".compareTo("35") is negative; parse them, for example
     * with Integer.parseInt, before any numeric check.
     */
    String fullmarks;
    String passingmarks;
    String classid;
    String classname;
    String sectionid;
    String sectionname;


    /**
     * This is the only constructor, so every instance needs all twenty values. Every parameter is
     * a String matched by position alone, so swapping two arguments still compiles and silently
     * stores each value in the other's field.
     */
    public Model_Exam(String id, String name, String sesion_id, String note, String isactive, String createdat, String updatedat, String sessionid, String examid, String teachersubjectid, String dateofexam, String startto, String endfrom, String roomno, String fullmarks, String passingmarks, String classid, String classname, String sectionid, String sectionname) {
        this.id = id;
        this.name = name;
        this.sesion_id = sesion_id;
        this.note = note;
        this.isactive = isactive;
        this.createdat = createdat;
        this.updatedat = updatedat;
        this.sessionid = sessionid;
        this.examid = examid;
        this.teachersubjectid = teachersubjectid;
        this.dateofexam = dateofexam;
        this.startto = startto;
        this.endfrom = endfrom;
        this.roomno = roomno;
        this.fullmarks = fullmarks;
        this.passingmarks = passingmarks;
        this.classid = classid;
        this.classname = classname;
        this.sectionid = sectionid;
        this.sectionname = sectionname;
    }

    /**
     * Each getter returns the stored reference as is, or null if null was stored. Because String
     * is immutable, a caller cannot change this object's state through a returned value.
     */
    public String getId() {
        return id;
    }

    /**
     * Each setter overwrites its field without validation; passing null clears the value and later
     * getter calls return null.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSesion_id() {
        return sesion_id;
    }

    public void setSesion_id(String sesion_id) {
        this.sesion_id = sesion_id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getIsactive() {
        return isactive;
    }

    public void setIsactive(String isactive) {
        this.isactive = isactive;
    }

    public String getCreatedat() {
        return createdat;
    }

    public void setCreatedat(String createdat) {
        this.createdat = createdat;
    }

    public String getUpdatedat() {
        return updatedat;
    }

    public void setUpdatedat(String updatedat) {
        this.updatedat = updatedat;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getExamid() {
        return examid;
    }

    public void setExamid(String examid) {
        this.examid = examid;
    }

    public String getTeachersubjectid() {
        return teachersubjectid;
    }

    public void setTeachersubjectid(String teachersubjectid) {
        this.teachersubjectid = teachersubjectid;
    }

    public String getDateofexam() {
        return dateofexam;
    }

    public void setDateofexam(String dateofexam) {
        this.dateofexam = dateofexam;
    }

    public String getStartto() {
        return startto;
    }

    public void setStartto(String startto) {
        this.startto = startto;
    }

    public String getEndfrom() {
        return endfrom;
    }

    public void setEndfrom(String endfrom) {
        this.endfrom = endfrom;
    }

    public String getRoomno() {
        return roomno;
    }

    public void setRoomno(String roomno) {
        this.roomno = roomno;
    }

    public String getFullmarks() {
        return fullmarks;
    }

    public void setFullmarks(String fullmarks) {
        this.fullmarks = fullmarks;
    }

    public String getPassingmarks() {
        return passingmarks;
    }

    public void setPassingmarks(String passingmarks) {
        this.passingmarks = passingmarks;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getSectionid() {
        return sectionid;
    }

    public void setSectionid(String sectionid) {
        this.sectionid = sectionid;
    }

    public String getSectionname() {
        return sectionname;
    }

    public void setSectionname(String sectionname) {
        this.sectionname = sectionname;
    }
}

/*
 * Local SQLite store, database "GG", holding S_Hwrok_Noice and EVENT rows, per-key last-sync dates
 * and checkout amounts. Insert methods copy model getters into ContentValues and return the new
 * row ID, or -1 on failure. Update methods match rows by the server _id and return how many rows
 * changed. Select methods return open Cursors that the caller must close, and the count methods
 * return the unread total as a string. DeleteAllData is called from SessionManager.logoutUser to
 * empty stored data on logout.
 */
package com.bellevan.app.OtherClass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bellevan.app.Model.Model_Event;
import com.bellevan.app.Model.Model_OfflineStud;

public class SqlHelper extends SQLiteOpenHelper {

    public SqlHelper(Context context) {
        // Version 5. Raising it runs onUpgrade, which drops all four tables with their rows.
        super(context, "GG", null, 5);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is unique, so inserting a row whose _id already exists fails and db.insert returns
        // -1 instead of a row ID.
        db.execSQL("create table S_Hwrok_Noice(ID integer primary key AUTOINCREMENT NOT NULL,_id integer not null unique,title text,description text,sent_date text,mobile text,student_id text,student_name text,type text,isRead text,teacher_name text,teacher_image text,smiley_count text,smiley_status text,teacher_designation text,filePath text,subject_name text)");
        db.execSQL("create table EVENT(ID integer primary key AUTOINCREMENT NOT NULL,_id integer not null unique,event_title text,event_description text,start_date text,end_date text,event_type text,event_color text,event_for text,is_active text,isRead text)");
        // Unlike the other tables, _id here is text with no unique constraint, so repeated
        // LastSyn_Entry calls for one key add several rows.
        db.execSQL("create table LASTSYN(ID integer primary key AUTOINCREMENT NOT NULL,_id text,date text)");
        // CheckOut is used only by the payment methods below and is left untouched by
        // DeleteAllData.
        db.execSQL("create table CheckOut(ID integer primary key AUTOINCREMENT NOT NULL,p_amount integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are never read, so every version change performs the same full
        // reset.
        db.execSQL("drop table if exists S_Hwrok_Noice");
        db.execSQL("drop table if exists EVENT");
        db.execSQL("drop table if exists LASTSYN");
        db.execSQL("drop table if exists CheckOut");
        onCreate(db);
    }

    public long LastSyn_Entry(String _id,String date){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put("_id",_id);
        cv.put("date",date);
        long ct=db.insert("LASTSYN",null,cv);
        return ct;
    }

    /**
     * Updates every LASTSYN row with this _id and returns how many changed; 0 means no row exists
     * yet, so that key needs LastSyn_Entry first.
     */
    public long LastSyn_Update(String _id,String date){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put("date",date);
        long l=db.update("LASTSYN",cv,"_id=?",new String[]{_id});
        return l;
    }

    public String LastSyn_Date(String _id){
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cr=db.rawQuery("select date from LASTSYN where _id=?",new String[]{_id});
        String mLastSyn;
        // moveToLast takes the last matching row the query returns; with no matching row the
        // result is an empty string.
        if(cr.moveToLast()){
            mLastSyn=cr.getString(cr.getColumnIndex("date"));
            Log.e("LastSynDate ",mLastSyn);
        }else {
            mLastSyn="";
        }
        return mLastSyn;
    }

    public long HN_Entry(Model_OfflineStud s) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("_id", s.get_id());
        cv.put("title", s.getTitle());
        cv.put("description", s.getDescription());
        cv.put("sent_date", s.getSent_date());
        cv.put("student_id", s.getStudent_id());
        cv.put("student_name", s.getStudent_name());
        cv.put("type", s.getType());
        cv.put("isRead", s.getIsRead());
        cv.put("teacher_name", s.getTeacher_name());
        cv.put("teacher_image", s.getTeacher_image());
        cv.put("smiley_count", s.getSmiley_count());
        cv.put("smiley_status", s.getSmiley_status());
        cv.put("teacher_designation", s.getTeacher_designation());
        cv.put("filePath",s.getPath());
        cv.put("subject_name",s.getSubject_name());
        long l = db.insert("S_Hwrok_Noice", null, cv);
        return l;
    }

    public long HN_Update(String _id, String isRead) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("isRead", isRead);
        // _id is bound as text against an integer column; SQLite applies the column's integer
        // affinity to the argument, so "12" matches the row with _id 12.
        long l = db.update("S_Hwrok_Noice", cv, "_id=?", new String[]{_id});
        return l;
    }

    public long HN_UpdateSmileys(String _id, String count) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("smiley_count", count);
        cv.put("smiley_status", "1");
        long l = db.update("S_Hwrok_Noice", cv, "_id=?", new String[]{_id});
        Log.e("SmileUpdate",": Success");
        return l;
    }

    public Cursor SelectHwrok_Noice(String type, String student_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // sent_date is text, so DESC sorts by character order, which matches time order only for
        // formats written largest unit first. String.valueOf turns a null type or student_id into
        // the text "null" rather than throwing.
        Cursor cr = db.rawQuery("select * from S_Hwrok_Noice where type=? and student_id=? ORDER BY sent_date DESC",
                new String[]{String.valueOf(type), String.valueOf(student_id)});
        return cr;
    }

    public String GetCount(String type, String student_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // count(*) always returns one row, so with no unread matches the result is "0"; a row
        // counts as unread only when isRead is exactly '0'.
        Cursor cr = db.rawQuery("select count(*) from S_Hwrok_Noice where type=? and student_id=? and isRead='0'",
                new String[]{String.valueOf(type), String.valueOf(student_id)});
        if (cr != null && cr.moveToFirst()) {
            String count = cr.getString(0);
            Log.e("P_DATA", count);
            return String.valueOf(count);
        } else {
            return "";
        }

    }
    //// ----------  Event -----------

    public long Event_Entry(Model_Event s) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("_id", s.getId());
        cv.put("event_title", s.getEvent_title());
        cv.put("event_description", s.getEvent_description());
        cv.put("start_date", s.getStart_date());
        cv.put("end_date", s.getEnd_date());
        cv.put("event_type", s.getEvent_type());
        cv.put("event_color", s.getEvent_color());
        cv.put("event_for", s.getEvent_for());
        cv.put("is_active", s.getIs_active());
        cv.put("isRead", s.getIsRead());
        long l = db.insert("EVENT", null, cv);
        return l;
    }

    public Cursor SelectEvent() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The cast sorts _id numerically, highest first: ids 9 and 10 come back as 10 then 9.
        Cursor cr = db.rawQuery("select * from EVENT ORDER BY cast(_id as REAL) DESC", null);
        return cr;
    }

    public long UpdateEvent(String _id, String isRead) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("isRead", isRead);
        long l = db.update("EVENT", cv, "_id=?", new String[]{_id});
        return l;
    }


    public String CountEvent() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cr = db.rawQuery("select count(*) from EVENT where isRead='" + "0" + "'", null);
        if (cr != null && cr.moveToFirst()) {
            String count = cr.getString(0);
            Log.e("P_DATA", count);
            return String.valueOf(count);
        } else {
            return "";
        }

    }

    ////----------  Payment

    public Cursor SelectDataForPaymentGetway() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Rows with p_amount of zero or below are left out here but are still added in by GetSum.
        Cursor cr = db.rawQuery("select * from CheckOut where p_amount>0", null);
        return cr;
    }

    public int GetSum() {
        SQLiteDatabase db = this.getReadableDatabase();
        // A sum over an empty table is SQL NULL, which getInt reads as 0; amounts 100, 0 and 50
        // give 150.
        Cursor cr = db.rawQuery("select sum(p_amount) from CheckOut", null);
        int m = 0;
        if (cr != null && cr.moveToFirst()) {
            m = cr.getInt(0);
        }
        return m;
    }

    public long DeleteItem(String id) {
        long status;
        SQLiteDatabase db = this.getReadableDatabase();
        // Matches the local AUTOINCREMENT ID, not a server _id; returns 1 when the row is deleted
        // and 0 when no row has that ID.
        status = db.delete("CheckOut", "ID=?", new String[]{String.valueOf(id)});
        if (status > 0) {
            Log.e("Delete ", "Successfull");
        } else {
            Log.e("Delete ", "Invalid Id");
        }
        return status;
    }

    public void DeleteAllData() {
        SQLiteDatabase db = this.getReadableDatabase();
        Log.e("Delete ", "------->");
        // Only rows are deleted: the tables stay, and AUTOINCREMENT keeps counting from the old
        // highest ID. CheckOut is not cleared.
        db.execSQL("delete from " + "S_Hwrok_Noice");
        db.execSQL("delete from " + "EVENT");
        db.execSQL("delete from " + "LASTSYN");
    }
}

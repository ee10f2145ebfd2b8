package com.bellevan.app.OtherClass;

import android.graphics.Bitmap;

import com.bellevan.app.Activity.studyMaterial.studyMaterial;
import com.bellevan.app.Model.Model_Att;
import com.bellevan.app.Model.Model_Attendance;
import com.bellevan.app.Model.Model_Event;
import com.bellevan.app.Model.Model_Exam;
import com.bellevan.app.Model.Model_Fees;
import com.bellevan.app.Model.Model_GatePassList;
import com.bellevan.app.Model.Model_Profile;
import com.bellevan.app.Model.Model_TestList;
import com.bellevan.app.teacher.OtherClass.Model_List_Values;
import com.bellevan.app.teacher.videos.ClassListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide state shared between screens: the api base url of the chosen school, and the rows,
 * picked image and records one screen hands to the next.
 */
public class AppClass {
    // Set when a school or login type is picked, or from the stored session.
    public static String BASE_URL;
    public static String dictionaryApiUrl = "https://dictionary.example/api/v3/references/collegiate/json/";
    // Appended right after the word, so it carries its own query mark.
    public static String getDictionaryApiKey = "?key=demo";
    public static boolean isNotification = false;
    // The teacher's profile record ("Result" of teacherDetails) as JSON text.
    public static String RESULT;
    // The image Upload_Image picked, read once by its caller.
    public static Bitmap bitmap;
    public static studyMaterial studyMaterial;

    public static List<Model_Attendance> rows_atten = new ArrayList<>();
    public static List<Model_Att> rows_atte = new ArrayList<>();
    public static List<Model_Event> rows_event = new ArrayList<>();
    public static List<Model_Fees> rows_fees = new ArrayList<>();
    public static ArrayList<Model_GatePassList> rows_GatePassList = new ArrayList<>();
    public static List<Model_Profile> rows_profile = new ArrayList<>();
    public static List<Model_Exam> rows_examdetail = new ArrayList<>();
    public static ArrayList<Model_TestList> rows_testlist = new ArrayList<>();
    // Rows Select_Record lists for picking.
    public static List<Model_List_Values> rows_item = new ArrayList<>();
    public static List<ClassListModel> classListModels = new ArrayList<>();
}

/*
 * Drives the teacher side after a teacher login: the class dashboard and its tiles, switching to
 * the parent side and back, attendance marking, test creation and marks, events, timetable,
 * profile and password change, proxies, smileys, complaints and groups. dashboard() opens a
 * class's HomeClass screen, and the row helpers find a list item by the student name it shows and
 * act on a view inside that item. Checks read toasts, the screen text and School's stored data;
 * failures set through SchoolServer and the changed teacher password are undone in finally blocks,
 * because other tests share that data.
 */
package com.bellevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.Activity.Home;
import com.bellevan.app.Activity.Login;
import com.bellevan.app.dictionary.activities.DictionaryDrawerListener;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.bellevan.app.teacher.activity.AddStudyMaterial;
import com.bellevan.app.teacher.activity.ClassList;
import com.bellevan.app.teacher.activity.CreateGroup;
import com.bellevan.app.teacher.activity.CreateTest;
import com.bellevan.app.teacher.activity.HomeClass;
import com.bellevan.app.teacher.activity.HomeNotice;
import com.bellevan.app.teacher.activity.HomeWork;
import com.bellevan.app.teacher.activity.ProfileHome;
import com.bellevan.app.teacher.activity.ProxyTeacher;
import com.bellevan.app.teacher.activity.TeacherSmiley;
import com.bellevan.app.teacher.activity.TeacherViewComplain;
import com.bellevan.app.teacher.activity.TeacherViewEvent;
import com.bellevan.app.teacher.activity.Teacher_TimeTable;
import com.bellevan.app.teacher.activity.UploadGallery;
import com.bellevan.app.teacher.activity.ViewAppDwonload;
import com.bellevan.app.teacher.activity.attendance.AttendanceListActivity;
import com.bellevan.app.teacher.holiday.HolidayListActivity;
import com.bellevan.app.teacher.videos.TUploadVideo;
import com.bellevan.app.teacher_classroom.TeacherConferenceListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;



import server.School;
import server.SchoolServer;

@RunWith(AppRunner.class)
public class TeacherClassTest {
    private final Device device = new Device();

    private Device dashboard(String className) throws Exception {
        LoginTest.teacher(device);
        // The class list labels each class as "Class : " followed by its name.
        device.tap("Class : " + className);
        assertEquals(HomeClass.class, device.top().getClass());
        return device;
    }

    /** The list row (attendance or marks) that shows the given name. */
    private View row(String name) {
        // Walks up from the view showing the name to the RecyclerView's direct child, which is the
        // whole row; with no RecyclerView above it, the walk reaches a parent that is not a View
        // and the cast fails.
        View v = device.find(name);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private void tapIn(String name, int id) {
        // settle() lets the click's effects, such as the counter updates, finish before the test
        // reads them.
        row(name).findViewById(id).performClick();
        device.settle();
    }

    private boolean checked(String name, int id) {
        return ((CompoundButton) row(name).findViewById(id)).isChecked();
    }

    private void mark(String name, String marks) {
        ((EditText) row(name).findViewById(R.id.edNumber)).setText(marks);
        // Setting the text runs the field's watchers; settle lets their checks and any toast
        // finish.
        device.settle();
    }

    private String toast() {
        // String.valueOf turns a missing toast into "null", so a comparison fails with a message
        // instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dashboardShowsTheTeacherAndTheClassAppDownloadsOpensEachTileSwitchesAndLogsOut() throws Exception {
        dashboard("Class 5");
        String screen = device.screen();
        assertTrue(screen, screen.contains("Anita Verma") && screen.contains("Class Teacher") && screen.contains("Class: Class 5 / Section: A"));
        assertTrue(screen, screen.contains(" of 2 students installed the app"));
        // Each pair holds a tile's view id and the screen class it must open; the id doubles as
        // the failure message.
        Object[][] tiles = {{"cartAppDownload", ViewAppDwonload.class}, {"CardAttendance", AttendanceListActivity.class}, {"CardHomework", HomeWork.class},
            {"CardNotice", HomeNotice.class}, {"CardTest", CreateTest.class}, {"CardTimeTable", Teacher_TimeTable.class}, {"CardEvent", TeacherViewEvent.class},
            {"CardProfile", ProfileHome.class}, {"CardSmiley", TeacherSmiley.class}, {"CardProxy", ProxyTeacher.class}, {"CardGallery", UploadGallery.class},
            {"CardVideo", TUploadVideo.class}, {"CardStudyMateiral", AddStudyMaterial.class}, {"CardClassroom", TeacherConferenceListActivity.class},
            {"classDictionary", DictionaryDrawerListener.class}, {"holiday", HolidayListActivity.class}, {"CardViewComplain", TeacherViewComplain.class},
            {"CardGroup", CreateGroup.class}};
        // After each tile, back is pressed until HomeClass is on top again, whatever screens the
        // tile stacked, so the next tile can be tapped.
        for (Object[] tile : tiles) {
            device.tap((String) tile[0]);
            assertEquals((String) tile[0], tile[1], device.top().getClass());
            while (device.top().getClass() != HomeClass.class) device.back();
        }

        // btnSwitch leads to the parent login; after the parent side and the switch back, the
        // install check accepts either 1 or 2 of the 2 students.
        device.tap("btnSwitch");
        assertEquals(Login.class, device.top().getClass());
        device.type("EditMobile", "9800000001");
        device.type("EditPassword", "parent123");
        device.tap("Login");
        device.tap("Aarav Sharma");
        assertEquals(Home.class, device.top().getClass());
        device.back();
        device.tap("imgHome");
        device.tap("RelSwitch");
        assertEquals(ClassList.class, device.top().getClass());
        device.tap("Class : Class 5");
        String installed = ((TextView) device.find("tvAppD")).getText().toString();
        assertTrue(installed, installed.matches("[12] of 2 students installed the app"));
        // The bar shows the installed share in percent: 1 of 2 gives 50, 2 of 2 gives 100.
        assertEquals(installed.startsWith("1") ? 50 : 100, ((ProgressBar) device.find("progressBar")).getProgress());

        device.tap("btnLogout");
        device.tap("Yes");
        // A new SessionManagerTeacher reads the stored session, which the logout must have
        // cleared.
        assertFalse(new SessionManagerTeacher(RuntimeEnvironment.getApplication()).isLoggedIn());
    }

    @Test
    public void attendanceMarksAreSavedAndComeBackOnReload() throws Exception {
        dashboard("Class 5").tap("CardAttendance");
        // One student is marked late and the other present; after saving and reopening, the radio
        // buttons and the counters must show those marks.
        tapIn("Aarav Sharma", R.id.RLate);
        tapIn("Kabir Iyer", R.id.RPre);
        device.tap("BtnSubmit");
        device.tap("Yes");
        assertEquals("Attendance saved successfully", toast());
        device.back();
        device.tap("CardAttendance");
        assertTrue(checked("Aarav Sharma", R.id.RLate) && checked("Kabir Iyer", R.id.RPre));
        String screen = device.screen();
        assertTrue(screen, screen.contains("Present: 1") && screen.contains("Absent: 0") && screen.contains("Late: 1"));
    }

    @Test
    public void attendanceCountersCountTheWholeClassAndASearchSavesEveryStudent() throws Exception {
        dashboard("Class 5").tap("CardAttendance");
        tapIn("Aarav Sharma", R.id.RPre);
        tapIn("Kabir Iyer", R.id.RLate);
        assertTrue(device.screen().contains("Present: 1") && device.screen().contains("Late: 1"));
        // The search leaves only the second student's row; changing that row to absent must still
        // count the hidden row, giving Present 1, Absent 1, Late 0.
        device.tap("action_search");
        device.type("search_src_text", "Kabir");
        assertFalse(device.screen().contains("Aarav Sharma"));
        tapIn("Kabir Iyer", R.id.RAps);
        String screen = device.screen();
        assertTrue(screen, screen.contains("Present: 1") && screen.contains("Absent: 1") && screen.contains("Late: 0"));
        device.tap("BtnSubmit");
        device.tap("Yes");
        while (device.top().getClass() != HomeClass.class) device.back();
        // Reopening shows both students with their marks, so the save included the row the search
        // had hidden.
        device.tap("CardAttendance");
        assertTrue(checked("Aarav Sharma", R.id.RPre) && checked("Kabir Iyer", R.id.RAps));
    }

    @Test
    public void aSearchShowsTheReloadedDaysRowsAndAFailedSaveSaysSo() throws Exception {
        dashboard("Class 5").tap("CardAttendance");
        device.tap("action_search");
        device.type("search_src_text", "Kabir");
        // The date dialog is confirmed as it opens, which reloads the day's rows while the search
        // is still active; the one row shown is then marked late and saved.
        device.tap("textDate");
        device.tap("OK");
        tapIn("Kabir Iyer", R.id.RLate);
        device.tap("BtnSubmit");
        device.tap("Yes");
        try {
            // The second save answers 500 and the app must toast its error; the late mark from the
            // first save must still be there after the reload below.
            SchoolServer.fail("stuattendence_save", 500, "<html>error</html>");
            device.tap("BtnSubmit");
            device.tap("Yes");
            assertEquals("Some thing went wrong!!", toast());
        } finally {
            SchoolServer.failing.remove("stuattendence_save");
        }
        while (device.top().getClass() != HomeClass.class) device.back();
        device.tap("CardAttendance");
        assertTrue(checked("Kabir Iyer", R.id.RLate));
    }

    @Test
    public void createTestChecksTheFormAndTheNewTestIsOfferedForMarks() throws Exception {
        dashboard("Class 5").tap("CardTest");
        // The form checks in order: subject, then title, then passing marks, which must lie from 0
        // to the maximum; 30 against a maximum of 20 is refused.
        device.tap("ButtonSubmit");
        assertEquals("Please Select Subject!!", toast());
        device.tap("TextSubject");
        device.tap("English");
        device.tap("ButtonSubmit");
        assertEquals("Please enter test title!!", toast());
        device.type("EditTitle", "Spelling Quiz");
        device.type("EditMax", "20");
        device.type("EditMin", "30");
        device.tap("TextTestDate");
        device.tap("OK");
        device.tap("ButtonSubmit");
        assertEquals("Passing marks must be a number from 0 to the maximum marks", toast());
        device.back();
        device.type("EditMin", "8");
        device.tap("ButtonSubmit");
        assertEquals("Test created successfully", toast());
        assertEquals(HomeClass.class, device.top().getClass());
        device.tap("CardTest");
        device.tap("ButtonView");
        device.tap("TextSubject");
        device.tap("Spelling Quiz");
        // The new test is offered for marks, and a student with no mark yet shows 0.
        assertEquals("0", ((EditText) row("Kabir Iyer").findViewById(R.id.edNumber)).getText().toString());
    }

    @Test
    public void testMarksAreSavedAndComeBack() throws Exception {
        dashboard("Class 8").tap("CardTest");
        device.tap("ButtonView");
        device.tap("TextSubject");
        device.tap("Light Quiz");
        // Class 8 has the Light Quiz; the mark typed must come back after leaving and reopening
        // the test.
        mark("Diya Sharma", "21");
        device.tap("Save Marks");
        assertEquals("Marks saved successfully", toast());
        device.back();
        device.tap("ButtonView");
        device.tap("TextSubject");
        device.tap("Light Quiz");
        assertEquals("21", ((EditText) row("Diya Sharma").findViewById(R.id.edNumber)).getText().toString());
    }

    @Test
    public void marksAboveTheMaximumOrAtZeroAreRefusedOnceAndEachStudentKeepsHisMark() throws Exception {
        dashboard("Class 5").tap("CardTest");
        device.tap("ButtonView");
        device.tap("TextSubject");
        // Two picks in a row switch the marks list from Tenses Test to Plants Test, whose maximum
        // is 20.
        device.tap("Tenses Test");
        device.tap("TextSubject");
        device.tap("Plants Test");
        // reset clears earlier toasts, so shownToastCount counts only those raised from here on.
        ShadowToast.reset();
        // 25 is above the maximum of 20: exactly one toast appears and the field goes back to 0.
        mark("Kabir Iyer", "25");
        assertEquals("Marks must be less than or equals 20", toast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("0", ((EditText) row("Kabir Iyer").findViewById(R.id.edNumber)).getText().toString());
        mark("Kabir Iyer", "12");
        device.tap("Save Marks");
        // With the other student still at 0, the save is refused, so a mark of 0 counts as not
        // entered.
        assertEquals("Please enter all student record!!", toast());
        mark("Aarav Sharma", "9");
        device.tap("Save Marks");
        assertEquals("Marks saved successfully", toast());
        device.tap("TextSubject");
        device.tap("Plants Test");
        // Reselecting the test reloads the saved marks, each in its own student's row.
        assertEquals("9", ((EditText) row("Aarav Sharma").findViewById(R.id.edNumber)).getText().toString());
        assertEquals("12", ((EditText) row("Kabir Iyer").findViewById(R.id.edNumber)).getText().toString());
    }

    @Test
    public void eventsListAllAndThenThoseOfThePickedDay() throws Exception {
        dashboard("Class 5").tap("CardEvent");
        assertTrue(device.screen().contains("Science Fair") && device.screen().contains("Sports Day"));
        // Confirming the date dialog and searching keeps only the picked day's events, so one of
        // the two events drops out.
        device.tap("textDate");
        device.tap("OK");
        device.tap("ImageSearch");
        assertTrue(device.screen().contains("Science Fair") && !device.screen().contains("Sports Day"));
    }

    @Test
    public void anOfflineEventSearchEmptiesTheListAndAnEmptyAnswerSaysThereIsNone() throws Exception {
        dashboard("Class 5").tap("CardEvent");
        // A search made offline empties the list rather than keeping the earlier rows.
        device.network(false);
        device.tap("ImageSearch");
        device.tap("textDate");
        device.tap("OK");
        assertFalse(device.screen().contains("Science Fair"));
        device.network(true);
        try {
            // The events call answers 200 with an empty records array; with nothing to list,
            // TextNoResult must be shown.
            SchoolServer.fail("events", 200, "{\"status\":true,\"msg\":\"\",\"records\":[]}");
            device.tap("ImageSearch");
            assertTrue(device.screen(), device.find("TextNoResult").isShown());
        } finally {
            SchoolServer.failing.remove("events");
        }
    }

    @Test
    public void timetableShowsTheTeachersPeriodsOfEachDayTab() throws Exception {
        dashboard("Class 5").tap("CardTimeTable");
        device.tap("Thursday");
        // Tabs are named by day, and each shows only that day's periods; Monday's must not include
        // the Mathematics period.
        assertTrue(device.screen(), device.screen().contains("Timing:10:30 To 11:15"));
        device.tap("Monday");
        String screen = device.screen();
        assertTrue(screen, screen.contains("Timing:08:00 To 08:45") && screen.contains("Class: Class 8  / Section: A") && !screen.contains("Mathematics"));
    }

    @Test
    public void profileShowsTheTeacherAndTheChangedPasswordLogsIn() throws Exception {
        try {
            dashboard("Class 5");
            // The log is reset before the profile loads, so the check below covers only the lines
            // logged from this point, none of which may contain the word password.
            ShadowLog.reset();
            device.tap("CardProfile");
            assertTrue(device.screen().contains("anita.verma@school.example") && device.screen().contains("M.Sc., B.Ed."));
            for (ShadowLog.LogItem line : ShadowLog.getLogs()) assertFalse(line.msg, line.msg.contains("password"));
            // The password form refuses an empty old password, then a wrong one, before anything
            // is sent.
            device.tap("Password");
            device.tap("btnSubmit");
            assertEquals("Please Enter Old Password", toast());
            device.type("EditoldPass", "wrong");
            device.type("EditcPassword", "teacher789");
            device.tap("btnSubmit");
            assertEquals("Old password does not match", toast());
            device.back();
            device.type("EditoldPass", "teacher123");
            // With updatePassword failing at status 0 the submit stays on ProfileHome; once the
            // failure is removed, the same submit succeeds.
            SchoolServer.fail("updatePassword", 0, "");
            device.tap("btnSubmit");
            assertEquals(ProfileHome.class, device.top().getClass());
            SchoolServer.failing.remove("updatePassword");
            device.tap("btnSubmit");
            assertEquals("Password changed successfully", toast());
            device.back();
            device.tap("btnLogout");
            device.tap("Yes");
            // A fresh Device starts from the launcher and logs in with the new password, which
            // must open the class list.
            Device again = new Device();
            again.start();
            again.tap("Teacher");
            again.tap("Demo School");
            again.type("EditMobile", "9800000101");
            again.type("EditPassword", "teacher789");
            again.tap("Login");
            assertEquals(ClassList.class, again.top().getClass());
        } finally {
            SchoolServer.failing.remove("updatePassword");
            // The teacher's stored password is set back so later teacher logins keep working.
            School.find("teachers", "id", "301").put("password", "teacher123");
        }
    }

    /** The smileys that students gave to the teacher's homework and notices, as the server holds them. */
    private static int smileysOf(String teacherId) throws Exception {
        // Only smileys whose message exists and belongs to the teacher count: counts 3 and 2 on
        // two of the teacher's messages give 5, and a smiley on another teacher's message adds
        // nothing.
        JSONArray given = School.list("smileys");
        int count = 0;
        for (int i = 0; i < given.length(); i++) {
            JSONObject message = School.find("messages", "id", given.getJSONObject(i).getString("message_id"));
            if (message != null && message.getString("teacher_id").equals(teacherId)) count += given.getJSONObject(i).getInt("smiley_count");
        }
        return count;
    }

    @Test
    public void proxiesFromTodaySmileysAndThePendingComplaintsOfTheTeachersClasses() throws Exception {
        dashboard("Class 5").tap("CardProxy");
        String screen = device.screen();
        // Today's proxy must be listed, and one dated a week back must not.
        assertTrue(screen, screen.contains("Proxy " + java.time.LocalDate.now() + ", period 2") && !screen.contains(java.time.LocalDate.now().minusDays(7).toString()));
        device.back();
        device.tap("CardSmiley");
        // The screen's smiley count must equal the server's sum for teacher 301.
        assertTrue(device.screen().contains("Smiley Count: " + smileysOf("301")) && device.screen().contains("certificate of appreciation"));
        device.back();
        device.tap("CardViewComplain");
        screen = device.screen();
        // Complaints about the two students must be listed, and the fee receipt complaint must not
        // appear.
        assertTrue(screen, screen.contains("Kabir Iyer") && screen.contains("Diya Sharma") && !screen.contains("fee receipt"));
    }

    @Test
    public void noProxyShowsTheServersMessageAndTheNoResultText() throws Exception {
        try {
            // A 200 answer with Status false carries the message the app must toast, and the list
            // then shows its no-result text.
            SchoolServer.fail("proxy_notification", 200, "{\"Status\":false,\"Msg\":\"No proxy for you\"}");
            dashboard("Class 5").tap("CardProxy");
            assertEquals("No proxy for you", toast());
            assertTrue(device.find("TextNoResult").isShown());
        } finally {
            SchoolServer.failing.remove("proxy_notification");
        }
    }

    @Test
    public void newGroupNeedsATitleAndDescription() throws Exception {
        dashboard("Class 5").tap("CardGroup");
        // Only the title is filled at first, so the description check fires; with both fields
        // filled, the group is created and HomeClass is back on top.
        device.type("EditTitle", "Science Club");
        device.tap("ButtonSubmit");
        assertEquals("Please enter description first!!", toast());
        device.type("EditDesc", "Friday afternoons in the lab");
        device.tap("ButtonSubmit");
        assertEquals("Group created successfully", toast());
        assertEquals(HomeClass.class, device.top().getClass());
    }
}

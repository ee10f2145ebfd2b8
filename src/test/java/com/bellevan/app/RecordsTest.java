/*
 * Checks a parent's record screens for a child: the profile and its two edit forms, photo upload,
 * the attendance calendar and grid, the timetable and tests with results. Tests log in through
 * LoginTest, open a child's dashboard by its position in the child list, act on views by id or
 * visible text, then compare the screen, the app's static lists in AppClass and the records School
 * keeps. Failures set through SchoolServer are removed in finally blocks, and the recycled-cell
 * test takes its two added attendance rows out again once the screen has loaded them.
 */
package com.bellevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevan.app.Activity.Attendance;
import com.bellevan.app.Activity.CalendarActivity;
import com.bellevan.app.Activity.Profile;
import com.bellevan.app.Activity.S_EditBasic;
import com.bellevan.app.Activity.S_EditGuardian;
import com.bellevan.app.Activity.Stu_Attedance;
import com.bellevan.app.Activity.TestList;
import com.bellevan.app.Activity.TimeTable;
import com.bellevan.app.Model.Model_Att;
import com.bellevan.app.OtherClass.AppClass;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.time.temporal.TemporalAdjusters;
import java.util.Iterator;
import java.util.Locale;

import sun.bob.mcalendarview.listeners.OnMonthChangeListener;

import server.School;
import server.SchoolServer;

@RunWith(AppRunner.class)
public class RecordsTest {
    private final Device device = new Device();

    /** Logs in as the demo parent and opens the dashboard of child {@code row}. */
    private Device home(int row) throws Exception {
        LoginTest.parent(device);
        // pick chooses the child at that list position; position 1 leads to student 1002, as the
        // photo test's server checks show.
        device.pick("_recycler", row);
        return device;
    }

    private Device profile(int row) throws Exception {
        // Reaches the profile through imgHome and then RelProfile, and asserts that Profile is on
        // top before handing the device back.
        home(row).tap("imgHome");
        device.tap("RelProfile");
        assertEquals(Profile.class, device.top().getClass());
        return device;
    }

    /** The student's record as the server keeps it, its profile record's keys included. */
    private static JSONObject student(String id) throws Exception {
        // Parsing the student's text builds a separate JSONObject, so putting the profile keys
        // into it leaves the server's student record as it was; a key present in both takes the
        // profile's value.
        JSONObject s = new JSONObject(School.find("students", "id", id).toString()), p = School.find("profiles", "student_id", id);
        for (Iterator<String> k = p.keys(); k.hasNext(); ) { String key = k.next(); s.put(key, p.get(key)); }
        // student_pic is filled from image so tests can compare it with the app's profile rows
        // under one key.
        return s.put("student_pic", s.getString("image"));
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    @Test
    public void profileShowsTheStudentsAndParentsDetailsAndPhotos() throws Exception {
        String screen = profile(0).screen();
        assertTrue(screen, screen.contains("First Name: Aarav") && screen.contains("Sunita Sharma") && screen.contains("Class: Class 5/ Section: A"));
        // AppClass.rows_profile holds the profile rows the app parsed; index 0 is the shown
        // student's.
        assertEquals("https://school.example/uploads/student_1001.png", AppClass.rows_profile.get(0).getStudent_pic());
        assertEquals("https://school.example/uploads/mother_501.png", AppClass.rows_profile.get(0).getMother_pic());
        // Opening the profile must store a visit for student 1001 whose module is Profile, found
        // by its text within the visits list.
        assertTrue(School.list("visits").toString().contains("{\"student_id\":\"1001\",\"module\":\"Profile\""));
    }

    @Test
    public void editBasicOpensFilledAndTheChangeShowsInTheProfile() throws Exception {
        profile(0).tap("TextEditBasic");
        assertEquals(S_EditBasic.class, device.top().getClass());
        assertEquals("Aarav", text("Efirstname"));
        assertEquals("B+", text("Ebloodg"));
        // Only the height is changed; the stored gender must stay Male, so the form sends back the
        // values it was filled with.
        device.type("EHeight", "135 cm");
        device.tap("ButtonSubmit");
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        device.tap("ImageHome");
        assertTrue(device.screen().contains("135 cm"));
        assertEquals("Male", student("1001").getString("gender"));
    }

    @Test
    public void editGuardianKeepsTheGuardianAndTheChangeShowsInTheProfile() throws Exception {
        profile(0).tap("TextEditGuardian");
        assertEquals(S_EditGuardian.class, device.top().getClass());
        assertEquals("Sunita Sharma", text("EMotherName"));
        // Only the occupation is changed; the stored guardian_is must stay Father.
        device.type("EGuardianocc", "Civil Engineer");
        device.tap("ButtonSubmit");
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        device.tap("ImageHome");
        assertTrue(device.screen().contains("Civil Engineer"));
        assertEquals("Father", student("1001").getString("guardian_is"));
    }

    @Test
    public void profileFormsRefuseAnEmptyNameAndStoreNothing() throws Exception {
        profile(0).tap("TextEditBasic");
        // The empty first name must block the whole save, so the religion typed along with it is
        // not stored either.
        device.type("Efirstname", "");
        device.type("EReligion", "None");
        device.tap("ButtonSubmit");
        assertEquals("First name is required", ShadowToast.getTextOfLatestToast());
        device.tap("ImageHome");
        device.tap("TextEditGuardian");
        // RadioOther leaves the guardian name empty, and submitting that must be refused.
        device.tap("RadioOther");
        assertEquals("", text("EGuardianName"));
        device.tap("ButtonSubmit");
        assertEquals("Guardian name is required", ShadowToast.getTextOfLatestToast());
        // The server's record keeps the first name, religion and guardian name it had before both
        // refused forms.
        JSONObject s = student("1001");
        assertEquals("Aarav", s.getString("firstname"));
        assertEquals("Hindu", s.getString("religion"));
        assertEquals("Ravi Sharma", s.getString("guardian_name"));
    }

    @Test
    public void pickedPhotosAreSentAndTheProfileShowsThem() throws Exception {
        profile(1).tap("CardUpload");
        device.tap("TextEditProfile");
        device.tap("BtnGallery");
        // device.file answers the pending image pick with that file: the gallery pick lands on the
        // student photo, and the camera pick on the father photo once PFather is chosen.
        device.file("stubs/server/data/uploads/student_1003.png");
        device.top().findViewById(R.id.frame).findViewById(R.id.PFather).performClick(); // the profile list behind holds a PFather too
        device.settle();
        device.tap("BtnCamera");
        device.file("stubs/server/data/uploads/teacher_302.png");
        device.tap("BtnSave");
        assertEquals("Images updated successfully", ShadowToast.getTextOfLatestToast());
        device.back();
        JSONObject s = student("1002");
        // Uploaded names get a numeric prefix and a .jpg ending, so the pattern accepts any
        // digits; the mother photo was not picked and keeps its URL.
        assertTrue(s.getString("student_pic").matches("https://school.example/uploads/\\d+_student_1002.jpg"));
        assertTrue(s.getString("father_pic").matches("https://school.example/uploads/\\d+_father_1002.jpg"));
        assertEquals("https://school.example/uploads/mother_501.png", s.getString("mother_pic"));
        // The app's profile row must carry the new URLs, so going back reloaded the profile.
        assertEquals(s.getString("student_pic"), AppClass.rows_profile.get(0).getStudent_pic());
        assertEquals(s.getString("father_pic"), AppClass.rows_profile.get(0).getFather_pic());
    }

    @Test
    public void photosSavedAfterTheUserLeftStillSaySo() throws Exception {
        profile(0).tap("CardUpload");
        // performClick without settle leaves the save's answer outstanding when restart() runs.
        device.find("BtnSave").performClick(); // the user closes the app before the answer comes
        device.restart();
        // The success toast still appears after the restart, so handling the answer does not
        // depend on the closed screen.
        assertEquals("Images updated successfully", ShadowToast.getTextOfLatestToast());
    }

    /** A failed request ends its spinner: a save says so, a list shows its no-record text, the month its notice. */
    @Test
    public void failedRequestsEndTheSpinnerAndSaySo() throws Exception {
        // Call names as the app requests them; all four answer 500 with an HTML page until the
        // finally block removes them.
        String[] calls = {"edit_student_first", "Profile", "prarent_attendance", "Attendance_report"};
        // The edit form is opened before the failures are set, so it still loads its data.
        profile(0).tap("TextEditBasic");
        for (String call : calls) SchoolServer.fail(call, 500, "<html>error</html>");
        try {
            device.tap("ButtonSubmit");
            assertEquals("Profile not updated, try again", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, device.top().findViewById(R.id.avi).getVisibility());
            // Back on the profile, its reload fails and must end in the no-record text.
            device.tap("ImageHome");
            noRecord();
            device.tap("ImageHome");
            device.tap("CardAttendance");
            assertEquals(View.GONE, device.top().findViewById(R.id.avi).getVisibility());
            // When the month's request fails, the calendar shows its validationView notice.
            assertEquals(View.VISIBLE, device.top().findViewById(R.id.validationView).getVisibility());
            device.back();
            // Stu_Attedance and Attendance are started by intent from the screen on top, not
            // through a tile.
            device.launch(new Intent(device.top(), Stu_Attedance.class));
            noRecord();
            device.back();
            device.launch(new Intent(device.top(), Attendance.class));
            noRecord();
        } finally {
            for (String call : calls) SchoolServer.failing.remove(call);
        }
    }

    private void noRecord() {
        assertEquals(View.GONE, device.top().findViewById(R.id.avi).getVisibility());
        assertTrue(device.screen(), device.screen().contains("No Record Found"));
    }

    /** A day of another type, bound into the cell an absent day had, shows no colour of its own. */
    @Test
    public void aRecycledAttendanceCellTakesItsOwnDaysColour() throws Exception {
        // Two rows dated today, of types 4 and 3, are added for student 1001 before the grid
        // loads.
        JSONArray all = School.list("attendance");
        for (String type : new String[] {"4", "3"}) {
            all.put(new JSONObject().put("student_id", "1001").put("date", LocalDate.now().toString()).put("attendence_type_id", type).put("remark", ""));
        }
        try {
            home(0);
            device.launch(new Intent(device.top(), Stu_Attedance.class));
        } finally {
            // The two rows just added are removed once the screen has loaded, even if the launch
            // failed; the test then works from the app's copy in AppClass.rows_atte.
            all.remove(all.length() - 1);
            all.remove(all.length() - 1);
        }
        GridView grid = (GridView) device.find("List_Student");
        int absent = -1, late = -1;
        // For each type the last matching row wins; if a type is missing, its index stays -1 and
        // the getView call below fails.
        for (int i = 0; i < AppClass.rows_atte.size(); i++) {
            if (AppClass.rows_atte.get(i).getAttendence_type_id().equals("4")) absent = i;
            if (AppClass.rows_atte.get(i).getAttendence_type_id().equals("3")) late = i;
        }
        // The absent day's view is passed back as convertView for the late day, as a GridView does
        // when it recycles cells; the late cell's background must be colour 0, fully transparent,
        // not the absent day's colour.
        View cell = grid.getAdapter().getView(late, grid.getAdapter().getView(absent, null, grid), grid);
        assertEquals(0, ((ColorDrawable) cell.findViewById(R.id.ItemDate).getBackground()).getColor());
    }

    @Test
    public void attendanceMarksTheMonthAndOpensADayAndMovesBetweenMonths() throws Exception {
        home(0).tap("CardAttendance");
        assertEquals(CalendarActivity.class, device.top().getClass());
        LocalDate now = LocalDate.now();
        assertEquals(now.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH), text("textMonth"));
        int present = 0;
        // Present days are the rows of type 1; that count must match the text and the pie chart's
        // first entry.
        for (Model_Att a : AppClass.rows_atte) present += a.getAttendence_type_id().equals("1") ? 1 : 0;
        assertEquals(present + " days", text("presentDays"));
        assertTrue(text("percentage"), text("percentage").matches("Attendance: \\d+%"));
        assertEquals(present, (int) ((PieChart) device.find("piechart")).getData().getDataSet().getEntries().get(0).getVal());
        device.tap("<");
        assertEquals(now.minusMonths(1).getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH), text("textMonth"));
        Model_Att last = AppClass.rows_atte.get(AppClass.rows_atte.size() - 1);
        // After paging back, the last loaded row must fall in the previous month; substring(0, 7)
        // of an ISO date is its year and month.
        assertTrue(last.getDate().startsWith(now.minusMonths(1).toString().substring(0, 7)));
        // substring(8) is the day of the month, and parseInt drops a leading zero so 07 becomes 7,
        // the text of the calendar's day cell.
        device.tap(String.valueOf(Integer.parseInt(last.getDate().substring(8))));
        assertTrue(device.screen(), device.screen().contains("-- dialog --") && device.screen().contains(last.getType()));
    }

    /** Days by type: 1 present, 4 absent, 5 and weekday 11 holidays, Sundays days off; 3 and 6 are neither. */
    @Test
    public void attendanceCountsTheDaysByType() throws Exception {
        // The first Monday of a month is at most day 7, so that Monday plus 8 days, the furthest
        // row below, stays inside the month.
        LocalDate month = LocalDate.now().minusMonths(3).withDayOfMonth(1), monday = month.with(TemporalAdjusters.firstInMonth(DayOfWeek.MONDAY));
        JSONArray all = School.list("attendance");
        int[] days = {0, 1, 2, 3, 4, 7, 8};
        String[] types = {"1", "4", "3", "5", "11", "1", "6"};
        // Seven rows from that Monday: days 0 to 4 carry types 1, 4, 3, 5 and 11, and the next
        // Monday and Tuesday types 1 and 6.
        for (int i = 0; i < days.length; i++) {
            all.put(new JSONObject().put("student_id", "1001").put("date", monday.plusDays(days[i]).toString()).put("attendence_type_id", types[i]).put("remark", ""));
        }
        int sundays = 0;
        for (LocalDate d = month; d.getMonth() == month.getMonth(); d = d.plusDays(1)) {
            // A Sunday counts only if it is on or after today minus 120 days; with the month's
            // first Sunday 95 days back, all of the month's Sundays count.
            sundays += d.getDayOfWeek() == DayOfWeek.SUNDAY && !d.isBefore(LocalDate.now().minusDays(120)) ? 1 : 0; // from the session's start
        }
        home(0).tap("CardAttendance");
        // The listener is called directly with a month value from 1 to 12, as the calendar does
        // when it pages.
        monthChange().onMonthChange(month.getYear(), month.getMonthValue());
        device.settle();
        // Working days are the two present days, the absent day and the type 3 and 6 days, 5 in
        // all; 2 present of 5 gives 40%, and the holidays add the type 5 and 11 days to the
        // counted Sundays.
        assertEquals("Working Days: 5", text("activeDays"));
        assertEquals("2 days", text("presentDays"));
        assertEquals("1 days", text("absentDays"));
        assertEquals(sundays + 2 + " days", text("holidayDays"));
        assertEquals("Attendance: 40%", text("percentage"));
        java.util.List<Entry> pie = ((PieChart) device.find("piechart")).getData().getDataSet().getEntries();
        assertEquals("2 1 1", (int) pie.get(0).getVal() + " " + (int) pie.get(1).getVal() + " " + (int) pie.get(2).getVal());
    }

    private OnMonthChangeListener monthChange() {
        // monthChangeListener is a private field of the calendar view, read by reflection so the
        // tests can change month without swiping.
        return ReflectionHelpers.getField(device.find("calendar"), "monthChangeListener");
    }

    /** April 2020 and April 2021 show the notice instead of the month; its button opens the current month again. */
    @Test
    public void attendanceBlocksAprilOf2020And2021() throws Exception {
        home(0).tap("CardAttendance");
        // Month values start at 1: 3 is March, and this month must show normally.
        monthChange().onMonthChange(2020, 3);
        device.settle();
        assertEquals("March 2020", text("textMonth") + " " + text("textYear"));
        monthChange().onMonthChange(2020, 4);
        assertEquals(View.VISIBLE, device.top().findViewById(R.id.validationView).getVisibility());
        assertEquals(View.GONE, device.top().findViewById(R.id.complete_screen).getVisibility());
        // backToAttendance brings back the calendar at the current month, shown by the current
        // year.
        device.tap("backToAttendance");
        assertEquals(View.VISIBLE, device.top().findViewById(R.id.complete_screen).getVisibility());
        assertEquals(String.valueOf(LocalDate.now().getYear()), text("textYear"));
        monthChange().onMonthChange(2021, 4);
        assertEquals(View.VISIBLE, device.top().findViewById(R.id.validationView).getVisibility());
    }

    @Test
    public void timetableShowsEachDaysPeriodsAlsoOfflineFromTheStoredCopy() throws Exception {
        home(0).tap("CardTimeTable");
        assertEquals(TimeTable.class, device.top().getClass());
        device.tap("Monday");
        String screen = device.screen();
        assertTrue(screen, screen.contains("Teacher: Anita Verma") && screen.contains("Timing: 08:00 To 08:45") && screen.contains("Mathematics"));
        device.tap("ImageHome");
        // With the network off, the timetable comes from the copy kept on the first visit, so
        // Monday still shows its later period.
        device.network(false);
        device.tap("CardTimeTable");
        device.tap("Monday");
        assertTrue(device.screen().contains("Timing: 11:15 To 12:00"));
        device.network(true);
    }

    @Test
    public void testListShowsTheClassTestsAndTheStudentsMarks() throws Exception {
        home(0).tap("CardExam");
        assertEquals(TestList.class, device.top().getClass());
        String screen = device.screen();
        assertTrue(screen, screen.contains("Grammar Test") && screen.contains("Plants Unit Test") && screen.contains("No Result"));
        ListView list = (ListView) device.find("List_Test");
        // Each row is built through the adapter with no convertView, so every row can be reached
        // even when the list shows fewer on screen; only the Grammar Test row's result button is
        // clicked.
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.testname)).getText().toString().contains("Grammar Test")) row.findViewById(R.id.btnResult).performClick();
        }
        device.settle();
        screen = device.screen();
        assertTrue(screen, screen.contains("Aarav Sharma") && screen.contains("Obtain Marks  :    42") && screen.contains("Well done"));
    }
}

/*
 * Exercises the parent side of the app: the child list, each child's Home with its counts,
 * syncing, push messages, the homework, notice and event screens, ratings, the drawer entries and
 * the school directory. Expected numbers are recomputed from School's lists instead of written in,
 * because send and the tests add rows to those lists. SchoolServer.fail takes an endpoint, a 500
 * status and an HTML body. Each test that uses it removes that endpoint from SchoolServer.failing
 * in a finally block, so the failure cannot reach later steps or tests.
 */
package com.bellevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bellevan.app.Activity.Event;
import com.bellevan.app.Activity.Home;
import com.bellevan.app.Activity.Homework;
import com.bellevan.app.Activity.Login;
import com.bellevan.app.Activity.Notice;
import com.bellevan.app.Activity.ParentHome;
import com.bellevan.app.Activity.PasswordChange;
import com.bellevan.app.Activity.ViewContent;
import com.bellevan.app.Activity.ViewEvent;
import com.bellevan.app.Activity.ViewHomewrok;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.util.MyWebview;
import com.github.arturogutierrez.Badges;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.School;
import server.SchoolServer;

@RunWith(AppRunner.class)
public class DashboardTest {
    /**
     * JUnit builds a new test instance for each test method, so each test starts with a fresh
     * Device.
     */
    private final Device device = new Device();

    /** The first letter of the student's attendance type today, as the server holds it (a teacher's test may mark it). */
    private static String todaysMark(String studentId) throws Exception {
        // Scans every attendance record and keeps the last one that matches the student and
        // today's date in LocalDate's yyyy-MM-dd form. A type of "3" maps to L, "4" to A and
        // anything else to P, including no record at all. For example, a record for 1001 today
        // with type "4" yields A.
        JSONArray all = served("attendance");
        String type = "";
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            if (a.getString("student_id").equals(studentId) && a.getString("date").equals(LocalDate.now().toString())) type = a.getString("attendence_type_id");
        }
        return type.equals("3") ? "L" : type.equals("4") ? "A" : "P";
    }

    /** A list of the server stand-in's data (shared by the whole test run, so counts are read from it). */
    static JSONArray served(String list) throws Exception {
        return School.list(list);
    }

    /** How many homework ("H") or notices ("N") the server holds for Aarav's class 5 A. */
    private static int forAarav(String type) throws Exception {
        // Counts messages of the given type with class_id 5 and section_id 1. For example, a send
        // of type "H" to class "5" raises the H count by one.
        int n = 0;
        JSONArray all = served("messages");
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            if (m.getString("type").equals(type) && m.getString("class_id").equals("5") && m.getString("section_id").equals("1")) n++;
        }
        return n;
    }

    /** A teacher's message to section 1 of a class, sent just now (as issue 12's teacher screens store it). */
    private static void send(String id, String type, String classId, String title) throws Exception {
        // The message is dated two seconds ahead of now, so it is newer than a sync that has just
        // run. The manual-sync test depends on this when the sync asks only for messages since the
        // last sync. Homework gets subject_id 12 and notices get none.
        served("messages").put(new JSONObject().put("id", id).put("type", type).put("class_id", classId).put("section_id", "1")
                .put("subject_id", type.equals("H") ? "12" : "").put("title", title).put("description", "From the teacher.").put("teacher_id", "302")
                .put("path", "").put("sent_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 2000))));
    }

    private Device home(int child) throws Exception {
        // Logs the parent in, taps the given child row, and fails at once unless Home is on top,
        // so each test starts from a known screen.
        LoginTest.parent(device);
        device.pick("_recycler", child);
        assertEquals(Home.class, device.top().getClass());
        return device;
    }

    private String text(String id) {
        return String.valueOf(((TextView) device.find(id)).getText());
    }

    @Test
    public void parentHomeListsTheChildrenWithCountsAndItsDrawerOpensEachEntry() throws Exception {
        LoginTest.parent(device);
        // The child list shows each child's homework count as H/W: followed by the number,
        // recomputed here from the served messages.
        assertTrue(device.screen(), device.screen().contains("H/W: " + forAarav("H")));
        device.tap("imgHome");
        device.tap("RelPrinipal");
        assertEquals(ViewContent.class, device.top().getClass());
        assertTrue(device.screen(), device.screen().contains("From the Principal's Desk") && device.screen().contains("open to parents"));
        device.back();
        device.tap("imgHome");
        device.tap("RelPassword");
        assertEquals(PasswordChange.class, device.top().getClass());
        // The mismatched confirmation is reported before the wrong old password, so the check for
        // a matching confirmation runs first.
        device.type("EditOld", "wrong");
        device.type("EditNew", "parent789");
        device.type("EditCNew", "Parent789");
        device.tap("BtnSumit");
        assertEquals("Password Not Match!!!", ShadowToast.getTextOfLatestToast());
        device.type("EditCNew", "parent789");
        device.tap("BtnSumit");
        assertEquals("Old password is wrong", ShadowToast.getTextOfLatestToast());
        device.type("EditOld", "parent123");
        device.tap("BtnSumit");
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        // Changing the password back to parent123 keeps later logins working, such as the one in
        // the directory test.
        device.type("EditOld", "parent789");
        device.type("EditNew", "parent123");
        device.type("EditCNew", "parent123");
        device.tap("BtnSumit");
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        device.back();
        device.tap("imgHome");
        device.tap("RelSwitch");
        assertEquals("com.bellevan.app.teacher.LoginTeacher", device.top().getClass().getName());
    }

    @Test
    public void aChildsTapOpensHomeWithItsHeaderAttendanceCountsBadgeAndVisit() throws Exception {
        home(0);
        assertEquals("Aarav Sharma", text("TextPNameM"));
        assertEquals("Section - A", text("TextClassS"));
        assertEquals(todaysMark("1001"), text("tvTodayAtt"));
        assertEquals("1001", new SessionManager(device.top()).pickValue("user_id"));
        assertEquals(String.valueOf(forAarav("H")), text("textCountHomework"));
        assertEquals(String.valueOf(forAarav("N")), text("textCountNotice"));
        assertEquals(String.valueOf(served("events").length()), text("textCountEvent"));
        device.tap("CardNotice");
        device.back();
        // A value of -1 means the badge count was never stored. The expected total is Aarav's
        // homework plus his notices plus all events.
        int badge = RuntimeEnvironment.getApplication().getSharedPreferences(Badges.PREFS, 0).getInt(Badges.KEY_COUNT, -1);
        assertEquals(forAarav("H") + forAarav("N") + served("events").length(), badge);
        // Matched as a substring of the list's JSON text, so the row's keys must appear in this
        // order.
        assertTrue(served("visits").toString().contains("{\"student_id\":\"1001\",\"module\":\"App last seen\""));
    }

    @Test
    public void manualSyncAsksOnlySinceTheLastSyncAndShowsItsTime() throws Exception {
        home(0);
        // Only the first ten characters, the dd-MM-yyyy date, are compared, so a minute that
        // changes between the sync and this line cannot fail the test.
        String minute = new SimpleDateFormat("dd-MM-yyyy h:mm a").format(new Date());
        assertTrue(text("textSyn"), text("textSyn").startsWith("Last Synchronize is: " + minute.substring(0, 10)));
        // Added after Home's automatic sync, so only the manual sync below can bring it in.
        send("6101", "H", "5", "Late maths sheet");
        device.tap("RelSeekBar");
        assertTrue(device.screen(), device.screen().contains("Are you want to sync. again"));
        device.tap("Yes");
        assertEquals(String.valueOf(forAarav("H")), text("textCountHomework"));
        device.tap("CardHomework");
        String list = device.screen();
        // The first and last positions of the title are equal only when it appears once, so the
        // sync must not have listed the message twice.
        assertEquals(list.indexOf("Late maths sheet"), list.lastIndexOf("Late maths sheet"));
        assertTrue(list, list.contains("Late maths sheet") && list.indexOf("Late maths sheet") < list.indexOf("Fractions exercise 4.2"));
    }

    @Test
    public void aSyncWhoseNoticesFailAsksForThemAgainFromTheSameDate() throws Exception {
        // Notices fail only during the first sync; the failure is lifted as soon as Home has
        // opened.
        SchoolServer.fail("S_notice", 500, "<html>error</html>");
        try {
            home(0);
        } finally {
            SchoolServer.failing.remove("S_notice");
        }
        assertEquals("0", text("textCountNotice"));
        device.tap("RelSeekBar");
        device.tap("Yes");
        // The manual sync must bring every notice for Aarav's class. It can do so only if the
        // failed notice request did not move the notices' start date forward.
        assertEquals(String.valueOf(forAarav("N")), text("textCountNotice"));
    }

    @Test
    public void aPushMessageSubscribesToTheTopicShowsTheMessageAndSyncs() throws Exception {
        // Opens the second child; the notice below is sent to class 8, section 1.
        home(1);
        int before = Integer.parseInt(text("textCountNotice"));
        send("6201", "N", "8", "Bus late today");
        // The notice is added before the push, so the sync the push starts has one new row to
        // count, which gives before + 1.
        device.push("Bus late today");
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("global"));
        assertEquals("Bus late today", text("textNotification"));
        assertEquals(String.valueOf(before + 1), text("textCountNotice"));
        device.tap("imgNotiClose");
        assertFalse(device.screen().contains("Bus late today"));
    }

    @Test
    public void aHomeworkRowOpensMarksReadRatesOnceAndOpensItsAttachment() throws Exception {
        home(0);
        int unread = Integer.parseInt(text("textCountHomework"));
        device.tap("CardHomework");
        assertEquals(Homework.class, device.top().getClass());
        assertTrue(device.screen(), device.screen().contains("Grammar worksheet") && device.screen().contains("English"));
        device.tap("Grammar worksheet");
        assertEquals(ViewHomewrok.class, device.top().getClass());
        assertTrue(device.screen(), device.screen().contains("Home Work") && device.screen().contains("Anita Verma"));
        // The bar is disabled once a homework is rated, and an earlier test in the run may already
        // have rated this one. The saved-smiley check below therefore runs only when the bar was
        // still enabled.
        boolean rated = !device.find("ratingBar").isEnabled();
        device.pick("ratingBar", 4);
        assertFalse(device.find("ratingBar").isEnabled());
        if (!rated) assertTrue(served("smileys").toString().contains("{\"message_id\":\"1\",\"student_id\":\"\",\"smiley_count\":\"4\"}"));
        device.tap("TextAtt");
        assertEquals(MyWebview.class, device.top().getClass());
        // The viewer opens the attachment through a URL that ends in url= followed by the file's
        // address.
        assertTrue(((android.webkit.WebView) device.find("web_view")).getUrl().endsWith("url=https://school.example/uploads/grammar_sheet.pdf"));
        for (int i = 0; i < 4; i++) device.back(); // the viewer's loading dialog, the viewer, the homework, its list
        assertEquals(String.valueOf(unread - 1), text("textCountHomework"));
    }

    @Test
    public void aSmileyThatIsNotSavedClosesItsDialogAndSaysSo() throws Exception {
        home(0);
        device.tap("CardHomework");
        device.tap("Fractions exercise 4.2");
        // The failure is set after the homework opens, so only the rating request fails.
        SchoolServer.fail("smiley_update", 500, "<html>error</html>");
        try {
            device.pick("ratingBar", 3);
        } finally {
            SchoolServer.failing.remove("smiley_update");
        }
        assertTrue(device.screen(), device.screen().contains("Smiley not saved, try again") && !device.screen().contains("Loading.."));
        device.back();
        // After the message is dismissed, the bar stays enabled so the parent can rate again.
        assertTrue(device.find("ratingBar").isEnabled());
    }

    /** A row's view, bound to an unread entry, is handed to that entry once read, as a scrolled list hands its rows on. */
    @Test
    public void aRecycledRowTakesTheColourOfItsNewEntry() throws Exception {
        home(0);
        // Each pair holds a Home card and the id of its list, so the same steps run for homework,
        // notices and events.
        for (String[] list : new String[][] {{"CardHomework", "List_Student"}, {"CardNotice", "List_Student"}, {"CardEvent", "List_Event"}}) {
            device.tap(list[0]);
            ListView shown = (ListView) device.find(list[1]);
            // Row 0 is built with no view to reuse, and as an unread entry it gets the not_read
            // background.
            View row = shown.getAdapter().getView(0, null, shown);
            assertEquals(device.top().getColor(R.color.not_read), colour(row));
            // Tapping the row's own title opens that entry and marks it read. Two backs return to
            // Home, and the list is then reopened so it loads again.
            device.tap(String.valueOf(((TextView) part(row, R.id.ItemTitle, R.id.TextTitle)).getText()));
            device.back();
            device.back();
            device.tap(list[0]);
            shown = (ListView) device.find(list[1]);
            // Passing the old row as the view to reuse checks that the adapter sets the background
            // to white instead of keeping not_read from the earlier binding.
            assertEquals(device.top().getColor(R.color.white), colour(shown.getAdapter().getView(0, row, shown)));
            device.back();
        }
    }

    /**
     * Returns the view with the first id if the row has one, else the view with the second id,
     * because the list row layouts name the same part differently.
     */
    private static View part(View row, int one, int other) {
        return row.findViewById(one) != null ? row.findViewById(one) : row.findViewById(other);
    }

    private static int colour(View row) {
        return ((ColorDrawable) part(row, R.id.MenuLay, R.id.cart_view).getBackground()).getColor();
    }

    @Test
    public void aRatedRowShowsItsSmileysLockedAndANoticeRowIsANotice() throws Exception {
        home(0);
        device.tap("CardHomework");
        device.tap("Plant diary");
        RatingBar bar = (RatingBar) device.find("ratingBar");
        assertEquals(4f, bar.getRating(), 0f);
        assertFalse(bar.isEnabled());
        device.back();
        device.back();
        int unread = Integer.parseInt(text("textCountNotice"));
        device.tap("CardNotice");
        assertEquals(Notice.class, device.top().getClass());
        device.tap("Parent-teacher meeting");
        // The notice view shows the word Notice in quotes, which tells it apart from a homework
        // view.
        assertTrue(device.screen(), device.screen().contains("Parent-teacher meeting") && device.screen().contains("\"Notice\""));
        device.back();
        device.back();
        assertEquals(String.valueOf(unread - 1), text("textCountNotice"));
    }

    @Test
    public void anEventRowOpensTheEventAndMarksItRead() throws Exception {
        home(0);
        int unread = Integer.parseInt(text("textCountEvent"));
        device.tap("CardEvent");
        assertEquals(Event.class, device.top().getClass());
        device.tap("Annual Sports Day");
        assertEquals(ViewEvent.class, device.top().getClass());
        assertTrue(device.screen(), device.screen().contains("Races and games"));
        device.back();
        device.back();
        assertEquals(String.valueOf(unread - 1), text("textCountEvent"));
        // After device.restart, picking the first child again must still show the lowered count,
        // so the read state outlives the restart. The sync label then uses the Last Synchronize
        // at: wording.
        device.restart();
        device.pick("_recycler", 0);
        assertEquals(String.valueOf(unread - 1), text("textCountEvent"));
        assertTrue(text("textSyn"), text("textSyn").startsWith("Last Synchronize at: "));
    }

    @Test
    public void photosShowInTheChildListAndHomesHeader() throws Exception {
        LoginTest.parent(device);
        assertNotNull(((ImageView) device.find("ProfileImage")).getDrawable());
        device.pick("_recycler", 0);
        assertNotNull(((ImageView) device.find("ProfileImageM")).getDrawable());
    }

    @Test
    public void theDirectoryListsTwoSchoolsAndTheChosenOneStays() throws Exception {
        device.start();
        device.tap("Parent");
        assertTrue(device.screen(), device.screen().contains("Demo School") && device.screen().contains("4 Mill Lane"));
        assertNotNull(((ImageView) device.find("ProfileImage")).getDrawable());
        // Choosing Riverside School must set BASE_URL to its address and save that address as
        // baseUrl in the session, so later requests go to the chosen school.
        device.tap("Riverside School");
        assertEquals(Login.class, device.top().getClass());
        device.type("EditMobile", "9800000001");
        device.type("EditPassword", "parent123");
        device.tap("Login");
        assertEquals(ParentHome.class, device.top().getClass());
        assertEquals("https://riverside.example/admin/mobileapp/Home_api/", AppClass.BASE_URL);
        assertEquals(AppClass.BASE_URL, new SessionManager(device.top()).pickValue("baseUrl"));
    }
}

/*
 * Drives the appointment, online exam, e-book and lecture video screens the way a parent reaches
 * them from a child's home. The helpers log in and open a child, pick recycler rows by the text in
 * their paymentID view, start an exam through its confirm dialog, and check the shared failure
 * toast with the spinner gone. SchoolServer.fail injects a status and body for one named call;
 * @After clears the video and study material calls, while saveResult and onlineTestList are
 * removed in their own tests' finally blocks. Timed exams are advanced by idling the main Looper
 * with a Duration.
 */
package com.bellevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.Activity.appointment.appointment.AppointmentHome;
import com.bellevan.app.Activity.appointment.appointment.NewAppointment;
import com.bellevan.app.Activity.online_exam.ExamActivity;
import com.bellevan.app.Activity.online_exam.OnlineExamListActivity;
import com.bellevan.app.Activity.online_exam.result.ExamResultActivity;
import com.bellevan.app.Activity.online_exam.result.ResultListActivity;
import com.bellevan.app.Activity.studyMaterial.ViewStudyMaterialDetails;
import com.bellevan.app.Activity.videos.VideoViewDetails;
import com.bellevan.app.util.MyWebview;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

import server.School;
import server.SchoolServer;

/** Appointments, online exams, e-books and lecture videos, each from Home's tiles. */
@RunWith(AppRunner.class)
public class ModulesTest {
    /**
     * JUnit makes a new instance per test, so each test drives its own Device.
     */
    private final Device device = new Device();

    private Device home(String child) throws Exception {
        // Logs in as the demo parent and then taps the named child on the parent's home.
        LoginTest.parent(device);
        device.tap(child);
        return device;
    }

    @After
    public void answerAgain() {
        // These calls may be left failing by a test that stops early; saveResult and
        // onlineTestList are not listed since their tests remove them in finally.
        for (String call : new String[] {"viewVideoDetails", "commentVideo", "ListVideo", "subjectlists", "topiclist", "subjectlist", "studyMaterial"}) {
            SchoolServer.failing.remove(call);
        }
    }

    /** The screen says that the call failed and stops its spinner. */
    private void saysItFailed() {
        assertEquals("Something went wrong, try again", ShadowToast.getTextOfLatestToast());
        // The screen dump must not contain the avi spinner's marker.
        assertFalse(device.screen().contains("[avi]"));
        // Resetting the toast keeps the next check from passing on this same message.
        ShadowToast.reset();
    }

    /** Taps the field while the server fails the call that fills its picker. */
    private void pickerSaysItFailed(String field, String call) {
        SchoolServer.fail(call, 500, "<html>error</html>");
        device.tap(field);
        saysItFailed();
        // Removal comes after the assert, so a failed assert leaves the call failing until @After,
        // which lists every call passed here.
        SchoolServer.failing.remove(call);
    }

    private String text(String id) {
        // String.valueOf turns a null text into the string null instead of throwing.
        return String.valueOf(((TextView) device.find(id)).getText());
    }

    /** Picks the row of a recycler view that shows the given text. */
    private void pickRow(String list, String text) {
        RecyclerView rv = (RecyclerView) device.find(list);
        // Only the rows currently laid out as children are checked, so a row off screen is not
        // found and the method throws.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (((TextView) row.findViewById(R.id.paymentID)).getText().toString().equals(text)) {
                // The adapter position is passed on, since a child's index in the view need not
                // equal its position in the list.
                device.pick(list, rv.getChildAdapterPosition(row));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Opens the child's online exams and starts the named one. */
    private void startExam(String child, String exam) throws Exception {
        home(child).tap("onlineExam");
        pickRow("recycler_view", exam);
        device.tap("startExam");
        // OK confirms the dialog that appears before the exam starts.
        device.tap("OK");
    }

    @Test
    public void appointmentsShowTheFourListsAndANewOneIsListedUnderNew() throws Exception {
        home("Aarav Sharma").tap("CardApponitment");
        assertEquals(AppointmentHome.class, device.top().getClass());
        assertTrue(device.screen().contains("Discuss Aarav's progress in Mathematics"));
        device.tap("Rejected");
        assertTrue(device.screen().contains("Leave for a family function on a test day"));
        device.tap("New");
        device.tap("fab");
        device.type("EditApp", "Meeting about the class picnic");
        // Picking position 3 of CalView chooses the appointment day.
        device.pick("CalView", 3);
        device.tap("RBTeacher");
        device.tap("ButtonSubmit");
        assertEquals("Appointment request sent", ShadowToast.getTextOfLatestToast());
        assertEquals(AppointmentHome.class, device.top().getClass());
        String screen = device.screen();
        // The new request sent to the teacher is listed above the older Discuss Aarav's progress
        // entry.
        assertTrue(screen, screen.indexOf("Meeting about the class picnic") < screen.indexOf("Discuss Aarav's progress"));
        assertTrue(screen.contains("To- Teacher"));
    }

    @Test
    public void newAppointmentAsksForTheTextThenTheDayAndFlagsOver200Characters() throws Exception {
        home("Aarav Sharma").tap("CardApponitment");
        device.tap("fab");
        device.tap("ButtonSubmit");
        // Submitting with nothing filled shows All Field Required before any server call.
        assertEquals("All Field Required", ShadowToast.getTextOfLatestToast());
        // 201 characters shows the length warning, 200 clears it, and the counter reads 200/200.
        device.type("EditApp", "x".repeat(201));
        assertTrue(device.screen().contains("Message should be less than 200"));
        device.type("EditApp", "x".repeat(200));
        assertFalse(device.screen().contains("Message should be less than 200"));
        assertEquals("200/200", text("mErrorText"));
        device.tap("ButtonSubmit");
        // With the text valid, the next check asks for a date and the screen stays on
        // NewAppointment.
        assertEquals("Select Date First", ShadowToast.getTextOfLatestToast());
        assertEquals(NewAppointment.class, device.top().getClass());
    }

    @Test
    public void onlineExamIsTakenAndSavedAndItsResultShowsTheScore() throws Exception {
        home("Aarav Sharma").tap("onlineExam");
        pickRow("recycler_view", "Plants quiz");
        // Plants quiz has no attempt left, so it shows only the notice.
        assertTrue(device.screen().contains("You don't have any attempt remaining"));
        device.back();
        pickRow("recycler_view", "Fractions quiz");
        assertTrue(device.screen().contains("The exam ends by itself when the time is up."));
        device.tap("startExam");
        device.tap("OK");
        assertEquals(ExamActivity.class, device.top().getClass());
        // The clock already reads 09:5x, so the countdown is running from just under ten minutes.
        assertTrue(text("count_down").startsWith("09:5"));
        device.tap("checkBox1");
        device.tap("next");
        device.tap("checkBox1");
        device.tap("next");
        device.tap("checkBox2");
        device.tap("submit");
        device.tap("OK");
        // Three questions are answered, and two of the chosen boxes are correct.
        assertTrue(device.screen(), device.screen().contains("Your answers are saved: 2 of 3 correct"));
        device.tap("OK");
        assertEquals(OnlineExamListActivity.class, device.top().getClass());
        // Taking the exam uses one attempt, leaving 1.
        assertTrue(device.screen().contains("Attempt remain: 1"));
        device.tap("btnResult");
        pickRow("recycler_view", "Fractions quiz");
        assertEquals(ExamResultActivity.class, device.top().getClass());
        // 2 of 3 is 66.67%, shown as 66%, so the percentage is cut down, not rounded.
        assertEquals("Marks: 66%", text("percentage"));
        assertEquals("Total marks obtain 2 out of 3", text("marks"));
    }

    @Test
    public void examEndsAndIsSavedWhenTheTimeRunsOut() throws Exception {
        startExam("Diya Sharma", "Algebra basics");
        // This exam's clock starts just under fifteen minutes.
        assertTrue(text("count_down").startsWith("14:5"));
        device.tap("checkBox2");
        // After fourteen minutes less than one minute is left, so the exam has not yet been
        // submitted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        device.settle();
        assertFalse(device.screen().contains("Success"));
        // One more minute brings the clock to 00:00 and the exam submits itself with the one
        // ticked answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        device.settle();
        assertEquals("00:00", text("count_down"));
        assertTrue(device.screen(), device.screen().contains("Your answers are saved: 1 of 1 correct"));
        device.tap("OK");
        assertTrue(device.screen().contains("Attempt remain: 0"));
        device.tap("btnResult");
        pickRow("recycler_view", "Algebra basics");
        assertEquals("Marks: 100%", text("percentage"));
    }

    @Test
    public void anExamNotSavedSaysSoAndTheNextSubmitSendsTheSameAnswers() throws Exception {
        startExam("Diya Sharma", "Algebra basics");
        device.tap("checkBox2");
        JSONArray results = School.list("exam_results");
        // Result rows added by this test are trimmed back to this count in finally.
        int before = results.length();
        try {
            // A 200 answer with Status 0 shows the server's own Msg to the user.
            SchoolServer.fail("saveResult", 200, "{\"Status\":\"0\",\"Msg\":\"Please try again\"}");
            device.tap("submit");
            device.tap("OK");
            assertTrue(device.screen(), device.screen().contains("Please try again"));
            device.tap("OK");
            // A status 0 answer with an empty body shows the generic not-saved message.
            SchoolServer.fail("saveResult", 0, "");
            device.tap("submit");
            device.tap("OK");
            assertTrue(device.screen(), device.screen().contains("The exam was not saved. Please submit it again."));
            device.tap("OK");
            SchoolServer.failing.remove("saveResult");
            // With the call answering again, the same ticked answer is sent and scored 1 of 1.
            device.tap("submit");
            device.tap("OK");
            assertTrue(device.screen(), device.screen().contains("Your answers are saved: 1 of 1 correct"));
        } finally {
            SchoolServer.failing.remove("saveResult");
            while (results.length() > before) results.remove(results.length() - 1);
        }
    }

    @Test
    public void examListsThatFailToLoadCloseTheirDialogAndShowNoStaleRows() throws Exception {
        home("Aarav Sharma").tap("onlineExam");
        assertTrue(device.screen().contains("Fractions quiz"));
        try {
            // An HTML body with status 200 makes both exam lists fail to parse; the result list
            // must close its dialog.
            SchoolServer.fail("onlineTestList", 200, "<html>error</html>");
            device.tap("btnResult");
            assertEquals(ResultListActivity.class, device.top().getClass());
            assertFalse(device.screen(), device.screen().contains("-- dialog --"));
            device.back();
            assertEquals(OnlineExamListActivity.class, device.top().getClass());
            // Returning to the exam list, which loads again under the same failure, must not show
            // its earlier rows.
            assertFalse(device.screen(), device.screen().contains("Fractions quiz"));
        } finally {
            SchoolServer.failing.remove("onlineTestList");
        }
    }

    @Test
    public void ebooksAreListedByTopicAndSearchAndABookShowsItsAttachment() throws Exception {
        home("Aarav Sharma").tap("CardStudyMaterial");
        assertTrue(device.screen().contains("Poems for recitation") && device.screen().contains("Fractions workbook"));
        device.tap("action_search");
        device.type("search_src_text", "poems");
        // send submits the search query, narrowing the list to the poems book.
        device.send("search_src_text");
        assertTrue(device.screen().contains("Five short poems to learn by heart.") && !device.screen().contains("Fractions workbook"));
        device.tap("EdSubject");
        // Subject position 1 then topic position 0 chooses Fractions and narrows the list to that
        // topic.
        device.pick("list", 1);
        device.tap("EdTopic");
        device.pick("list", 0);
        assertEquals("Fractions", text("EdTopic"));
        String screen = device.screen();
        assertTrue(screen, screen.contains("Fractions workbook") && !screen.contains("Poems for recitation") && !screen.contains("How plants grow"));
        device.tap("Fractions workbook");
        assertEquals(ViewStudyMaterialDetails.class, device.top().getClass());
        assertEquals("Suresh Nair", text("tName"));
        device.tap("TextAtt");
        assertEquals(MyWebview.class, device.top().getClass());
        // The attachment opens in MyWebview with the file's URL passed in the filepath extra.
        assertEquals("https://school.example/uploads/ebook_fractions.pdf", device.top().getIntent().getStringExtra("filepath"));
    }

    @Test
    public void lectureVideosAreListedAndAVideoIsPlayedLikedAndCommented() throws Exception {
        home("Aarav Sharma").tap("CardVideo");
        assertTrue(device.screen().contains("Parts of a plant") && device.screen().contains("Adding fractions"));
        device.tap("EdSubject");
        device.pick("list", 1);
        assertFalse(device.screen().contains("Parts of a plant"));
        device.tap("EdTopic");
        device.pick("list", 0);
        device.tap("EdSubject");
        device.pick("list", 2);
        // Choosing another subject empties the topic field and shows Parts of a plant again.
        assertTrue(device.screen().contains("Parts of a plant") && text("EdTopic").isEmpty());
        device.tap("action_search");
        device.type("search_src_text", "plant");
        device.send("search_src_text");
        assertTrue(device.screen().contains("Parts of a plant") && !device.screen().contains("Adding fractions"));
        device.type("search_src_text", "fractions");
        device.send("search_src_text");
        device.tap("Adding fractions");
        assertEquals(VideoViewDetails.class, device.top().getClass());
        ShadowVideoView video = shadowOf((VideoView) device.find("vdVw"));
        assertEquals("https://school.example/uploads/lecture_fractions.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Once the player reports it is prepared, the wait dialog closes.
        video.getOnPreparedListener().onPrepared(null);
        assertFalse(device.screen().contains("Please wait ..."));
        device.tap("TextLike");
        // One like raises the shown count to 2.
        assertEquals("Like (2)", text("TextLike"));
        device.type("EditAdapterComment", "Thank you, it helped");
        device.tap("imgSubmit");
        assertTrue(device.screen().contains("Thank you, it helped"));
        device.back();
        device.tap("Adding fractions");
        String screen = device.screen();
        assertTrue(screen, screen.contains("Thank you, it helped") && screen.contains("Aarav Sharma") && screen.contains("Like (2)"));
        // The view count reads 5 or 6, since the video is opened twice.
        assertTrue(text("textView").matches("View \\((5|6)\\)"));
        device.tap("TextLike");
        // Tapping Like again leaves the count at 2.
        assertEquals("Like (2)", text("TextLike"));
    }

    @Test
    public void ebooksSayWhenACallFails() throws Exception {
        home("Aarav Sharma").tap("CardStudyMaterial");
        pickerSaysItFailed("EdSubject", "subjectlist");
        device.tap("EdSubject");
        device.pick("list", 1);
        pickerSaysItFailed("EdTopic", "topiclist");
        // A status 0 answer with an HTML body makes the study material load fail after the topic
        // is picked.
        SchoolServer.fail("studyMaterial", 0, "<html>error</html>");
        device.tap("EdTopic");
        device.pick("list", 0);
        saysItFailed();
        // No e-book row may remain after the failed load.
        assertFalse(device.screen().contains("Poems for recitation"));
    }

    @Test
    public void lectureVideosSayWhenACallFailsAndKeepAnUnsentComment() throws Exception {
        home("Aarav Sharma").tap("CardVideo");
        device.tap("Adding fractions");
        // A playback error closes the wait dialog just as a prepared player does.
        shadowOf((VideoView) device.find("vdVw")).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(device.screen().contains("Please wait ..."));
        SchoolServer.fail("commentVideo", 500, "<html>error</html>");
        device.type("EditAdapterComment", "Is there a worksheet?");
        device.tap("imgSubmit");
        saysItFailed();
        // A comment that failed to send stays in the field so it can be sent again.
        assertEquals("Is there a worksheet?", text("EditAdapterComment"));
        device.back();
        // Opening the video again while its details fail shows the shared failure toast.
        SchoolServer.fail("viewVideoDetails", 0, "<html>error</html>");
        device.tap("Adding fractions");
        saysItFailed();
        device.back();
        pickerSaysItFailed("EdSubject", "subjectlists");
        // With ListVideo failing, picking a subject shows the failure toast; then the topic
        // picker's own failure is checked.
        SchoolServer.fail("ListVideo", 0, "<html>error</html>");
        device.tap("EdSubject");
        device.pick("list", 1);
        saysItFailed();
        pickerSaysItFailed("EdTopic", "topiclist");
    }
}

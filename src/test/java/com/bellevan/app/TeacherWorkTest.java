/*
 * Drives the teacher screens of a running app under Robolectric, tapping and typing through one
 * Device, and checks each result against the server's stored lists, toasts, dialogs, web views and
 * notifications. Most tests start with class5(), which signs in as the teacher and opens Class 5,
 * then go through the screens and read the server's data back with stored and storedWith to prove
 * that a record was saved or removed. Error cases put an answer for a named endpoint into
 * SchoolServer via fail(name, status, body), and each one is taken out of SchoolServer.failing
 * again in a finally block, so a failing assertion cannot leave it in place.
 */
package com.bellevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.bellevan.app.teacher.activity.TeacherViewHomework;
import com.bellevan.app.teacher.activity.TeacherViewNotice;
import com.bellevan.app.teacher.holiday.HolidayListActivity;
import com.bellevan.app.teacher.videos.MyService;
import com.bellevan.app.teacher.videos.TVideoViewDetails;
import com.bellevan.app.util.MyWebview;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

import server.School;
import server.SchoolServer;

@RunWith(AppRunner.class)
public class TeacherWorkTest {
    /**
     * JUnit 4 makes a new test instance for each test method, so every test starts with its own
     * Device.
     */
    private final Device device = new Device();

    /** The dashboard of the demo teacher's Class 5 A. */
    private Device class5() throws Exception {
        // Returns the same device field so a test can chain its first tap, as in
        // class5().tap("CardHomework").
        LoginTest.teacher(device);
        device.tap("Class : Class 5");
        return device;
    }

    /** A list of the server's data, as it stands now. */
    static JSONArray stored(String name) throws Exception {
        // The list is rebuilt from its string form into a new JSONArray, so the test reads a
        // separate copy that it can walk without touching the server's own list.
        return new JSONArray(School.list(name).toString());
    }

    /**
     * Scans in stored order and returns the first entry whose key equals value, or null if none
     * matches. The delete tests use that null as proof that the server dropped the record.
     * optString gives "" for a missing key, so entries without the key match only an empty value.
     */
    static JSONObject storedWith(String name, String key, String value) throws Exception {
        JSONArray a = stored(name);
        for (int i = 0; i < a.length(); i++) {
            if (a.getJSONObject(i).optString(key).equals(value)) return a.getJSONObject(i);
        }
        return null;
    }

    private static String file(String name, String text) throws Exception {
        // createTempFile puts a random part between the "i12" prefix and the given name, giving
        // something like i12123beans.txt. The name therefore stays at the end of the path, which
        // the homework test relies on with endsWith("beans.txt").
        File f = File.createTempFile("i12", name);
        Files.write(f.toPath(), text.getBytes());
        return f.getPath();
    }

    @Test
    public void homeworkIsSentWithItsFileThenListedOpenedAndDeleted() throws Exception {
        class5().tap("CardHomework");
        device.tap("TextSubject");
        device.tap("Science");
        device.type("EditTitle", "Seeds");
        device.type("EditMessage", "Grow a bean seed.");
        device.tap("ButtonAttach");
        device.file(file("beans.txt", "Bean diary"));
        device.tap("ButtonSubmit");
        // The homework is found by its unique title. The asserts below pin the type code, the
        // picked subject's id, the class and the attached file's name as the server stored them.
        JSONObject sent = storedWith("messages", "title", "Seeds");
        assertEquals("H", sent.getString("type"));
        assertEquals("13", sent.getString("subject_id"));
        assertEquals("5", sent.getString("class_id"));
        assertTrue(sent.getString("path").endsWith("beans.txt"));

        device.tap("CardHomework");
        device.tap("ButtonView");
        assertTrue(device.screen().contains("Grow a bean seed."));
        device.tap("Seeds");
        // Tapping the title must open MyWebview, and its WebView must have loaded the stored path.
        // This ties the listed row to the file that was uploaded.
        assertEquals(MyWebview.class, device.top().getClass());
        WebView web = device.top().findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(sent.getString("path")));
        device.back();
        device.back();
        device.tap("delete");
        device.tap("OK");
        // The expected toast keeps its trailing space, because the match is exact.
        assertEquals("Record removed ", ShadowToast.getTextOfLatestToast());
        assertFalse(device.screen().contains("Seeds"));
        assertEquals(null, storedWith("messages", "title", "Seeds"));
    }

    /** Taps a row's delete and confirms it while deleteMessages answers an error page; the loading dialog must close. */
    private void deleteAnsweredWithAnErrorPage() {
        // Callers must already be on a list that has a delete row. The failure is set only for
        // deleteMessages, so the list itself still loads normally.
        try {
            SchoolServer.fail("deleteMessages", 200, "<html>error</html>");
            device.tap("delete");
            device.tap("OK");
            // getLatestDialog is the last dialog the app showed, which here is the loading dialog
            // opened by the delete. It must be closed even though the answer was an HTML page and
            // not JSON.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            SchoolServer.failing.remove("deleteMessages");
        }
    }

    @Test
    public void homeworkListCutOffOrADeleteAnsweredWithAnErrorPageLeavesTheScreenUsable() throws Exception {
        class5().tap("CardHomework");
        device.tap("ButtonView");
        try {
            // A status of 0 with an empty body stands for a cut-off answer. The search must leave
            // the user on TeacherViewHomework instead of closing or leaving the screen.
            SchoolServer.fail("homework", 0, "");
            device.tap("ImageSearch");
            assertEquals(TeacherViewHomework.class, device.top().getClass());
        } finally {
            SchoolServer.failing.remove("homework");
        }
        // Once the failure is removed, searching again reloads the list, so
        // deleteAnsweredWithAnErrorPage finds a row to delete. The worksheet is still listed
        // afterwards because that delete failed.
        device.tap("ImageSearch");
        deleteAnsweredWithAnErrorPage();
        assertTrue(device.screen().contains("Grammar worksheet"));
    }

    @Test
    public void noticeSearchTappedTwiceListsEachNoticeOnceAndAFailedDeleteClosesItsDialog() throws Exception {
        class5().tap("CardNotice");
        device.tap("ButtonView");
        // The first search is clicked directly on the view and the second goes through the device,
        // so the search runs twice on the same list.
        device.find("ImageSearch").performClick();
        device.tap("ImageSearch");
        String screen = device.screen();
        // Equal first and last positions mean the second search did not add a repeat copy of the
        // notice. The whole screen is passed as the message so a failure shows what was listed.
        assertEquals(screen, screen.indexOf("Parents of Class 5 A"), screen.lastIndexOf("Parents of Class 5 A"));
        deleteAnsweredWithAnErrorPage();
    }

    @Test
    public void studyMaterialAnsweredWithAnErrorPageClosesItsLoadingDialog() throws Exception {
        class5().tap("CardStudyMateiral");
        try {
            // A 200 status with an HTML body makes the listing fail to parse, while the request
            // itself succeeds.
            SchoolServer.fail("studymaterial", 200, "<html>error</html>");
            device.tap("ButtonView");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            SchoolServer.failing.remove("studymaterial");
        }
        // Going back and opening the list again with the normal answer gives rows for the delete
        // check.
        device.back();
        device.tap("ButtonView");
        deleteAnsweredWithAnErrorPage();
    }

    @Test
    public void noticeIsSentListedAndDeleted() throws Exception {
        class5().tap("CardNotice");
        device.type("EditMessage", "School closes early on Friday.");
        device.tap("ButtonSubmit");
        assertEquals("N", storedWith("messages", "description", "School closes early on Friday.").getString("type"));
        device.tap("CardNotice");
        device.tap("ButtonView");
        assertTrue(device.screen().contains("School closes early on Friday."));
        device.tap("delete");
        device.tap("OK");
        assertFalse(device.screen().contains("School closes early"));
        assertEquals(null, storedWith("messages", "description", "School closes early on Friday."));
    }

    @Test
    public void studyMaterialIsAddedListedAndDeleted() throws Exception {
        class5().tap("CardStudyMateiral");
        device.type("EditTitle", "Roots");
        device.type("EditMessage", "Roots hold the plant.");
        device.tap("ButtonSubmit");
        // The stored teacher_id must be the signed-in teacher's, the same id the upload tests put
        // in their intents.
        assertEquals("301", storedWith("study_material", "title", "Roots").getString("teacher_id"));
        device.tap("CardStudyMateiral");
        device.tap("ButtonView");
        assertTrue(device.screen().contains("Roots hold the plant."));
        device.tap("delete");
        device.tap("OK");
        assertFalse(device.screen().contains("Roots hold"));
        assertEquals(null, storedWith("study_material", "title", "Roots"));
    }

    @Test
    public void appDownloadsShowWhichStudentsInstalledTheApp() throws Exception {
        class5().tap("cartAppDownload");
        String screen = device.screen();
        assertTrue(screen, screen.contains("1 of 2 students installed the app"));
        // Aarav Sharma must come before the first "App Install : Yes", which ties that status to
        // his row. The other student must appear with a "No".
        assertTrue(screen.indexOf("Aarav Sharma") < screen.indexOf("App Install : Yes") && screen.contains("Kabir Iyer") && screen.contains("App Install : No"));
    }

    @Test
    public void galleryPhotoGoesIntoTheAlbumOfItsTitle() throws Exception {
        // The album's photo count is read before the upload, so the check below does not depend on
        // how many photos the seed data holds.
        int before = storedWith("albums", "name", "Annual Day").getJSONArray("photos").length();
        class5().tap("CardGallery");
        device.tap("ImageGallery");
        device.tap("BtnGallery");
        // The path is relative to the directory the tests run in.
        device.file("stubs/server/data/uploads/student_1002.png");
        device.type("EditTitle", "Annual Day");
        device.tap("ButtonSubmit");
        assertEquals("Photo uploaded", ShadowToast.getTextOfLatestToast());
        JSONArray photos = storedWith("albums", "name", "Annual Day").getJSONArray("photos");
        assertEquals(before + 1, photos.length());
        // The new photo must be appended at the end, so its index equals the old count. For
        // example, with 3 photos before, it is photos[3].
        assertTrue(photos.getString(before).startsWith("https://school.example/uploads/"));
    }

    @Test
    public void holidaysAreListedAndAnAnswerThatIsNotJsonClosesTheLoader() throws Exception {
        // The failure is set before signing in, so the very first holiday load gets the HTML page.
        // The test treats a "-- dialog --" marker in the screen text as a dialog that is still
        // open.
        SchoolServer.fail("holidays", 200, "<html>busy</html>");
        try {
            class5().tap("holiday");
            assertFalse(device.screen(), device.screen().contains("-- dialog --"));
        } finally {
            SchoolServer.failing.remove("holidays");
        }
        device.back();
        device.tap("holiday");
        assertEquals(HolidayListActivity.class, device.top().getClass());
        assertTrue(device.screen().contains("Winter break") && device.screen().contains("Spring holiday"));
    }

    @Test
    public void classroomsAreListedAndANewOneIsAdded() throws Exception {
        class5().tap("CardClassroom");
        assertTrue(device.screen().contains("English revision"));
        // With gmeetList answering 500, coming back from add_room reloads the list. The old row
        // must then be gone from the screen.
        SchoolServer.fail("gmeetList", 500, "<html>error</html>");
        try {
            device.tap("add_room");
            device.back();
            assertFalse(device.screen().contains("English revision"));
        } finally {
            SchoolServer.failing.remove("gmeetList");
        }
        device.tap("add_room");
        device.type("EdTopic", "Reading hour");
        device.type("EdUrl", "https://meet.example/read-5a");
        device.tap("ButtonSubmit");
        assertTrue(device.screen().contains("Reading hour"));
        JSONObject room = storedWith("rooms", "title", "Reading hour");
        assertEquals("5", room.getString("class_id"));
        assertEquals("https://meet.example/read-5a", room.getString("link"));
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves. The tap on the room therefore has to reach the app's toast for a link
        // it cannot open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app on this device opens the link
        device.tap("Reading hour");
        assertEquals("Couldn't open the classroom link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoLinkIsUploadedListedCommentedAndDeleted() throws Exception {
        class5().tap("CardVideo");
        device.tap("EdSubject");
        device.tap("English (Class 5 A)");
        device.tap("EdTopic");
        device.tap("Poems");
        device.type("EdName", "Twinkle twinkle");
        device.tap("RadioLink");
        device.type("EdUrl", "https://video.example/watch/twinkle");
        device.tap("ButtonUpload");
        JSONObject video = storedWith("videos", "name", "Twinkle twinkle");
        // A video given as a link is stored with video_type "0", while the file uploads below
        // expect "1". The topic id is the one the picked topic is stored under.
        assertEquals("0", video.getString("video_type"));
        assertEquals("102", video.getString("topic_id"));

        device.tap("CardVideo");
        device.tap("ButtonView");
        assertTrue(device.screen().contains("English:- Poems"));
        device.tap("Twinkle twinkle");
        assertEquals(TVideoViewDetails.class, device.top().getClass());
        device.type("EditAdapterComment", "Sing along!");
        device.tap("imgSubmit");
        assertTrue(device.screen().contains("Sing along!"));
        assertEquals("Sing along!", storedWith("videos", "name", "Twinkle twinkle").getJSONArray("comments").getJSONObject(0).getString("message"));
        device.back();
        device.tap("delete");
        device.tap("OK");
        assertFalse(device.screen().contains("Twinkle"));
        assertEquals(null, storedWith("videos", "name", "Twinkle twinkle"));
    }

    @Test
    public void videoFileIsCompressedThenUploadedForEachChosenClass() throws Exception {
        class5().tap("CardVideo");
        device.tap("EdClass");
        device.type("EdidtSearchText", "8");
        // The class search is narrowed to "8" before ticking the checkbox. The chosen classes then
        // show as Class 5 and Class 8 together.
        device.tap("selectClassCheckbox");
        device.tap("submit");
        assertTrue(device.screen().contains("Class 5 - A, Class 8 - A"));
        device.tap("EdSubject");
        device.tap("Science (Class 5 A)");
        device.tap("EdTopic");
        device.tap("Plants");
        device.type("EdName", "Seed to tree");
        device.tap("ButtonFile");
        device.file(file("seed.mp4", "not really a film"));
        device.tap("ButtonUpload");
        int uploads = 0;
        JSONArray videos = stored("videos");
        for (int i = 0; i < videos.length(); i++) {
            JSONObject v = videos.getJSONObject(i);
            if (!v.getString("name").equals("Seed to tree")) continue;
            uploads++;
            assertEquals("1", v.getString("video_type"));
            assertEquals("1", v.getString("section_id"));
            // One stored video is expected for each chosen class, and each URL must name a
            // compressed_ copy of seed.mp4 in the uploads folder.
            assertTrue(v.getString("url"), v.getString("url").matches("https://school.example/uploads/.*compressed_.*seed.mp4"));
        }
        assertEquals(2, uploads);

        device.tap("CardVideo");
        device.tap("ButtonView");
        device.tap("Seed to tree");
        // The details screen keeps showing its loading text until the player reports. The test
        // fires the VideoView's error listener and settles the device, and the loading text must
        // then be gone.
        assertTrue(device.screen().contains("Retrieving data ..."));
        shadowOf((VideoView) device.find("vdVw")).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        device.settle();
        assertFalse(device.screen().contains("Retrieving data ..."));
    }

    /** A file video of Science, Plants for the given class, as the upload screen starts MyService for it. */
    private static Intent upload(String classId) throws Exception {
        // Each call writes a new source file. destPath is that path with ".small" added, so
        // uploads never share their files.
        String source = file("ant.mp4", "an ant film");
        return new Intent(RuntimeEnvironment.getApplication(), MyService.class).putExtra("sourcePath", source).putExtra("destPath", source + ".small")
                .putExtra("video_type", "1").putExtra("subject_id", "13").putExtra("topic", "104").putExtra("videoname", "Ant film")
                .putExtra("class_id", classId).putExtra("section_id", "1").putExtra("teacher_id", "301").putExtra("url", "");
    }

    /** One service takes every start, as on a device. */
    @Test
    public void theUploadServiceSendsEachStartToItsClassEndsEachStartAndTellsOfAFailedUpload() throws Exception {
        SchoolServer.start();
        // The service is created once and then given three starts with ids 1, 2 and 3, the way one
        // running service receives them.
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
        service.withIntent(upload("5")).startCommand(0, 1);
        service.withIntent(upload("8")).startCommand(0, 2);
        device.settle();
        String classes = "";
        JSONArray videos = stored("videos");
        for (int i = 0; i < videos.length(); i++) {
            if (videos.getJSONObject(i).getString("name").equals("Ant film")) classes += videos.getJSONObject(i).getString("class_id");
        }
        // The class ids are joined in the order the server stored them. "58" and "85" are both
        // accepted because the two uploads may finish in either order.
        assertTrue(classes, classes.equals("58") || classes.equals("85"));
        // After both starts have been handled, the service must have stopped itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        SchoolServer.fail("addVideo", 500, "<html>error</html>");
        try {
            service.withIntent(upload("5")).startCommand(0, 3);
            device.settle();
        } finally {
            SchoolServer.failing.remove("addVideo");
        }
        // Notification id 0 is the one the failed upload must have replaced with "Uploading
        // Failed". The stop id 3 shows that the third start was also ended.
        Notification shown = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("Uploading Failed", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(3, shadowOf(service.get()).getStopSelfId());
    }

    @Test
    public void videoListShowsThePickedTopicOnceWithoutRepeatingRows() throws Exception {
        class5().tap("CardVideo");
        device.tap("ButtonView");
        device.tap("EdSubject");
        device.tap("English (Class 5 A)");
        device.tap("EdTopic");
        device.tap("Poems");
        // After Poems is picked, no Grammar video may show. After Grammar is picked, its video
        // must be listed once, without a copy left over from the earlier pick.
        assertFalse(device.screen().contains("Nouns and pronouns"));
        device.tap("EdTopic");
        device.tap("Grammar");
        String screen = device.screen();
        assertEquals(screen, screen.indexOf("Nouns and pronouns"), screen.lastIndexOf("Nouns and pronouns"));
    }

    private void loadingFailed() {
        assertEquals("Loading failed, try again", ShadowToast.getTextOfLatestToast());
        // The loader view avi must be hidden after the failure.
        assertEquals(View.GONE, device.top().findViewById(R.id.avi).getVisibility());
        // The toast record is cleared so the next loadingFailed check cannot pass on this same
        // toast.
        ShadowToast.reset();
    }

    @Test
    public void failedVideoListSubjectsAndTopicsHideTheLoaderAndSaySo() throws Exception {
        class5().tap("CardVideo");
        try {
            SchoolServer.fail("ListVideo", 500, "<html>error</html>");
            device.tap("ButtonView");
            loadingFailed();
            SchoolServer.fail("subjectlist", 500, "<html>error</html>");
            device.tap("EdSubject");
            loadingFailed();
            // subjectlist is removed here so the subject picker loads and the topic failure can be
            // reached. ListVideo stays failing until the finally block.
            SchoolServer.failing.remove("subjectlist");
            device.tap("EdSubject");
            device.tap("English (Class 5 A)");
            SchoolServer.fail("topiclist", 500, "<html>error</html>");
            device.tap("EdTopic");
            loadingFailed();
        } finally {
            SchoolServer.failing.remove("ListVideo");
            SchoolServer.failing.remove("subjectlist");
            SchoolServer.failing.remove("topiclist");
        }
    }

    @Test
    public void aPickedDayListsThatDayAloneOrSaysThereIsNone() throws Exception {
        class5().tap("CardHomework");
        device.tap("ButtonView");
        // textDate is a static field, so the test sets the day directly on it without a date
        // picker. Three days ago must list the worksheet and four days ago must not, so only the
        // picked day is listed.
        TeacherViewHomework.textDate.setText(LocalDate.now().minusDays(3).toString());
        device.tap("ImageSearch");
        assertTrue(device.screen().contains("Grammar worksheet"));
        TeacherViewHomework.textDate.setText(LocalDate.now().minusDays(4).toString());
        device.tap("ImageSearch");
        assertFalse(device.screen().contains("Grammar worksheet"));
        device.back();
        device.back();
        device.tap("CardNotice");
        device.tap("ButtonView");
        // A day with no notices must show the TextNoResult view.
        TeacherViewNotice.textDate.setText("2020-01-01");
        device.tap("ImageSearch");
        assertTrue(device.screen(), device.find("TextNoResult").isShown());
    }

    @Test
    public void aClassroomWithoutAWebLinkIsRefused() throws Exception {
        class5().tap("CardClassroom");
        device.tap("add_room");
        device.type("EdTopic", "Quiz");
        // "room 12" is not a web address. The form must refuse it with a toast and store nothing
        // under that title.
        device.type("EdUrl", "room 12");
        device.tap("ButtonSubmit");
        assertEquals("The meeting link must be a web address", ShadowToast.getTextOfLatestToast());
        assertEquals(null, storedWith("rooms", "title", "Quiz"));
    }
}

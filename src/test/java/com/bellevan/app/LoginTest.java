/*
 * Drives the app's login paths end to end through a Device: start, choose Parent or Teacher,
 * choose Demo School, type the mobile and password, then tap Login. Each test then checks the top
 * activity, the screen text, toasts and what SessionManager or SessionManagerTeacher stored. The
 * static parent and teacher helpers are reused by MediaTest and ModulesTest to reach their screens
 * as the demo parent. Tests that change the server, through SchoolServer.fail or a row added to
 * School's parents list, undo the change in a finally block so later tests see the default data.
 */
package com.bellevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.Activity.Login;
import com.bellevan.app.Activity.ParentHome;
import com.bellevan.app.Activity.SchoolPage;
import com.bellevan.app.Activity.SelectLoginType;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.teacher.LoginTeacher;
import com.bellevan.app.teacher.OtherClass.SessionManagerTeacher;
import com.bellevan.app.teacher.activity.ClassList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import server.School;
import server.SchoolServer;

@RunWith(AppRunner.class)
public class LoginTest {
    /**
     * JUnit creates a new LoginTest for each test method, so every test starts with its own
     * Device.
     */
    private final Device device = new Device();

    /**
     * Uses the demo parent's fixed credentials, which
     * parentLoginStoresTheSessionAndListsTheChildren expects to map to user 501 with two children.
     */
    static Device parent(Device device) throws Exception {
        return parent(device, "9800000001", "parent123");
    }

    /**
     * Runs the whole parent path from a fresh start and asserts nothing, so callers check where it
     * landed; it returns the same device so calls can be chained, as MediaTest's home does with
     * tap.
     */
    static Device parent(Device device, String mobile, String password) throws Exception {
        device.start();
        device.tap("Parent");
        device.tap("Demo School");
        device.type("EditMobile", mobile);
        device.type("EditPassword", password);
        device.tap("Login");
        return device;
    }

    /**
     * Teacher counterpart of parent with fixed credentials;
     * teacherLoginStoresTheSessionAndListsTheClasses expects them to map to user 301 and the
     * ClassList screen.
     */
    static Device teacher(Device device) throws Exception {
        device.start();
        device.tap("Teacher");
        device.tap("Demo School");
        device.type("EditMobile", "9800000101");
        device.type("EditPassword", "teacher123");
        device.tap("Login");
        return device;
    }

    /**
     * Reads a raw preference through getPreferences, for keys such as session_id, child and
     * content that the parent login writes; an unset key reads as an empty string in
     * wrongPasswordOrEmptyFieldShowsTheMessageAndStoresNothing.
     */
    private String tp(String key) {
        return new SessionManager(RuntimeEnvironment.getApplication()).getPreferences(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void selectLoginTypeAsksPermissionsAndOpensEitherLogin() throws Exception {
        device.start();
        device.launch(new Intent(RuntimeEnvironment.getApplication(), SelectLoginType.class));
        // The whole screen is passed as the message so a failure shows what was on it.
        assertTrue(device.screen(), device.screen().contains("asks for permissions"));
        device.permissions(true);
        assertEquals(SelectLoginType.class, device.top().getClass());
        device.tap("Teacher");
        assertEquals(LoginTeacher.class, device.top().getClass());
        // Choosing Teacher sets AppClass.BASE_URL to the Android_api path and choosing Parent
        // after going back sets it to Home_api, so the order of the taps decides both asserts.
        assertEquals("https://school-portal.example/admin/mobileapp/Android_api/", AppClass.BASE_URL);
        device.back();
        device.tap("Parent");
        assertEquals(Login.class, device.top().getClass());
        assertTrue(device.screen().contains("Demo School"));
        assertEquals("https://school-portal.example/admin/mobileapp/Home_api/", AppClass.BASE_URL);
    }

    @Test
    public void schoolDirectoryListsTheSchoolsOfTheModuleAndStoresTheChosenUrl() throws Exception {
        device.start();
        device.tap("Teacher");
        // Tapping Teacher after start opens the SchoolPage directory, whose rows show school
        // addresses such as 12 Park Road.
        assertEquals(SchoolPage.class, device.top().getClass());
        assertTrue(device.screen().contains("12 Park Road"));
        device.tap("Demo School");
        assertEquals(LoginTeacher.class, device.top().getClass());
        // The chosen school's URL is kept in the teacher session under baseUrl1.
        assertEquals("https://school.example/admin/mobileapp/Android_api/",
                new SessionManagerTeacher(RuntimeEnvironment.getApplication()).pickValue("baseUrl1"));
    }

    @Test
    public void aDirectoryThatFailsEndsItsSpinnerAndSaysSo() throws Exception {
        // The school_urls call answers 500 with an HTML body; the finally block removes it even if
        // start or tap throws, and the asserts only inspect what is already on screen.
        SchoolServer.fail("school_urls", 500, "<html>error</html>");
        try {
            device.start();
            device.tap("Parent");
        } finally {
            SchoolServer.failing.remove("school_urls");
        }
        assertEquals(SchoolPage.class, device.top().getClass());
        // The avi spinner must be GONE, not merely left running after the failure.
        assertEquals(View.GONE, device.top().findViewById(R.id.avi).getVisibility());
        assertEquals("Schools not loaded, try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aParentWithNoChildOpensAnEmptyList() throws Exception {
        // School.list gives the server's parents array, so the added parent can log in; it is the
        // last element and is removed by index afterwards.
        JSONArray parents = School.list("parents");
        parents.put(new JSONObject().put("id", "509").put("mobile", "9800000009").put("password", "parent999").put("name", "Asha Rao"));
        try {
            parent(device, "9800000009", "parent999");
        } finally {
            parents.remove(parents.length() - 1);
        }
        assertEquals(ParentHome.class, device.top().getClass());
        // The new parent has no children in the server data, so the adapter holds zero rows.
        assertEquals(0, ((RecyclerView) device.find("_recycler")).getAdapter().getItemCount());
    }

    @Test
    public void parentLoginStoresTheSessionAndListsTheChildren() throws Exception {
        parent(device);
        assertEquals(ParentHome.class, device.top().getClass());
        String screen = device.screen();
        // Both of this parent's children appear and Kabir does not.
        assertTrue(screen, screen.contains("Aarav Sharma") && screen.contains("Diya Sharma") && !screen.contains("Kabir"));
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        assertTrue(session.isLoggedIn());
        assertEquals("501", session.pickValue("user_id"));
        // session_id, firstLogin, the child JSON with two details entries and the content text are
        // all written by a successful parent login.
        assertEquals("7", tp("session_id"));
        assertEquals("1", tp("firstLogin"));
        assertEquals(2, new JSONObject(tp("child")).getJSONArray("details").length());
        assertTrue(tp("content").contains("principal_desk"));
    }

    @Test
    public void teacherLoginStoresTheSessionAndListsTheClasses() throws Exception {
        teacher(device);
        assertEquals(ClassList.class, device.top().getClass());
        assertTrue(device.screen().contains("Class : Class 8"));
        SessionManagerTeacher session = new SessionManagerTeacher(RuntimeEnvironment.getApplication());
        assertTrue(session.isLoggedIn());
        assertEquals("301", session.pickValue("user_id_teacher"));
        assertEquals("9800000101", session.pickValue("user_phone_teacher"));
        assertTrue(session.pickValue("CHILD_teacher").contains("Verma"));
        // school_id is read through getPreferences, not pickValue.
        assertEquals("1", session.getPreferences(RuntimeEnvironment.getApplication(), "school_id"));
    }

    @Test
    public void wrongPasswordOrEmptyFieldShowsTheMessageAndStoresNothing() throws Exception {
        device.start();
        device.tap("Parent");
        device.tap("Demo School");
        device.type("EditMobile", "9800000001");
        // Only the mobile is filled, so the empty-password check fires before any server call.
        device.tap("Login");
        assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());
        device.type("EditPassword", "wrong");
        device.tap("Login");
        // With a wrong password the server rejects the login and the screen stays on Login.
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        assertEquals(Login.class, device.top().getClass());
        assertFalse(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
        // The child key is still empty, so nothing from the failed attempt was stored.
        assertEquals("", tp("child"));
    }

    @Test
    public void logoutReturnsToTheChoiceAndALoggedInStartSkipsTheLogin() throws Exception {
        parent(device);
        // A second Device started after the login reopens the app; the kept session sends it
        // straight to ParentHome.
        Device again = new Device();
        again.start();
        assertEquals(ParentHome.class, again.top().getClass());
        again.tap("imgHome");
        again.tap("RelLogout");
        // After logout the choice screen asks for permissions again, and granting them leaves
        // SelectLoginType on top.
        again.permissions(true);
        assertEquals(SelectLoginType.class, again.top().getClass());
        assertFalse(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
        again.back(); // the choice is the only screen left
        // A null top after going back shows no activity is left.
        assertNull(again.screen(), again.top());

        Device teacher = teacher(new Device());
        // The teacher logout asks for confirmation, answered with Yes.
        teacher.tap("ImageLogout");
        teacher.tap("Yes");
        assertEquals(SelectLoginType.class, teacher.top().getClass());
        assertFalse(new SessionManagerTeacher(RuntimeEnvironment.getApplication()).isLoggedIn());
    }
}

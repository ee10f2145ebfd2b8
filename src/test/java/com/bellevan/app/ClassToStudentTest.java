/*
 * Drives two Device objects from start to end. On the first, the teacher logs in, opens Class 8
 * and creates homework, an absence for Diya, study material, an online classroom and a linked
 * video. The teacher then logs out, and the parent logs in on a new Device and opens Diya's Home.
 * Each test finishes by reading the parent's screens for what the teacher created.
 */
package com.bellevan.app;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.LocalDate;

/** What a teacher gives Class 8 A reaches its student Diya through the parent's screens. */
@RunWith(AppRunner.class)
public class ClassToStudentTest {
    /**
     * The teacher's Device lasts for the whole test; class8 and diya both act on it.
     */
    private final Device teacher = new Device();

    private Device class8() throws Exception {
        LoginTest.teacher(teacher);
        teacher.tap("Class : Class 8");
        return teacher;
    }

    /** The teacher logs out; Diya's parent logs in and opens her Home (the first login synchronises). */
    private Device diya() throws Exception {
        while (!teacher.top().getClass().getSimpleName().equals("HomeClass")) teacher.back();
        // The loop above pops screens until HomeClass is on top, because btnLogout is tapped there
        // and confirmed with Yes.
        teacher.tap("btnLogout");
        teacher.tap("Yes");
        Device parent = LoginTest.parent(new Device());
        // Picks the second row of the parent's child list, which these tests take to be Diya.
        parent.pick("_recycler", 1);
        return parent;
    }

    @Test
    public void homeworkAndAnAbsenceReachTheStudentsSyncAndAttendance() throws Exception {
        class8().tap("CardHomework");
        teacher.tap("TextSubject");
        teacher.tap("Science");
        teacher.type("EditTitle", "Leaf rubbings");
        teacher.type("EditMessage", "Rub three leaves.");
        teacher.tap("ButtonSubmit");
        teacher.tap("CardAttendance");
        // Climbs from the name's view up to the RecyclerView's direct child, the whole row, so
        // that RAps is found in Diya's row and not in another student's row.
        View row = teacher.find("Diya Sharma");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        ((CompoundButton) row.findViewById(R.id.RAps)).performClick();
        teacher.tap("BtnSubmit");
        teacher.tap("Yes");

        Device parent = diya();
        parent.tap("CardHomework");
        assertTrue(parent.screen(), parent.screen().contains("Leaf rubbings"));
        parent.back();
        parent.tap("CardAttendance");
        // Opens today's day number in the parent's calendar, the day on which the teacher's
        // attendance submit just ran.
        parent.tap(String.valueOf(LocalDate.now().getDayOfMonth()));
        assertTrue(parent.screen(), parent.screen().contains("Absent"));
    }

    @Test
    public void materialClassroomAndVideoOfTheTeacherShowToTheStudent() throws Exception {
        class8().tap("CardStudyMateiral");
        teacher.type("EditTitle", "Stems");
        teacher.type("EditMessage", "Stems carry water.");
        teacher.tap("ButtonSubmit");
        teacher.tap("CardClassroom");
        teacher.tap("add_room");
        teacher.pick("spinnerClass", 1);
        teacher.type("EdTopic", "Story hour");
        teacher.type("EdUrl", "https://meet.example/story-8a");
        teacher.tap("ButtonSubmit");
        teacher.back();
        teacher.tap("CardVideo");
        teacher.tap("EdSubject");
        teacher.tap("English (Class 8 A)");
        teacher.tap("EdTopic");
        teacher.tap("Essays");
        teacher.type("EdName", "Humpty Dumpty");
        // Chooses the link option, so the video is given by the URL typed next and no file is
        // uploaded.
        teacher.tap("RadioLink");
        teacher.type("EdUrl", "https://video.example/watch/humpty");
        teacher.tap("ButtonUpload");

        Device parent = diya();
        parent.tap("CardStudyMaterial");
        assertTrue(parent.screen(), parent.screen().contains("Stems"));
        parent.back();
        // On the parent's Home the classroom card is found by the id classRoom, not the teacher's
        // CardClassroom.
        parent.tap("classRoom");
        assertTrue(parent.screen(), parent.screen().contains("Story hour"));
        parent.back();
        parent.tap("CardVideo");
        assertTrue(parent.screen(), parent.screen().contains("Humpty Dumpty"));
    }
}

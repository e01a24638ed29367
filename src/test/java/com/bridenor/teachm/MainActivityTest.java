/*
 * Runs the home screen through Robolectric against the local API server, whose lecture days count
 * from the day it starts, so expected dates are built with day relative to today. open logs a
 * number in and builds MainActivity; the tests then move between days with the arrow buttons and
 * the date picker and read the lecture cards. They mark attendance as a teacher and as a student,
 * checking each mark on screen and by posting to the server directly. Other tests check the status
 * indicators, that recycled list rows keep their own state, and logging out.
 */
package com.bridenor.teachm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bridenor.teachm.Activity.HODDashboard;
import com.bridenor.teachm.Activity.LoginActivity;
import com.bridenor.teachm.Activity.MainActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends ApiTest {

    private MainActivity open(String mobileNo) {
        login(mobileNo);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.list);
    }

    private static int drawableId(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    /**
     * Formats today shifted by offset days, so day(-1, "dd MMMM yyyy") is yesterday as the title
     * shows it; "yyyy-MM-dd" is the form the server's get_classes parses with LocalDate.parse.
     */
    private static String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    @Test
    public void teacherBrowsesTheDaysLectures() throws Exception {
        MainActivity main = open("9000000011");
        assertEquals("Rahul Sharma", text(main, R.id.tvUserName));
        assertEquals("Assistant Professor", text(main, R.id.tvDesignation));
        assertEquals(R.drawable.user_male, drawableId(((ImageView) main.findViewById(R.id.imgProfilePicture)).getDrawable()));
        assertEquals(day(0, "dd MMMM yyyy"), text(main, R.id.tvTitle));
        assertEquals("Today's Classes", text(main, R.id.tvSubTitle));

        assertEquals(2, list(main).getAdapter().getItemCount());
        View card = row(list(main), 0);
        assertEquals("Structures", text(card, R.id.tvTopicName));
        assertEquals("Subject | Programming in C", text(card, R.id.tvSubjectName));
        // A teacher's own cards hide the teacher line; a student's cards show it, as the student
        // test below checks.
        assertEquals(View.GONE, card.findViewById(R.id.tvTeacher).getVisibility());
        assertEquals("Place | Room 101", text(card, R.id.tvPlace));
        // The server sends whole hours without decimals, so a one-hour span gives 60 / 60 = 1.0
        // and then "1", to which the card adds "Hrs.".
        assertEquals("Duration | 1Hrs.", text(card, R.id.tvDuration));
        assertEquals("08:00", text(card, R.id.tvTime));
        // The card splits the server's dd-MM-yyyy lecture date into three views, so the expected
        // parts come from the same pattern.
        String[] today = day(0, "dd-MM-yyyy").split("-");
        assertEquals(today[0], text(card, R.id.tvDateDD));
        assertEquals(today[1], text(card, R.id.tvDateMM));
        assertEquals(today[2], text(card, R.id.tvDateYYYY));

        // One tap forward moves to tomorrow, which the screen labels upcoming.
        main.findViewById(R.id.btnNext).performClick();
        settle();
        assertEquals("Upcoming Classes", text(main, R.id.tvSubTitle));
        assertEquals("File Handling", text(row(list(main), 0), R.id.tvTopicName));

        // Two taps back go from tomorrow to yesterday, a past day labelled completed.
        main.findViewById(R.id.btnPrev).performClick();
        main.findViewById(R.id.btnPrev).performClick();
        settle();
        assertEquals(day(-1, "dd MMMM yyyy"), text(main, R.id.tvTitle));
        assertEquals("Completed Classes", text(main, R.id.tvSubTitle));
        assertEquals("Recursion", text(row(list(main), 0), R.id.tvTopicName));

        // The picker jumps eight days ahead. The server answers get_classes for an empty day with
        // an error, and the screen then swaps the list for the no-classes text.
        main.findViewById(R.id.layoutDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 8);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(day(8, "dd MMMM yyyy"), text(main, R.id.tvTitle));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNoClasses).getVisibility());
        assertEquals(View.GONE, list(main).getVisibility());


        // Two taps back from eight days ahead land on six days ahead.
        main.findViewById(R.id.btnPrev).performClick();
        main.findViewById(R.id.btnPrev).performClick();
        settle();
        assertEquals("Attendance", text(row(list(main), 0), R.id.btnAttendence));
        // Marks lecture 19's sheet directly on the server with an empty student list. That only
        // sets the lecture's sheet flag, so after a reload the row's button should read Marked.
        post("mark_teacher_attendence", "1", "teacher_id", "1", "lect_id", "19", "student_list", "[]");
        // No swipe gesture is simulated: the listener is read from SwipeRefreshLayout's private
        // mListener field and called directly. getDeclaredField throws if the library renames that
        // field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.refreshLayout))).onRefresh();
        settle();
        assertEquals("Upcoming Classes", text(main, R.id.tvSubTitle));
        assertEquals("Dynamic Memory", text(row(list(main), 0), R.id.tvTopicName));
        assertEquals("Marked", text(row(list(main), 0), R.id.btnAttendence));
    }

    @Test
    public void indicatorsFollowTheDashboard() throws Exception {
        MainActivity main = open("9000000011");
        // The server splits today's lectures into ongoing, upcoming and completed by the current
        // clock, so which counts are zero depends on when the test runs. The expected drawables
        // are therefore derived from a live get_dashboard answer.
        JSONObject counts = post("get_dashboard", "1", "teacher_id", "1", "user_type", "1", "site_id", "1")
                .getJSONArray("data").getJSONObject(0);
        int[] views = {R.id.tvOngoing, R.id.tvUpcoming, R.id.tvCompleted};
        String[] keys = {"ongoing", "upcoming", "completed"};
        for (int i = 0; i < views.length; i++) {
            // Index 2 of getCompoundDrawables is the right-hand drawable, where the indicator
            // sits.
            Drawable shown = ((TextView) main.findViewById(views[i])).getCompoundDrawables()[2];
            // A count of "0" expects the offline drawable, and any other count the online one.
            int expected = counts.getString(keys[i]).equals("0") ? R.drawable.offline_background : R.drawable.online_background;
            assertEquals(keys[i], expected, drawableId(shown));
        }
        assertEquals("3", text(main, R.id.tvNotificationCount));
    }

    @Test
    public void teacherMarksTheAttendanceSheet() throws Exception {
        MainActivity main = open("9000000011");
        View card = row(list(main), 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.btnAttendence).getVisibility());
        card.findViewById(R.id.btnAttendence).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView students = dialog.findViewById(R.id.listStudent);
        // The first student's row is tapped before its rating is set. The third student's rating
        // is set without a tap, and the server later records that student as absent with rating 2.
        // The untouched second row comes back present.
        View priya = row(students, 0);
        assertEquals("Priya Patel", text(priya, R.id.tvStudentName));
        priya.performClick();
        ((AppCompatSeekBar) priya.findViewById(R.id.seekRating)).setProgress(4);
        assertEquals("Rating : 4", text(priya, R.id.tvRating));
        View sara = row(students, 2);
        ((AppCompatSeekBar) sara.findViewById(R.id.seekRating)).setProgress(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> text(card, R.id.btnAttendence).equals("Marked"));
        assertFalse(card.findViewById(R.id.btnAttendence).isEnabled());

        // Reads back what the teacher's submission stored, one row per student of the lecture's
        // class in the server's student order.
        JSONArray sheet = post("get_lecture_attendence", "1", "lect_id", "9", "site_id", "1").getJSONArray("data");
        assertEquals("1", sheet.getJSONObject(0).getString("present"));
        assertEquals("4", sheet.getJSONObject(0).getString("attendee_rating"));
        assertEquals("1", sheet.getJSONObject(1).getString("present"));
        assertEquals("0", sheet.getJSONObject(2).getString("present"));
        assertEquals("2", sheet.getJSONObject(2).getString("attendee_rating"));
    }

    @Test
    public void studentMarksOwnAttendanceAndSeesTheSheetsVerdict() throws Exception {
        MainActivity main = open("9000000021");
        assertEquals("Priya Patel", text(main, R.id.tvUserName));
        assertEquals("Batch | 2024", text(main, R.id.tvDesignation));
        assertEquals(R.drawable.user_female, drawableId(((ImageView) main.findViewById(R.id.imgProfilePicture)).getDrawable()));

        View card = row(list(main), 0);
        assertEquals("Teacher | Rahul Sharma", text(card, R.id.tvTeacher));
        card.findViewById(R.id.btnAttendence).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View rating = dialog.findViewById(R.id.layoutRating);
        // The rating block is shown only while Yes is selected, toggled both ways here.
        assertEquals(View.GONE, rating.getVisibility());
        dialog.findViewById(R.id.rbtnYes).performClick();
        assertEquals(View.VISIBLE, rating.getVisibility());
        dialog.findViewById(R.id.rbtnNo).performClick();
        assertEquals(View.GONE, rating.getVisibility());
        dialog.findViewById(R.id.rbtnYes).performClick();
        ((AppCompatSeekBar) dialog.findViewById(R.id.seekRating)).setProgress(3);
        assertEquals("3", ((TextView) dialog.findViewById(R.id.tvCount)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> text(card, R.id.btnAttendence).equals("Marked"));
        // Stays PENDING because the server stores a student's own mark without setting the
        // confirmed flag that get_classes reports as is_attendence; only a teacher's sheet sets
        // that flag.
        assertEquals("Attended | PENDING", text(card, R.id.tvPresent));

        JSONObject held = post("get_classes", "1", "student_id", "1", "lect_date", day(0, "yyyy-MM-dd"),
                "user_type", "2", "site_id", "1").getJSONArray("data").getJSONObject(0);
        // The server holds present "1" and the chosen 3 as teacher_rating.
        assertEquals("1", held.getString("present"));
        assertEquals("3", held.getString("teacher_rating"));

        // Yesterday's three lectures show YES, NO and PENDING from marks already stored on the
        // server.
        main.findViewById(R.id.btnPrev).performClick();
        settle();
        assertEquals("Attended | YES", text(row(list(main), 0), R.id.tvPresent));
        assertEquals("Attended | NO", text(row(list(main), 1), R.id.tvPresent));
        assertEquals("Attended | PENDING", text(row(list(main), 2), R.id.tvPresent));
        assertEquals("Marked", text(row(list(main), 0), R.id.btnAttendence));
    }

    @Test
    public void resubmittingAPendingMarkKeepsTheRatingShown() throws Exception {
        MainActivity main = open("9000000022");
        View card = row(list(main), 0);
        assertEquals("Attended | PENDING", text(card, R.id.tvPresent));
        card.findViewById(R.id.btnAttendence).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // This student's first lecture today already holds a pending mark rated 3, which the
        // dialog preloads.
        assertEquals("3", ((TextView) dialog.findViewById(R.id.tvCount)).getText().toString());
        // Submitting without changes must send the preloaded 3 rather than a reset value, which
        // the server read-back confirms.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> text(card, R.id.btnAttendence).equals("Marked"));
        assertEquals("3", post("get_classes", "1", "student_id", "2", "lect_date", day(0, "yyyy-MM-dd"),
                "user_type", "2", "site_id", "1").getJSONArray("data").getJSONObject(0).getString("teacher_rating"));
    }

    @Test
    public void studentsRowsKeepTheirOwnStateWhenScrolled() {
        MainActivity main = open("9000000121");
        // afterScrolling gathers one text per row of the eight lectures after views have been
        // recycled through them. One row's present or marked state must not leak into another row.
        assertEquals(Arrays.asList("Attended | YES / Marked (off)", "Attended | NO / Attendance", "- / Attendance",
                "Attended | PENDING / Attendance", "Attended | NO / -", "- / -", "Attended | YES / Marked (off)", "- / Attendance"),
                afterScrolling(list(main), card -> shown(card, R.id.tvPresent) + " / " + shown(card, R.id.btnAttendence)));
        // This row's button reads Attendance, yet tapping it opens no dialog.
        row(list(main), 1).findViewById(R.id.btnAttendence).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void teachersRowsAndSheetKeepTheirOwnStateWhenScrolled() throws Exception {
        MainActivity main = open("9000000111");
        assertEquals(Arrays.asList("Marked (off)", "Marked (off)", "Attendance", "Attendance", "-", "-", "Marked (off)", "Attendance"),
                afterScrolling(list(main), card -> shown(card, R.id.btnAttendence)));
        View card = row(list(main), 2);
        card.findViewById(R.id.btnAttendence).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView students = dialog.findViewById(R.id.listStudent);
        row(students, 0).performClick();
        ((AppCompatSeekBar) row(students, 0).findViewById(R.id.seekRating)).setProgress(5);
        // Scrolling down and back recycles the student rows. The ratings set on students 0 and 7
        // must survive this, both on screen and in the sheet the server stores for lecture 40 on
        // site 2.
        drag(students, 1);
        row(students, 7).performClick();
        ((AppCompatSeekBar) row(students, 7).findViewById(R.id.seekRating)).setProgress(2);
        drag(students, -1);
        assertEquals("Rating : 5", text(row(students, 0), R.id.tvRating));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> text(card, R.id.btnAttendence).equals("Marked"));

        JSONArray sheet = post("get_lecture_attendence", "1", "lect_id", "40", "site_id", "2").getJSONArray("data");
        assertEquals("1 5", sheet.getJSONObject(0).getString("present") + " " + sheet.getJSONObject(0).getString("attendee_rating"));
        assertEquals("1 2", sheet.getJSONObject(7).getString("present") + " " + sheet.getJSONObject(7).getString("attendee_rating"));
    }

    @Test
    public void exitLogsOutOfHomeAndDashboard() {
        MainActivity main = open("9000000021");
        // Exit clears the session and returns to login. The HOD dashboard's exit does the same and
        // leaves no USER_ID.
        main.findViewById(R.id.layoutExit).performClick();
        assertFalse(Session.isLogin(main));
        next(main, LoginActivity.class);

        login("9000000001");
        HODDashboard hod = Robolectric.buildActivity(HODDashboard.class).setup().get();
        hod.findViewById(R.id.layoutExit).performClick();
        assertFalse(Session.isLogin(hod));
        assertTrue(Session.getUserData(Session.USER_ID, hod) == null);
        next(hod, LoginActivity.class);
    }
}

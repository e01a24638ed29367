/*
 * Robolectric tests that walk the head-of-department screens against the test API server that
 * ApiTest starts from seed data. They check what each screen shows once its requests are answered.
 * Each test logs in by mobile number and builds HODDashboard, then taps cards, buttons or rows.
 * tap and tapRow open the activity the click started and call settle, so that activity's first
 * requests finish before any assertion. Expected values come from the seed data, so changing that
 * data changes these numbers. Lecture lists are paged to their end with scrollToEnd before their
 * counts are compared.
 */
package com.bridenor.teachm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bridenor.teachm.Activity.HODDashboard;
import com.bridenor.teachm.Activity.LectureActivity;
import com.bridenor.teachm.Activity.LectureListActivity;
import com.bridenor.teachm.Activity.MainActivity;
import com.bridenor.teachm.Activity.NotificationActivity;
import com.bridenor.teachm.Activity.UserLecturesActivity;
import com.bridenor.teachm.Activity.UserListActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HodTest extends ApiTest {

    /**
     * Default login for tests that need no particular user.
     */
    private HODDashboard dashboard() {
        return dashboard("9000000001");
    }

    private HODDashboard dashboard(String mobileNo) {
        // Login comes first so the dashboard finds a saved session when it is created.
        login(mobileNo);
        HODDashboard hod = Robolectric.buildActivity(HODDashboard.class).setup().get();
        // Waits for the dashboard's own requests before any of its counts are read.
        settle();
        return hod;
    }

    private <T extends Activity> T tap(Activity from, int id, Class<T> expected) {
        // performClick only records the started Intent; next builds that activity, and settle lets
        // its first requests finish.
        from.findViewById(id).performClick();
        T opened = next(from, expected);
        settle();
        return opened;
    }

    private <T extends Activity> T tapRow(Activity from, RecyclerView list, int position, Class<T> expected) {
        row(list, position).performClick();
        T opened = next(from, expected);
        settle();
        return opened;
    }

    /**
     * Reads the support action bar, where the list screens put their option-specific titles.
     */
    private static String title(Activity activity) {
        return ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString();
    }

    /** Scrolls a lecture list to its end until the server has no more pages; returns the row count. */
    private int scrollToEnd(RecyclerView list) {
        int count;
        // Scrolling to the last row lets the adapter ask for another page; the loop stops when a
        // settle adds no rows, and returns that unchanged count.
        do {
            count = list.getAdapter().getItemCount();
            list.scrollToPosition(Math.max(0, count - 1));
            settle();
        } while (list.getAdapter().getItemCount() != count);
        return count;
    }

    @Test
    public void dashboardCountsMatchTheLists() {
        HODDashboard hod = dashboard();
        assertEquals("Meera Iyer", text(hod, R.id.tvUserName));
        assertEquals("Head of Department", text(hod, R.id.tvDesignation));
        assertEquals("3", text(hod, R.id.tvNotificationCount));
        assertEquals("3.4", text(hod, R.id.tvAvgRating));

        // Each pair is a dashboard card and its count label; the count must equal the rows the
        // opened list holds after paging to its end.
        int[][] cards = {{R.id.cardOptionTodays, R.id.tvCountTodayLectures}, {R.id.cardOptionIn7Days, R.id.tvCountLecturesIn7Days},
                {R.id.cardOptionIn30Days, R.id.tvCountLecturesIn30Days}, {R.id.cardOptionCompleted, R.id.tvCountCompletedLectures}};
        // The seed data's lecture counts for today, the 7-day window, the 30-day window and
        // completed lectures.
        String[] expected = {"4", "12", "25", "6"};
        for (int i = 0; i < cards.length; i++) {
            assertEquals(expected[i], text(hod, cards[i][1]));
            LectureListActivity lectures = tap(hod, cards[i][0], LectureListActivity.class);
            assertEquals(expected[i], String.valueOf(scrollToEnd(lectures.findViewById(R.id.list))));
        }
        // The people lists are compared on their adapter count right after settle, with no
        // scrolling.
        int[][] people = {{R.id.cardOptionTeacher, R.id.tvCountTeacher}, {R.id.cardOptionStudent, R.id.tvCountStudent}};
        for (int[] card : people) {
            UserListActivity users = tap(hod, card[0], UserListActivity.class);
            RecyclerView list = users.findViewById(R.id.listUser);
            assertEquals(text(hod, card[1]), String.valueOf(list.getAdapter().getItemCount()));
        }
    }

    @Test
    public void peopleListsAndRatings() {
        HODDashboard hod = dashboard();
        UserListActivity teachers = tap(hod, R.id.cardOptionTeacher, UserListActivity.class);
        assertEquals("Teachers", title(teachers));
        RecyclerView list = teachers.findViewById(R.id.listUser);
        assertEquals("Rahul Sharma", text(row(list, 0), R.id.tvName));
        // The plain teacher list hides the rating view, while the rating-wise lists show it.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tvRating).getVisibility());

        UserListActivity students = tap(hod, R.id.cardOptionStudentIndividual, UserListActivity.class);
        assertEquals("Students Rating Wise", title(students));
        list = students.findViewById(R.id.listUser);
        String[] names = {"Neha Joshi", "Priya Patel", "Sara Khan", "Rohan Gupta", "Arjun Mehta"};
        // Rows must come in falling rating order, from 5.0 down to 3.3, each with one decimal.
        String[] ratings = {"5.0", "4.3", "3.7", "3.5", "3.3"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(row(list, i), R.id.tvName));
            assertEquals(ratings[i], text(row(list, i), R.id.tvRating));
        }

        // The teacher rating-wise card opens the same screen; here only its top row is checked.
        UserListActivity byRating = tap(hod, R.id.cardOptionTeacherIndividual, UserListActivity.class);
        assertEquals("Rahul Sharma", text(row(byRating.findViewById(R.id.listUser), 0), R.id.tvName));
        assertEquals("3.7", text(row(byRating.findViewById(R.id.listUser), 0), R.id.tvRating));
    }

    @Test
    public void aPersonsLecturesAndALecturesDetails() {
        HODDashboard hod = dashboard();
        UserListActivity teachers = tap(hod, R.id.cardOptionTeacher, UserListActivity.class);
        UserLecturesActivity anita = tapRow(teachers, teachers.findViewById(R.id.listUser), 1, UserLecturesActivity.class);
        assertEquals("Anita Desai", title(anita));
        RecyclerView list = anita.findViewById(R.id.list);
        // The chosen teacher has one lecture in the period shown; btnNext moves to a period with
        // none, which shows tvNoClasses.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Indexes", text(row(list, 0), R.id.tvTopicName));
        anita.findViewById(R.id.btnNext).performClick();
        settle();
        assertEquals(View.VISIBLE, anita.findViewById(R.id.tvNoClasses).getVisibility());

        UserListActivity students = tap(hod, R.id.cardOptionStudent, UserListActivity.class);
        UserLecturesActivity priya = tapRow(students, students.findViewById(R.id.listUser), 0, UserLecturesActivity.class);
        // btnPrev switches to completed classes, where each row shows the student's attendance as
        // YES, NO or PENDING.
        priya.findViewById(R.id.btnPrev).performClick();
        settle();
        list = priya.findViewById(R.id.list);
        assertEquals("Completed Classes", text(priya, R.id.tvSubTitle));
        assertEquals("Attended | YES", text(row(list, 0), R.id.tvPresent));
        assertEquals("Attended | NO", text(row(list, 1), R.id.tvPresent));
        assertEquals("Attended | PENDING", text(row(list, 2), R.id.tvPresent));

        // For a completed lecture, cancel and postpone are off, the lecture's rating bar shows 4,
        // and the student list has the attendee checked with rating 4.
        LectureActivity details = tapRow(priya, list, 0, LectureActivity.class);
        assertEquals("Recursion", text(details, R.id.tvTopicName));
        assertEquals("Subject | Programming in C", text(details, R.id.tvSubjectName));
        assertEquals("Teacher | Rahul Sharma", text(details, R.id.tvTeacher));
        assertEquals("Place | Room 101", text(details, R.id.tvPlace));
        assertEquals("Duration | 1Hrs.", text(details, R.id.tvDuration));
        assertEquals("09:00", text(details, R.id.tvTime));
        assertEquals("Lecture Completed", text(details, R.id.tvStatus));
        assertFalse(details.findViewById(R.id.btnCancel).isEnabled());
        assertFalse(details.findViewById(R.id.btnPostpone).isEnabled());
        RatingBar rating = details.findViewById(R.id.ratingBar);
        assertEquals(View.VISIBLE, rating.getVisibility());
        assertEquals(4.0f, rating.getRating(), 0.01f);
        View first = row(details.findViewById(R.id.listStudents), 0);
        assertEquals("Priya Patel", text(first, R.id.tvStudentName));
        assertTrue(((android.widget.CheckBox) first.findViewById(R.id.chkAttendence)).isChecked());
        assertEquals("Rating : 4", text(first, R.id.tvRating));
    }

    @Test
    public void lectureListsPageAndOpenDetails() {
        HODDashboard hod = dashboard();
        LectureListActivity all = tap(hod, R.id.btnAllLectures, LectureListActivity.class);
        assertEquals("All Lectures", title(all));
        RecyclerView list = all.findViewById(R.id.list);
        // The first answer fills exactly one page before any scroll.
        assertEquals(Constant.PAGE_LIMIT, list.getAdapter().getItemCount());
        assertEquals("Arrays and Pointers", text(row(list, 0), R.id.tvTopicName));
        // 34 rows in all, reached over several pages.
        assertEquals(34, scrollToEnd(list));
        assertEquals("Final Review", text(row(list, 33), R.id.tvTopicName));
        // Once the end is reached, scrolling back and forth must send no further request, because
        // the last answer stopped paging.
        int asked = server.requests;
        list.scrollToPosition(0);
        list.scrollToPosition(33);
        settle();
        assertEquals(asked, server.requests);

        // Row 2 has ended but has no rating: cancel is off and the rating bar is invisible rather
        // than gone.
        LectureActivity ended = tapRow(all, list, 2, LectureActivity.class);
        assertEquals("Limits", text(ended, R.id.tvTopicName));
        assertEquals("Lecture Ended", text(ended, R.id.tvStatus));
        assertFalse(ended.findViewById(R.id.btnCancel).isEnabled());
        assertEquals(View.INVISIBLE, ended.findViewById(R.id.ratingBar).getVisibility());
        // Row 30 has not started yet, so cancel stays enabled.
        LectureActivity upcoming = tapRow(all, list, 30, LectureActivity.class);
        assertEquals("Not Yet Started", text(upcoming, R.id.tvStatus));
        assertTrue(upcoming.findViewById(R.id.btnCancel).isEnabled());
    }

    @Test
    public void notificationsNewestFirst() {
        HODDashboard hod = dashboard();
        NotificationActivity notes = tap(hod, R.id.imgNotification, NotificationActivity.class);
        RecyclerView list = notes.findViewById(R.id.listNotification);
        // Three rows, in the order the server sends them.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Holiday", text(row(list, 0), R.id.tvTitle));
        assertEquals("The college is closed on Friday for the festival.", text(row(list, 0), R.id.tvMessage));
        assertEquals("Attendance review", text(row(list, 1), R.id.tvTitle));
        assertEquals("Library hours", text(row(list, 2), R.id.tvTitle));

        // A second login replaces the session, so the list opened from MainActivity belongs to the
        // other user.
        login("9000000011");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        notes = tap(main, R.id.imgNotification, NotificationActivity.class);
        assertEquals("Staff meeting", text(row(notes.findViewById(R.id.listNotification), 1), R.id.tvTitle));
    }

    @Test
    public void aStudentsLecturesKeepTheirOwnMarksWhenScrolled() {
        // A different HOD login, whose first student has eight lectures mixing attended, missed,
        // pending and hidden marks.
        HODDashboard hod = dashboard("9000000101");
        UserListActivity students = tap(hod, R.id.cardOptionStudent, UserListActivity.class);
        UserLecturesActivity ravi = tapRow(students, students.findViewById(R.id.listUser), 0, UserLecturesActivity.class);
        // afterScrolling drags to the end and reads the rows back, so reused views must still show
        // each row's own mark; "-" means tvPresent is not shown.
        assertEquals(Arrays.asList("Attended | YES", "Attended | NO", "-", "Attended | PENDING", "Attended | NO", "-", "Attended | YES", "-"),
                afterScrolling(ravi.findViewById(R.id.list), card -> shown(card, R.id.tvPresent)));
    }
}

/*
 * Plain holder with no checks: each getter returns its field as last set, so the strings stay null
 * until set.
 */
package com.bridenor.teachm;

/**
 * One student's row of a lecture's attendance sheet: id, name, the teacher's rating and present "1" or "0".
 */
public class ModelAttendence
{
    String attendee_id;
    String student_name;
    /**
     * An int, so an unrated row reads 0 rather than null.
     */
    int rating;
    String present;

    public String getAttendeeID() {
        return attendee_id;
    }

    public void setAttendeeID(String attendee_id) {
        this.attendee_id = attendee_id;
    }

    public String getStudentName() {
        return student_name;
    }

    public void setStudentName(String student_name) {
        this.student_name = student_name;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getPresent() {
        return present;
    }

    public void setPresent(String present) {
        this.present = present;
    }
}

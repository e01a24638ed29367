/*
 * Holds one lecture's data as plain String fields with a getter and setter for each, and no checks
 * or conversion. Objects come either from the fourteen-argument constructor or from the empty one
 * followed by setters; LectureAdapter reads them to fill rows and to build the extras it passes to
 * LectureActivity.
 */
package com.bridenor.teachm;

public class ModelLecture
{
    /**
     * Fields are package-private, so classes in com.bridenor.teachm can read and write them
     * directly without going through the setters.
     */
    String attendee_rating;
    String attendence_option;
    String duration;
    String is_attendence;
    String lect_date;
    String lect_end_time;
    String lect_id;
    String lect_name;
    String lect_start_time;
    String place;
    String present;
    String status;
    String subject_name;
    String teacher_name;
    String teacher_rating;

    /**
     * Every argument is a String and the order differs from the field order, so swapped arguments
     * still compile; attendee_rating is not among them and stays null until setAttendee_rating is
     * called.
     */
    public ModelLecture(String teacher_rating, String status, String lect_id, String lect_name, String teacher_name,
                        String lect_date, String lect_start_time, String lect_end_time, String duration, String is_attendence,
                        String present, String subject_name, String place, String attendence_option) {
        this.teacher_rating = teacher_rating;
        this.status = status;
        this.lect_id = lect_id;
        this.lect_name = lect_name;
        this.teacher_name = teacher_name;
        this.lect_date = lect_date;
        this.lect_start_time = lect_start_time;
        this.lect_end_time = lect_end_time;
        this.duration = duration;
        this.is_attendence = is_attendence;
        this.present = present;
        this.subject_name = subject_name;
        this.place = place;
        this.attendence_option = attendence_option;
    }

    /**
     * Leaves every field null; LectureAdapter's bind catches the exception that a null lect_date
     * causes.
     */
    public ModelLecture() {
    }

    public String getAttendee_rating() {
        return attendee_rating;
    }

    public String getAttendence_option() {
        return attendence_option;
    }

    /**
     * Returned as stored; LectureAdapter appends Hrs. to it for display, so it is expected to hold
     * only the number text.
     */
    public String getDuration() {
        return duration;
    }

    public String getIs_attendence() {
        return is_attendence;
    }

    /**
     * LectureAdapter splits this value on hyphens and shows the first three parts as day, month
     * and year.
     */
    public String getLect_date() {
        return lect_date;
    }

    public String getLect_end_time() {
        return lect_end_time;
    }

    public String getLect_id() {
        return lect_id;
    }

    public String getLect_name() {
        return lect_name;
    }

    public String getLect_start_time() {
        return lect_start_time;
    }

    public String getPlace() {
        return place;
    }

    public String getPresent() {
        return present;
    }

    public String getStatus() {
        return status;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getTeacher_rating() {
        return teacher_rating;
    }

    /**
     * The only way to set attendee_rating, since neither constructor assigns it.
     */
    public void setAttendee_rating(String attendee_rating) {
        this.attendee_rating = attendee_rating;
    }

    public void setAttendence_option(String attendence_option) {
        this.attendence_option = attendence_option;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setIs_attendence(String is_attendence) {
        this.is_attendence = is_attendence;
    }

    public void setLect_date(String lect_date) {
        this.lect_date = lect_date;
    }

    public void setLect_end_time(String lect_end_time) {
        this.lect_end_time = lect_end_time;
    }

    public void setLect_id(String lect_id) {
        this.lect_id = lect_id;
    }

    public void setLect_name(String lect_name) {
        this.lect_name = lect_name;
    }

    public void setLect_start_time(String lect_start_time) {
        this.lect_start_time = lect_start_time;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setPresent(String present) {
        this.present = present;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    /**
     * Like every setter here, it stores the value as given, null included.
     */
    public void setTeacher_rating(String teacher_rating) {
        this.teacher_rating = teacher_rating;
    }
}

/*
 * Plain holder of twelve string fields with a getter and setter each and no checks; fields never
 * set read null.
 */
package com.bridenor.teachm;

/**
 * A student's profile as get_user_exist sends it and the session keeps it.
 */
public class ModelStudent
{
    String student_id;
    String student_name;
    String gender;
    String mobile_no;
    /**
     * Held as text like every other field, so no year arithmetic or range check happens here.
     */
    String admission_year;
    String email_id;
    /**
     * Parent details sit in the same flat object; father_mobile is read through getFatherMobile.
     */
    String father_name;
    String father_mobile;
    String address;
    String city;
    String state;
    String site_id;

    /**
     * Getters and setters map camel-case names to the snake-case fields one to one, such as
     * getStudentId to student_id.
     */
    public String getStudentId() {
        return student_id;
    }

    public void setStudentId(String student_id) {
        this.student_id = student_id;
    }

    public String getStudentName() {
        return student_name;
    }

    public void setStudentName(String student_name) {
        this.student_name = student_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobileNo() {
        return mobile_no;
    }

    public void setMobileNo(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getAdmissionYear() {
        return admission_year;
    }

    public void setAdmissionYear(String admission_year) {
        this.admission_year = admission_year;
    }

    public String getEmailId() {
        return email_id;
    }

    public void setEmailId(String email_id) {
        this.email_id = email_id;
    }

    public String getFatherName() {
        return father_name;
    }

    public void setFatherName(String father_name) {
        this.father_name = father_name;
    }

    public String getFatherMobile() {
        return father_mobile;
    }

    public void setFatherMobile(String father_mobile) {
        this.father_mobile = father_mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * getSiteId with a lower-case d, matching the teacher model but not ModelHOD's getSiteID.
     */
    public String getSiteId() {
        return site_id;
    }

    public void setSiteId(String site_id) {
        this.site_id = site_id;
    }
}

/*
 * Plain holder of eleven string fields with a getter and setter each and no checks; any field
 * never set reads null.
 */
package com.bridenor.teachm;

/**
 * A teacher's profile as get_user_exist sends it and the session keeps it.
 */
public class ModelTeacher
{
    String teacher_id;
    String teacher_name;
    /**
     * Date of birth is kept as plain text through getDOB and setDOB; no format is parsed or
     * checked.
     */
    String d_o_b;
    String gender;
    String mobile_no;
    String landline;
    String email_id;
    String address;
    /**
     * Department and designation appear only in this model; the HOD and student models have
     * neither.
     */
    String department;
    String designation;
    String site_id;

    /**
     * Camel-case accessors map one to one onto the snake-case fields, such as getTeacherId to
     * teacher_id.
     */
    public String getTeacherId() {
        return teacher_id;
    }

    public void setTeacherId(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacherName() {
        return teacher_name;
    }

    public void setTeacherName(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getDOB() {
        return d_o_b;
    }

    public void setDOB(String d_o_b) {
        this.d_o_b = d_o_b;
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

    public String getLandline() {
        return landline;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public String getEmailId() {
        return email_id;
    }

    public void setEmailId(String email_id) {
        this.email_id = email_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    /**
     * getSiteId with a lower-case d, like the student model and unlike ModelHOD's getSiteID.
     */
    public String getSiteId() {
        return site_id;
    }

    public void setSiteId(String site_id) {
        this.site_id = site_id;
    }
}

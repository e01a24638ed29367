/*
 * Plain holder of eight string fields, each with a getter and setter and no checks; any field
 * never set reads null.
 */
package com.bridenor.teachm;

/**
 * A head of department's profile as get_user_exist sends it and the session keeps it.
 */
public class ModelHOD
{
    String hod_id;
    String hod_name;
    String gender;
    String mobile_no;
    String email_id;
    String address;
    String landline;
    String site_id;

    public String getHod_id() {
        return hod_id;
    }

    public void setHod_id(String hod_id) {
        this.hod_id = hod_id;
    }

    public String getHod_name() {
        return hod_name;
    }

    public void setHod_name(String hod_name) {
        this.hod_name = hod_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Accessor names use camel case while the fields keep snake case: getMobileNo reads mobile_no
     * and getEmailId reads email_id.
     */
    public String getMobileNo() {
        return mobile_no;
    }

    public void setMobileNo(String mobile_no) {
        this.mobile_no = mobile_no;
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

    public String getLandline() {
        return landline;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    /**
     * Spelled getSiteID here, with a capital D, while the student and teacher models use
     * getSiteId.
     */
    public String getSiteID() {
        return site_id;
    }

    public void setSiteID(String site_id) {
        this.site_id = site_id;
    }
}

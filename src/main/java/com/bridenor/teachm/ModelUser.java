package com.bridenor.teachm;

/**
 * One person of the HOD's people lists: id, name and, for the rating-wise lists, the average rating.
 */
public class ModelUser
{
    String user_id;
    String user_name;
    /**
     * A string shown as sent, e.g. "4.3"; lists that are not rating-wise may leave it null.
     */
    String user_rating;

    public String getUserId() {
        return user_id;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public String getUserName() {
        return user_name;
    }

    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    public String getUserRating() {
        return user_rating;
    }

    public void setUserRating(String user_rating) {
        this.user_rating = user_rating;
    }
}

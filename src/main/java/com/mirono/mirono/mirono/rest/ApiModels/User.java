/*
 * A data holder for one user record: id, password, phone number, FCM token, ban flag, score,
 * gender, and the p_one and p_two internet/count pairs. It declares no constructor or setters, so
 * every field keeps its default until filled from outside.
 */
package com.mirono.mirono.mirono.rest.ApiModels;

public class User {

    private int id;
    private String password;
    private String phone_number;
    private int p_one_internet;
    private int p_one_count;
    private int p_two_internet;
    private int p_two_count;
    private String fcm_token;
    private int is_banned;
    private int score;
    /**
     * A primitive int here, so an unfilled gender reads 0. storeLevels, by contrast, takes gender
     * as a nullable Integer.
     */
    private int gender;

    public int getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public int getP_one_internet() {
        return p_one_internet;
    }

    public int getP_one_count() {
        return p_one_count;
    }

    public int getP_two_internet() {
        return p_two_internet;
    }

    public int getP_two_count() {
        return p_two_count;
    }

    public String getFcm_token() {
        return fcm_token;
    }

    public int getIs_banned() {
        return is_banned;
    }

    public int getScore() {
        return score;
    }

    public int getGender() {
        return gender;
    }
}

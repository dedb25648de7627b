package com.weldatra.paysdk.entity;

/**
 * The logged-in user as handed to the game: the user id and the login token.
 */
public class GameUserInfo {
    /**
     * Neither field has a default; both read null until their setters run.
     */
    private String UID;
    private String token;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

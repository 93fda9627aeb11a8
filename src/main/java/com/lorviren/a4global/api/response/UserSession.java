/*
 * Login answer that Gson reads from the server's JSON and LoginActivity hands to
 * AppConfig.saveSession; fields whose keys are absent stay null.
 */
package com.lorviren.a4global.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorviren.a4global.model.AppSettings;

/**
 * The server's answer to a login.
 */
public class UserSession {

    @Expose
    @SerializedName(value = "access_token")
    private String accessToken;

    @Expose
    @SerializedName(value = "uid")
    private String userId;

    @Expose
    @SerializedName(value = "name")
    private String userName;

    /**
     * Gson maps the nested settings object onto AppSettings; that class declares no fields, so any
     * object, even an empty one, gives an empty instance, while a missing key gives null.
     */
    @Expose
    @SerializedName(value = "settings")
    private AppSettings settings;

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public AppSettings getSettings() {
        return settings;
    }
}

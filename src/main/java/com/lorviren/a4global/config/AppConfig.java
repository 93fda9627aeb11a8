/*
 * Keeps app configuration and the signed-in user's session as one JSON string in private shared
 * preferences, converted with Gson. load opens the preferences and stores them in a static field
 * that save and clear also use, so load must run before either of them. It then rebuilds the
 * stored object, or writes and returns a new default one. saveSession copies a session's values in
 * and writes them at once, while setEnabled only changes memory until save is called.
 */
package com.lorviren.a4global.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorviren.a4global.api.response.UserSession;
import com.lorviren.a4global.model.AppSettings;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

public class AppConfig {

    @Expose
    private boolean sessionSaved;
    @Expose
    private boolean enabled;
    @Expose
    private String accessToken;
    @Expose
    private String userId;
    @Expose
    private String userName;
    @Expose
    private AppSettings settings;

    /**
     * Static, so Gson leaves it out of the JSON; load sets it, and every instance shares it.
     */
    private static SharedPreferences SP;
    /**
     * Serves both as the preferences file name and as the key of the single entry inside it.
     */
    private static final String PREF_KEY_APP_CONFIG = "APP_CONFIGURATION";

    private AppConfig() {
        sessionSaved = false;
        enabled = true;
        accessToken = "";
        userId = "";
        userName = "";
        settings = new AppSettings();
    }

    public static AppConfig load(Context context) {
        // The application context gives the same preferences file whatever context the caller
        // passes.
        SP = context.getApplicationContext().getSharedPreferences(PREF_KEY_APP_CONFIG, Context.MODE_PRIVATE);

        // On first run, or after clear, there is no entry, so the defaults below are used instead.
        if (SP.contains(PREF_KEY_APP_CONFIG)) {
            String serializedObject = SP.getString(PREF_KEY_APP_CONFIG, "");
            Gson converter = new Gson();
            return converter.fromJson(serializedObject, AppConfig.class);
        }

        AppConfig result = new AppConfig();
        // The defaults are written at once, so the next load takes the stored branch.
        result.save();
        return result;
    }

    public void save() {
        SharedPreferences.Editor prefEditor = SP.edit();

        Gson converter = new Gson();
        String serializedObject = converter.toJson(this);

        prefEditor.putString(PREF_KEY_APP_CONFIG, serializedObject);
        // commit writes synchronously and returns only after the change is stored.
        prefEditor.commit();
    }

    public void clear() {
        SharedPreferences.Editor prefEditor = SP.edit();
        // Putting null removes the entry, so the next load starts again from defaults; the fields
        // of this object in memory are left unchanged.
        prefEditor.putString(PREF_KEY_APP_CONFIG, null);
        prefEditor.commit();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSessionSaved() {
        return sessionSaved;
    }

    public void saveSession(UserSession session) {
        // A null session is ignored: nothing changes and nothing is written.
        if (session != null) {
            accessToken = session.getAccessToken();
            userId = session.getUserId();
            userName = session.getUserName();
            settings = session.getSettings();

            sessionSaved = true;
            save();
        }
    }

    public AppSettings getSettings() {
        return settings;
    }
}

/*
 * Checks AppConfig against a real SharedPreferences file under Robolectric, which starts each test
 * with empty preferences. The first load writes defaults, a saved change survives a reload, a null
 * session writes nothing, and clear removes the stored entry.
 */
package com.lorviren.a4global;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorviren.a4global.api.response.UserSession;
import com.lorviren.a4global.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The file and the key both use the name APP_CONFIGURATION; the tests read the stored string
     * directly to see when AppConfig writes.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("APP_CONFIGURATION", Context.MODE_PRIVATE);

    @Test
    public void firstLoadStoresDefaultsAndLaterLoadsReadTheStoredJson() {
        AppConfig config = AppConfig.load(app);
        assertTrue(prefs.contains("APP_CONFIGURATION"));
        assertTrue(config.isEnabled());
        assertFalse(config.isSessionSaved());

        // The reload after save shows that the change was written, not just held in this instance.
        config.setEnabled(false);
        config.save();
        assertFalse(AppConfig.load(app).isEnabled());
    }

    @Test
    public void nullSessionChangesNothingAndClearStartsAgainFromDefaults() {
        AppConfig config = AppConfig.load(app);
        String stored = prefs.getString("APP_CONFIGURATION", null);
        // Comparing the raw stored string proves that saveSession(null) leaves the file as it was.
        config.saveSession(null);
        assertEquals(stored, prefs.getString("APP_CONFIGURATION", null));

        // A minimal login answer with an empty settings object is enough for the session to count
        // as saved.
        config.saveSession(new Gson().fromJson("{\"access_token\":\"t\",\"uid\":\"1\",\"name\":\"Ana\",\"settings\":{}}", UserSession.class));
        assertTrue(AppConfig.load(app).isSessionSaved());

        config.clear();
        assertFalse(prefs.contains("APP_CONFIGURATION"));
        assertFalse(AppConfig.load(app).isSessionSaved());
    }
}

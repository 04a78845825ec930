/*
 * Checks App's preference-backed user record and the per-install phone UUID, starting from the
 * user that ServerTestBase signs in.
 */
package com.prisavan;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AppTest extends ServerTestBase {
    @Test
    public void signedInUserAndPhoneUuidAreKeptInPreferences() {
        App.User user = App.getUser(app);
        assertEquals("1001 s-1001 小林 13800000001",
                user.getUid() + " " + user.getSessionid() + " " + user.getNickname() + " " + user.getUsername());
        // Once the user preferences are cleared, getUser still returns a user, and its uid is an
        // empty string.
        app.getSharedPreferences("user", 0).edit().clear().commit();
        assertEquals("", App.getUser(app).getUid());
        String uuid = App.getPhoneUuid(app);
        // The hyphenated UUID form is 36 characters long, and the value is created once and then
        // read back from the device preferences.
        assertEquals(36, uuid.length());
        assertEquals(uuid, App.getPhoneUuid(app));
        assertEquals(uuid, app.getSharedPreferences("device", 0).getString("phone_uuid", null));
    }
}

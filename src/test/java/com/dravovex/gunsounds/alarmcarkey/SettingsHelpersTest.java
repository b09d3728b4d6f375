/*
 * Tests the two settings helpers. DangerousPermissions checks and requests the camera and storage
 * permissions, each under its own request code. AppPrefrences saves ints, strings, longs and
 * booleans, and a second instance on the same context reads every one of them back.
 */
package com.dravovex.gunsounds.alarmcarkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsHelpersTest {

    @Test
    public void permissionChecksAndRequestsUseTheirOwnCodes() {
        SelectKeyActivity activity = Robolectric.setupActivity(SelectKeyActivity.class);
        // A fresh test application grants neither permission, so both checks start false.
        assertFalse(DangerousPermissions.isCameraPermissionsGranted(activity));
        assertFalse(DangerousPermissions.isRWPermissionsGranted(activity));

        DangerousPermissions.requestRWPermission(activity);
        // Each request is recorded with its own code, and the later camera request replaces the
        // storage one as the last request.
        assertEquals(DangerousPermissions.CALLBACK_RW_PERMISSION, shadowOf(activity).getLastRequestedPermission().requestCode);
        DangerousPermissions.requestCameraPermission(activity);
        assertEquals(DangerousPermissions.CALLBACK_CAMERA_PERMISSION, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Granting the camera alone makes only the camera check true; the storage check turns true
        // only once WRITE_EXTERNAL_STORAGE is granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(DangerousPermissions.isCameraPermissionsGranted(activity));
        assertFalse(DangerousPermissions.isRWPermissionsGranted(activity));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(DangerousPermissions.isRWPermissionsGranted(activity));
    }

    @Test
    public void valuesAreSavedInOneSharedFileAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        // Cleared so that getInstances builds the instance here; the second call must return that
        // same object.
        PrefsSingleton.appPrefs = null;
        AppPrefrences prefs = PrefsSingleton.getInstances(context);
        assertSame(prefs, PrefsSingleton.getInstances(context));

        prefs.saveIntegerPrefs(AppPrefrences.KEY_SOUND_COUNT, 7);
        prefs.saveStringPrefs("name", "key");
        prefs.saveLongPrefs("time", 5L);
        prefs.saveBoolean("on", true);
        // Built directly, not through the singleton, so the values it reads must come from storage
        // shared by instances, not from the saving object.
        AppPrefrences other = new AppPrefrences(context);
        assertEquals(7, other.getIntegerPrefs(AppPrefrences.KEY_SOUND_COUNT, AppPrefrences.Defaults.DEFAULT_SOUND_COUNT));
        assertEquals("key", other.getStringPrefs("name", null));
        assertEquals(5L, other.getLongPrefs("time", 0));
        assertTrue(other.getBoolean("on", false));
        // A key never saved gives back the default passed in.
        assertEquals(AppPrefrences.Defaults.DEFAULT_SOUND_COUNT, other.getIntegerPrefs("missing", AppPrefrences.Defaults.DEFAULT_SOUND_COUNT));
    }
}

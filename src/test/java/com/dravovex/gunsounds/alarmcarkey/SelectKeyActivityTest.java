/*
 * Tests the key picker. The arrows move keyPosition within 0 to 3 and swap the ivCarKeys image.
 * Tapping the key opens that key's screen when the camera is granted. Without the camera
 * permission, the tap requests it and the answer decides what happens.
 */
package com.dravovex.gunsounds.alarmcarkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dravovex.gunsounds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectKeyActivityTest {

    @Test
    public void arrowsClampAtTheFirstAndLastKey() {
        SelectKeyActivity picker = Robolectric.setupActivity(SelectKeyActivity.class);
        // Left at position 0 stays at 0, and five presses of right stop at 3, the last of the four
        // keys.
        picker.findViewById(R.id.ivLeftArrow).performClick();
        assertEquals(0, picker.keyPosition);
        for (int i = 0; i < 5; i++) {
            picker.findViewById(R.id.ivRightArrow).performClick();
        }
        assertEquals(3, picker.keyPosition);
        // Position 3 shows the fourth key's green image, and one step left shows the third key's.
        assertEquals(R.drawable.ic_4_green_simulater, shadowOf(picker.ivCarKeys.getDrawable()).getCreatedFromResId());
        picker.findViewById(R.id.ivLeftArrow).performClick();
        assertEquals(2, picker.keyPosition);
        assertEquals(R.drawable.ic_3_green_simulater, shadowOf(picker.ivCarKeys.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withCameraPermissionTheKeyOpensItsScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SelectKeyActivity picker = Robolectric.setupActivity(SelectKeyActivity.class);
        Class<?>[] screens = {MainActivity.class, CarKey2Activity.class, CarKey3Activity.class, CarKey4Activity.class};
        for (int position = 0; position < screens.length; position++) {
            // Each tap starts the screen for the current position and passes that position as
            // EXTRA_CAR_KEY_POSITION; the right arrow then moves on to the next key.
            picker.ivCarKeys.performClick();
            Intent started = shadowOf(picker).getNextStartedActivity();
            assertEquals(screens[position].getName(), started.getComponent().getClassName());
            assertEquals(position, started.getIntExtra(MainActivity.EXTRA_CAR_KEY_POSITION, -1));
            picker.findViewById(R.id.ivRightArrow).performClick();
        }
    }

    @Test
    public void withoutCameraPermissionTheAnswerDecides() {
        SelectKeyActivity picker = Robolectric.setupActivity(SelectKeyActivity.class);
        // Moves to position 1, so a grant should open CarKey2Activity.
        picker.findViewById(R.id.ivRightArrow).performClick();

        picker.ivCarKeys.performClick();
        // Robolectric records the permission request as a started activity with this action, and
        // reading it takes it off the queue, so later checks see only screens.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(picker).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(picker).getLastRequestedPermission();
        assertEquals(DangerousPermissions.CALLBACK_CAMERA_PERMISSION, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        // A denial starts nothing and shows the toast.
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertEquals("Camera permissions not granted!", ShadowToast.getTextOfLatestToast());

        // The permission is granted on the application before the granted answer arrives, and the
        // picker then opens the key at position 1.
        shadowOf(picker.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(CarKey2Activity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }
}

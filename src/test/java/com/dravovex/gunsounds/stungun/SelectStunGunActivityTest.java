/*
 * Checks the stun-gun picker: its arrows cycle five guns, and clicking the gun image starts
 * StunGunActivity with the chosen position only once camera permission is held. When permission is
 * missing, the picker shows an explanation dialog. Its positive button leads to a runtime request
 * under DangerousPermissions.CALLBACK_CAMERA_PERMISSION, which the test then answers itself
 * through onRequestPermissionsResult. assertOpensStunGun reads the next started intent and checks
 * its target class and position extra.
 */
package com.dravovex.gunsounds.stungun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dravovex.gunsounds.Device;
import com.dravovex.gunsounds.R;
import com.dravovex.gunsounds.alarmcarkey.DangerousPermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectStunGunActivityTest {

    @Test
    public void arrowsWrapOverTheStunGuns() {
        SelectStunGunActivity picker = Robolectric.setupActivity(SelectStunGunActivity.class);
        // Five guns sit at positions 0 to 4: left from 0 wraps to 4 and shows stungun_off_5, and
        // right from 4 wraps back to 0.
        picker.findViewById(R.id.ivLeftArrow).performClick();
        assertEquals(4, picker.gunPosition);
        assertEquals(R.drawable.stungun_off_5, shadowOf(picker.ivStunGun.getDrawable()).getCreatedFromResId());
        picker.findViewById(R.id.ivRightArrow).performClick();
        assertEquals(0, picker.gunPosition);
        assertEquals(R.drawable.stungun_off_1, shadowOf(picker.ivStunGun.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withCameraPermissionTheGunOpensTheStunGunScreen() {
        SelectStunGunActivity picker = Robolectric.setupActivity(SelectStunGunActivity.class);
        // The permission is granted on the application's shadow, so the picker's check passes
        // without a dialog.
        shadowOf(picker.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // One right click selects position 1, which the started intent must carry.
        picker.findViewById(R.id.ivRightArrow).performClick();
        picker.ivStunGun.performClick();
        assertOpensStunGun(picker, 1);
    }

    @Test
    public void withoutCameraPermissionTheDialogAsksAndTheAnswerDecides() {
        SelectStunGunActivity picker = Robolectric.setupActivity(SelectStunGunActivity.class);
        picker.ivStunGun.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("You need to provide the camera permissions in order to enable the camera",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The zero-length idle lets work posted by the button click run before the permission
        // request is read.
        Device.idle(0);
        ShadowActivity.PermissionsRequest request = shadowOf(picker).getLastRequestedPermission();
        assertEquals(DangerousPermissions.CALLBACK_CAMERA_PERMISSION, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Clearing the started activities makes the later null check see only what the denied
        // answer starts.
        shadowOf(picker).clearNextStartedActivities();

        // A denial must show the toast and start nothing.
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Camera permissions not granted!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        // The grant goes to the application shadow as well as into the results. The same request
        // code must then open the gun at position 0, since the arrows were never used in this
        // test.
        shadowOf(picker.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertOpensStunGun(picker, 0);
    }

    private static void assertOpensStunGun(SelectStunGunActivity picker, int position) {
        Intent started = shadowOf(picker).getNextStartedActivity();
        assertEquals(StunGunActivity.class.getName(), started.getComponent().getClassName());
        // The default -1 is never a valid position, so a missing extra fails the check.
        assertEquals(position, started.getIntExtra(StunGunActivity.EXTRA_STUN_GUN_POSITION, -1));
    }
}

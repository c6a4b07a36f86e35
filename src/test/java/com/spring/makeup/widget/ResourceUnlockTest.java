/*
 * Tests ResourceUnlockUtil's share-to-unlock dialog for a resource, whose lock state is a boolean
 * preference under a key built from the resource type and id. The share row answers nothing while
 * its target app is missing. Once that app is installed, the share row sends an ACTION_SEND intent
 * to it, answers true and clears the lock. Cancelling answers false. An unlocked resource is
 * answered true with no dialog, and clearResourceLockStatus locks it again.
 */
package com.spring.makeup.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.spring.base.OnBoolResultListener;
import com.spring.base.ResourceInfo;
import com.spring.makeup.AppConfig;
import com.spring.makeup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResourceUnlockTest {
    /**
     * Shared by every show call in the test, so each index is one answer in order: 0 is the
     * cancel, 1 is the share, 2 is the unlocked call.
     */
    private final List<Boolean> mAnswers = new ArrayList<>();
    private final OnBoolResultListener mListener = new OnBoolResultListener() {
        @Override
        public void onResultAttached(boolean isSuc) {
            mAnswers.add(isSuc);
        }
    };

    /**
     * The dialog is shown through a posted step, so the main looper is idled before the latest
     * dialog is returned.
     */
    private Dialog show(Activity activity, ResourceInfo info) {
        new ResourceUnlockUtil("shop").showShareUnlockDialog(true, activity, info, mListener);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void sharingTheAppUnlocksTheResourceUntilTheShopLocksItAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResourceInfo neon = new ResourceInfo(4, "neon");
        neon.setId(402);
        // The key comes from type 4 and id 402. Reading it with a default of true means a key
        // never written counts as locked.
        String lockKey = ResourceUnlockUtil.getResourceLockSpkey(4, 402);

        // No Twitter app: the dialog stays, nothing is answered; closing it answers false.
        Dialog dialog = show(activity, neon);
        dialog.findViewById(R.id.resource_unlock_twitter).performClick();
        assertTrue(mAnswers.isEmpty());
        dialog.findViewById(R.id.resource_unlock_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mAnswers.size());
        assertFalse(mAnswers.get(0));
        assertTrue(AppConfig.getInstance().getPreferenceBooleanValue(lockKey, true));

        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        // Installing a package with this name in the shadow package manager makes the share row's
        // target app available.
        shadowOf(activity.getPackageManager()).installPackage(twitter);
        dialog = show(activity, neon);
        dialog.findViewById(R.id.resource_unlock_twitter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share is an ACTION_SEND intent aimed at that package. It answers true and stores the
        // key as unlocked (false).
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.twitter.android", shared.getPackage());
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(2, mAnswers.size());
        assertTrue(mAnswers.get(1));
        assertFalse(AppConfig.getInstance().getPreferenceBooleanValue(lockKey, true));

        // Unlocked: the camera's call answers at once, without a dialog.
        ShadowDialog.reset();
        // The no-argument constructor and three-argument call are the form the camera uses. With
        // the key unlocked, it answers true without showing a dialog.
        new ResourceUnlockUtil().showShareUnlockDialog(activity, neon, mListener);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(mAnswers.get(2));

        // Clearing the status brings back the locked reading, so the shop can require a new
        // unlock.
        ResourceUnlockUtil.clearResourceLockStatus(neon);
        assertTrue(AppConfig.getInstance().getPreferenceBooleanValue(lockKey, true));
    }
}

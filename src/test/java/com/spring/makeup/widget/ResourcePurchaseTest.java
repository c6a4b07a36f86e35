/*
 * Tests ResourcePurchaseUtil.showPurchaseUnlockDialog, which answers an OnBoolResultListener for a
 * paid resource. An unpaid buy tap answers false and shows a failure toast. A product id already
 * in the saved in-app purchase list answers true at once, with no dialog.
 */
package com.spring.makeup.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResourcePurchaseTest {

    @Test
    public void unpaidPurchaseBlocksAndAnOwnedProductPasses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Boolean> answers = new ArrayList<>();
        // Collects each answer in the order it arrives, so answers.get(1) belongs to the second
        // call.
        OnBoolResultListener listener = new OnBoolResultListener() {
            @Override
            public void onResultAttached(boolean isSuc) {
                answers.add(isSuc);
            }
        };
        // A resource is recognised as bought through its product id.
        ResourceInfo gold = new ResourceInfo(4, "Gold");
        gold.setProductId("filter_pack_gold");

        new ResourcePurchaseUtil().showPurchaseUnlockDialog(Collections.singletonList(gold), false, activity, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.resource_purchase_buy).performClick();
        // The buy result is delivered on the main looper, so the looper is idled before the single
        // false answer and the failure toast are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertFalse(answers.get(0));
        assertEquals(activity.getString(R.string.resource_purchase_failed), ShadowToast.getTextOfLatestToast());

        // Bought before (the saved purchase list): no dialog, answered at once.
        AppConfig.getInstance().setPreferenceValue("sp_key_inapp_purchaselist", "filter_pack_gold/");
        // Resetting the dialog shadow makes getLatestDialog return null unless the next call shows
        // a new dialog.
        ShadowDialog.reset();
        new ResourcePurchaseUtil().showPurchaseUnlockDialog(Collections.singletonList(gold), false, activity, listener);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(answers.get(1));
    }
}

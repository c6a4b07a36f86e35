/*
 * Robolectric tests for the subscription screen, which shows three plan views with the quarterly
 * plan preselected and marked most popular. Clicking a plan moves the selection to it. The
 * purchase button here ends without payment, so the screen stays open and no VIP state is set, and
 * the close button finishes it. A second test checks the billing key lookup and the price parsing
 * helper.
 */
package com.spring.makeup.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.spring.makeup.AppConfig;
import com.spring.makeup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

    /**
     * Reads the plan name shown in a plan view's title.
     */
    private static String title(PurchaseItemView item) {
        return ((TextView) item.findViewById(R.id.purchase_title)).getText().toString();
    }

    @Test
    public void listsThreePlansAndAPurchaseEndsUnpaidThenCloseFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeActivity.class)
                .putExtra("from", "share");
        SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class, intent).setup().get();
        // The main looper is idled so work the screen posted during setup runs before the views
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();

        PurchaseItemView monthly = activity.findViewById(R.id.pur_item_view_monthly);
        PurchaseItemView quarterly = activity.findViewById(R.id.pur_item_view_quarterly);
        PurchaseItemView annual = activity.findViewById(R.id.pur_item_view_annual);
        assertEquals("Monthly", title(monthly));
        assertEquals("Quarterly", title(quarterly));
        assertEquals("Annual", title(annual));
        assertTrue(quarterly.isSelected());
        assertEquals(View.VISIBLE, quarterly.findViewById(R.id.purchase_most_popular).getVisibility());

        // Selection is exclusive: selecting annual clears quarterly.
        annual.performClick();
        assertTrue(annual.isSelected());
        assertFalse(quarterly.isSelected());

        activity.findViewById(R.id.tv_purchase).performClick();
        // The purchase attempt is settled on the main looper, and it leaves neither the ad-free
        // flag nor the subscription set.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertFalse(AppConfig.getInstance().isVipAds());
        assertFalse(SubscribeManager.getInstance().isSubscribe(activity));

        activity.findViewById(R.id.pur_iv_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theHiddenBillingKeyIsNotReadAndPricesFindTheirNumber() {
        SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        assertEquals("", SubscribeManager.getInstance().getBase64EncodedPublicKey(activity));
        // getNumericIndex gives the position of the first digit in a price string: "$4.99" gives
        // 1, the position of '4', and "free" has no digit, so it gives -1.
        assertEquals(1, activity.getNumericIndex("$4.99"));
        assertEquals(-1, activity.getNumericIndex("free"));
    }
}

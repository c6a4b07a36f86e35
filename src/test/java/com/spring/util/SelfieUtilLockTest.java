/*
 * Checks that opening resource locks works per category: category 1 unlocks every collage but
 * leaves the Sweet filter locked, category 2 unlocks the filter, and category 3 is not recorded as
 * unlocked.
 */
package com.spring.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.spring.collage.Collage;
import com.spring.collage.CollageFactory;
import com.spring.filter.Filter;
import com.spring.filter.FilterFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelfieUtilLockTest {

    /**
     * Lock type 1 marks a locked collage; each call reads the collages again, so it sees the
     * effect of any unlock done before it.
     */
    private static int lockedCollages(Context context) {
        int count = 0;
        for (Collage collage : CollageFactory.getInstance(context).getCollages()) {
            if (collage.getLockType() == 1) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void openResourceLockOpensTheCollageAndTheFilterShareLocks() {
        Context context = RuntimeEnvironment.getApplication();
        // The name check guards the index, so a reordered filter list fails here instead of
        // testing the wrong filter.
        Filter sweet = FilterFactory.getFilters().get(4);
        assertEquals("Sweet", sweet.getEnglishName());
        assertEquals(Filter.TYPE_LOCKED, sweet.getType());
        // Without at least one locked collage to start with, the zero count after unlocking would
        // prove nothing.
        assertTrue(lockedCollages(context) > 0);

        SelfieUtil.openResourceLock(context, 1);
        assertEquals(0, lockedCollages(context));
        assertTrue(SelfieUtil.isCollageUnlock(context, 1));
        assertFalse(SelfieUtil.isCollageUnlock(context, 2));
        // Category 1 must leave the filter locked; only category 2 changes its type.
        assertEquals(Filter.TYPE_LOCKED, sweet.getType());

        SelfieUtil.openResourceLock(context, 2);
        assertTrue(SelfieUtil.isCollageUnlock(context, 2));
        assertEquals(Filter.TYPE_NORMAL, sweet.getType());

        // Unknown categories change nothing.
        SelfieUtil.openResourceLock(context, 3);
        assertFalse(SelfieUtil.isCollageUnlock(context, 3));
    }
}

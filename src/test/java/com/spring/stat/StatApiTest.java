/*
 * Checks, under Robolectric, that analytics calls reach the Facebook and Google Analytics
 * libraries by reading back what those calls wrote to the shadow log under each library's tag,
 * first for an event with one argument pair and then for a plain event.
 */
package com.spring.stat;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.spring.onevent.OnEvent_2_61;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StatApiTest {

    /**
     * True when one single log entry for the tag holds every part, so parts split across separate
     * entries do not count; with no parts, any entry for the tag matches.
     */
    private static boolean logged(String tag, String... parts) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            boolean all = true;
            for (String part : parts) {
                all &= item.msg.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anEventReachesFacebookAndGoogleAnalytics() {
        Application app = RuntimeEnvironment.getApplication();
        OnEvent_2_61.onEventWithArgs(app, "home_bk_activity_ex_show", "link", "shop");
        // Bundle's string form prints each entry as key=value, so this checks the argument pair
        // arrived as an event parameter.
        assertTrue(logged("AppEventsLogger", "home_bk_activity_ex_show", "link=shop"));
        assertTrue(logged("Tracker", "home_bk_activity_ex_show"));

        // a plain event reaches Google Analytics with the action a hit needs
        StatApi.onEvent(app, "push_click");
        // The hit map is printed in HashMap order, which is not fixed, so category and action are
        // matched as separate parts.
        assertTrue(logged("Tracker", "category=push_click", "action=push_click"));
    }
}

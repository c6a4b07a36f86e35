/*
 * Robolectric tests that feed push data to MyFirebaseMessagingService and to FirebaseAction, then
 * read what the app did back from Robolectric shadows. deliver builds the push intent and runs the
 * service. tapTarget pulls the intent a tap would fire out of the posted notification.
 * socialBroadcasts counts social-message broadcasts. Within a test the application, its
 * notification manager and its recorded broadcasts carry over between deliveries, so a check after
 * a second delivery reads the newest notification and counts broadcasts from both deliveries.
 */
package com.spring.push.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.spring.makeup.AppConfig;
import com.ufotosoft.common.push.pushCore.FireBaseMessagingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Intent URI naming the app's settings screen. It is used both as a push extra and as a launch
     * extra, so both paths are checked against the same component.
     */
    private static final String SETTINGS = "#Intent;component=com.spring.makeup/com.spring.makeup.setting.SettingActivity;end";

    /** Hands a message (key, value, ...) to the app's messaging service as FCM would. */
    private static void deliver(String... keyValues) {
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        // Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on
        // the last key; deliver("msgType", "1") puts the single extra msgType=1.
        for (int i = 0; i < keyValues.length; i += 2) {
            push.putExtra(keyValues[i], keyValues[i + 1]);
        }
        // create followed by startCommand with flags 0 and start id 1 runs the service's start
        // path with the push intent, the way the platform would on delivery.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        // Work the service posts to the main looper runs only once the looper is idled, so the
        // notification or broadcast exists before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent tapTarget() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification check reads id 22168. When the second in-app delivery posts under
        // that id it replaces the first, and the later asserts rely on getting that newest one.
        Notification notification = shadowOf(manager).getNotification(22168);
        // getSavedIntent gives the intent wrapped by the PendingIntent without firing it, so the
        // test sees where a tap would go.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void webPushPostsANotificationThatViewsTheUrl() {
        // The keys carry both the gcm.notification fields and the app's own data fields. Here
        // actiontype 2 with a weburl is the case that ends in an ACTION_VIEW of that URL.
        deliver("gcm.notification.title", "New looks", "gcm.notification.body", "Have a look",
                "actiontype", "2", "viewtype", "1", "title", "New looks", "description", "Have a look",
                "weburl", "https://example.com/looks");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(22168);
        // Title and text are read from the notification extras, where the builder stores them.
        assertEquals("New looks", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Have a look", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent target = tapTarget();
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        assertEquals(Uri.parse("https://example.com/looks"), target.getData());
    }

    @Test
    public void inAppPushOpensThatScreenOnlyInsideTheApp() {
        // actiontype 3 with an appactivity intent URI is the case that opens a screen named by
        // that URI.
        deliver("gcm.notification.title", "Settings", "actiontype", "3", "viewtype", "2",
                "title", "Settings", "appactivity", SETTINGS);
        Intent target = tapTarget();
        assertEquals("com.spring.makeup.setting.SettingActivity", target.getComponent().getClassName());
        // The tap intent is tied to the app's own package as well as to the component.
        assertEquals("com.spring.makeup", target.getPackage());

        // This URI names a component in another package. The checks below expect the component to
        // be dropped while the package stays the app's.
        deliver("gcm.notification.title", "Other", "actiontype", "3", "viewtype", "1", "title", "Other",
                "appactivity", "#Intent;component=com.other.app/com.other.app.Steal;end");
        Intent foreign = tapTarget();
        assertNull(foreign.getComponent());
        assertEquals("com.spring.makeup", foreign.getPackage());
    }

    @Test
    public void socialMessageIsPassedOnOnlyWithTheSocialSwitchOn() {
        Application app = RuntimeEnvironment.getApplication();
        // With sp_key_social_switch not yet set, a msgType 1 message sends no social broadcast.
        deliver("msgType", "1", "from_user", "ann");
        assertEquals(0, socialBroadcasts(app));

        // Once the switch is on, the same message goes out. The count covers every recorded
        // broadcast, so 1 means this second delivery added exactly one.
        AppConfig.getInstance().setPreferenceBooleanValue("sp_key_social_switch", true);
        deliver("msgType", "1", "from_user", "ann");
        assertEquals(1, socialBroadcasts(app));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest recorded broadcast is the social one just sent. It carries from_user and is
        // addressed to the app's own package.
        Intent social = sent.get(sent.size() - 1);
        assertEquals("ann", social.getStringExtra("from_user"));
        assertEquals(app.getPackageName(), social.getPackage());
    }

    /**
     * Only ACTION_SOCIAL_MESSAGE broadcasts are counted, so other broadcasts the app sends do not
     * disturb the totals.
     */
    private static int socialBroadcasts(Application app) {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (FireBaseMessagingData.ACTION_SOCIAL_MESSAGE.equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void launchIntentWithPushExtrasOpensItsTarget() {
        Application app = RuntimeEnvironment.getApplication();
        // A plain Activity, set up through its lifecycle, is the context FirebaseAction starts
        // activities from.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        // initFirebaseNotification reads the same extras a push carries, here from a launch
        // intent, and starts the target directly instead of posting a notification.
        FirebaseAction.initFirebaseNotification(home, new Intent()
                .putExtra("actiontype", "2").putExtra("weburl", "https://example.com/looks"));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("https://example.com/looks"), web.getData());
        // The view intent has to carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        FirebaseAction.initFirebaseNotification(home, new Intent()
                .putExtra("actiontype", "3").putExtra("appactivity", SETTINGS));
        assertEquals("com.spring.makeup.setting.SettingActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A shop-preview action URI is started for result. It shows up in
        // getNextStartedActivityForResult with request code OPEN_SHOP, and two extras mark it as
        // coming from push.
        FirebaseAction.initFirebaseNotification(home, new Intent().putExtra("actiontype", "3")
                .putExtra("appactivity", "#Intent;action=android.intent.action.makeup.shopdetail.preview;end"));
        ShadowActivity.IntentForResult shop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FirebaseAction.OPEN_SHOP, shop.requestCode);
        assertTrue(shop.intent.getBooleanExtra("extra_key_shop_from_push", false));
        assertEquals("push", shop.intent.getStringExtra("frompage"));
    }
}

/*
 * Robolectric tests for the settings screen and its watermark picker, both backed by the AppConfig
 * singleton's stored preferences. Each switch click is checked against the getter or preference
 * key other code reads, and a fresh activity is then built to confirm it shows the stored state.
 * Row clicks are checked for the intent and extras they start, and a watermark picked in the list
 * must be stored and shown as selected when the picker reopens.
 */
package com.spring.makeup.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;

import com.spring.makeup.AppConfig;
import com.spring.makeup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void eachSettingChangedOnTheScreenIsWhatItsReaderReads() {
        AppConfig config = AppConfig.getInstance();
        // A nonzero watermark index is stored first, so turning the watermark switch off can be
        // seen to reset it to 0.
        config.setWaterMarkIndex(2);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each click flips one switch away from its starting state.
        activity.findViewById(R.id.setting_home_switch).performClick();
        activity.findViewById(R.id.setting_openeffect_switch).performClick();
        activity.findViewById(R.id.setting_watermark_switch).performClick();
        activity.findViewById(R.id.setting_save_origin_switch).performClick();
        activity.findViewById(R.id.setting_mirror_switch).performClick();
        activity.findViewById(R.id.setting_fast_selfie_switch).performClick();

        // Home and open-effect turn off, the watermark turns off with its index reset,
        // save-original turns on, and mirror turns off.
        assertFalse(config.getSettingHomeOpenValue());
        assertFalse(config.getPreferenceBooleanValue("settingact_openeffect", true));
        assertFalse(config.getPreferenceBooleanValue("set_watermark", true));
        assertEquals(0, config.getWaterMarkIndex());
        assertTrue(config.getSaveOriginImageValue());
        assertFalse(config.getMirrorValue());
        // the key the camera reads for fast selfie
        assertTrue(config.getPreferenceBooleanValue("setting_fast_selfie", false));

        // A second activity reads its switch states from the stored preferences, so the changes
        // survive a new screen.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((Switch) again.findViewById(R.id.setting_home_switch)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.setting_save_origin_switch)).isChecked());
    }

    @Test
    public void rowsOpenTheWatermarkSubscriptionAndWebPages() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The watermark row opens the picker activity, and the subscribe row opens the
        // subscription screen tagged with from = "setting".
        activity.findViewById(R.id.setting_watermark_item).performClick();
        assertEquals(SettingWaterMarkActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.setting_subscribe_item).performClick();
        Intent subscribe = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.spring.makeup.subscribe.SubscribeActivity", subscribe.getComponent().getClassName());
        assertEquals("setting", subscribe.getStringExtra("from"));

        activity.findViewById(R.id.setting_privacy_item).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.spring.makeup.setting.SettingWebActivity", web.getComponent().getClassName());
        // The privacy row opens the web screen with "http" set to the configured server URL plus
        // "privacy.html" and "text" set to the row's title string.
        assertEquals(AppConfig.getInstance().getServerUrl() + "privacy.html", web.getStringExtra("http"));
        assertEquals(activity.getString(R.string.setting_privacy), web.getStringExtra("text"));
    }

    @Test
    public void pickedWatermarkIsKeptAndReadBack() {
        SettingWaterMarkActivity activity = Robolectric.buildActivity(SettingWaterMarkActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.water_mark_list);
        // Tapping the item at position 2 stores index 2 at once, before the back button finishes
        // the picker.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, AppConfig.getInstance().getWaterMarkIndex());
        activity.findViewById(R.id.water_mark_back_btn).performClick();
        assertTrue(activity.isFinishing());

        SettingWaterMarkActivity again = Robolectric.buildActivity(SettingWaterMarkActivity.class).setup().get();
        RecyclerView shown = (RecyclerView) again.findViewById(R.id.water_mark_list);
        // The reopened picker marks only the stored index as selected: 2 is selected and 0 is not.
        assertTrue(shown.findViewHolderForAdapterPosition(2).itemView.isSelected());
        assertFalse(shown.findViewHolderForAdapterPosition(0).itemView.isSelected());
    }
}

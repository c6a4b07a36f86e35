/*
 * Binds the settings screen. Each switch shows the stored value and writes the new one through
 * mConfig under its reader's key. The plain rows open the watermark page by class, and the
 * subscription and privacy pages by route path. Nothing is saved on exit; each change is written
 * when it happens.
 */
package com.spring.makeup.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.spring.config.PreEditConstant;
import com.spring.makeup.BaseActivity;
import com.spring.makeup.R;
import com.spring.makeup.route.Router;

/**
 * The settings screen: one row per setting the app reads, each kept under the key its reader
 * reads, and the rows that open the watermark, subscription and privacy pages.
 */
public class SettingActivity extends BaseActivity {
    /** Read at launch by SpringActivity: off resets the watermark index to 0 (none). */
    private static final String KEY_WATERMARK = "set_watermark";
    /** Read by the camera: on saves each shot at once, without the pre-editor. */
    private static final String KEY_FAST_SELFIE = "setting_fast_selfie";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_setting);

        findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bindSwitch(R.id.setting_home_switch, mConfig.getSettingHomeOpenValue(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mConfig.setSettingHomeOpenValue(isChecked);
                    }
                });
        // The open-effect setting is on when nothing is stored yet.
        bindSwitch(R.id.setting_openeffect_switch,
                mConfig.getPreferenceBooleanValue(PreEditConstant.INTENT_EXTRA_SETTING_OPENEFFECT, true),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mConfig.setPreferenceBooleanValue(PreEditConstant.INTENT_EXTRA_SETTING_OPENEFFECT, isChecked);
                    }
                });
        bindSwitch(R.id.setting_watermark_switch, mConfig.getPreferenceBooleanValue(KEY_WATERMARK, true),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Turning the switch off also sets the watermark index to 0 straight away,
                        // so a save made in this session is already unwatermarked.
                        mConfig.setPreferenceBooleanValue(KEY_WATERMARK, isChecked);
                        if (!isChecked) {
                            mConfig.setWaterMarkIndex(0);
                        }
                    }
                });
        bindSwitch(R.id.setting_save_origin_switch, mConfig.getSaveOriginImageValue(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mConfig.setSaveOriginImageValue(isChecked);
                    }
                });
        bindSwitch(R.id.setting_mirror_switch, mConfig.getMirrorValue(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mConfig.setMirrorValue(isChecked);
                    }
                });

        // Fast selfie is off when nothing is stored yet.
        bindSwitch(R.id.setting_fast_selfie_switch, mConfig.getPreferenceBooleanValue(KEY_FAST_SELFIE, false),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mConfig.setPreferenceBooleanValue(KEY_FAST_SELFIE, isChecked);
                    }
                });

        findViewById(R.id.setting_watermark_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened by class directly, not through the router.
                startActivity(new Intent(SettingActivity.this, SettingWaterMarkActivity.class));
            }
        });
        findViewById(R.id.setting_subscribe_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "from" extra tells the subscription screen that it was opened from settings.
                Router.getInstance().build("subsribeact").putExtra("from", "setting").exec(SettingActivity.this);
            }
        });
        findViewById(R.id.setting_privacy_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page address is the server URL followed by the privacy page string; "text"
                // carries the title shown with it.
                Router.getInstance().build("SettingWebActivity")
                        .putExtra("http", mConfig.getServerUrl() + getString(R.string.setting_privacy_page))
                        .putExtra("text", getString(R.string.setting_privacy))
                        .exec(SettingActivity.this);
            }
        });
    }

    /**
     * The stored state is set before the listener is attached, so loading a value does not fire
     * the listener and write it back.
     */
    private void bindSwitch(int id, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        Switch view = (Switch) findViewById(id);
        view.setChecked(checked);
        view.setOnCheckedChangeListener(listener);
    }
}

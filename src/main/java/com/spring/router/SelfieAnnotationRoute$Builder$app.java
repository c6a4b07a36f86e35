/*
 * Maps short route paths to fully qualified activity class names for the app module. build returns
 * the class name for an exact path match, or null for an unknown path. Keys are case-sensitive, so
 * "main" gives SpringActivity and "Main" gives null.
 */
package com.spring.router;

import com.spring.makeup.route.IProvider;

import java.util.HashMap;

public class SelfieAnnotationRoute$Builder$app implements IProvider {

    /**
     * Raw HashMap, filled once in the constructor. Values are cast back to String in build.
     */
    private HashMap mMap = new HashMap();

    public SelfieAnnotationRoute$Builder$app() {
        mMap.put("makeup", "com.spring.makeup.makeup.MakeupActivity");
        mMap.put("editor", "com.spring.makeup.editor.advance.EditorActivity");
        mMap.put("webview", "com.spring.event.WebActivity");
        mMap.put("shop", "com.spring.shop.ShopActivity");
        mMap.put("bcthomepage", "com.spring.beautycontest.HomePageActivity");
        mMap.put("makePoint", "com.spring.point.ui.MakePointActivity");
        mMap.put("web/share", "com.spring.share.WebShareActivity");
        mMap.put("main", "com.spring.makeup.SpringActivity");
        mMap.put("subsribeact", "com.spring.makeup.subscribe.SubscribeActivity");
        mMap.put("preedit", "com.spring.makeup.editor.PreEditorActivity");
        mMap.put("SettingWebActivity", "com.spring.makeup.setting.SettingWebActivity");
        mMap.put("personalworklist", "com.spring.beautycontest.PersonalWorkActivity");
        mMap.put("share", "com.spring.share.ShareActivity");
        mMap.put("camera", "com.spring.makeup.camera.CameraActivity");
    }

    @Override
    public String build(String path) {
        if (mMap != null && !mMap.isEmpty()) {
            // A path with no entry yields null from get.
            return (String) mMap.get(path);
        }
        return null;
    }
}

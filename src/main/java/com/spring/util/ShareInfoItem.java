/*
 * Holds public fields describing one share target: package, class, text, icon and ActivityInfo.
 */
package com.spring.util;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;

public class ShareInfoItem {

    public String packageName;
    public String className;
    public String textId;
    public Drawable iconId;
    public ActivityInfo activityInfo;

}

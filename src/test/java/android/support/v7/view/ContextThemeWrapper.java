package android.support.v7.view;

import android.content.Context;
import android.content.res.Resources;

/**
 * Stands in for appcompat-v7's ContextThemeWrapper, which is not served, on the JVM test class
 * path only: Glide's DrawableDecoderCompat names it when it loads a placeholder by resource id, and
 * the JVM verifier must find it. Without AppCompatResources Glide then falls back to the framework
 * drawable, as it does on a device without appcompat.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}

// Stand-in for the maker's native beauty engine: it keeps whether it is set up and whether it
// works for the editor (still photos) or the camera (preview frames).
package com.cam001.util;

public class BeautyUtil {
    private static boolean sInitialized = false;
    private static boolean sIsEditor = false;

    public static void beautifyUnInit() {
        sInitialized = false;
    }

    public static void beautifySetIsEditor(boolean isEditor) {
        sIsEditor = isEditor;
        sInitialized = true;
    }
}

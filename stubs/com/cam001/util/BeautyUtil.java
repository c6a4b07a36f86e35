// Stand-in for the maker's native beauty engine: there is no native engine here, so setting it
// up for the editor or the camera and releasing it have no effect.
package com.cam001.util;

public class BeautyUtil {

    public static void beautifyUnInit() {
    }

    public static void beautifySetIsEditor(boolean isEditor) {
    }
}

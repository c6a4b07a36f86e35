// Stand-in for the maker's GL helper: there is no GL context here, so a check has no GL error to
// read; it remembers the last step it was asked about.
package com.cam001.gles;

public class ShaderUtil {
    private static String sLastOp;

    public static void checkGlError(String op) {
        sLastOp = op;
    }
}

// Stand-in for the maker's GL helper: there is no GL context here, so a check has no GL error to
// read.
package com.cam001.gles;

public class ShaderUtil {

    public static void checkGlError(String op) {
    }
}

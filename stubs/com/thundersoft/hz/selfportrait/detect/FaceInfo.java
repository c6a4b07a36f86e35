// Small working replacement for the maker's native face-detection result: one face found in a
// bitmap, as a rectangle and the two eye points, in bitmap pixels.
package com.thundersoft.hz.selfportrait.detect;

import android.graphics.Point;
import android.graphics.Rect;

public class FaceInfo {
    public Rect face = new Rect();
    public Point eye1 = new Point();
    public Point eye2 = new Point();
}

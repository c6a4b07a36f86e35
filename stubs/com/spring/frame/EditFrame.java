// Stand-in for the renderer's editable frame: a frame whose photo the user can turn and flip.
// The photo's orientation is packed as: low 4 bits the rotation step, 0x10 the x flip, 0x20 the
// y flip; a FrontOperate maps the packed value to the edited one.
package com.spring.frame;

import android.content.Context;

public class EditFrame extends Frame {

    public interface FrontOperate {
        int orientationOperate(int packedOrientation);
    }

    public EditFrame(Context context, String root) {
        super(context, root);
    }
}

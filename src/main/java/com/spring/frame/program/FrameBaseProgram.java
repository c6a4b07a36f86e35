/*
 * Base for the frame programs, adding a setImageTexture hook that does nothing unless overridden.
 */
package com.spring.frame.program;

import com.spring.gles.Program;
import com.spring.gles.Texture;

public class FrameBaseProgram extends Program {
    public FrameBaseProgram(String vs, String fs) {
        super(vs, fs);
    }

    public void setImageTexture(Texture tex){}
}

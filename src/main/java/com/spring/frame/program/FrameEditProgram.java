/*
 * Runs a Frame's own shaders on an image bound to the "texture" uniform. It also tracks an
 * orientation code and splits it into three shader uniforms.
 */
package com.spring.frame.program;

import android.opengl.GLES20;

import com.cam001.gles.ShaderUtil;
import com.spring.frame.EditFrame;
import com.spring.frame.Frame;
import com.spring.gles.Texture;

//使用Frame中的shader
public class FrameEditProgram extends FrameBaseProgram {
    private int mOrientation = 0;

    public FrameEditProgram(Frame frame) {
        super(frame.getVertextShader(), frame.getFragmentShader());
    }

    @Override
    public void setImageTexture(Texture tex) {
        setUniformTexture("texture", tex);
    }

    /**
     * The operate call receives the current code, and its result replaces it; a null operate
     * leaves both the code and the uniforms unchanged.
     */
    public void editOrientationByFrame(EditFrame.FrontOperate frontOperate){
        if(frontOperate != null){
            mOrientation = frontOperate.orientationOperate(mOrientation);

            // The low four bits give rotate, bit 0x10 gives xDirection and bit 0x20 gives
            // yDirection, each as 0 or 1. For example, 0x23 yields rotate 3, xDirection 0 and
            // yDirection 1.
            setUniform1i("rotate", mOrientation & 0x0F);
            setUniform1i("xDirection", (mOrientation & 0x10) / 0x10);
            setUniform1i("yDirection", (mOrientation & 0x20) / 0x20);
        }
    }

    public int getOrientation(){
        return mOrientation;
    }

    public void setOrientation(int orientation){
        mOrientation = orientation;

        setUniform1i("rotate", mOrientation & 0x0F);
        setUniform1i("xDirection", (mOrientation & 0x10) / 0x10);
        setUniform1i("yDirection", (mOrientation & 0x20) / 0x20);
    }

    @Override
    public void draw() {
        GLES20.glUseProgram(mProgram);
        ShaderUtil.checkGlError("Program.draw1");

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        ShaderUtil.checkGlError("Program.draw2");

        setVetextAttribs();

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        ShaderUtil.checkGlError("Program.draw");
    }
}

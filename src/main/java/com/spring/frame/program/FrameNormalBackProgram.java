/*
 * Draws a background image over the whole quad with a centered square crop of its texture,
 * clearing to transparent black first.
 */
package com.spring.frame.program;

import android.opengl.GLES20;

import com.cam001.gles.ShaderUtil;
import com.spring.gles.Texture;

public class FrameNormalBackProgram extends FrameBaseProgram {
    private Texture mTexture;

    public FrameNormalBackProgram(String vs, String fs) {
        super(vs, fs);
    }

    @Override
    public void setImageTexture(Texture tex) {
        setUniformTexture("texture", tex);
        mTexture = tex;
    }

    private void setVetextCoord() {
        // When setImageTexture has not been called yet, the plain attributes from setVetextAttribs
        // are used instead.
        if(mTexture == null){
            setVetextAttribs();
        }
        else {
            float[] tex = new float[8];
            System.arraycopy(TEXTURE_COOD, 0, tex, 0, TEXTURE_COOD.length);

            int nHeight = mTexture.getHeight();
            int nWidth = mTexture.getWidth();

            // Only the texture coordinates change; the quad stays at VERTEXT_COOD. A texture 600
            // wide by 900 high gives cut (1 - 600/900) / 2, about 0.167, on each y edge.
            if (nHeight > nWidth) {
                float cut = (1.0f - (float) nWidth / nHeight) / 2;
                tex[1] += cut;
                tex[3] += cut;
                tex[5] -= cut;
                tex[7] -= cut;
            } else {
                float cut = (1.0f - (float) nHeight / nWidth) / 2;
                tex[0] += cut;
                tex[2] -= cut;
                tex[4] += cut;
                tex[6] -= cut;
            }

            setVetextAttribPointer("aPosition", VERTEXT_COOD);
            setVetextAttribPointer("aTextureCoord", tex);
        }
    }

    @Override
    public void draw() {
        GLES20.glUseProgram(mProgram);
        ShaderUtil.checkGlError("Program.draw1");

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        ShaderUtil.checkGlError("Program.draw2");

        setVetextCoord();

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        ShaderUtil.checkGlError("Program.draw");

        // setVetextAttribs runs after the draw, so the cropped pointers are replaced before any
        // later draw.
        setVetextAttribs();
    }
}

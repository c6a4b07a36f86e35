/*
 * Draws a Frame's foreground image with a fixed pass-through shader that samples the "texture"
 * uniform. Before each draw it fits or crops the image by adjusting the quad and texture
 * coordinates. setImageTexture must run before draw, since the coordinate step reads the stored
 * texture's size.
 */
package com.spring.frame.program;

import android.opengl.GLES20;

import com.cam001.gles.ShaderUtil;
import com.spring.frame.Frame;
import com.spring.gles.Texture;

//Frame中的前景
public class FrameFrontProgram extends FrameBaseProgram {
    private String mScaleType = "fit_center";
    private Texture mInputTexture;
    private Frame mFrame;

    public FrameFrontProgram(Frame frame) {
        super(
                "attribute vec4 aPosition;" +
                        "attribute vec2 aTextureCoord;" +
                        "varying vec2 vTextureCoord;" +
                        "void main() {" +
                        "    gl_Position = aPosition;" +
                        "    vTextureCoord = aTextureCoord;" +
                        "}",

                "precision mediump float;" +
                        "varying vec2 vTextureCoord;" +
                        "uniform sampler2D texture;" +
                        "\tvoid main() {" +
                        "    vec4 color = texture2D(texture, vTextureCoord);" +
                        "  gl_FragColor = color" +
                        ";}"
        );

        mFrame = frame;
    }

    @Override
    public void setImageTexture(Texture tex) {
        setUniformTexture("texture", tex);
        mInputTexture = tex;
    }

    public void setScaleType(String type){
        mScaleType = type;
    }

    /**
     * Works on copies of the shared coordinate arrays. Entries come in x,y pairs, so even indices
     * are x and odd ones are y. Any scale type other than the two cases leaves both arrays
     * unchanged.
     */
    private void setVetextCoord() {
        float[] pos = new float[8];
        System.arraycopy(VERTEXT_COOD, 0, pos, 0, VERTEXT_COOD.length);

        float[] tex = new float[8];
        System.arraycopy(TEXTURE_COOD, 0, tex, 0, TEXTURE_COOD.length);

        int nHeight = mInputTexture.getHeight();
        int nWidth = mInputTexture.getWidth();

        switch (mScaleType) {
            //默认减小
            case "fit_center":
                float rate = 1.0f * nHeight / nWidth;
                // Near-square images are cropped in texture space to a square, and then the quad
                // is shrunk to 90%. For example, a texture 1000 wide by 1050 high gives rate 1.05
                // and a cut of about 0.024 on each y edge.
                if (rate > 0.9 && rate < 1.1) {     //浮动20%的误差

                    //需要做texture的裁剪
                    if(nHeight > nWidth){
                        float cut = (1.0f - (float) nWidth / nHeight) / 2;
                        tex[1] += cut;
                        tex[3] += cut;
                        tex[5] -= cut;
                        tex[7] -= cut;
                    }
                    else{
                        float cut = (1.0f - (float) nHeight / nWidth) / 2;
                        tex[0] += cut;
                        tex[2] -= cut;
                        tex[4] += cut;
                        tex[6] -= cut;
                    }

                    //缩小
                    for(int i = 0; i < 8; i++){
                        pos[i] *= 0.9;
                    }
                } else {
                    //需要做显示区域的裁剪
                    if(nHeight > nWidth){
                        float cut = 1.0f - (float) nWidth / nHeight;
                        pos[0] += cut;
                        pos[4] += cut;
                        pos[2] -= cut;
                        pos[6] -= cut;
                    }
                    else{
                        float cut = 1.0f - (float) nHeight / nWidth;
                        pos[1] += cut;
                        pos[5] -= cut;
                        pos[3] += cut;
                        pos[7] -= cut;
                    }
                }
                break;
            //最大裁剪
            case "center_crop":
                // Crops the texture to a centered square. A texture 1920 wide by 1080 high gives
                // cut (1 - 0.5625) / 2 = 0.21875 on the x components.
                if(nHeight > nWidth){
                    float cut = (1.0f - (float) nWidth / nHeight) / 2;
                    tex[1] += cut;
                    tex[3] += cut;
                    tex[5] -= cut;
                    tex[7] -= cut;
                }
                else{
                    float cut = (1.0f - (float) nHeight / nWidth) / 2;
                    tex[0] += cut;
                    tex[2] -= cut;
                    tex[4] += cut;
                    tex[6] -= cut;
                }
                break;
        }

        setVetextAttribPointer("aPosition", pos);
        setVetextAttribPointer("aTextureCoord", tex);
    }

    @Override
    public void draw() {
        setVetextCoord();

        GLES20.glEnable(GLES20.GL_BLEND);
        // GL_ONE with GL_ZERO writes the source color over the target, including its alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ZERO);
        GLES20.glUseProgram(mProgram);
        ShaderUtil.checkGlError("Program.draw1");

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        ShaderUtil.checkGlError("Program.draw");
        GLES20.glDisable(GLES20.GL_BLEND);

        // Called after the draw, so the pointers set above are replaced by whatever
        // setVetextAttribs sets before any later draw.
        setVetextAttribs();
    }
}

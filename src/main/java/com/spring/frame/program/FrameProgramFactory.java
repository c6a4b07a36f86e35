/*
 * Creates each kind of frame program. createBackgroundProgram also copies the Frame's loop count
 * and, for a frame named "blur", attaches a callback that sets a uniform on each pass.
 */
package com.spring.frame.program;

import com.spring.frame.Frame;

public class FrameProgramFactory {
    public static FrameNormalBackProgram createNormalBackgroundProgram(){
        // Pass-through shaders: positions are unchanged, and the color is taken from the "texture"
        // sampler at the interpolated coordinate.
        return new FrameNormalBackProgram(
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
    }

    public static FrameFrontProgram createFrontProgram(Frame frame){
        return new FrameFrontProgram(frame);
    }

    public static FrameBackProgram createBackgroundProgram(final Frame frame){
        FrameBackProgram program = new FrameBackProgram(frame);
        program.setLoopNum(frame.getLoopNum());

        // The null check comes first, so a frame without a name is treated as not blur.
        if(frame.getName() != null && frame.getName().equals("blur")){
            program.setLoopBusiness(new FrameBackProgram.LoopBusiness() {
                @Override
                public void onLoop(int loopIndex) {
                    // For loop indices 0, 1, 2, pass takes 1, 0, 1, so the shader sees 1 on even
                    // indices and 0 on odd ones.
                    program.setUniform1i("pass", (loopIndex + 1) % 2);
                }
            });
        }

        return program;
    }

    public static FrameEditProgram createFrameEditProgram(Frame frame){
        return new FrameEditProgram(frame);
    }

    public static synchronized void reset(){

    }
}

// Stand-in for the renderer's GL program: there is no GL here, so shaders, uniforms, vertex
// attributes and draw() have no effect.
package com.spring.gles;

import java.util.List;

public class Program {
    public int mProgram = 0;
    /** Quad corners as a strip: left-bottom, right-bottom, left-top, right-top. */
    protected float[] VERTEXT_COOD = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    protected float[] TEXTURE_COOD = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    protected List<TexParam> mTexParams;
    protected List<FloatParam> mFloatParams;

    public Program(String vs, String fs) {
    }

    public void setVetextAttribs() {
    }

    public void setVetextAttribPointer(String name, float[] values) {
    }

    public void setUniformTexture(String name, Texture texture) {
    }

    public void setUniform1i(String name, int value) {
    }

    public void setUniform1f(String name, float value) {
    }

    public void setUniform2f(String name, float v0, float v1) {
    }

    public void setUniformNf(String name, float[] values) {
    }

    public void draw() {
    }

    public static class TexParam {
        public String name;
        public Texture tex;

        public TexParam(String name, Texture tex) {
            this.name = name;
            this.tex = tex;
        }
    }

    public static class FloatParam {
        public String name;
        public float[] array;

        public FloatParam(String name, float[] array) {
            this.name = name;
            this.array = array;
        }
    }
}

// Stand-in for the renderer's GL program: there is no GL here, so it keeps the shaders, the
// uniforms and the vertex attributes set on it; draw() only takes the default attributes.
package com.spring.gles;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Program {
    public int mProgram = 0;
    protected final String mVertexShader;
    protected final String mFragmentShader;
    /** Quad corners as a strip: left-bottom, right-bottom, left-top, right-top. */
    protected float[] VERTEXT_COOD = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    protected float[] TEXTURE_COOD = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    protected List<TexParam> mTexParams;
    protected List<FloatParam> mFloatParams;
    protected final Map<String, Object> mUniforms = new HashMap<>();
    protected final Map<String, float[]> mAttribs = new HashMap<>();

    public Program(String vs, String fs) {
        mVertexShader = vs;
        mFragmentShader = fs;
    }

    public void setVetextAttribs() {
        if (!mAttribs.containsKey("aPosition")) {
            setVetextAttribPointer("aPosition", VERTEXT_COOD);
        }
        if (!mAttribs.containsKey("aTextureCoord")) {
            setVetextAttribPointer("aTextureCoord", TEXTURE_COOD);
        }
    }

    public void setVetextAttribPointer(String name, float[] values) {
        mAttribs.put(name, values.clone());
    }

    public void setUniformTexture(String name, Texture texture) {
        mUniforms.put(name, texture);
    }

    public void setUniform1i(String name, int value) {
        mUniforms.put(name, value);
    }

    public void setUniform1f(String name, float value) {
        mUniforms.put(name, value);
    }

    public void setUniform2f(String name, float v0, float v1) {
        mUniforms.put(name, new float[]{v0, v1});
    }

    public void setUniformNf(String name, float[] values) {
        mUniforms.put(name, values.clone());
    }

    public void draw() {
        setVetextAttribs();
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

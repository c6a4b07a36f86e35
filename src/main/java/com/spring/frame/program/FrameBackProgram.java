/*
 * Builds a shader program from a Frame's own shaders and feeds it the uniforms the Frame lists as
 * JSON parameters. The constructor reads the parameters once into texture and float lists, then
 * pushes each entry as a uniform. loadParamsAgain pushes the same stored lists again. An optional
 * LoopBusiness callback lets a caller change uniforms per pass, and mLoopNum holds the pass count.
 */
package com.spring.frame.program;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.cam001.gles.ShaderUtil;
import com.spring.frame.Frame;
import com.spring.gles.Program;
import com.spring.gles.Texture;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrameBackProgram extends FrameBaseProgram {
    private Frame mFrame;
    /**
     * Pass count for callers to read. It defaults to one and is only stored here; draw does not
     * use it.
     */
    private int mLoopNum = 1;
    /**
     * Guards loadParam so the JSON is parsed and textures are uploaded only once per instance.
     */
    private boolean mIsLoaded = false;

    public FrameBackProgram(Frame frame) {
        super(frame.getVertextShader(), frame.getFragmentShader());

        mFrame = frame;
        loadParam(mFrame);

        // Uniforms are set after loadParam has filled both lists, so each texture or float
        // parameter becomes a uniform of the same name.
        for(Program.TexParam par : mTexParams){
            setUniformTexture(par.name, par.tex);
        }

        for(Program.FloatParam par : mFloatParams){
            setUniformNf(par.name, par.array);
        }
    }

    public int getLoopNum() {
        return mLoopNum;
    }

    public void setLoopNum(int loopNum) {
        mLoopNum = loopNum;
    }

    /**
     * The entry's "type" picks the branch. sampler2D loads the bitmap named by "value" into a new
     * Texture, while float, vec2 and vec3 read one, two or three numbers. Other types are skipped.
     */
    private void loadParam(Frame frame) {
        if(!mIsLoaded){
            mIsLoaded = true;

            mTexParams = new ArrayList<>();
            mFloatParams = new ArrayList<>();

            int nparam = frame.getParamsCount();
            for (int i = 0; i < nparam; i++) {
                JSONObject param = frame.getParam(i);
                // A failure on one entry, such as a missing key or a vec3 array with two items, is
                // printed and only that entry is dropped; later entries still load.
                try {
                    String type = param.getString("type");
                    if (type.equals("sampler2D")) {
                        String name = param.getString("name");
                        String file = param.getString("value");
                        Bitmap bitmap = frame.createBitmap(file);

                        Texture texture = new Texture();
                        texture.load(bitmap);
                        mTexParams.add(new Program.TexParam(name, texture));
                    } else if (type.equals("float")) {
                        String name = param.getString("name");
                        float value = (float) param.getDouble("value");
                        mFloatParams.add(new Program.FloatParam(name, new float[]{value}));
                        this.setUniform1f(name, value);
                    } else if (type.equals("vec2")) {
                        String name = param.getString("name");
                        JSONArray array = param.getJSONArray("value");
                        float a0 = (float) array.getDouble(0);
                        float a1 = (float) array.getDouble(1);
                        mFloatParams.add(new Program.FloatParam(name, new float[]{a0, a1}));
                    } else if (type.equals("vec3")) {
                        String name = param.getString("name");
                        JSONArray array = param.getJSONArray("value");
                        float a0 = (float) array.getDouble(0);
                        float a1 = (float) array.getDouble(1);
                        float a2 = (float) array.getDouble(2);
                        mFloatParams.add(new Program.FloatParam(name, new float[]{a0, a1, a2}));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * mIsLoaded is already true, so loadParam returns at once and this only re-applies the stored
     * uniforms.
     */
    public void loadParamsAgain() {
        loadParam(mFrame);

        for(Program.TexParam par : mTexParams){
            setUniformTexture(par.name, par.tex);
        }

        for(Program.FloatParam par : mFloatParams){
            setUniformNf(par.name, par.array);
        }
    }

    /**
     * Does nothing unless a LoopBusiness was set.
     */
    public void setProgramLoopIndex(int loopIndex) {
        if (mLoopBusiness != null)
            mLoopBusiness.onLoop(loopIndex);
    }

    public void setLoopBusiness(LoopBusiness loopBusiness) {
        mLoopBusiness = loopBusiness;
    }

    private LoopBusiness mLoopBusiness;

    public interface LoopBusiness {
        void onLoop(int loopIndex);
    }

    @Override
    public void setImageTexture(Texture tex) {
        // imgsize receives the texture's width, then its height, as floats.
        setUniformTexture("inputImageTexture", tex);
        setUniform2f("imgsize", tex.getWidth(), tex.getHeight());
    }

    @Override
    public void draw() {
        GLES20.glUseProgram(mProgram);
        ShaderUtil.checkGlError("Program.draw1");

        // Clears to fully transparent black, then draws the whole quad as four strip vertices.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        ShaderUtil.checkGlError("Program.draw2");

        setVetextAttribs();

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        ShaderUtil.checkGlError("Program.draw");
    }
}

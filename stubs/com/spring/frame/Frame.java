// Stand-in for the renderer's photo frame: reads a frame folder (assets, or a path starting with
// "/" on disk) whose config.json names the frame, its pass count ("loop"), its shader files ("vs",
// "fs") and its shader parameters ("params": objects with type, name and value).
package com.spring.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Frame {
    protected final Context mContext;
    protected final String mRoot;
    private JSONObject mConfig = new JSONObject();
    private JSONArray mParams = new JSONArray();

    public Frame(Context context, String root) {
        mContext = context;
        mRoot = root;
        String text = readText("config.json");
        if (text != null) {
            try {
                mConfig = new JSONObject(text);
                JSONArray params = mConfig.optJSONArray("params");
                if (params != null) {
                    mParams = params;
                }
            } catch (JSONException e) {
                mConfig = new JSONObject();
            }
        }
    }

    public String getName() {
        return mConfig.optString("name", null);
    }

    public int getLoopNum() {
        return mConfig.optInt("loop", 1);
    }

    public String getVertextShader() {
        return readText(mConfig.optString("vs", "vertex.glsl"));
    }

    public String getFragmentShader() {
        return readText(mConfig.optString("fs", "fragment.glsl"));
    }

    public int getParamsCount() {
        return mParams.length();
    }

    public JSONObject getParam(int index) {
        return mParams.optJSONObject(index);
    }

    /**
     * A picture of the frame folder, or null when it cannot be read.
     */
    public Bitmap createBitmap(String file) {
        InputStream in = open(file);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            close(in);
        }
    }

    private InputStream open(String file) {
        try {
            if (mRoot.startsWith("/")) {
                return new FileInputStream(new File(mRoot, file));
            }
            return mContext.getAssets().open(mRoot + "/" + file);
        } catch (IOException e) {
            return null;
        }
    }

    private String readText(String file) {
        InputStream in = open(file);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(InputStream in) {
        try {
            in.close();
        } catch (IOException e) {
            // nothing to do
        }
    }
}

/*
 * Maps the three editor crop route paths to their activity class names. build returns null for any
 * other path, including differently cased keys.
 */
package com.spring.router;

import com.spring.makeup.route.IProvider;

import java.util.HashMap;

public class SelfieAnnotationRoute$Builder$editor  implements IProvider {

    private HashMap mMap = new HashMap();

    public SelfieAnnotationRoute$Builder$editor() {
        mMap.put("image_fixed_crop", "com.ufotosoft.editor.crop.CropActivity");
        mMap.put("guideline_fixed_crop_blur", "com.ufotosoft.editor.fixedcrop.GuidelineFixedCropBlurActivity");
        mMap.put("guideline_fixed_crop", "com.ufotosoft.editor.fixedcrop.GuidelineFixedCropActivity");
    }

    @Override
    public String build(String path) {
        if (mMap != null && !mMap.isEmpty()) {
            return (String) mMap.get(path);
        }
        return null;
    }
}

/*
 * Maps the single route "gallery" to GalleryActivity. Every other path returns null.
 */
package com.spring.router;

import com.spring.makeup.route.IProvider;

import java.util.HashMap;

public class SelfieAnnotationRoute$Builder$gallery  implements IProvider {

    private HashMap mMap = new HashMap();

    public SelfieAnnotationRoute$Builder$gallery() {
        mMap.put("gallery", "com.spring.gallery.GalleryActivity");
    }

    @Override
    public String build(String path) {
        if (mMap != null && !mMap.isEmpty()) {
            return (String) mMap.get(path);
        }
        return null;
    }
}

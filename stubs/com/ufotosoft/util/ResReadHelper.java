// Stand-in for the maker's ResReadHelper, which opens the hidden makeup-template files. No key is
// shipped with this build, so every decrypt fails with an IOException and writes nothing; the
// template callers then find no name and skip that template.
package com.ufotosoft.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ResReadHelper {

    public ResReadHelper(Context context) {
    }

    public void decrypt(InputStream in, OutputStream out) throws IOException {
        throw new IOException("no key to open hidden template file");
    }
}

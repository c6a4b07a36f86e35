// Stand-in for the maker's native ad callbacks.
package com.ufotosoft.ad.nativead;

public interface NativeAdListener {
    void onNativeLoaded();

    void onNativeFailed(String error);
}

package com.spring.event;

import android.net.Uri;

/**
 * What a web share sends: the page link and title, and optionally a thumbnail file.
 */
public class WebShareItemInfo {
    public String link;
    public String title;
    public String thumbUriPath;
    public Uri mThumbUri;
}

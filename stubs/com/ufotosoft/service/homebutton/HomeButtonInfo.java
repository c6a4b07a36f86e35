// Stand-in for the maker's home-button config entry (status code, on/off type, target, image, label).
package com.ufotosoft.service.homebutton;

public class HomeButtonInfo {
    public String mHomeStatus;
    public String mType;
    public String mDestUrl;
    public String mThumbUrl;
    public String mText;
}

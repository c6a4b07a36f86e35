// Stand-in for the maker's contest-button config entry.
package com.ufotosoft.service.contestbutton;

public class ContestButtonInfo {
    public String mHomeStatus;
    public String mThumbUrl;
}

// Stand-in for the maker's shop ResourcePackage: one cloud makeup pack as the template list of
// the server replacement describes it (the JSON field names are the ones Gson reads here).
package com.ufotosoft.shop.model;

public class ResourcePackage {
    private String savedir;
    private String name;
    private String enname;
    private String thumburl;
    private String packageurl;

    /** The pack's folder name under files/makeup_v2. */
    public String getSaveDir() {
        return savedir;
    }

    public String getName() {
        return name;
    }

    public String getENName() {
        return enname;
    }

    public String getOriginalThumburl() {
        return thumburl;
    }

    /** Where the pack's zip is downloaded from. */
    public String getPackageurl() {
        return packageurl;
    }
}

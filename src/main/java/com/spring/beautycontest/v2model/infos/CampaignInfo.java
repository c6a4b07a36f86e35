/*
 * Holds one campaign as the server describes it. The fields are private and have no setters, so
 * they can only be filled from outside by reflection; the getters just read them.
 */
package com.spring.beautycontest.v2model.infos;

import java.io.Serializable;

/**
 * One contest campaign: its id, whether joining is open, its rule texts and its banner.
 */
public class CampaignInfo implements Serializable {
    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class's
     * members, so adding a getter does not break reading existing serialized instances.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private boolean isEnable;
    private String rankHint;
    private String winning;
    private String tips;
    private String descTitle;
    private String description;
    private String banner;

    public int getId() {
        return id;
    }

    public boolean getIsEnable() {
        return isEnable;
    }

    public String getRankHint() {
        return rankHint;
    }

    public String getWinning() {
        return winning;
    }

    public String getTips() {
        return tips;
    }

    public String getDescTitle() {
        return descTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getBanner() {
        return banner;
    }
}

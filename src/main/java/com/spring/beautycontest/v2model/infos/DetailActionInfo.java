package com.spring.beautycontest.v2model.infos;

/**
 * One row of the personal works list: a campaign header (type 0, position -1) or an image (type 1,
 * position counted from 1 within its campaign).
 */
public class DetailActionInfo {
    public int type;
    public int acId;
    public String descriptionTitle;
    public ImgInfo imgInfo;
    public int position;

    public DetailActionInfo(int type, int acId, String descriptionTitle, ImgInfo imgInfo, int position) {
        this.type = type;
        this.acId = acId;
        this.descriptionTitle = descriptionTitle;
        this.imgInfo = imgInfo;
        this.position = position;
    }
}

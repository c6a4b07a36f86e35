/*
 * Describes one uploaded image (ids, title, link, like count) that can cross a Parcel and be
 * matched by value afterwards. The Parcel constructor and writeToParcel keep the same field order.
 * equals compares every field, and hashCode uses a subset of them so that equal images always hash
 * alike.
 */
package com.spring.beautycontest.v2model.infos;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One uploaded image of a user, tagged with its campaign. Equal by value, so an image that came
 * back through a Parcel still matches the one in a list.
 */
public class ImgInfo implements Parcelable {
    private int pid;
    private int acId;
    private String descriptionTitle;
    private String imgUrl;
    private int likesCount;

    public ImgInfo() {
    }

    /**
     * The order is pid, acId, title, link, likes, and it must match writeToParcel.
     */
    protected ImgInfo(Parcel in) {
        pid = in.readInt();
        acId = in.readInt();
        descriptionTitle = in.readString();
        imgUrl = in.readString();
        likesCount = in.readInt();
    }

    public int getPid() {
        return pid;
    }

    public int getAcId() {
        return acId;
    }

    public String getDescriptionTitle() {
        return descriptionTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getLikesCount() {
        return likesCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false instead of throwing.
        if (!(o instanceof ImgInfo)) {
            return false;
        }
        ImgInfo other = (ImgInfo) o;
        // TextUtils.equals counts two null strings as equal, so images without a title or link can
        // still match.
        return pid == other.pid && acId == other.acId && likesCount == other.likesCount
                && TextUtils.equals(descriptionTitle, other.descriptionTitle)
                && TextUtils.equals(imgUrl, other.imgUrl);
    }

    @Override
    public int hashCode() {
        // Only pid, acId and imgUrl feed the hash, a subset of what equals checks; two images that
        // differ only in likesCount share a hash but are not equal.
        int result = pid;
        result = 31 * result + acId;
        result = 31 * result + (imgUrl != null ? imgUrl.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pid);
        dest.writeInt(acId);
        dest.writeString(descriptionTitle);
        dest.writeString(imgUrl);
        dest.writeInt(likesCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImgInfo> CREATOR = new Creator<ImgInfo>() {
        @Override
        public ImgInfo createFromParcel(Parcel in) {
            return new ImgInfo(in);
        }

        @Override
        public ImgInfo[] newArray(int size) {
            return new ImgInfo[size];
        }
    };
}

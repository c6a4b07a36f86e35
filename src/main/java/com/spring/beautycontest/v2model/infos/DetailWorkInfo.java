/*
 * Holds one contest work (ids, image link, like count) together with its author's profile, so a
 * screen can show the work and open the author's page. It is filled in one of three ways: by the
 * empty constructor, by copying an ImgInfo and adding the owner's fields, or by reading it back
 * from a Parcel. writeToParcel and the Parcel constructor mirror each other field by field, and
 * the nested ImgInfo travels inside the same parcel.
 */
package com.spring.beautycontest.v2model.infos;

import android.os.Parcel;
import android.os.Parcelable;

import com.ufotosoft.login.UserInfo;

/**
 * One contest work with its author.
 */
public class DetailWorkInfo implements Parcelable {
    private int pid;
    private int acId;
    private String uid;
    private String userName;
    private String headImg;
    /**
     * Starts at -1, and the empty constructor leaves it there; the image constructor overwrites it
     * with whatever the caller passes.
     */
    private int gender = -1;
    private int likesCount;
    private String imgUrl;
    /** Set only for works listed from a user's own images (see PersonalWorkInfo). */
    private ImgInfo imgInfo;

    public DetailWorkInfo() {
    }

    /**
     * A work built from one of a user's images.
     */
    public DetailWorkInfo(ImgInfo img, String uid, String userName, String headImg, int gender) {
        // The work's ids, link and like count are taken from the image once, at construction,
        // while the author fields come from the caller.
        this.pid = img.getPid();
        this.acId = img.getAcId();
        this.imgUrl = img.getImgUrl();
        this.likesCount = img.getLikesCount();
        this.imgInfo = img;
        this.uid = uid;
        this.userName = userName;
        this.headImg = headImg;
        this.gender = gender;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering or adding a field on
     * one side without the other shifts every later read.
     */
    protected DetailWorkInfo(Parcel in) {
        pid = in.readInt();
        acId = in.readInt();
        uid = in.readString();
        userName = in.readString();
        headImg = in.readString();
        gender = in.readInt();
        likesCount = in.readInt();
        imgUrl = in.readString();
        // ImgInfo's class loader lets the parcel find ImgInfo.CREATOR; a null imgInfo written by
        // writeParcelable comes back as null.
        imgInfo = in.readParcelable(ImgInfo.class.getClassLoader());
    }

    public int getPid() {
        return pid;
    }

    public int getAcId() {
        return acId;
    }

    public void setAcId(int acId) {
        this.acId = acId;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getGender() {
        return gender;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public ImgInfo getImgInfo() {
        return imgInfo;
    }

    /**
     * The author as a user, for opening the author's page.
     */
    public UserInfo getUserInfo() {
        // Builds a new UserInfo on each call from the four author fields, so changes to the
        // returned object do not reach this work.
        UserInfo userInfo = new UserInfo();
        userInfo.uid = uid;
        userInfo.userName = userName;
        userInfo.gender = gender;
        userInfo.addHeadImage(headImg);
        return userInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pid);
        dest.writeInt(acId);
        dest.writeString(uid);
        dest.writeString(userName);
        dest.writeString(headImg);
        dest.writeInt(gender);
        dest.writeInt(likesCount);
        dest.writeString(imgUrl);
        // The caller's flags are passed on to the nested image, which is written last to match the
        // read order.
        dest.writeParcelable(imgInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this creator by the field name CREATOR when it rebuilds the object from a
     * Parcel.
     */
    public static final Creator<DetailWorkInfo> CREATOR = new Creator<DetailWorkInfo>() {
        @Override
        public DetailWorkInfo createFromParcel(Parcel in) {
            return new DetailWorkInfo(in);
        }

        @Override
        public DetailWorkInfo[] newArray(int size) {
            return new DetailWorkInfo[size];
        }
    };
}

/*
 * Declares the calls a page presenter answers: lifecycle start and destroy, and requests for
 * campaign data, rank, personal and vote work lists, work detail, upload, like, delete, report and
 * a user's photo count. BasePagePresenterImpl implements every method with a default, so each page
 * presenter overrides only those its view needs.
 */
package com.spring.beautycontest.presenter;

import com.spring.beautycontest.v2model.infos.CampaignInfo;
import com.spring.beautycontest.v2model.infos.DetailWorkInfo;
import com.ufotosoft.login.UserInfo;

public interface IBasePresenter {

    void start();

    void onDestroy();

    boolean getDeviceId();

    void getCampaignInfos();

    void getRankListInfos(int mid);

    void getPersonalWorkList(int page, int perPage, String uid, String token);

    void getVoteWorkList(CampaignInfo campaignInfo);

    void upLoadWork(CampaignInfo campaignInfo, UserInfo userInfo, String imagePath, double width, double height);

    void addLike(CampaignInfo campaignInfo, DetailWorkInfo workInfo, int type);

    void getDetailWorkInfo(int pid);

    void updateInstagramId(int mid, String instagramId);

    void deleteWork(int mid, int wid, String uid, String token);

    void reportInvalid(int mid, int pid, String token);

    String getDevices();

    void getUserPhotoCount(CampaignInfo currentCampaign, UserInfo currentUser);
}

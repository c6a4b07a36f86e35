package com.spring.beautycontest.ui.view;

import com.spring.beautycontest.v2model.infos.CampaignInfo;
import com.spring.beautycontest.v2model.infos.DetailWorkInfo;
import com.spring.beautycontest.v2model.infos.PersonalWorkInfo;
import com.spring.beautycontest.v2model.resp.ImplResponse;

import java.util.List;

/**
 * The view callbacks the contest presenters call.
 */
public class PageViewInterface {

    public interface IBasePageView {
        /** The server answered that the sign-in token is no longer valid. */
        void onTokenInvalid();
    }

    public interface IHomePageView extends IBasePageView {
        /** The current campaign, or null when it could not be loaded. */
        void onCompaignInfoAttached(CampaignInfo info);

        /** The top ranked works, or null when they could not be loaded. */
        void onRankListAttached(List<DetailWorkInfo> workInfo);

        /** The user's number of works in the campaign, -1 when unknown. */
        void onUserPhotoCountAttached(int photoCount);
    }

    public interface IDetailPageView extends IBasePageView {
        void reportInvalid(boolean result);
    }

    public interface IVotePageView extends IBasePageView {
        /** A batch of works to vote on, or null when it could not be loaded. */
        void onVoteListAttached(List<DetailWorkInfo> listDetail);
    }

    public interface IPersonalWorkView extends IBasePageView {
        /** One page of a user's works, or null when it could not be loaded. */
        void onPersonalWorksAttached(PersonalWorkInfo workInfo);
    }

    public interface ISubmitPageView extends IBasePageView {
        /** The user may not submit more works to this campaign. */
        void onSubmitLimitAttached();

        /** The server's answer to a submit, or null when it failed. */
        void onSubmitResultAttached(ImplResponse.StringResponse response);
    }
}

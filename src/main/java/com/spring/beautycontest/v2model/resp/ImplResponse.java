/*
 * Holds BaseResponse subclasses that only fix the payload type T, one per reply shape; each is a
 * non-static inner class, so creating one directly needs an enclosing ImplResponse instance.
 */
package com.spring.beautycontest.v2model.resp;

import com.spring.beautycontest.v2model.infos.CampaignInfo;
import com.spring.beautycontest.v2model.infos.DetailWorkInfo;
import com.spring.beautycontest.v2model.infos.PersonalWorkInfo;

import java.util.List;

public class ImplResponse {

    public class IntegerResponse extends BaseResponse<Integer> {
    }

    public class StringResponse extends BaseResponse<String> {
    }

    public class IntegerListResponse extends BaseResponse<List<Integer>> {
    }

    public class BooleanResponse extends BaseResponse<Boolean> {
        /**
         * Unboxes the Boolean payload, so a reply with no payload throws NullPointerException
         * here.
         */
        public boolean isSuccess() {
            return getData();
        }
    }

    public class VoteWorkResponse extends BaseResponse<List<DetailWorkInfo>> {
    }

    public class PersonalWorkResponse extends BaseResponse<PersonalWorkInfo> {
    }

    public class RankListResponse extends BaseResponse<List<DetailWorkInfo>> {
    }

    public class CampaignResponse extends BaseResponse<CampaignInfo> {
    }
}

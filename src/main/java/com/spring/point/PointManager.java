package com.spring.point;

import android.content.Context;

import com.spring.makeup.AppConfig;
import com.spring.point.presenter.PointResourceInfo;
import com.spring.point.presenter.PointUserInfo;
import com.spring.point.resp.PointImplResponse;
import com.spring.util.SharedPreferencesUtil;
import com.ufotosoft.login.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The points server (balance, cards, spending and earning points) and what is kept of it on the
 * device: the card list, each user's balance with the orders still to submit, and each user's
 * count of tasks done today.
 */
public class PointManager {
    private static final String KEY_POINT_LIST = "sp_key_point_card_list";
    private static final String KEY_POINT_USER_INFO = "sp_key_point_user_info_";
    private static final String KEY_MAKE_POINT_TIMES = "sp_key_make_point_times_";
    private static final String KEY_MAKE_POINT_DAY = "sp_key_make_point_day_";

    private static PointManager sInstance;

    interface PointService {
        @FormUrlEncoded
        @POST("api/point/personal")
        Call<PointImplResponse.PersonalPointInfoResponse> getPersonalPointInfo(
                @Field("uid") String uid, @Field("token") String token);

        @GET("api/point/cards")
        Call<PointImplResponse.PointWorkListResponse> getPointList();

        @FormUrlEncoded
        @POST("api/point/consume")
        Call<PointImplResponse.ConsumPointResponse> consumePoint(
                @Field("uid") String uid, @Field("token") String token, @Field("id") int id);

        @FormUrlEncoded
        @POST("api/point/make")
        Call<PointImplResponse.ConsumPointResponse> makePoint(
                @Field("orderId") String orderId, @Field("uid") String uid, @Field("token") String token);
    }

    public static synchronized PointManager getInstance() {
        if (sInstance == null) {
            sInstance = new PointManager();
        }
        return sInstance;
    }

    /**
     * The service for the server URL set now, answering on the main thread; built again when the
     * setting changed.
     */
    private synchronized PointService service() {
        return AppConfig.getInstance().getServerRetrofit().create(PointService.class);
    }

    public void getPersonalPointInfo(String uid, String token,
            Callback<PointImplResponse.PersonalPointInfoResponse> callback) {
        service().getPersonalPointInfo(uid, token).enqueue(callback);
    }

    public void getPointList(Callback<PointImplResponse.PointWorkListResponse> callback) {
        service().getPointList().enqueue(callback);
    }

    /**
     * Spends the price of the card with this id on its ad-free days.
     */
    public void ConsumPointWork(String uid, String token, int id,
            Callback<PointImplResponse.ConsumPointResponse> callback) {
        service().consumePoint(uid, token, id).enqueue(callback);
    }

    /**
     * Submits an order for the points of one finished task.
     */
    public void MakePointInvaild(String orderId, String uid, String token,
            Callback<PointImplResponse.ConsumPointResponse> callback) {
        service().makePoint(orderId, uid, token).enqueue(callback);
    }

    public List<PointResourceInfo> getSavedPointList(Context context) {
        PointResourceInfo[] list = SharedPreferencesUtil.getObject(context, KEY_POINT_LIST, PointResourceInfo[].class);
        return list == null ? null : new ArrayList<>(Arrays.asList(list));
    }

    public void savePointList(Context context, List<PointResourceInfo> list) {
        SharedPreferencesUtil.putObject(context, KEY_POINT_LIST, list);
    }

    /**
     * The user's saved balance and pending orders; null when nothing is saved or nobody is
     * signed in.
     */
    public PointUserInfo getPointUserInfo(Context context, UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        return SharedPreferencesUtil.getObject(context, KEY_POINT_USER_INFO + userInfo.uid, PointUserInfo.class);
    }

    /**
     * Keeps the record under the user; without a signed-in user nothing is kept.
     */
    public void savePointUserInfo(Context context, PointUserInfo pointUserInfo, UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        SharedPreferencesUtil.putObject(context, KEY_POINT_USER_INFO + userInfo.uid, pointUserInfo);
    }

    /**
     * How many tasks the user did today; the count starts again from 0 on a new day.
     */
    public int getMakePointTimes(Context context, UserInfo userInfo) {
        if (userInfo == null) {
            return 0;
        }
        String day = (String) SharedPreferencesUtil.get(context, KEY_MAKE_POINT_DAY + userInfo.uid, "");
        if (!today().equals(day)) {
            return 0;
        }
        return (Integer) SharedPreferencesUtil.get(context, KEY_MAKE_POINT_TIMES + userInfo.uid, 0);
    }

    public void setMakePointTimes(Context context, int times, UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        SharedPreferencesUtil.put(context, KEY_MAKE_POINT_DAY + userInfo.uid, today());
        SharedPreferencesUtil.put(context, KEY_MAKE_POINT_TIMES + userInfo.uid, times);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}

/*
 * Wraps the contest's HTTP endpoints behind one singleton that is created on first use. Each
 * public method gets a new ContestService proxy from AppConfig's Retrofit, builds the call and
 * enqueues it with the caller's Callback, so results arrive only through that callback. Upload
 * works differently: the image is read and Base64-encoded on a separate thread, the signed-in
 * user's profile is looked up there, and only then is the request enqueued.
 */
package com.spring.beautycontest.v2model;

import android.content.Context;
import android.util.Base64;

import com.spring.beautycontest.v2model.resp.ImplResponse;
import com.spring.login.LoginManager;
import com.spring.makeup.AppConfig;
import com.spring.util.CommonUtil;
import com.ufotosoft.login.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Client of the contest server. Every request is sent asynchronously and its callback runs on
 * the main thread. The server is the one AppConfig.getServerUrl names at the time of the request.
 */
public class ApiManagerV2 {

    /** Values the contest server uses for gender and for the kind of vote. */
    public enum TYPE {
        /**
         * GENDERMAN and ADDLIKE both have the value 1. Only getValue reaches the server, and the
         * methods below take plain ints, so the caller must pass the right constant's value.
         */
        GENDERMAN(1),
        GENDERFEMAL(2),
        ADDLIKE(1),
        ADDUNLIKE(0);

        private final int mValue;

        TYPE(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    interface ContestService {
        @GET("api/contest/campaign")
        Call<ImplResponse.CampaignResponse> getCampaign();

        @GET("api/contest/rank")
        Call<ImplResponse.RankListResponse> getRankList(@Query("mid") int mid, @Query("page") int page,
                @Query("count") int count);

        /**
         * Unlike getRankList, this takes count before page, and getVoteWorkList keeps that order,
         * so the arguments must not be swapped between the two.
         */
        @GET("api/contest/works")
        Call<ImplResponse.VoteWorkResponse> getVoteWorks(@Query("mid") int mid, @Query("count") int count,
                @Query("page") int page);

        @FormUrlEncoded
        @POST("api/contest/like")
        Call<ImplResponse.StringResponse> addLike(@Field("mid") int mid, @Field("pid") int pid,
                @Field("type") int type);

        @GET("api/contest/photocount")
        Call<ImplResponse.IntegerResponse> getUserPhotoCount(@Query("uid") String uid, @Query("mid") int mid);

        /** A null token is left out of the request. */
        @GET("api/contest/personal")
        Call<ImplResponse.PersonalWorkResponse> getPersonalWorks(@Query("page") int page,
                @Query("count") int count, @Query("uid") String uid, @Query("token") String token);

        @FormUrlEncoded
        @POST("api/contest/upload")
        Call<ImplResponse.StringResponse> upload(@Field("mid") int mid, @Field("uid") String uid,
                @Field("token") String token, @Field("image") String imageBase64,
                @Field("width") double width, @Field("height") double height,
                @Field("userName") String userName, @Field("headImg") String headImg,
                @Field("gender") int gender);

        @FormUrlEncoded
        @POST("api/contest/delete")
        Call<ImplResponse.StringResponse> deleteWork(@Field("mid") int mid, @Field("wid") int wid,
                @Field("uid") String uid, @Field("token") String token);

        @FormUrlEncoded
        @POST("api/contest/report")
        Call<ImplResponse.StringResponse> report(@Field("mid") int mid, @Field("pid") int pid,
                @Field("token") String token);
    }

    private static ApiManagerV2 sInstance;

    /**
     * Synchronized so that two threads cannot each create an instance.
     */
    public static synchronized ApiManagerV2 getInstance() {
        if (sInstance == null) {
            sInstance = new ApiManagerV2();
        }
        return sInstance;
    }

    /**
     * A new proxy is created from AppConfig's Retrofit on every call rather than kept in a field.
     */
    private synchronized ContestService service() {
        return AppConfig.getInstance().getServerRetrofit().create(ContestService.class);
    }

    public void getCampaignInformation(Callback<ImplResponse.CampaignResponse> callback) {
        service().getCampaign().enqueue(callback);
    }

    public void getRankListWork(int mid, int page, int count, Callback<ImplResponse.RankListResponse> callback) {
        service().getRankList(mid, page, count).enqueue(callback);
    }

    public void getVoteWorkList(int mid, int count, int page, Callback<ImplResponse.VoteWorkResponse> callback) {
        service().getVoteWorks(mid, count, page).enqueue(callback);
    }

    public void addLike(int mid, int pid, int type, Callback<ImplResponse.StringResponse> callback) {
        service().addLike(mid, pid, type).enqueue(callback);
    }

    public void getUserPhotoCount(String uid, int mid, Callback<ImplResponse.IntegerResponse> callback) {
        service().getUserPhotoCount(uid, mid).enqueue(callback);
    }

    public void getPersonalWorkList(int page, int count, String uid,
            Callback<ImplResponse.PersonalWorkResponse> callback) {
        getPersonalWorkList(page, count, uid, null, callback);
    }

    public void getPersonalWorkList(int page, int count, String uid, String token,
            Callback<ImplResponse.PersonalWorkResponse> callback) {
        service().getPersonalWorks(page, count, uid, token).enqueue(callback);
    }

    /**
     * Uploads the image file at the given path as a new work of the user in the campaign. The
     * signed-in user's name and picture go with it when the uid is theirs.
     */
    public void uploadWork(final int mid, final String uid, final String token, final String image,
            final double width, final double height, final Callback<ImplResponse.StringResponse> callback) {
        // The proxy is taken on the calling thread before the worker starts, so the request goes
        // to the server that was configured when uploadWork was called.
        final ContestService service = service();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String data;
                try {
                    // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the
                    // form value.
                    data = Base64.encodeToString(readFile(image), Base64.NO_WRAP);
                } catch (final IOException e) {
                    // A read failure is posted through Retrofit's callback executor, so onFailure
                    // runs where the other responses run. The Call argument is null because no
                    // request was made.
                    AppConfig.getInstance().getServerRetrofit().callbackExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(null, e);
                        }
                    });
                    return;
                }
                String userName = null;
                String headImg = null;
                int gender = -1;
                Context context = AppConfig.getInstance().appContext;
                UserInfo self = context == null ? null : LoginManager.getIntance().getUserInfo(context);
                // Profile fields are added only when the uid matches the signed-in user. Otherwise
                // they stay null and gender stays -1, which also happens when there is no app
                // context.
                if (self != null && uid != null && uid.equals(self.uid)) {
                    userName = self.userName;
                    headImg = self.getHeadImage();
                    gender = self.gender;
                }
                // Although it is enqueued from the worker thread, the result still arrives through
                // Retrofit's callback executor.
                service.upload(mid, uid, token, data, width, height, userName, headImg, gender).enqueue(callback);
            }
        }, "ApiManagerV2-upload").start();
    }

    public void deleteWork(int mid, int wid, String uid, String token, Callback<ImplResponse.StringResponse> callback) {
        service().deleteWork(mid, wid, uid, token).enqueue(callback);
    }

    public void reportInvalid(int mid, int pid, String token, Callback<ImplResponse.StringResponse> callback) {
        service().report(mid, pid, token).enqueue(callback);
    }

    private static byte[] readFile(String path) throws IOException {
        // A null path becomes an IOException, so it takes the same onFailure route as an
        // unreadable file.
        if (path == null) {
            throw new IOException("no image");
        }
        return CommonUtil.readBytes(new FileInputStream(new File(path)));
    }
}

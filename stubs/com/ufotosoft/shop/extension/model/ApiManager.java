// Stand-in for the maker's shop library: the shop server's client (Retrofit over the server URL
// the app is set to), answering on the main thread. The shop's categories and the packs of one
// are asked by the shop's own view modes; a pack's detail and the newest pack by the app.
package com.ufotosoft.shop.extension.model;

import com.spring.makeup.AppConfig;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;
import com.ufotosoft.shop.extension.model.resp.ShopDetailResourceResponse;
import com.ufotosoft.shop.extension.model.resp.ShopResourceNewHintResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiManager {
    private static ApiManager sInstance;

    /** One tab of the shop. */
    public static class ShopCategory {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class ShopCategoryResponse {
        private int c;
        private List<ShopCategory> d;

        public boolean isConnectSuccessful() {
            return c == 200;
        }

        public List<ShopCategory> getData() {
            return d;
        }
    }

    public static class ShopListResponse {
        private int c;
        private List<ShopResourcePackageV2> d;

        public boolean isConnectSuccessful() {
            return c == 200;
        }

        public List<ShopResourcePackageV2> getData() {
            return d;
        }
    }

    interface ShopService {
        @GET("api/shop/categories")
        Call<ShopCategoryResponse> getCategories();

        @GET("api/shop/list")
        Call<ShopListResponse> getList(@Query("category") int category);

        @GET("api/shop/detail")
        Call<ShopDetailResourceResponse> getDetail(@Query("id") int id);

        @GET("api/shop/newhint")
        Call<ShopResourceNewHintResponse> getNewHint();
    }

    public static synchronized ApiManager getInstance() {
        if (sInstance == null) {
            sInstance = new ApiManager();
        }
        return sInstance;
    }

    /**
     * The service for the server URL set now; built again when the setting changed.
     */
    private synchronized ShopService service() {
        return AppConfig.getInstance().getServerRetrofit().create(ShopService.class);
    }

    public void getShopCategories(Callback<ShopCategoryResponse> callback) {
        service().getCategories().enqueue(callback);
    }

    public void getShopResourceList(int category, Callback<ShopListResponse> callback) {
        service().getList(category).enqueue(callback);
    }

    public void getShopDetailReource(int id, Callback<ShopDetailResourceResponse> callback) {
        service().getDetail(id).enqueue(callback);
    }

    public void getShopResourceNewHint(Callback<ShopResourceNewHintResponse> callback) {
        service().getNewHint().enqueue(callback);
    }
}

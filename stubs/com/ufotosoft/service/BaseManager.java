// Stand-in for the maker's config service base: fetches the app's config lists from the server
// replacement (see stubs/server) and reports new data through NewDataUpdateListeren.
package com.ufotosoft.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.spring.makeup.AppConfig;
import com.spring.util.CommonUtil;
import com.ufotosoft.service.contestbutton.ContestButtonInfo;
import com.ufotosoft.service.homebutton.HomeButtonInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class BaseManager {

    public interface NewDataUpdateListeren {
        void updateHomeBtnData(List<HomeButtonInfo> infos);

        void updateContestBtnData(List<ContestButtonInfo> infos);

        void getContestBtnData(List<ContestButtonInfo> infos);

        void getHomeBtnData(List<HomeButtonInfo> infos, boolean hasDownloadedAllBmp);

        boolean hasDownloadedBmp(String url);

        boolean canClearConfigFile(String filePath);
    }

    protected NewDataUpdateListeren mListener;

    public void setNewDataUpdateListener(NewDataUpdateListeren listener) {
        mListener = listener;
    }

    public void onDestroy() {
        mListener = null;
    }

    /**
     * Asks the server for a path (a form body makes it a POST) and gives the answer's data, or
     * null when the server does not answer ok.
     */
    public static JsonElement request(String path, String formBody) throws IOException {
        URL url = new URL(AppConfig.getInstance().getServerUrl() + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (formBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(formBody.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            JsonObject answer = new JsonParser().parse(new String(
                    CommonUtil.readBytes(connection.getInputStream()), StandardCharsets.UTF_8)).getAsJsonObject();
            if (answer.get("c").getAsInt() != 200 || !answer.has("d")) {
                return null;
            }
            return answer.get("d");
        } finally {
            connection.disconnect();
        }
    }
}

package com.oblevik.anxuquestionnaire.utils.api;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.UrlApi;
import com.oblevik.anxuquestionnaire.staticData.UrlEntity;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;

import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one client of the backend at UrlEntity.BaseUrl. Its cookie jar keeps the session
 * cookie JSESSIONID in UrlVO and sends it with every call, so a login outlives the app's process
 * and a logout (which clears UrlVO "JSESSIONID") ends it.
 */
public class OkhttpUtilsRx {
    private static final String SESSION = "JSESSIONID";

    /**
     * The backend's address, without a trailing slash; server HTML's img src paths are put after it.
     */
    public static String BaseUrl = UrlEntity.BaseUrl;
    /**
     * The address the server's image and file paths are relative to.
     */
    public static String ImgUrl = BaseUrl + "/media/";

    private static UrlApi networkService;

    public static synchronized UrlApi getNetworkService() {
        if (networkService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .cookieJar(new CookieJar() {
                        @Override
                        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                            for (Cookie cookie : cookies) {
                                if (SESSION.equals(cookie.name())) {
                                    UrlVO.saveShareData(SESSION, cookie.value(), ExitApplication.getContext());
                                }
                            }
                        }

                        @Override
                        public List<Cookie> loadForRequest(HttpUrl url) {
                            String session = UrlVO.getShareData(SESSION, ExitApplication.getContext());
                            if (session.isEmpty()) {
                                return Collections.emptyList();
                            }
                            return Collections.singletonList(new Cookie.Builder()
                                    .name(SESSION).value(session).domain(url.host()).path("/").build());
                        }
                    })
                    .build();
            networkService = new Retrofit.Builder()
                    .baseUrl(BaseUrl + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(UrlApi.class);
        }
        return networkService;
    }
}

/*
 * Builds the network stack once per application context: an OkHttp client with a response cache
 * and a header interceptor, a Retrofit ApiService on top of it, and a separate RxCache directory.
 * App version and device token are read once in the constructor. uid and token are read from
 * BaseApplication on every request, so a login or logout takes effect without a rebuild. The base
 * URL comes from the movietv.api system property, with a fixed default. ApiCache clears both
 * caches together.
 */
package com.quadavan.movietv.common.api;

import android.content.Context;

import com.quadavan.library.BaseApplication;
import com.quadavan.library.util.AppVersion;
import com.quadavan.library.util.DeviceIdentifier;
import com.zchu.rxcache.RxCache;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The API client: ApiService on Retrofit over OkHttp with an HTTP cache, plus an RxCache. Every
 * request carries the session (uid, token) and the device parameters as headers; calls run on the
 * io scheduler and deliver on the main thread.
 */
public class ApiProvider {

    private final Context context;
    private final Cache httpCache;
    private final ApiService service;
    private final RxCache rxCache;
    private final ApiCache cache = new ApiCache();

    ApiProvider(Context context) {
        this.context = context;
        // 10 * 1024 * 1024 bytes, which is 10 MB, under cacheDir/api; the RxCache uses its own
        // cacheDir/rxcache.
        httpCache = new Cache(new File(context.getCacheDir(), "api"), 10 * 1024 * 1024);
        rxCache = new RxCache(new File(context.getCacheDir(), "rxcache"));
        // Read once and captured by the interceptor, so every request reuses these values.
        final String appver = AppVersion.getVersionName(context);
        final String appvercode = String.valueOf(AppVersion.getVersionCode(context));
        final String deviceToken = DeviceIdentifier.getDeviceToken(context);
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(httpCache)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder request = chain.request().newBuilder();
                        // Read on each request so it follows the current session. header() skips
                        // nulls, so while these are unset no uid or token header is sent.
                        header(request, "uid", BaseApplication.uid);
                        header(request, "token", BaseApplication.token);
                        header(request, "os", "android");
                        header(request, "appver", appver);
                        header(request, "appvercode", appvercode);
                        header(request, "device_token", deviceToken);
                        return chain.proceed(request.build());
                    }
                })
                .build();
        service = new Retrofit.Builder()
                .baseUrl(System.getProperty("movietv.api", "https://api.app.example/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new MainThreadCallAdapterFactory())
                .build()
                .create(ApiService.class);
    }

    /**
     * A null value leaves the header out, because OkHttp's header() rejects null values.
     */
    private static void header(Request.Builder request, String name, String value) {
        if (value != null) {
            request.header(name, value);
        }
    }

    public Context getContext() {
        return context;
    }

    public ApiService getService() {
        return service;
    }

    public RxCache getRxCache() {
        return rxCache;
    }

    public ApiCache getCache() {
        return cache;
    }

    /**
     * An inner, non-static class, so it reaches this provider's rxCache and httpCache.
     */
    public class ApiCache {
        /** Drops every cached API response. */
        public void clear() {
            rxCache.clear();
            try {
                httpCache.evictAll();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** RxJava 1 calls subscribed on the io scheduler and observed on the main thread. */
    private static class MainThreadCallAdapterFactory extends CallAdapter.Factory {
        /**
         * Subscribes each call on the io scheduler; the wrapper below adds delivery on the main
         * thread.
         */
        private final RxJavaCallAdapterFactory rx = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            @SuppressWarnings("unchecked")
            final CallAdapter<Object, Object> adapter = (CallAdapter<Object, Object>) rx.get(returnType, annotations, retrofit);
            // Null means the return type is not one the RxJava factory handles, and Retrofit then
            // falls back to its other adapters.
            if (adapter == null) {
                return null;
            }
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return adapter.responseType();
                }

                @Override
                public Object adapt(Call<Object> call) {
                    // Wraps the io-subscribed Observable so that results arrive on the Android
                    // main thread.
                    return ((Observable<?>) adapter.adapt(call)).observeOn(AndroidSchedulers.mainThread());
                }
            };
        }
    }
}

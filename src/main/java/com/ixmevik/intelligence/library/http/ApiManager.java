/*
 * Builds one shared Retrofit client and its service proxy, then runs Rx requests and saves
 * downloaded bodies to disk. init must run before getApi, since only init fills the static
 * retrofit and apiService fields, and later init calls change nothing. Each request passes through
 * AddTokenInterceptor, which adds the stored bearer token and may pick long timeouts, then
 * logging, then a network interceptor that reports body progress to the shared mProgressHandler.
 * load2 runs the request on an io thread and delivers the Rsp or a mapped error code to OnResponse
 * on the main thread.
 */
package com.ixmevik.intelligence.library.http;

import android.text.TextUtils;

import com.socks.library.KLog;
import com.ixmevik.intelligence.library.MyApplication;
import com.ixmevik.intelligence.library.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import network.ProgressResponseBody;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiManager {

    /**
     * Set once by init; null means init has not run, and getApi checks this.
     */
    private static Retrofit retrofit;
    private static Object apiService;


    /**
     * One handler shared by every client request; the network interceptor's progress listener
     * reads it on each progress callback.
     */
    private static HttpCallBackListener mProgressHandler;

    /**
     * Replaces the handler for all later responses; null turns the callbacks off.
     */
    public static void setProgressHandler(HttpCallBackListener progressHandler) {
        ApiManager.mProgressHandler = progressHandler;
    }

    /**
     * 添加token和动态超时
     */
    public static class AddTokenInterceptor implements Interceptor {
        /**
         * The new request starts from the original with the timeoutDuration marker removed, while
         * the timeout check still reads the marker from the original.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            //添加header参数
            Request request = chain.request();
            // The timeout marker is for this interceptor only and is not sent to the server.
            Request.Builder builder = chain.request().newBuilder().removeHeader("timeoutDuration");


            // Read on every request, so a newly saved token is used without rebuilding the client.
            String token = SPUtils.getToken(MyApplication.getApplication());
            //如果header没有刚要进行添加
            if ((request.headers("Authorization") == null || request.headers("Authorization").isEmpty()) && !token.equals("")) {
                builder.addHeader("Authorization", "bearer " + token);
                KLog.v("OkHttp", "Adding Header: Authorization");
            }

            // Only this call gets 120 second connect, read and write timeouts; other calls keep
            // the client's 15 second defaults.
            if (isLongTimeoutRequest(request)) {
                return chain.withConnectTimeout(TIMEOUT_LONG, TimeUnit.SECONDS)
                        .withReadTimeout(TIMEOUT_LONG, TimeUnit.SECONDS)
                        .withWriteTimeout(TIMEOUT_LONG, TimeUnit.SECONDS)
                        .proceed(builder.build());
            } else {
                return chain.proceed(builder.build());
            }
        }

        /**
         * 判断是否是长时间的请求
         */
        private boolean isLongTimeoutRequest(Request request) {
            // Reads the marker on the original request; intercept removes it from the request sent.
            // Only the first timeoutDuration value is looked at.
            List<String> values = request.headers("timeoutDuration");
            // A request with header "timeoutDuration: timeout_long" returns true; any other value,
            // or no header, returns false.
            if (values != null && values.size() > 0) {
                String timeout = values.get(0);
                if (!TextUtils.isEmpty(timeout)) {
                    if (timeout.equals("timeout_long")) { // 根据长超时标识位。达到动态改变超时时间目的
                        return true;

                    }
                }

            }

            return false;
        }
    }

    // 超时时间 - 短超时：连接超时、写操作超时、读操作超时
    private final static int TIMEOUT_SHORT = 15;
    // 超时时间 - 长超时
    private final static int TIMEOUT_LONG = 120;

    /**
     * Only the first call builds the client; a later call with another baseUrl or cls is ignored.
     */
    public static <T> void init(String baseUrl, Class<T> cls) {
        if (retrofit == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> KLog.d("OKHttp-----", message));
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            // 1、定义一个ProgressListener接口的实现，用于进度回调

            ProgressListener progressListener = (bytesRead, contentLength, done) -> {
                // An unknown (-1) or zero length gives no percent.
                if (contentLength <= 0) {
                    return;
                }
                // For example, 512 of 2048 bytes read gives 51200 / 2048 = 25%.
                KLog.d("progress:", String.format("%d%% done\n", (100 * bytesRead) / contentLength));
                if (mProgressHandler == null) {
                    return;
                }
                // The first argument is always 0 here; long division truncates, so 1023 of 2048
                // bytes reports 49.
                mProgressHandler.onProgress(0, (int) ((100 * bytesRead) / contentLength));
            };


            // Application interceptors run in the order added, so the logger sees the
            // Authorization header added by the token interceptor.
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .addInterceptor(new AddTokenInterceptor())
                    .addInterceptor(loggingInterceptor)
                    .readTimeout(TIMEOUT_SHORT, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SHORT, TimeUnit.SECONDS)
                    .connectTimeout(TIMEOUT_SHORT, TimeUnit.SECONDS);
            //2、为OkHttpClient添加一个Interceptor, 在拦截器里返回ProgressResponseBody
            httpClient.networkInterceptors().add((chain) -> {
                //重写调用实际的响应体的responseBody
                Response originalResponse = chain.proceed(chain.request());
                // The wrapped body reports progress as the caller reads it, not when the response
                // arrives.
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                        .build();
            });

            OkHttpClient client = httpClient.build();
            // Retrofit tries converters in order, so the scalars converter handles String and
            // primitive types before Gson gets the rest.
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiService = retrofit.create(cls);
        }
    }


    /**
     * The cls argument only fixes the return type; the object returned is always the service
     * created from init's class.
     */
    public static <T> T getApi(Class<T> cls) {
        if (retrofit == null) {
            KLog.e("ApiManager is not init");
            return null;
        } else
            return (T) apiService;
    }

    /**
     * 普通的网络请求
     */
    public static <T> void load2(Observable<Rsp<T>> observable, OnResponse<T> onResponse) {
        Observer<Rsp<T>> subscriber = new Observer<Rsp<T>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Called on subscription, before any network result arrives.
                onResponse.start();
            }

            @Override
            public void onNext(Rsp<T> rsp) {
                //判断返回的标志，来执行相应的ui回调
                if (rsp.getCode() >= 0 && rsp.getCode() != 401) {
                    onResponse.success(rsp);
                } else {
                    onResponse.error(rsp);
                }

            }

            @Override
            public void onError(Throwable e) {
                // end() is called only from onComplete, so after an error the caller gets error
                // but never end.
                KLog.v("OkHttp", "onError: " + e.getMessage(), "Error Code：");
                e.printStackTrace();
                String msg = e.getMessage();
                // Matched on the exception message text, so an HTTP 401 failure yields code 401.
                if (!TextUtils.isEmpty(msg) && msg.contains("HTTP 401")) {
                    onResponse.error(new Rsp<T>(401, "连接异常"));
                } else if (!TextUtils.isEmpty(msg) && msg.contains("HTTP 502")) {
                    onResponse.error(new Rsp<T>(502, "连接异常"));
                } else if ((e instanceof SocketTimeoutException)) {//判断超时异常
                    // -100 marks a timeout; every other failure falls through to 415.
                    onResponse.error(new Rsp<T>(-100, "连接超时"));
                } else {
                    onResponse.error(new Rsp<T>(415, "失败"));
                }

            }

            @Override
            public void onComplete() {
                KLog.v("OkHttp", "onComplete: ");
                onResponse.end();
            }
        };
        // The request runs on an io thread, and callbacks are delivered on the Android main
        // thread.
        observable.subscribeOn(Schedulers.io())//请求数据在io线程中进行
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())  //回调处理在主线程
                .subscribe(subscriber);
        //处理请求结果回调与ui的交互在subscriber中完成
    }

    public static int writeFile2Disk(ResponseBody responseBody, String path) {
        return writeFile2Disk(responseBody, path, null);
    }

    /**
     * Returns 0 once the whole body is written, or -1 if the folder cannot be made or an
     * IOException occurs.
     */
    public static int writeFile2Disk(ResponseBody responseBody, String path, HttpCallBackListener listener) {

        File destFile = new File(path);
        if (!destFile.getParentFile().exists()) {
            if (!destFile.getParentFile().mkdirs()) {
                return -1;
            }
        }
        long currentLength = 0;
        OutputStream os = null;

        final long total = responseBody.contentLength();
        InputStream is = responseBody.byteStream();
        try {
            KLog.d("writeFile2Disk start download");
            os = new FileOutputStream(destFile);
            int len;
            byte[] buff = new byte[1024];
            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
                currentLength += len;
                // 100L keeps the product in long arithmetic; 512 bytes of 2048 gives 25.
                int progress = (int) (100L * currentLength / total);
                // an unknown length (-1) gives no percent
                if (listener != null && total > 0) {
                    // The first argument is always 1 here.
                    listener.onProgress(1, progress);
                }
            }
            if (listener != null) {
                // Reports 100 once the stream ends, even when the length was unknown and no
                // progress was sent before.
                listener.onProgress(1, 100);
            }
            KLog.d("writeFile2Disk finish");

            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            KLog.d("writeFile2Disk IOException");
            KLog.e(e.getMessage());
        } finally {
            // Both streams are closed even after a failed write; close errors are only printed.
            try {
                if (os != null)
                    os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached only after an IOException, since the success path returns 0 inside the try.
        return -1;
    }


}

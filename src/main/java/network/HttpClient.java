/*
 * Builds one shared Retrofit client and API service object, runs Rx requests and maps their
 * results onto a ResultCallback, and reports download progress. init must run before getService;
 * until then getService logs and returns null. Every response body is wrapped by a network
 * interceptor, so reading it feeds onProgress, which forwards state 0 to the static listener.
 * saveToFile reports state 1 to the listener passed to it instead. AuthInterceptor adds the bearer
 * token and, when a request asks for it, raises that call's timeouts.
 */
package network;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;

import android.content.Context;
import android.text.TextUtils;

import app.util.PrefsUtils;

import com.ixmevik.intelligence.library.MyApplication;
import com.ixmevik.intelligence.library.http.Rsp;

import com.socks.library.KLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HttpClient {
    /**
     * Set by init; its null state is what both init and getService test.
     */
    public static Retrofit client;

    /**
     * Global listener for response-read progress, set through setDownloadListener; while null,
     * onProgress only logs.
     */
    public static DownloadListener listener;


    /**
     * Service proxy created by init from the interface class given there, held untyped and cast by
     * getService.
     */
    public static Object service;

    /**
     * 获取 api 接口
     */
    public static <T> T getService(Class<T> clazz) {
        // The class argument is not consulted; whatever init created is cast to T unchecked.
        if (client == null) {
            KLog.e("ApiManager is not init");
            return null;
        }
        return (T) service;
    }

    /**
     * 初始化，设置连接参数和拦截器。
     *
     * @param baseUrl api接口url前缀
     * @param clazz   api接口类
     */
    public static <T> void init(String baseUrl, Class<T> clazz) {

        // Only the first call builds anything, so a later call with another base URL or interface
        // is ignored.
        if (client == null) {
            // client config
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(
                    message -> logMessage(message)
            );
            // BASIC logs only the request and response lines, and they are sent through
            // logMessage.
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            //定义进度回调
            ProgressCallback progressCallback = (bytesRead, contentLength, done) -> onProgress(bytesRead, contentLength, done);
            // AuthInterceptor is added before the logger, so logged requests already carry its
            // headers; each call gets 15-second timeouts unless AuthInterceptor raises them.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(new AuthInterceptor())
                    .addInterceptor(httpLoggingInterceptor)
                    .readTimeout(15,TimeUnit.SECONDS)
                    .writeTimeout(15,TimeUnit.SECONDS)
                    .connectTimeout(15,TimeUnit.SECONDS);
            //包装响应以回调进度
            builder.networkInterceptors().add(chain -> wrapResponseWithProgress(progressCallback,chain));
            // Progress wrapping sits among the network interceptors, so the body is wrapped as it
            // comes off the connection, before the application interceptors see the response.
            OkHttpClient okHttpClient = builder.build();
            // Retrofit tries converters in the order added, so String and primitive bodies go to
            // the scalars converter and everything else to Gson; the RxJava2 adapter lets service
            // methods return Observable.
            client = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            //初始化接口服务
            service = client.create(clazz);

        }
    }

    /**
     * 日志信息输出
     *
     * @param message message
     */
    public static void logMessage(String message) {
        KLog.d("OKHttp-----", message);
    }

    /**
     * 包装
     *
     * @param progressCallback progressCallback
     * @param chain            chain
     * @return Response
     */
    public static Response wrapResponseWithProgress(ProgressCallback progressCallback, Interceptor.Chain chain) throws IOException {
        //包裹Response
        Response originalResponse = chain.proceed(chain.request());
        // Only the body is replaced, and status and headers pass through unchanged; progress fires
        // later as the caller reads the new body, not here.
        return originalResponse.newBuilder()
                .body(new ProgressResponseBody(originalResponse.body(), progressCallback))
                .build();
    }

    /**
     * 通过外部传入observable
     */
    public static <T> void enqueue(final Observable<Rsp<T>> observable, ResultCallback<T> callBack) {

        // Because of observeOn below, these callbacks run on the Android main thread.
        Observer<Rsp<T>> observer = new Observer<Rsp<T>>() {

            @Override
            public void onNext(Rsp<T> rsp) {
                // Example: codes -1 or 401 go to onFailure, while codes 0 or 200 go to onResponse,
                // which ends in onSuccess with the data.
                if(rsp.getCode() < 0 || rsp.getCode() == 401){
                    callBack.onFailure(rsp);
                }else{
                    callBack.onResponse(rsp);
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // onCancel is called only if the subscription is already disposed when it starts;
                // a later disposal produces no callback here.
                if (disposable.isDisposed()) callBack.onCancel();
            }

            @Override
            public void onError(Throwable throwable) {
                KLog.v("OkHttp", "onError: " + throwable.getMessage(), "Error Code\uff1a");
                throwable.printStackTrace();

                // The error text decides the code: a message containing HTTP 401 or HTTP 502 gives
                // that code, a socket timeout gives -100, and anything else, including an empty
                // message, gives 415.
                String message = throwable.getMessage();
                if(!TextUtils.isEmpty(message) && message.contains("HTTP 401")) {
                    callBack.onFailure(new Rsp<T>(401,"连接异常"));
                }else if(!TextUtils.isEmpty(message) && message.contains("HTTP 502")) {
                    callBack.onFailure(new Rsp<T>(502,"连接异常"));
                }else if(throwable instanceof SocketTimeoutException){
                    //超时
                    callBack.onFailure(new Rsp<T>(-100,"连接超时"));
                }else{
                    //其他错误一起返回失败
                    callBack.onFailure(new Rsp<T>(415,"失败"));
                }
            }

            @Override
            public void onComplete() {
                KLog.v("OkHttp", "onComplete: ");
                // Rx calls this only after a normal finish and never after onError, so cleanup
                // placed here alone does not run on failures.
                callBack.onComplete();
            }
        };
        // The request runs and is disposed on the io scheduler, results are delivered on the main
        // thread, and the Disposable stays inside the observer.
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public static void onProgress(long bytesRead, long contentLength, boolean done) {
        // Example: 512 of 2048 bytes logs and reports 25. The log runs even when no listener is
        // set. State 0 marks response reads. A body of unknown length reports nothing.
        if (contentLength <= 0) return;
        KLog.d("progress:", String.format("%d%% done\n", (100 * bytesRead) / contentLength));
        if (listener == null) return;
        // Multiplying before dividing keeps small counts from truncating to zero, and the long
        // product avoids int overflow on large bodies.
        int progress = (int) ((bytesRead * 100) / contentLength);
        listener.onProgress(0, progress);
    }

    /**
     * Replaces any earlier listener; passing null stops the progress callbacks.
     */
    public static void setDownloadListener(DownloadListener listener) {
        HttpClient.listener = listener;
    }

    /**
     * Returns 0 on success, and -1 if the parent directory cannot be created or an IOException
     * occurs. Progress goes only to the listener argument, with state 1. A body fetched through
     * this client also drives onProgress with state 0 while it is read here.
     */
    public static int saveToFile(ResponseBody responseBody, String outputFilePath, DownloadListener listener) {
        File destinationFile = new File(outputFilePath);
        //父目录不存在时创建
        if (!destinationFile.getParentFile().exists())
            if (!destinationFile.getParentFile().mkdirs()) return -1;

        // An unknown length is -1; per-chunk reports are then skipped, but the final 100 is still
        // sent.
        long contentLength = responseBody.contentLength();

        InputStream inputStream = responseBody.byteStream();
        OutputStream outputStream = null;
        try {
            KLog.d("writeFile2Disk start download");
            outputStream = new FileOutputStream(destinationFile);
            long downCount = 0;
            int progress = 0;

            // Copies in 1024-byte chunks. If every read fills the buffer, a 4096-byte body reports
            // 25, 50, 75 and 100, then 100 again after the loop.
            byte[] buffer = new byte[1024];
            int len;

            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                downCount += len;
                progress = (int) (100 * downCount / contentLength);

                if (listener != null && contentLength > 0)
                    listener.onProgress(1, progress);
            }
            // Sent even when the length was unknown, so a listener sees completion on every
            // successful copy.
            if (listener != null)
                listener.onProgress(1, 100);
            KLog.d("writeFile2Disk finish");
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            KLog.d("writeFile2Disk IOException");
            KLog.e(e.getMessage());
            return -1;
        } finally {
            // Both streams are closed on success and on failure; a close error is only printed and
            // does not change the return value.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Application interceptor that adds the saved bearer token and applies longer per-call
     * timeouts when a marker header asks for them.
     */
    public static class AuthInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The marker header is stripped from the outgoing copy so it does not reach the
            // server, while the checks below read the untouched original request.
            Request.Builder builder = chain.request().newBuilder().removeHeader("timeoutDuration");

            Context context = MyApplication.getApplication();
            //添加请求头
            String token = PrefsUtils.getToken(context);
            //如果该请求头已存在，则不添加
            List<String> stringList = request.headers("Authorization");
            // A caller-supplied Authorization header wins; the token is added only when none is
            // present and the stored token is non-empty, so token abc gives the value bearer abc.
            if ((stringList == null || stringList.isEmpty()) && !token.equals("")) {
                builder.addHeader("Authorization","bearer " + token);
                KLog.v("OkHttp", "Adding Header: Authorization");
            }

            //当检测到有长期需超时的请求，提高超时时间
            if(isTimeoutRequest(request)){
                // The 120-second timeouts apply to this call only; other calls keep the client's
                // 15-second defaults.
                return chain.withConnectTimeout(120, TimeUnit.SECONDS)
                        .withReadTimeout(120, TimeUnit.SECONDS)
                        .withWriteTimeout(120, TimeUnit.SECONDS)
                        .proceed(builder.build());
            }

            return chain.proceed(builder.build());
        }

        /**
         * True only when the first timeoutDuration value is exactly timeout_long; any other value
         * or no header gives false, and later values are ignored.
         */
        public final boolean isTimeoutRequest(Request request){
            //检查请求头是否需要定制超时
            List<String> durationList = request.headers("timeoutDuration");
            if(durationList != null && durationList.size() > 0){
                String duration = durationList.get(0);
                if(TextUtils.isEmpty(duration) || !duration.equals("timeout_long")){
                    return false;
                }
                return true;
            }
            return false;
        }

    }

}

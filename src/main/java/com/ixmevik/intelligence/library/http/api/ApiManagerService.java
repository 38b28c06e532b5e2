package com.ixmevik.intelligence.library.http.api;

import com.ixmevik.intelligence.library.http.Rsp;
import com.ixmevik.intelligence.library.live.model.UserBean;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The live service's HTTP interface as ApiManager serves it.
 */
public interface ApiManagerService {

    @GET("user/info")
    Observable<Rsp<UserBean>> getUserInfo();

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}

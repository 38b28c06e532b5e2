package api;

import com.ixmevik.intelligence.library.http.Rsp;
import com.ixmevik.intelligence.library.live.model.VersionBean;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The live service's HTTP interface (HttpClient holds the one service built from it).
 */
public interface DownloadApi {

    @GET("app/version")
    Observable<Rsp<VersionBean>> checkVersion(@Query("platform") int platform, @Query("version") float version);

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);
}

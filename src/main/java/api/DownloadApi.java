/*
 * Declares the live service's HTTP endpoints as a Retrofit interface. Each method returns an
 * RxJava Observable, so nothing is sent until a caller subscribes. Relative paths resolve against
 * the base URL of the Retrofit instance that builds the service. Most answers come in Rsp, with
 * paged lists in PageData inside it. @FormUrlEncoded POSTs send their @Field values as a form
 * body, and GETs put their @Query values in the query string.
 */
package api;

import com.ixmevik.intelligence.library.http.Rsp;
import com.ixmevik.intelligence.library.live.model.AudienceUser;
import com.ixmevik.intelligence.library.live.model.PageData;
import com.ixmevik.intelligence.library.live.model.Product;
import com.ixmevik.intelligence.library.live.model.RoomSummary;
import com.ixmevik.intelligence.library.live.model.UserInfo;
import com.ixmevik.intelligence.library.live.model.VersionBean;

import java.util.List;
import java.util.Map;

import app.message.ChatMessage;
import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The live service's HTTP interface (HttpClient holds the one service built from it).
 */
public interface DownloadApi {

    /**
     * Example: platform 4 and version 1.1 go out as platform=4&version=1.1.
     */
    @GET("app/version")
    Observable<Rsp<VersionBean>> checkVersion(@Query("platform") int platform, @Query("version") float version);

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

    /**
     * Unlike most room calls here, roomId is an int.
     */
    @FormUrlEncoded
    @POST("live/verify")
    Observable<Rsp<Object>> verifyPassword(@Field("roomId") int roomId, @Field("password") String password);

    /**
     * Sends the room and the buying user.
     */
    @FormUrlEncoded
    @POST("live/buy")
    Observable<Rsp<Object>> buyLive(@Field("roomId") String roomId, @Field("userId") int userId);

    /**
     * All six values go in one form body, with type sent as a number.
     */
    @FormUrlEncoded
    @POST("live/chat/send")
    Observable<Rsp<Object>> sendMessage(@Field("roomId") String roomId, @Field("userId") int userId, @Field("nickname") String nickname,
                                        @Field("content") String content, @Field("avatarUrl") String avatarUrl, @Field("type") int type);

    /**
     * Retrofit leaves a null name out of the query.
     */
    @GET("live/products")
    Observable<Rsp<List<Product>>> searchProducts(@Query("roomId") String roomId, @Query("name") String name);

    /**
     * Only the room is sent, not who liked it.
     */
    @FormUrlEncoded
    @POST("live/like")
    Observable<Rsp<Object>> likeRoom(@Field("roomId") String roomId);

    /** online 1: the viewers in the room now; 0: all who came */
    @GET("live/audience")
    Observable<Rsp<PageData<List<AudienceUser>>>> getAudience(@Query("roomId") String roomId, @Query("nickname") String nickname, @Query("muted") Integer muted,
                                                             @Query("page") int page, @Query("limit") int limit, @Query("online") int online);

    /** The anchor mutes (muted 1) or unmutes (0) a viewer, or every viewer when viewerId is empty. */
    @FormUrlEncoded
    @POST("live/mute")
    Observable<Rsp<Object>> setMute(@Field("roomId") String roomId, @Field("userId") int userId, @Field("viewerId") String viewerId, @Field("muted") int muted);

    /** The anchor deletes the room and its replay. */
    @FormUrlEncoded
    @POST("live/delete")
    Observable<Rsp<Object>> deleteRoom(@Field("roomId") String roomId);

    /** The anchor starts the live (state 1). */
    @FormUrlEncoded
    @POST("live/start")
    Observable<Rsp<Object>> startLive(@Field("roomId") String roomId, @Field("state") int state, @Field("userId") int userId);

    /** The anchor pauses the live; it can be started again. */
    @FormUrlEncoded
    @POST("live/pause")
    Observable<Rsp<Object>> pauseLive(@Field("roomId") String roomId);

    /**
     * Sends no parameters of its own.
     */
    @GET("user/info")
    Observable<Rsp<UserInfo>> getUserInfo();

    /** Enters a live room as a viewer. */
    @FormUrlEncoded
    @POST("live/enter")
    Observable<Rsp<Object>> joinRoom(@Field("roomId") String roomId, @Field("userId") int userId, @Field("nickname") String nickname);

    /**
     * Takes the same fields as joinRoom.
     */
    @FormUrlEncoded
    @POST("live/leave")
    Observable<Rsp<Object>> leaveRoom(@Field("roomId") String roomId, @Field("userId") int userId, @Field("nickname") String nickname);

    /** A viewer's answer to a co-host invitation: 0 refuse, 1 accept, 2 stop. */
    @FormUrlEncoded
    @POST("live/link/answer")
    Observable<Rsp<Object>> inviteeResponse(@Field("roomId") String roomId, @Field("userId") int userId, @Field("inviteId") String inviteId, @Field("type") int type);

    /** roomId, page, limit */
    @GET("live/chat/history")
    Observable<Rsp<PageData<List<ChatMessage>>>> getChatHistory(@QueryMap Map<String, Object> params);

    /**
     * roomId is an int here too.
     */
    @GET("live/summary")
    Observable<Rsp<RoomSummary>> getRoomSummary(@Query("roomId") int roomId);

    /** The anchor invites a viewer to co-host. */
    @FormUrlEncoded
    @POST("live/link/invite")
    Observable<Rsp<Object>> inviteLink(@Field("roomId") String roomId, @Field("userId") int userId, @Field("targetId") int targetId);

    /** The anchor ends a viewer's co-hosting. */
    @FormUrlEncoded
    @POST("live/link/stop")
    Observable<Rsp<Object>> stopLink(@Field("roomId") String roomId, @Field("userId") int userId, @Field("linkUserId") String linkUserId);

    /** The viewers co-hosting now. */
    @GET("live/link/requests")
    Observable<Rsp<List<AudienceUser>>> getLinkRequests(@Query("roomId") String roomId);

    /**
     * The product goes first, then the room and the user.
     */
    @FormUrlEncoded
    @POST("live/product/shelve")
    Observable<Rsp<Object>> putProductOnShelf(@Field("productId") int productId, @Field("roomId") String roomId, @Field("userId") int userId);

    /** The anchor ends the live. */
    @FormUrlEncoded
    @POST("live/stop")
    Observable<Rsp<Object>> stopLive(@Field("roomId") String roomId);
}

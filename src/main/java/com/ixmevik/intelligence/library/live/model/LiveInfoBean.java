/*
 * Holds one live room's data as public fields and carries it between Android components through
 * Parcelable. writeToParcel and the Parcel constructor walk the same fields in the same order, so
 * the two must change together. CREATOR routes unparcelling to that constructor. Getters expose
 * only some of the fields, and heat is the only field with a setter.
 */
package com.ixmevik.intelligence.library.live.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播间信息bean
 */
public class LiveInfoBean implements Parcelable {
    public int status; //直播间状态
    public int watchCount; //观看人数
    public String title; //直播间标题
    public int ownerId; //房主userId
    public String nickname; //房主昵称
    public String avatarUrl; //房主头像
    public int giftCount; //收礼人数
    public int maxSeats; //总席位
    public int pushType; //直播类型
    public double latitude; //纬度
    public double longitude; //经度
    public int liveState; //直播状态
    public int seatCount; //当前剩余位置
    public String cover; //直播间封面
    public String category; //直播分类
    public String notice; //直播间公告
    public String city; //城市
    public String address; //位置
    public int replayStatus; //回放状态
    public boolean muted; //是否开启静音
    public int sortOrder; //排序
    public boolean recommended; //是否推荐
    /**
     * Boxed, so it can be null when unset; null counts as not followed both in getFollowed and
     * when parcelled.
     */
    public Boolean followed; //是否关注此直播间
    public int heat;//直播热度

    public int getPushType() {
        return pushType;
    }

    /**
     * Null and false both give false, so callers never hit a NullPointerException from
     * auto-unboxing.
     */
    public boolean getFollowed() {
        return followed != null && followed;

    }

    public int getWatchCount() {
        return watchCount;
    }

    public String getNickname() {
        return nickname;
    }

    public int getHeat() {
        return heat;
    }

    public int getLiveState() {
        return liveState;
    }

    public String getTitle() {
        return title;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public String getCity() {
        return city;
    }

    public String getCategory() {
        return category;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getCover() {
        return cover;
    }

    public int getSeatCount(){
        return this.seatCount;
    }

    /**
     * Leaves every field at its Java default (0, false, null) for code that fills the public
     * fields directly.
     */
    public LiveInfoBean() {
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }

    public static final Creator<LiveInfoBean> CREATOR = new Creator<LiveInfoBean>() {
        @Override
        public LiveInfoBean createFromParcel(Parcel in) {
            return new LiveInfoBean(in);
        }

        @Override
        public LiveInfoBean[] newArray(int size) {
            return new LiveInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format. The Parcel constructor reads in exactly this
        // sequence, so inserting, removing or reordering one write without the matching read
        // shifts every value after it.
        dest.writeInt(status);
        dest.writeInt(watchCount);
        dest.writeString(title);
        dest.writeInt(ownerId);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        dest.writeInt(giftCount);
        dest.writeInt(maxSeats);
        dest.writeInt(pushType);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(liveState);
        dest.writeInt(seatCount);
        dest.writeString(cover);
        dest.writeString(category);
        dest.writeString(notice);
        dest.writeString(city);
        dest.writeString(address);
        dest.writeInt(replayStatus);
        // Booleans go out as a byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte((byte) (muted ? 1 : 0));
        dest.writeInt(sortOrder);
        dest.writeByte((byte) (recommended ? 1 : 0));
        // followed is written as an int, not a byte, and null collapses to 0, so a null value
        // comes back as false after a round trip.
        dest.writeInt(followed != null && followed ? 1 : 0);
        dest.writeInt(heat);
    }

    public LiveInfoBean(Parcel in) {
        // Each read must mirror writeToParcel in both type and position; swapping two reads would
        // put values into the wrong fields.
        status = in.readInt();
        watchCount = in.readInt();
        title = in.readString();
        ownerId = in.readInt();
        nickname = in.readString();
        avatarUrl = in.readString();
        giftCount = in.readInt();
        maxSeats = in.readInt();
        pushType = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        liveState = in.readInt();
        seatCount = in.readInt();
        cover = in.readString();
        category = in.readString();
        notice = in.readString();
        city = in.readString();
        address = in.readString();
        replayStatus = in.readInt();
        muted = in.readByte() != 0;
        sortOrder = in.readInt();
        recommended = in.readByte() != 0;
        // Only the exact value 1 gives true, and the result is always a non-null Boolean.
        followed = in.readInt() == 1;
        heat = in.readInt();
    }
}

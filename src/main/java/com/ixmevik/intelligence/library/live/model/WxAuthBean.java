/*
 * Carries an openId and code pair between Android components via Parcelable. writeToParcel writes
 * openId then code, and the Parcel constructor that CREATOR calls reads them back in that order.
 */
package com.ixmevik.intelligence.library.live.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微信登录成功后返回的bean
 */
public class WxAuthBean implements Parcelable{
    public String openId;
    public String code;

    public WxAuthBean() {
    }


    public static final Creator<WxAuthBean> CREATOR = new Creator<WxAuthBean>() {
        @Override
        public WxAuthBean createFromParcel(Parcel in) {
            return new WxAuthBean(in);
        }

        @Override
        public WxAuthBean[] newArray(int size) {
            return new WxAuthBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openId);
        dest.writeString(code);
    }

    /**
     * The read order must match writeToParcel, or the two strings swap.
     */
    public WxAuthBean(Parcel parcel) {
        openId = parcel.readString();
        code = parcel.readString();
    }
}

/*
 * Holds one order record for Gson, mapping each JSON key named in @SerializedName to its field,
 * plus a local orderSource value that is set only through its setter.
 */
package com.ixmevik.intelligence.library.live.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthorOrderBean {

    /**
     * 第三方订单id
     */
    @SerializedName("otherOrderId")
    private String otherOrderId;
    /**
     * Kept apart from otherOrderId, so the two order ids are read and set independently.
     */
    @SerializedName("orderNumber")
    private String orderNumber;
    /**
     * Boxed Integer, so it stays null when the JSON omits the key, unlike the int orderSource,
     * which falls back to 0.
     */
    @SerializedName("priceType")
    private Integer priceType;
    /**
     * 订单价格
     */
    @SerializedName("orderPrice")
    private Double orderPrice;
    /**
     * Unlike the Double orderPrice, this price is a String, so parse it before any arithmetic or
     * comparison with orderPrice.
     */
    @SerializedName("payPrice")
    private String payPrice;

    @Expose(serialize = false, deserialize = false)
    private int orderSource;

    public String getOtherOrderId() {
        return otherOrderId;
    }

    public void setOtherOrderId(String otherOrderId) {
        this.otherOrderId = otherOrderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public Integer getPriceType() {
        return priceType;
    }

    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }

    public Double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(Double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }
}

/*
 * Describes a product with ids, type, prices, a shelf flag and a label id. getGoodsName and
 * getGoodsImage each prefer one of two alternative fields, name over goodsName and headImg over
 * goodsImage, and fall back when the preferred one is null or empty.
 */
package com.ixmevik.intelligence.library.live.model;

import android.text.TextUtils;

public class ProductBean {

    private int type;
    private String headImg;
    private String name;
    private int productId;
    private int commonProductId;
    private String goodsName;
    private String goodsImage;
    /**
     * Primitive doubles, so an unset price reads as 0.0 rather than null.
     */
    private double originalPrice;
    private double discountPrice;
    private boolean hasShelves;
    /**
     * This class has a getter but no setter for this field.
     */
    private String labelId;

    public String getLabelId() {
        return labelId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getCommonProductId() {
        return commonProductId;
    }

    public void setCommonProductId(int commonProductId) {
        this.commonProductId = commonProductId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGoodsName() {
        // TextUtils.isEmpty treats null and "" alike, so a name of "" with a goodsName of "Pen"
        // returns "Pen".
        if (!TextUtils.isEmpty(name)) {
            return name;
        } else {
            return goodsName;
        }
    }

    /**
     * Writes only the fallback field; while name is non-empty, getGoodsName keeps returning name,
     * not the value set here.
     */
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImage() {
        if (!TextUtils.isEmpty(headImg)) {
            return headImg;
        } else {
            return goodsImage;
        }
    }

    /**
     * Like setGoodsName, this sets only the fallback, so it has no visible effect while headImg is
     * non-empty.
     */
    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public boolean hasShelves() {
        return hasShelves;
    }

    public void setHasShelves(boolean hasShelves) {
        this.hasShelves = hasShelves;
    }
}

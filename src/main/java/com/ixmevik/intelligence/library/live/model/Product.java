package com.ixmevik.intelligence.library.live.model;

/**
 * A product of a live room, as the live screens and their adapters read it: the same data as
 * ProductBean.
 */
public class Product extends ProductBean {

    public int getId() {
        return getProductId();
    }

    public String getImageUrl() {
        return getGoodsImage();
    }

    public String getName() {
        return getGoodsName();
    }

    public double getPrice() {
        return getDiscountPrice();
    }

    public double getPrice2() {
        return getOriginalPrice();
    }

    public boolean isOnShelf() {
        return hasShelves();
    }
}

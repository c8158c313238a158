package com.evnerel.ownersapp.data;

import java.io.Serializable;

/**
 * The merchant of a goods entry (GoodsData.merchantsEntity); Serializable because GoodsData is.
 */
public class MerchantsData implements Serializable {
    /**
     * The merchant's name is the only value kept.
     */
    private String merchantsName;

    public String getMerchantsName() {
        return merchantsName;
    }
}

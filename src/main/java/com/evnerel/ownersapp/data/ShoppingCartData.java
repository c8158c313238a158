package com.evnerel.ownersapp.data;

import java.io.Serializable;
import java.util.List;

/**
 * Groups the cart items of one shop under its name and id, along with two display flags, edit mode
 * and shop selected. It holds state only; no method here derives the shop's selection from its
 * goods or the reverse.
 */
public class ShoppingCartData implements Serializable{
    /**
     * 商铺名称
     */
    private String merchantsName;
    /**
     * 商铺id
     */
    private String merchantsId;
    /**
     * 商品列表
     */
    private List<GoodsData> goodsBeanList;

    /**
     * 是否编辑状态
     */
    private boolean isEdit;

     /**
     * 是否选中商家
     */
    private boolean isCheck;

    /**
     * Returns the stored list reference itself; it is null until setGoodsBeanList is called.
     */
    public List<GoodsData> getGoodsBeanList() {
        return goodsBeanList;
    }

    public String getMerchantsId() {
        return merchantsId;
    }

    public String getMerchantsName() {
        return merchantsName;
    }

    /**
     * The boolean accessors are isCheck/setCheck and isEdit/setEdit, so bean-style property names
     * are check and edit, while the fields are named isCheck and isEdit; both flags start as
     * false.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setGoodsBeanList(List<GoodsData> goodsBeanList) {
        this.goodsBeanList = goodsBeanList;
    }

    public void setMerchantsId(String merchantsId) {
        this.merchantsId = merchantsId;
    }

    public void setMerchantsName(String merchantsName) {
        this.merchantsName = merchantsName;
    }
}

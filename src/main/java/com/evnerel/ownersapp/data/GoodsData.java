/*
 * Holds one goods item with its price, quantity, nested merchant record, a shopping cart id and a
 * checked flag, and implements Serializable. Java serialization writes merchantsEntity along with
 * the item, so MerchantsData must itself be serializable for that to succeed.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;

public class GoodsData implements Serializable{
    /**
     * id : string
     * goodsName : 曼特宁
     * goodsDes : string
     * photoPath : string
     * price : 0
     * merchantsEntity : {"merchantDes":"string","merchantName":"string","id":"string"}
     * quantity : 1    数量
     */

    private String id;
    private String goodsName;
    private String goodsDes;
    private String photoPath;
    /**
     * price is a float and quantity is an int, so a line total of price * quantity is a float.
     * Three items at 12.5f give 37.5f, while prices such as 0.1f are only approximations.
     */
    private float price;
    private MerchantsData merchantsEntity;
    private int quantity;
    private String shoppingCartId;
    /**
     * isCheck defaults to false. It is read with isCheck() and written with setCheck(boolean), the
     * bean-style pair for a boolean.
     */
    private boolean isCheck;

    public String getId() {
        return id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDes() {
        return goodsDes;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public float getPrice() {
        return price;
    }

    public MerchantsData getMerchantsEntity() {
        return merchantsEntity;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getShoppingCartId() {
        return shoppingCartId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsDes(String goodsDes) {
        this.goodsDes = goodsDes;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setMerchantsEntity(MerchantsData merchantsEntity) {
        this.merchantsEntity = merchantsEntity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setShoppingCartId(String shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }
}

package com.evnerel.ownersapp.data;

/**
 * Holds one line of an order to submit: a goods id, a quantity and a shopping cart id.
 */
public class SubmitOrderData {

    /**
     * 商品编号
     */
    private String goodsId;

    /**
     * 数量
     */
    private int quantity;

    /**
     * 购物车编号
     */
    private String shoppingCartId;

    public String getGoodsId() {
        return goodsId;
    }

    /**
     * Quantity is an int, so it reads 0 until set.
     */
    public int getQuantity() {
        return quantity;
    }

    public String getShoppingCartId() {
        return shoppingCartId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Any int is stored, including zero or negative values, with no check here.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setShoppingCartId(String shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }
}

/*
 * One order handed in by the game. PayProcess reads each field into its request map, sending
 * cpOrderID as extend and the count as text. The amount is stored as a double but only leaves the
 * class formatted by getGoodsPriceYuan.
 */
package com.weldatra.paysdk.entity;

import java.util.Locale;

/**
 * One order from the game: the goods and the amount in yuan.
 */
public class PayInfo {
    private String cpOrderID;
    private String goodsName;
    private String goodsDesc;
    /**
     * Sent by PayProcess as good_count via String.valueOf; 0 if never set.
     */
    private int count;
    /**
     * No raw getter; readers get the formatted string only.
     */
    private double amount;
    private String goodsID;
    private String extrasParams;

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * The amount in yuan with two decimals, for example 6.0 gives "6.00".
     */
    public String getGoodsPriceYuan() {
        // Locale.US keeps a dot as the decimal mark on any device; the format rounds half-up, so
        // 5.999 gives "6.00" and 0.005 gives "0.01".
        return String.format(Locale.US, "%.2f", amount);
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }
}

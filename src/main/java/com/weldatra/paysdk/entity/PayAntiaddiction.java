/*
 * Holds pay-side anti-addiction limits as plain serializable int fields, all starting at 0 and set
 * only through setters that store the value unchanged.
 */
package com.weldatra.paysdk.entity;

import java.io.Serializable;

public class PayAntiaddiction implements Serializable {
    private int is_open = 0;                                  // 支付防沉迷开启情况
    /**
     * Nothing here relates the amounts to each other: the remaining amount is not computed from
     * the total or the cap, but stored as set.
     */
    private int pay_amount = 0 ;                              // 支付总额度
    private int surplus_pay_amount = 0 ;                      // 剩余支付总额度
    /**
     * This field is read and written through getOn_max_pay_amount and setOn_max_pay_amount, so
     * under bean naming its property is on_max_pay_amount, not one_max_pay_amount.
     */
    private int one_max_pay_amount = 0 ;                      // 游戏充值单笔限额
    private int max_pay_amount = 0 ;                          // 游戏充值上限

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public int getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(int pay_amount) {
        this.pay_amount = pay_amount;
    }

    public int getSurplus_pay_amount() {
        return surplus_pay_amount;
    }

    public void setSurplus_pay_amount(int surplus_pay_amount) {
        this.surplus_pay_amount = surplus_pay_amount;
    }

    public int getOn_max_pay_amount() {
        return one_max_pay_amount;
    }

    public void setOn_max_pay_amount(int one_max_pay_amount) {
        this.one_max_pay_amount = one_max_pay_amount;
    }

    public int getMax_pay_amount() {
        return max_pay_amount;
    }

    public void setMax_pay_amount(int max_pay_amount) {
        this.max_pay_amount = max_pay_amount;
    }
}

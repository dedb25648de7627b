/*
 * Holds the eight anti-addiction prompt strings as plain serializable data, each read and written
 * through a matching getter and setter with no checks.
 */
package com.weldatra.paysdk.entity;

import java.io.Serializable;

public class MessageAntiaddication implements Serializable {
    /**
     * All eight strings start as "", so a getter returns an empty string, not null, unless its
     * setter was given null.
     */
    private String down = "";      // 下线提示语
    private String over = "";      // 达到额度提示语
    private String time = "";      // 时间限制提示语
    private String yibai = "";     // 充值100元提示语
    private String sibai = "";     // 充值400元提示语
    private String end = "";       // 达到阀值提示语
    /**
     * wushi and liangbai follow the same pattern as the other fields: a plain string, default "",
     * with a plain getter and setter.
     */
    private String wushi = "";
    private String liangbai = "";

    public String getDown() {
        return down;
    }

    public void setDown(String down) {
        this.down = down;
    }

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getYibai() {
        return yibai;
    }

    public void setYibai(String yibai) {
        this.yibai = yibai;
    }

    public String getSibai() {
        return sibai;
    }

    public void setSibai(String sibai) {
        this.sibai = sibai;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getWushi() {
        return wushi;
    }

    public void setWushi(String wushi) {
        this.wushi = wushi;
    }

    public String getLiangbai() {
        return liangbai;
    }

    public void setLiangbai(String liangbai) {
        this.liangbai = liangbai;
    }
}

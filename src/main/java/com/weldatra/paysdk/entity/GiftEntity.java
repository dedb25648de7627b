/*
 * Holds one gift record as plain serializable data. It also holds a list of further GiftEntity
 * objects, so one record can carry others of the same shape. Each field is set only through its
 * setter and read back unchanged, and no accessor checks or converts a value.
 */
package com.weldatra.paysdk.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GiftEntity implements Serializable {

    /**
     * The string fields start as empty strings, so their getters return "" rather than null unless
     * a setter is given null.
     */
    private String  gift_name      = "";
    private String  gift_total     = "";
    private String  gift_detail    = "";
    private String  gift_key       = "";
    private String  gift_used_method       = "";
    private String  gift_id        = "";
    private int     gift_status     = 0;
    /**
     * The constructor creates this list empty, so it is non-null on a new object; the setter can
     * replace it with any list, including null.
     */
    private List<GiftEntity> giftEntityList;

    /**
     * Both times default to 0 and are stored exactly as the setter receives them.
     */
    private long gift_start_time = 0;
    private long gift_end_time = 0;

    public GiftEntity() {
        giftEntityList = new ArrayList<>();
    }

    public long getGift_start_time() {
        return gift_start_time;
    }

    public void setGift_start_time(long gift_start_time) {
        this.gift_start_time = gift_start_time;
    }

    public long getGift_end_time() {
        return gift_end_time;
    }

    public void setGift_end_time(long gift_end_time) {
        this.gift_end_time = gift_end_time;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_total() {
        return gift_total;
    }

    public void setGift_total(String gift_total) {
        this.gift_total = gift_total;
    }

    public String getGift_detail() {
        return gift_detail;
    }

    public void setGift_detail(String gift_detail) {
        this.gift_detail = gift_detail;
    }

    public String getGift_key() {
        return gift_key;
    }

    public void setGift_key(String gift_key) {
        this.gift_key = gift_key;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public int getGift_status() {
        return gift_status;
    }

    public void setGift_status(int gift_status) {
        this.gift_status = gift_status;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this entity.
     */
    public List<GiftEntity> getGiftEntityList() {
        return giftEntityList;
    }

    public void setGiftEntityList(List<GiftEntity> giftEntityList) {
        this.giftEntityList = giftEntityList;
    }

    public String getGift_used_method() {
        return gift_used_method;
    }

    public void setGift_used_method(String gift_used_method) {
        this.gift_used_method = gift_used_method;
    }
}

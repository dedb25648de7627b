package com.weldatra.paysdk.bean;

/**
 * One picture of the feedback form: type 0 is the bundled "add" tile (res, a drawable id), any
 * other type a picked picture (image_url, a local file path).
 */
public class CommonModel {
    /**
     * 0 marks the add tile; then res holds the drawable and image_url stays null.
     */
    private int type;
    private int res;
    private String image_url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}

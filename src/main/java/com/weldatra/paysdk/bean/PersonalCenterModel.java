package com.weldatra.paysdk.bean;

import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.entity.NewAntiaddicationEntity;

/**
 * 个人中心: the signed-in user. channelAndGame holds the account record; the anti-addiction rules
 * are a default entity until the server's arrive, so readers never meet null.
 */
public class PersonalCenterModel {
    /**
     * Made on first call without a lock, so every call must come from one thread.
     */
    private static PersonalCenterModel instance;

    public ChannelAndGameinfo channelAndGame = new ChannelAndGameinfo();
    /**
     * A cleared user gets "0" back.
     */
    private String is_uc = "0";
    private NewAntiaddicationEntity newAntiaddication = new NewAntiaddicationEntity();

    public static PersonalCenterModel getInstance() {
        if (instance == null) {
            instance = new PersonalCenterModel();
        }
        return instance;
    }

    public String getUserId() {
        return channelAndGame.getUserId();
    }

    public String getAccount() {
        return channelAndGame.getAccount();
    }

    public String getPhone() {
        return channelAndGame.getPhoneNumber();
    }

    public String getIs_uc() {
        return is_uc;
    }

    public void setIs_uc(String is_uc) {
        this.is_uc = is_uc;
    }

    public NewAntiaddicationEntity getNewAntiaddication() {
        return newAntiaddication;
    }

    public void setNewAntiaddication(NewAntiaddicationEntity newAntiaddication) {
        // Readers rely on never meeting null, so callers must pass an entity, not null.
        this.newAntiaddication = newAntiaddication;
    }

    /**
     * Forgets the signed-in user (logout) without showing anything.
     */
    public void clearInfoNoDialog() {
        // New objects rather than cleared fields, so anyone still holding the old record keeps its
        // values.
        channelAndGame = new ChannelAndGameinfo();
        is_uc = "0";
        newAntiaddication = new NewAntiaddicationEntity();
        FlagControl.isLogin = false;
    }
}

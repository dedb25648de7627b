package com.weldatra.paysdk.utils;

import com.weldatra.paysdk.config.CTConstant;

public class OrderInfoUtils {
    /**
     * The sign key: the game's private key handed to MCApi.setParams.
     */
    public static String MCH_MD5KEY() {
        // The key is read on each call, so signing uses whatever key is set at that moment.
        return CTConstant.getInstance().getMCHKEY();
    }
}

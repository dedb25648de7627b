package com.zenvivel.hgame.sdk.plugin.ext.pay;

/**
 * Arguments of the page's pay call: payData is the order as a JSON string.
 */
public class PayArguments {
    /**
     * The order stays as text; nothing here parses it.
     */
    public String payData;
}

/*
 * Groups the login, pay and message parts of anti-addiction data into one serializable object.
 */
package com.weldatra.paysdk.entity;

import java.io.Serializable;

public class NewAntiaddicationEntity implements Serializable {
    /**
     * Each part is created here, so a new instance's getters return usable objects until a setter
     * replaces one, possibly with null.
     */
    private LoginAntiaddiction loginAntiaddiction = new LoginAntiaddiction();
    private PayAntiaddiction payAntiaddiction = new PayAntiaddiction();
    private MessageAntiaddication messageAntiaddication = new MessageAntiaddication();

    /**
     * The accessors are named getMessage, getLogin and getPay, so bean-style tools see properties
     * message, login and pay rather than the field names.
     */
    public MessageAntiaddication getMessage() {
        return messageAntiaddication;
    }

    public void setMessage(MessageAntiaddication messageAntiaddication) {
        this.messageAntiaddication = messageAntiaddication;
    }

    public LoginAntiaddiction getLogin() {
        return loginAntiaddiction;
    }

    public void setLogin(LoginAntiaddiction loginAntiaddiction) {
        this.loginAntiaddiction = loginAntiaddiction;
    }

    public PayAntiaddiction getPay() {
        return payAntiaddiction;
    }

    public void setPay(PayAntiaddiction payAntiaddiction) {
        this.payAntiaddiction = payAntiaddiction;
    }
}

/*
 * Carries login-time anti-addiction state as plain serializable int fields, each read and written
 * only through its getter and setter with no checks.
 */
package com.weldatra.paysdk.entity;

import java.io.Serializable;

public class LoginAntiaddiction implements Serializable {
    /**
     * Every field here starts at 0 except age. The code gives no meaning to particular values;
     * each holds whatever its setter was given.
     */
    private int is_open = 0;      // 平台防沉迷开启情况
    private int is_real = 0;      // 是否实名
    private int is_bind_phone = 0;      //是否绑定手机
    /**
     * Starts at -1 rather than 0, so a value that was never set can be told apart from an age of
     * 0.
     */
    private int age = -1;              // 年龄
    private int online_time = 0;   // 总游戏时长
    private int surplus_time = 0;  // 剩余游戏时间
    private int register_type = 0;   // 注册类型
    private int mes_type = 0;   // 提示类型
    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public int getIs_real() {
        return is_real;
    }

    public void setIs_real(int is_real) {
        this.is_real = is_real;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getOnline_time() {
        return online_time;
    }

    public void setOnline_time(int online_time) {
        this.online_time = online_time;
    }

    public int getSurplus_time() {
        return surplus_time;
    }

    public void setSurplus_time(int surplus_time) {
        this.surplus_time = surplus_time;
    }

    public int getRegister_type() {
        return register_type;
    }

    public void setRegister_type(int register_type) {
        this.register_type = register_type;
    }

    public int getMes_type() {
        return mes_type;
    }

    public void setMes_type(int mes_type) {
        this.mes_type = mes_type;
    }

    public int getIs_bind_phone() {
        return is_bind_phone;
    }

    public void setIs_bind_phone(int is_bind_phone) {
        this.is_bind_phone = is_bind_phone;
    }
}

/*
 * Keeps one shared payment model that checks a purchase against anti-addiction rules before any
 * payment screen opens. pay first stores the PayInfo as the current order. It then shows a
 * certification tip, shows a PlatformRechargeDialog of type 0 to 4, or opens ChoosePayActivity.
 * The rules are read from PersonalCenterModel's NewAntiaddication data, which must be set before
 * pay is called. order() returns the last stored PayInfo.
 */
package com.weldatra.paysdk.bean;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;

import com.weldatra.open.MCApiFactory;
import com.weldatra.open.PayCallback;
import com.weldatra.paysdk.activity.ChoosePayActivity;
import com.weldatra.paysdk.dialog.PlatformNoCertificateTipsDialog;
import com.weldatra.paysdk.dialog.PlatformRechargeDialog;
import com.weldatra.paysdk.entity.PayInfo;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.ToastUtil;

public class CTPayModel {

    private PayInfo currentPayInfo = null;
    private PayCallback payCallback;
    private static CTPayModel payModel = null;
    private static final String TAG = "CTPayModel";

    private CTPayModel() {
    }

    /**
     * Creates the single instance on the first call; no locking is done.
     */
    public static CTPayModel Instance() {
        if (payModel == null) {
            payModel = new CTPayModel();
        }
        return payModel;
    }

    public void pay(Context context, PayInfo payInfo) {
        if (!ChannelAndGameInfo.getInstance().haveReadGameInfo()) {
            ToastUtil.show(context, "渠道信息异常");
            return;
        }
        // Stored before the anti-addiction checks, so order() returns this PayInfo even when a
        // dialog stops the payment.
        this.currentPayInfo = payInfo;
        // With login anti-addiction on and the user not verified, a tip dialog is shown and
        // nothing else happens. The context must be an Activity, since it is cast to reach the
        // FragmentManager.
        if(PersonalCenterModel.getInstance().getNewAntiaddication().getLogin().getIs_open() == 1 && PersonalCenterModel.getInstance().getNewAntiaddication().getLogin().getIs_real() == 0 ){
            PlatformNoCertificateTipsDialog rechargeDialog = new PlatformNoCertificateTipsDialog(context);
            FragmentTransaction transaction = ((Activity)context).getFragmentManager().beginTransaction();
            transaction.add(rechargeDialog, "CTPayModel");
            transaction.show(rechargeDialog);
            transaction.commitAllowingStateLoss();
            return;
        }
        int age = PersonalCenterModel.getInstance().getNewAntiaddication().getLogin().getAge();
        // The price string is parsed as yuan; a non-numeric value throws NumberFormatException
        // here.
        double price = Double.parseDouble(payInfo.getGoodsPriceYuan());
        CTLog.i(TAG,"AGE: "+age+"  ;"+"PRICE: "+price);
            // With pay rules on, the branches are tried in order. Under 8 always gives type 0.
            // From 8 to 15: type 1 above 50, otherwise type 2 above the remaining allowance. From
            // 16 to 17: type 3 above 100, otherwise type 4 above the allowance. Example: age 12,
            // allowance 20, price 30 gives type 2, and price 60 gives type 1. Anyone else goes to
            // ChoosePayActivity.
            if(PersonalCenterModel.getInstance().getNewAntiaddication().getPay().getIs_open() == 1 && age < 8){
                showDialog(context, 0);
            } else if(PersonalCenterModel.getInstance().getNewAntiaddication().getPay().getIs_open() == 1 && age >= 8 && age < 16 && price > 50){
                showDialog(context, 1);
            } else if(PersonalCenterModel.getInstance().getNewAntiaddication().getPay().getIs_open() == 1 && age >= 8 && age < 16 && price > PersonalCenterModel.getInstance().getNewAntiaddication().getPay().getSurplus_pay_amount()){
                showDialog(context, 2);
            } else if(PersonalCenterModel.getInstance().getNewAntiaddication().getPay().getIs_open() == 1 && age >= 16 && age < 18 && price > 100){
                showDialog(context, 3);
            } else if(PersonalCenterModel.getInstance().getNewAntiaddication().getPay().getIs_open() == 1 && age >= 16 && age < 18 && price > PersonalCenterModel.getInstance().getNewAntiaddication().getPay().getSurplus_pay_amount()){
                showDialog(context, 4);
            } else {
                Intent intent = new Intent(context, ChoosePayActivity.class);
                context.startActivity(intent);
            }
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the Activity has saved its
     * state; the dialog may then be lost if that state is restored.
     */
    void showDialog(Context context, int type) {
        PlatformRechargeDialog rechargeDialog = new PlatformRechargeDialog(context);
        rechargeDialog.setDialogType(type);
        FragmentTransaction transaction = ((Activity)context).getFragmentManager().beginTransaction();
        transaction.add(rechargeDialog, "CTPayModel");
        transaction.show(rechargeDialog);
        transaction.commitAllowingStateLoss();
    }

    public PayInfo order() {
        return this.currentPayInfo;
    }

    /**
     * Returns the callback held by the MCApiFactory API at the moment of the call.
     */
    public PayCallback getPayCallback() {
        return MCApiFactory.getMCApi().getPayCallback();
    }
}

/*
 * Call setOrderInfo before show(). One instance serves as both the item-click listener and the
 * cancel listener, so the dialog reports a tap or a cancel through the same IAPI.selfPay call with
 * the same order.
 */
package com.selnovex.sdk.channel.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selnovex.sdk.channel.entity.OrderInfo;
import com.selnovex.sdk.channel.formwork.IAPI;

/**
 * 充值方式选择，选择后调用selfPay打开充值页面；取消时payUrl为空，支付失败
 */
public class PayDialog implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    private static final String[] PAY_NAMES = {"Alipay", "WeChat Pay"};
    /**
     * Parallel to PAY_NAMES: tapping item i passes PAY_URLS[i], so both arrays must keep the same
     * order and length. Tapping item 1 passes "/pay/wechat", as the recharge test checks.
     */
    private static final String[] PAY_URLS = {"/pay/alipay", "/pay/wechat"};

    private final Activity activity;
    private final IAPI api;
    /**
     * Stays null until setOrderInfo is called, and is passed to selfPay unchanged.
     */
    private OrderInfo orderInfo;

    public PayDialog(Activity activity, IAPI api) {
        this.activity = activity;
        this.api = api;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void show() {
        new AlertDialog.Builder(activity).setItems(PAY_NAMES, this).setOnCancelListener(this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        api.selfPay(PAY_URLS[which], orderInfo);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        api.selfPay("", orderInfo);
    }
}

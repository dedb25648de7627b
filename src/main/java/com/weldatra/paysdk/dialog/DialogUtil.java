package com.weldatra.paysdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.weldatra.paysdk.utils.ToastUtil;

/**
 * The SDK's small dialogs.
 */
public class DialogUtil {

    /**
     * 版本更新: shows the new version's text; 立即更新 opens the download address. A box that is not
     * cancelable has no other way out.
     */
    public static void update_game_app_dialog(final Context context, boolean cancelable, final String downUrl, String versionInfo) {
        // context must be an Activity: starting an activity from another context without a
        // new-task flag throws.
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(versionInfo)
                .setCancelable(cancelable)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If no app handles downUrl's address, startActivity throws
                        // ActivityNotFoundException.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downUrl)));
                    }
                })
                .show();
    }

    /**
     * 账号升级成功: the account now has a phone and password.
     */
    public static void showUpgradleSuccess(Context context) {
        // A null listener still closes the box on 确定.
        new AlertDialog.Builder(context)
                .setMessage("账号升级成功，请牢记您的手机号和密码")
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * 领取成功: shows the gift's code; 复制 puts it on the clipboard.
     */
    public static void showCopyKeyDialog(final Activity activity, final String key) {
        new AlertDialog.Builder(activity)
                .setTitle("领取成功")
                .setMessage("礼包码：" + key)
                .setPositiveButton("复制", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The clip has no label; only the key text is copied.
                        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText(null, key));
                        ToastUtil.show(activity, "复制成功");
                    }
                })
                .setNegativeButton("关闭", null)
                .show();
    }

    /**
     * 提示 with msg: 退出 closes the activity, 继续填写 stays.
     */
    public static void showQuestionnaireAlertMsg(final Activity activity, boolean cancelable, String msg) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishes the activity that was passed in, not just the dialog, so any
                        // unsaved input on it is lost.
                        activity.finish();
                    }
                })
                .setNegativeButton("继续填写", null)
                .show();
    }
}

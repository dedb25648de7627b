package com.weldatra.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.weldatra.paysdk.activity.ServiceActivity;
import com.weldatra.paysdk.activity.TransparencyActivity;
import com.weldatra.paysdk.bean.CTPayModel;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.bean.Qustionnaire;
import com.weldatra.paysdk.bean.UpdateRoleModel;
import com.weldatra.paysdk.bean.UserActivationModel;
import com.weldatra.paysdk.callback.QuestionnaireComplateCallback;
import com.weldatra.paysdk.callback.ShareToWxCallback;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.entity.PayInfo;
import com.weldatra.paysdk.entity.RoleInfo;

import java.util.List;

/**
 * The SDK's API, reached through MCApiFactory.getMCApi(). It keeps the game's callbacks and
 * parameters and starts the SDK's screens.
 */
public class MCApi {
    private InitCallback initCallback;
    private LogingCallback loginCallback;
    private PayCallback payCallback;
    private LogoutCallback logoutCallback;
    private SwitchAccountCallback switchAccountCallback;
    private UpdateRoleInfoCallBack updateRoleInfoCallBack;
    private AnnounceTimeCallBack announceTimeCallBack;
    private WXUserInfoObsv wxUserInfoObsv;
    private ExitCallback exitCallback;
    public ShareToWxCallback shareToWxCallback;
    /** The picture ShareActivity shares, set by the game before it opens the share screen. */
    public Bitmap shareBitmap;
    private QuestionnaireComplateCallback questionnaireComplateCallback;

    private boolean isVisitor;
    private boolean isFirstCreateRole;
    /**
     * These start as "" rather than null, so the getters give "" until onlineService or
     * updateRoleInfo sets a value.
     */
    private String serverID = "";
    private String roleID = "";
    private String serverName = "";
    private String roleName = "";
    private List<Qustionnaire> qustionnaireList;
    private PayInfo payInfo;
    private RoleInfo roleInfo;

    /**
     * Bound to the main looper, so the init callback runs on the UI thread whatever thread init is
     * called from.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Each setter returns this, so the game can chain them on one line.
     */
    public MCApi setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
        return this;
    }

    public MCApi setLoginCallback(LogingCallback loginCallback) {
        this.loginCallback = loginCallback;
        return this;
    }

    public LogingCallback getLoginCallback() {
        return loginCallback;
    }

    public MCApi setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
        return this;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }

    public MCApi setLogoutCallback(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
        return this;
    }

    public MCApi setSwitchAccountCallback(SwitchAccountCallback switchAccountCallback) {
        this.switchAccountCallback = switchAccountCallback;
        return this;
    }

    public MCApi setUpdateUserInfoCallback(UpdateRoleInfoCallBack updateRoleInfoCallBack) {
        this.updateRoleInfoCallBack = updateRoleInfoCallBack;
        return this;
    }

    public UpdateRoleInfoCallBack getUpdateRoleInfoCallBack() {
        return updateRoleInfoCallBack;
    }

    public MCApi setAnnounceTimeCallback(AnnounceTimeCallBack announceTimeCallBack) {
        this.announceTimeCallBack = announceTimeCallBack;
        return this;
    }

    public AnnounceTimeCallBack getAnnounceTimeCallback() {
        return announceTimeCallBack;
    }

    public MCApi setWXUserInfoCallback(WXUserInfoObsv wxUserInfoObsv) {
        this.wxUserInfoObsv = wxUserInfoObsv;
        return this;
    }

    public WXUserInfoObsv getWxUserInfoObsv() {
        return wxUserInfoObsv;
    }

    public MCApi setExitCallback(ExitCallback exitCallback) {
        this.exitCallback = exitCallback;
        return this;
    }

    public MCApi setQuestionnaireComplateCallback(QuestionnaireComplateCallback questionnaireComplateCallback) {
        this.questionnaireComplateCallback = questionnaireComplateCallback;
        return this;
    }

    /**
     * The questionnaire page reports to it when the game has set one.
     */
    public QuestionnaireComplateCallback getQuestionnaireComplateCallback() {
        return questionnaireComplateCallback;
    }

    /**
     * The SDK's version, shown in the user centre.
     */
    public String getWeldaTraVersion() {
        return "1.0.0";
    }

    /**
     * Keeps the channel and game parameters, the sign key and the server address; every request
     * URL is built from sdkAdd here.
     */
    public void setParams(String channelId, String channelName, String gameId, String gameName,
                          String appId, String privateKey, String sdkAdd) {
        ChannelAndGameInfo.getInstance().setGameInfo(channelId, channelName, gameId, gameName, appId);
        CTConstant.getInstance().setMCHKEY(privateKey);
        CTConstant.getInstance().setIpAddress(sdkAdd);
        // This must follow setIpAddress, because the URLs are built from the address set there.
        CTConstant.getInstance().initUrlInfo();
    }

    /**
     * Sends the activation request, then reports success on the main thread after this call has
     * returned: the launcher records that init is in progress only after calling here.
     */
    public void init(Activity activity, boolean flag) {
        // The success report below neither waits for nor depends on the reply to this request.
        UserActivationModel.getInstance().requestserActivation(activity);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (initCallback != null) {
                    initCallback.onSuccess();
                }
            }
        });
    }

    /**
     * Opens the login screen (phone and SMS code first); the result goes to the login callback.
     */
    public void startlogin(Activity activity) {
        // TransparencyActivity is the host on which the login dialogs are shown.
        activity.startActivity(new Intent(activity, TransparencyActivity.class));
    }

    public void showLoginDialog(Activity activity) {
        startlogin(activity);
    }

    /**
     * Forgets the signed-in user, then reports the logout; the game's logout callback shows the
     * login again.
     */
    public void switchAccount(Activity activity, boolean flag) {
        // The user is cleared before the callback, so a login the callback opens starts with no
        // user.
        PersonalCenterModel.getInstance().clearInfoNoDialog();
        if (logoutCallback != null) {
            logoutCallback.onSuccess();
        }
    }

    /**
     * 退出确认框: confirm reports the exit to the game, cancel only closes the box.
     */
    public void exitDialog(Activity activity) {
        // The cancel button's listener is null, so that button only closes the box and the game
        // hears nothing.
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // With no exit callback set, confirming only closes the box.
                        if (exitCallback != null) {
                            exitCallback.onSuccess();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Opens the customer-service hub (客服中心) for the game's role; the names go with feedback.
     */
    public void onlineService(Activity activity, String roleId, String roleName, String serverId, String serverName) {
        // These are kept so FeedbackActivity can send the server and role names with a report.
        this.roleID = roleId;
        this.roleName = roleName;
        this.serverID = serverId;
        this.serverName = serverName;
        activity.startActivity(new Intent(activity, ServiceActivity.class));
    }

    /**
     * Keeps the order (its cp order id goes back in the pay callback) and the role the pay
     * screen's requests send, then opens the pay: a limit dialog or the pay screen. roleInfo may
     * be null before the game's first role report.
     */
    public void pay(Activity activity, PayInfo payInfo, RoleInfo roleInfo) {
        // Both are stored before the pay screen opens, because that screen reads them back through
        // getCpOrderID and getRoleInfo.
        this.payInfo = payInfo;
        this.roleInfo = roleInfo;
        CTPayModel.Instance().pay(activity, payInfo);
    }

    /**
     * Only valid after pay() has been called; before that payInfo is null.
     */
    public String getCpOrderID() {
        return payInfo.getCpOrderID();
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    /**
     * Reports the role to the server; the result goes to the role callback, the create or the
     * update pair as isCreate says.
     */
    public void updateRoleInfo(Activity activity, RoleInfo roleInfo, boolean isCreate) {
        // roleInfo must not be null. Only the ids are replaced; serverName and roleName keep the
        // values onlineService gave.
        this.isFirstCreateRole = isCreate;
        this.serverID = roleInfo.getServerID();
        this.roleID = roleInfo.getGameRoleID();
        UpdateRoleModel.getInstance().updateRoleInof(roleInfo);
    }

    public boolean isFirstCreateRole() {
        return isFirstCreateRole;
    }

    public String getServerID() {
        return serverID;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * Whether the signed-in player is a visitor (游客) without a bound phone.
     */
    public void setVisitor(boolean isVisitor) {
        this.isVisitor = isVisitor;
    }

    public void setQustionnaireList(List<Qustionnaire> qustionnaireList) {
        this.qustionnaireList = qustionnaireList;
    }

    // The game forwards its activity's life cycle; the SDK has nothing to do at these points.
    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}

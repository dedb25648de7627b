/*
 * Sends a game role's server, identity, level and extra data to the server and passes the reply to
 * the role-info callback. updateRoleInof copies RoleInfo fields into an UpdateRoleInfoProcess,
 * stamps the request with the current time in seconds and posts it to updateRoleInfoHandler. That
 * handler turns message 116 into a success callback and message 117 into a failure callback
 * carrying the text of msg.obj. It picks the create or the update variant from isFirstCreateRole.
 */
package com.weldatra.paysdk.bean;

import android.os.Handler;
import android.os.Message;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.entity.RoleInfo;
import com.weldatra.paysdk.http.process.UpdateRoleInfoProcess;
import com.weldatra.paysdk.utils.TextUtils;

public class UpdateRoleModel {
    public static final String TAG = "UpdateRoleModel";
    private static UpdateRoleModel instance = null;

    public static UpdateRoleModel getInstance() {
        if (instance == null) {
            instance = new UpdateRoleModel();
        }
        return instance;
    }

    /**
     * 更新服务器角色信息
     */
    public void updateRoleInof(RoleInfo roleInfo) {
        UpdateRoleInfoProcess proc = new UpdateRoleInfoProcess();
        proc.setServerId(roleInfo.getServerID());
        proc.setServerName(roleInfo.getServerName());
        proc.setRoleId(roleInfo.getGameRoleID());
        proc.setRoleName(roleInfo.getGameRoleName());
        proc.setRoleLevel(roleInfo.getGameUserLevel());
        proc.setSort(roleInfo.getSort());
        // An empty head image is sent as an empty string rather than the raw value.
        proc.setHead_img(TextUtils.isEmpty(roleInfo.getHeadImg()) ? "" : roleInfo.getHeadImg());
        // Spaces are stripped before the key is renamed, so "mak _num" also becomes "make_num". An
        // existing "make_num" is left alone because it does not contain "mak_num".
        proc.setExtend(roleInfo.getExtend().replace(" ", "").replace("mak_num","make_num"));
        // Whole seconds as text; for example, 1234567 ms gives "1234".
        String timestamp = System.currentTimeMillis() / 1000 + "";
        proc.setTime(timestamp);
        proc.post(updateRoleInfoHandler);
    }

    /**
     * 角色信息更新 Handler
     */
    Handler updateRoleInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 116:
                    if (MCApiFactory.getMCApi().getUpdateRoleInfoCallBack() != null) {
                        // The flag is read when the reply is handled, not when the request was
                        // sent.
                        if (MCApiFactory.getMCApi().isFirstCreateRole()) {
                            MCApiFactory.getMCApi().getUpdateRoleInfoCallBack().onCreateSuccess();
                        } else {
                            MCApiFactory.getMCApi().getUpdateRoleInfoCallBack().onUpdateSuccess();
                        }
                    }
                    break;
                case 117:
                    if (MCApiFactory.getMCApi().getUpdateRoleInfoCallBack() != null) {
                        if (MCApiFactory.getMCApi().isFirstCreateRole()) {
                            MCApiFactory.getMCApi().getUpdateRoleInfoCallBack().onCreateFailed(msg.obj.toString());
                        } else {
                            MCApiFactory.getMCApi().getUpdateRoleInfoCallBack().onUpdateFailed(msg.obj.toString());
                        }
                    }
                default:
                    break;
            }
        }
    };
}

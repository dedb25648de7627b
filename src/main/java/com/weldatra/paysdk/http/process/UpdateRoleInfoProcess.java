/*
 * Sends the player's current role details (server, role, level, time, sort, head image and extend)
 * to the update-role endpoint. Callers fill the fields through the setters and then call post with
 * a Handler. getParamStr merges them with game, user, category and extend values from the
 * singletons, and UpdateRoleInfoRequest posts the body and reports through the handler. Field
 * values persist between calls, so one instance can be reused with only the changed values set
 * again.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.request.UpdateRoleInfoRequest;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class UpdateRoleInfoProcess {

    private static final String TAG = "UpdateRoleInfoProcess";

    /**
     * Every field starts as an empty string, so a value that is never set is sent as "" rather
     * than null. These first five fields have package access; the rest are private.
     */
    String serverName = "";
    String roleName = "";
    String roleId = "";
    String roleLevel = "";
    String serverId = "";
    private String time = "";
    private String sort = "";
    private String head_img = "";
    private String extend = "";

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    private String getParamStr() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
        map.put("user_id", PersonalCenterModel.getInstance()
                .getUserId());

        map.put("cat1", ChannelAndGameInfo.getInstance().getCat1());
        map.put("cat2", ChannelAndGameInfo.getInstance().getCat2());
        map.put("extend1", ChannelAndGameInfo.getInstance().getExtend1());
        map.put("extend2", ChannelAndGameInfo.getInstance().getExtend2());

        map.put("server_id", serverId);
        map.put("server_name", serverName);
        map.put("role_id", roleId);
        map.put("role_name", roleName);
        // Keys differ from field names here: roleLevel goes out as role_lv, and head_img below
        // goes out as game_head_pic.
        map.put("role_lv", roleLevel);
        map.put("time", time);

        // TextUtils here is the project's own utility class, not Android's. An empty sort falls
        // back to "1", and that default is written back into the field, so later calls on this
        // instance keep sending "1" until setSort is called again.
        if (TextUtils.isEmpty(sort)) {
            sort = "1";
        }
        map.put("sort", sort);
        map.put("game_head_pic", head_img);
        map.put("extend", extend);

        return RequestParamUtil.getRequestParamString(CTConstant.getInstance().getUpdateRoleInfo(), map);
    }

    public void post(Handler handler) {
        RequestParams params = new RequestParams();
        try {
            StringEntity bodyEntity = new StringEntity(getParamStr());
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            CTLog.e(TAG, "fun#post UnsupportedEncodingException:" + e);
            params = null;
        }

        // 提交
        if (handler != null && params != null)
            new UpdateRoleInfoRequest(handler).post(CTConstant.getInstance().getUpdateRoleInfo(), params);
        else {
            CTLog.e(TAG, "fun#post handler is null or url is null");
        }
    }
}

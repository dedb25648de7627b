/*
 * Opens a questionnaire page once the common parameters arrive. Both request methods store the
 * Activity and the wanted ID, then post the request. The Handler checks that the user, game,
 * server and role IDs are all present, rebuilds the MCApi's Qustionnaire list, picks a survey and
 * starts QuestionnaireActivity with its url. Each failed check logs and returns without opening
 * anything; a missing or empty array does nothing.
 */
package com.weldatra.paysdk.bean;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.activity.QuestionnaireActivity;
import com.weldatra.paysdk.http.process.CommenParamsProgress;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads questionnaires and opens one in QuestionnaireActivity. Each instance keeps the last
 * Activity and ID it was given (none after getCommonParams).
 */
public class QuestionnaireModel {
    public static final String TAG = "QuestionnaireModel";
    private Activity mContext;
    /**
     * An empty string means no particular survey was requested.
     */
    private String qustionnaireID = "";

    /**
     * Clears any ID left from an earlier getCommonParamsWithID call, so the default last survey is
     * opened.
     */
    public void getCommonParams(Activity context) {
        this.mContext = context;
        this.qustionnaireID = "";
        new CommenParamsProgress().post(mHandler);
    }

    /**
     * id must not be null, because the Handler calls equals on it.
     */
    public void getCommonParamsWithID(Activity context, String id) {
        this.mContext = context;
        this.qustionnaireID = id;
        new CommenParamsProgress().post(mHandler);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 120: common params request succeeded
            if (msg.what == 120) {
                // These checks run before parsing, so with incomplete info the MCApi's survey list
                // is not updated either.
                if (PersonalCenterModel.getInstance().channelAndGame == null
                        || TextUtils.isEmpty(PersonalCenterModel.getInstance().channelAndGame.getUserId())
                        || TextUtils.isEmpty(ChannelAndGameInfo.getInstance().getGameId())
                        || TextUtils.isEmpty(MCApiFactory.getMCApi().getServerID())
                        || TextUtils.isEmpty(MCApiFactory.getMCApi().getRoleID())) {
                    CTLog.e(TAG, "信息不全，无法使用问卷调查功能");
                    return;
                }
                JSONObject data = (JSONObject) msg.obj;
                JSONArray jsonArray = data.optJSONArray("limesurvey");
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<Qustionnaire> list = new ArrayList();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Qustionnaire qustionnaire = new Qustionnaire();
                        qustionnaire.setId(jsonArray.optJSONObject(i).optString("limesurvey_id"));
                        qustionnaire.setCanJoinQustionnaire(jsonArray.optJSONObject(i).optString("bind").equals("0"));
                        qustionnaire.setUrl(jsonArray.optJSONObject(i).optString("url"));
                        list.add(qustionnaire);
                    }
                    MCApiFactory.getMCApi().setQustionnaireList(list);
                    // Defaults to the last entry: with three surveys, the one at index 2 is opened
                    // unless an ID is given.
                    JSONObject jsonObject = jsonArray.optJSONObject(jsonArray.length() - 1);
                    String finalUrl = jsonObject.optString("url");
                    Intent intent = new Intent(mContext, QuestionnaireActivity.class);
                    if (!qustionnaireID.equals("")) {
                        //如果传入了指定的问卷ID，则值更新为指定的ID
                        boolean isCanJoin = false;
                        boolean isExit = false;
                        // The loop does not stop at a match, so if the ID appears more than once,
                        // the last match's flag, url and JSON entry are used.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getId().equals(qustionnaireID)) {
                                isCanJoin = list.get(i).isCanJoinQustionnaire();
                                isExit = true;
                                finalUrl = list.get(i).getUrl();
                                jsonObject = jsonArray.optJSONObject(i);
                            }
                        }
                        if (!isExit) {
                            CTLog.d(TAG, "当前问卷调查不存在");
                            return;
                        }
                        // Joinable means bind was the string "0"; any other value, including a
                        // missing one, stops here.
                        if (!isCanJoin) {
                            CTLog.d(TAG, "当前用户已参与过，无法再次参与");
                            return;
                        }
                    }
                    if (android.text.TextUtils.isEmpty(finalUrl)) {
                        CTLog.d(TAG, "问卷地址不能为空");
                        return;
                    }
                    // Checks the bind flag of the survey being opened (the chosen one when an ID
                    // was given).
                    if (jsonObject.optInt("bind") == 1) {
                        CTLog.d(TAG, "当前问卷已参与，不能重复参与");
                        return;
                    }
                    intent.putExtra("url", finalUrl);
                    intent.putExtra("isQuestionnaire", true);
                    // Uses the Activity stored by the most recent request call, even when the
                    // reply being handled belongs to an earlier request.
                    mContext.startActivity(intent);
                }
            }
        }
    };
}

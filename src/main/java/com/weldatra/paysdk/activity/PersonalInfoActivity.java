/*
 * Shows the signed-in player's personal centre: nickname, account and a three-column grid of
 * shortcut entries that open other screens. onCreate builds the views and then posts
 * quereUserInfo, which shows a progress dialog and sends the user-info request with mHandler as
 * the reply target. The success reply goes to handlerUserInfo, which copies the fields into the
 * shared PersonalCenterModel singleton and builds the grid list from the reply's show flags.
 * Pressing Done on the nickname field sends a message to the same handler, which posts the update
 * request and then either commits or restores the name from its reply. Both requests share one
 * progress dialog.
 */
package com.weldatra.paysdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.adapter.PersonalInfoAdapter;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.entity.PersonCenterEntity;
import com.weldatra.paysdk.http.process.UpdateNikeNameProcess;
import com.weldatra.paysdk.http.process.UserInfoProcess;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.CustomDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息
 */
public class PersonalInfoActivity extends BaseActivity implements PersonalInfoAdapter.OnCenterItemClickListener {
    private final String TAG = "PersonalInfoActivity";
    /**
     * Entries shown in the grid; this same list instance is handed to the adapter, so entries
     * added in handlerUserInfo appear once notifyDataSetChanged is called.
     */
    private List<PersonCenterEntity> list;
    private PersonalInfoAdapter adapter;
    EditText etUpdateNike;
    TextView txtAccount;
    TextView integral_tv;
    InputMethodManager imm;

    /**
     * Account read from the model when the user-info request is sent, and shown on the account
     * line once the reply arrives.
     */
    private String account;
    private String age_status;

    private int type = 1;
    /**
     * Request code that lets onActivityResult recognise the return from the phone-binding screen.
     */
    private final int requestBindPhone = 10;

    /**
     * Created in quereUserInfo and then reused by the nickname request, so the nickname path
     * relies on quereUserInfo having run first.
     */
    private CustomDialog progressDialog;
    /**
     * Last user-info reply; it stays null until the success case stores it, and the
     * change-password entry checks it.
     */
    private ChannelAndGameinfo info;
    /**
     * Message code that the Done action sends so that the nickname update starts inside
     * handleMessage.
     */
    private final int CHANGE_NICK_NAME = 1002;
    private TextView vip_centent_name_tv;

    /**
     * Drawable ids used with the same index as NAME_NORMAL, so index i of both arrays describes
     * one grid entry.
     */
    int[] IMG_NORMAL;

    /**
     * Trimmed text captured on Done; the handler sends it, and on success stores it in the model.
     */
    String nickName;

    String[] NAME_NORMAL;

    boolean[] isShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        // Keeps the keyboard closed when the screen opens, since the nickname field is only edited
        // after its icon is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(getLayout("activity_mch_personal_center"));
        initView();
        // Posting defers the request until onCreate has returned and the views from initView
        // exist; the same handler later receives the reply.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                quereUserInfo();
            }
        });
    }

    /**
     * 设置用户信息
     *
     * @param info :数据源
     */
    protected void handlerUserInfo(ChannelAndGameinfo info) {
        // Copies the reply into the shared model, so other screens and the later nickname-failure
        // case read these values.
        PersonalCenterModel.getInstance().channelAndGame.setNikeName(info.getNikeName());
        PersonalCenterModel.getInstance().channelAndGame.setPhoneNumber(info.getPhoneNumber());
        PersonalCenterModel.getInstance().channelAndGame.setAge_status(info.getAge_status());
        PersonalCenterModel.getInstance().channelAndGame.setIdcard(info.getIdcard());
        PersonalCenterModel.getInstance().channelAndGame.setReal_name(info.getReal_name());
        PersonalCenterModel.getInstance().channelAndGame.setSession_id(info.getSession_id());

        age_status = info.getAge_status();
        String nikeName = info.getNikeName();
        // An empty nickname is replaced only for display; the model keeps the value from the
        // reply.
        if (TextUtils.isEmpty(nikeName)) {
            nikeName = "示例玩家";
        }

        etUpdateNike.setText(nikeName);
        txtAccount.setText("账号：" + account);
        // Entries 2 and then 0 are inserted at the front, so with both flags at 1 the grid starts
        // with entry 0 and then entry 2. Entries 3 (unless the login type is wx), 4, 5 and, when
        // the service flag is 1, entry 6 are then appended in that order.
        if (info.getIs_show_news() == 1) {
            PersonCenterEntity entity = new PersonCenterEntity();
            entity.setImg(IMG_NORMAL[2]);
            entity.setName(NAME_NORMAL[2]);
            entity.setShow(true);
            list.add(0, entity);
        }
        if (info.getIs_show_gift() == 1) {
            PersonCenterEntity entity = new PersonCenterEntity();
            entity.setImg(IMG_NORMAL[0]);
            entity.setName(NAME_NORMAL[0]);
            entity.setShow(true);
            list.add(0, entity);
        }

        if (!"wx".equals(LoginActivity.loginType)) {//微信登录不展示修改密码
            PersonCenterEntity entity = new PersonCenterEntity();
            entity.setImg(IMG_NORMAL[3]);
            entity.setName(NAME_NORMAL[3]);
            entity.setShow(true);
            list.add(entity);
        }
        PersonCenterEntity entity = new PersonCenterEntity();
        entity.setImg(IMG_NORMAL[4]);
        entity.setName(NAME_NORMAL[4]);
        entity.setShow(true);
        list.add(entity);
        PersonCenterEntity entity1 = new PersonCenterEntity();
        entity1.setImg(IMG_NORMAL[5]);
        entity1.setName(NAME_NORMAL[5]);
        entity1.setShow(true);
        list.add(entity1);
        if (info.getIs_show_service() == 1) {
            PersonCenterEntity entity2 = new PersonCenterEntity();
            entity2.setImg(IMG_NORMAL[6]);
            entity2.setName(NAME_NORMAL[6]);
            entity2.setShow(true);
            list.add(entity2);
        }
        adapter.notifyDataSetChanged();

        // age_status must be a decimal integer string here; a null value or other text makes
        // parseInt throw NumberFormatException.
        type = Integer.parseInt(age_status);
        // Runs after the grid is filled, so a bound phone number can overwrite the account line
        // set above.
        isBindPhone();
    }

    /**
     * Acts only when a phone number is stored and the isYkLogin flag is set. It then clears the
     * flag, so the account is replaced by the phone number at most once per flag set, and the
     * phone is shown without the account label.
     */
    private void isBindPhone() {
        if (!TextUtils.isEmpty(PersonalCenterModel.getInstance().getPhone()) && LoginActivity.isYkLogin) {
            String account = PersonalCenterModel.getInstance().getPhone();
            PersonalCenterModel.getInstance().channelAndGame.setAccount(account);
            LoginActivity.isYkLogin = false;
            if (account != null && !"".equals(account)) {
                txtAccount.setText(account);
            }
        }
    }

    /**
     * 获取信息
     */
    private void quereUserInfo() {
        // The account is captured before the request so that handlerUserInfo can display it.
        account = PersonalCenterModel.getInstance().channelAndGame.getAccount();
        progressDialog = new CustomDialog(this);
        progressDialog.showDialog();
        UserInfoProcess process = new UserInfoProcess();
        process.setType("0");
        process.setAccount("");
        // Replies arrive on mHandler; the success and failure cases close this dialog through the
        // handler's final dismiss.
        process.post(mHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed so the dialog is not left showing after the activity is destroyed, for example
        // when a reply case calls finish.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Seven drawables looked up by resource name; their order defines the indices used in
        // handlerUserInfo.
        IMG_NORMAL = new int[]{
                getDrawable("youxilibao"), getDrawable("jifenshangcheng"),
                getDrawable("xinwen"), getDrawable("xiugaimima"),
                getDrawable("shoujibangding"), getDrawable("shimingrenzheng"),
                getDrawable("service")
        };
        // Names come from a string-array resource and are matched as literals in
        // onCenterItemClick, so the array text must equal the case labels there.
        NAME_NORMAL = getResources().getStringArray(getStringArrays("personal_info_list"));
        isShow = new boolean[]{false, false, false, true, true, true, true, true, false};
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        TextView tvTitle = findViewById(getId("tv_mch_header_title"));
        tvTitle.setText(getString("personal_center"));

        ImageView ivHeaderBack = findViewById(getId("iv_mch_header_back"));
        ivHeaderBack.setOnClickListener(backClick);

        etUpdateNike = findViewById(getId("et_mch_update_nike"));
        txtAccount = findViewById(getId("txt_mch_float_account"));
        integral_tv = findViewById(getId("integral_tv"));

        list = new ArrayList<>();
        RecyclerView other_rv = findViewById(getId("other_rv"));
        // Three columns; the entries added in handlerUserInfo fill the grid row by row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        other_rv.setLayoutManager(manager);
        adapter = new PersonalInfoAdapter(PersonalInfoActivity.this, list);
        other_rv.setAdapter(adapter);
        // Taps reach onCenterItemClick with the adapter position, which is used to index list.
        adapter.setOnCenterItemClickListener(this);

        ImageView ivNikeName = findViewById(getId("iv_mch_nike_name"));
        ivNikeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CTLog.w(TAG, "#txtNike onClick");
                // 获取焦点可编辑
                etUpdateNike.setEnabled(true);
                etUpdateNike.setSelection(etUpdateNike.getText().toString().trim().length());
                etUpdateNike.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(etUpdateNike, InputMethodManager.SHOW_IMPLICIT); // 显示键盘
                }
            }
        });
        etUpdateNike.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled; returning false leaves the editor's default
                // Done handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    imm.hideSoftInputFromWindow(etUpdateNike.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    nickName = etUpdateNike.getText().toString().trim();
                    // An empty or blank name shows a prompt and leaves the field enabled for
                    // another try.
                    if (TextUtils.isEmpty(nickName)) {
                        ToastUtil.show(PersonalInfoActivity.this, getString("please_input_nickname"));
                    } else {
                        // The request is started through the handler, so it runs in handleMessage,
                        // where the dialog and the reply handling live.
                        mHandler.sendEmptyMessage(CHANGE_NICK_NAME);
                    }
                }
                return false;
            }
        });

        // The background URL comes from shared preferences; when it is empty the layout's own
        // background stays. game_bg is shown while the image loads and if loading fails.
        if (!TextUtils.isEmpty(PreSharedManager.getString("BACKGROUND_IMG_URL", this))) {
            Picasso.with(this).load(PreSharedManager.getString("BACKGROUND_IMG_URL", this)).placeholder(getDrawable("game_bg")).error(getDrawable("game_bg")).into((ImageView) findViewById(getId("bg_iv")));
        }
        // Timestamps of the last five taps on the VIP name; on each tap the oldest one is shifted
        // out.
        final long[] mHints = new long[5];
        vip_centent_name_tv = findViewById(getId("vip_centent_name_tv"));
        vip_centent_name_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
                mHints[mHints.length - 1] = SystemClock.uptimeMillis();
                // The version toast shows when five taps fall within 2000 ms. For example, taps at
                // 100, 400, 800, 1300 and 1900 ms give 1900 - 100 = 1800, which qualifies.
                if (SystemClock.uptimeMillis() - mHints[0] <= 2000) {
                    Toast.makeText(PersonalInfoActivity.this, MCApiFactory.getMCApi().getWeldaTraVersion(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the phone-binding screen is handled the same way; only a stored phone
        // number decides whether isBindPhone runs.
        if (requestBindPhone == requestCode) {
            if (!TextUtils.isEmpty(PersonalCenterModel.getInstance().getPhone())) {
                isBindPhone();
            }
        }
    }

    @Override
    public void onCenterItemClick(int pos) {
        // The entry's display name picks the target screen; a name that matches no case does
        // nothing.
        String name = list.get(pos).getName();
        switch (name) {
            case "游戏礼包":
                Intent intent = new Intent(this, GameGiftListActivity.class);
                startActivity(intent);
                break;
            case "绑定手机":
                Intent bindPhone = new Intent(this, BindPhoneActivity.class);
                startActivityForResult(bindPhone, requestBindPhone);
                break;
            case "新闻资讯":
                Intent news = new Intent(this, NewsListActivity.class);
                startActivity(news);
                break;
            case "实名认证":
                Intent realName = new Intent(this, ToCertificateActivity.class);
                startActivity(realName);
                break;
            case "修改密码":
                // When the reply has register type 0, a bind-phone prompt replaces the
                // change-password screen. If no reply has arrived yet, the screen opens anyway.
                if (info != null) {
                    if (info.getUserRegisteType() == 0) {
                        ToastUtil.show(PersonalInfoActivity.this, getString("please_bind_phone"));
                        return;
                    }
                }
                Intent changePassword = new Intent(this, ChangePasswordActivity.class);
                startActivity(changePassword);
                break;
            case "人工客服":
                Intent humanServices = new Intent(this, HumanServicesActivity.class);
                startActivity(humanServices);
                break;
            case "积分商城":
                Intent mall = new Intent(this, WebViewActivity.class);
                mall.putExtra("title", "积分商城");
                // The mall page is the H5 host followed by a hash route, loaded in
                // WebViewActivity.
                mall.putExtra("url", CTConstant.getInstance().getH5Host() + "/#/horizontalMall");
                startActivity(mall);
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHANGE_NICK_NAME:
                    progressDialog.showDialog();
                    UpdateNikeNameProcess process = new UpdateNikeNameProcess();
                    process.setNikeName(nickName);
                    process.setCode("nickname");
                    process.post(mHandler);
                    // The dialog stays up until the reply, 39 or 40, dismisses it below.
                    return;
                case 37:
                    // The reply object becomes info; a null object is treated as an expired login
                    // and closes the screen.
                    info = (ChannelAndGameinfo) msg.obj;
                    if (info != null) {
                        handlerUserInfo(info);
                    } else {
                        ToastUtil.show(PersonalInfoActivity.this, getString("please_login_again"));
                        finish();
                    }
                    break;
                case 38:
                    // The failure text is shown and the screen closes.
                    String errmsg = (String) msg.obj;
                    Toast.makeText(getApplicationContext(), errmsg, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 39://修改昵称
                    // The model changes only on success, so the failure case below can restore the
                    // old name from it.
                    PersonalCenterModel.getInstance().channelAndGame.setNikeName(nickName);
                    etUpdateNike.setEnabled(false);
                    ToastUtil.show(PersonalInfoActivity.this, getString("change_success"));

                    break;
                case 40://修改昵称
                    // Puts back the last confirmed nickname from the model and locks the field
                    // again; an empty error text falls back to a generic network message.
                    etUpdateNike.setText(PersonalCenterModel.getInstance().channelAndGame.getNikeName());
                    etUpdateNike.setEnabled(false);
                    String errMsg = (String) msg.obj;
                    if (TextUtils.isEmpty(errMsg)) {
                        ToastUtil.show(PersonalInfoActivity.this, getString("network_error"));
                    } else {
                        ToastUtil.show(PersonalInfoActivity.this, errMsg);
                    }
                    break;
            }
            // The dialog is dismissed after every message but the nickname request's own,
            // including ones that have no case here.
            if (progressDialog != null) progressDialog.dismiss();
        }
    };

    View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
}

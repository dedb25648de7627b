/*
 * Previews a screenshot taken from MCApiFactory.getMCApi().shareBitmap with a QR code stamped in
 * its lower-right corner. The user can save that preview or share a fresh composite to WeChat
 * friends or timeline. The share buttons write the channel, activity id and activity name into
 * static Constant fields. They also rebuild the QR code from a URL carrying those values plus the
 * user id. After a share request is sent, the next onResume closes the screen, so coming back from
 * WeChat ends the flow.
 */
package com.weldatra.paysdk.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.utils.CommonUtils;
import com.weldatra.paysdk.utils.QRCodeUtil;
import com.weldatra.paysdk.utils.ShareToWeWXUtil;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.utils.WaterMarkImageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能：分享截屏和保存图片
 */

public class ShareActivity extends BaseActivity{
    private ImageView imageView;        // 分享截屏/预览图像
    private Bitmap qrCode;    // 二维码
    private Bitmap water;    // 水印（截屏和二维码）
    private ShareToWeWXUtil shareToWeWXUtil;
    private boolean isShareComplete = false;    // 点击分享onResume 的时候结束本activity
    private String TAG = "ShareActivity";
    private Bitmap bitmap;  // 用来收截屏的bitmap
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        setContentView(getLayout("activity_share"));
        // The screenshot comes from the shared API object, not from the intent extras.
        bitmap = MCApiFactory.getMCApi().shareBitmap;
        imageView = (ImageView) findViewById(getId("img_iv"));
        // The preview QR code encodes the plain SHARE_URL at 260×260 px; only the shared images
        // encode the tagged URL.
        qrCode = QRCodeUtil.createQRCodeBitmap(Constant.SHARE_URL, 260, 260);// 生成二维码
        water = WaterMarkImageUtil.createWaterMaskRightBottom(this, bitmap, qrCode,15, 15);  // 二维码和分享截屏合成
        imageView.setImageBitmap(water);
        shareToWeWXUtil = ShareToWeWXUtil.getInstance(this);

        // A missing act_id reads as 0.
        final int id = getIntent().getIntExtra("act_id", 0);
        final String name = getIntent().getStringExtra("act_name");
        // Stored in static fields, which keep their values after this activity finishes.
        Constant.SHARE_ACTIVITY_ID = id;
        Constant.SHARE_ACTIVITY_NAME = name;
        findViewById(getId("share_save_iv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file name has minute resolution, so two saves in the same minute get the
                // same name. A toast is shown only when saveImg returns true; nothing is shown
                // otherwise.
                if (CommonUtils.saveImg(ShareActivity.this, water, "share_" + new SimpleDateFormat("yyyyMMddHHmm").format(new Date(System.currentTimeMillis())) + ".jpg")) {
                    ToastUtil.show(ShareActivity.this, "保存成功");
                }
            }
        });

        findViewById(getId("share_friend_iv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.SHARE_SOURCE = "wx";
                Constant.SHARE_TYPE = "hy";
                // Example: id 7 and name "A B" give SHARE_URL +
                // "&s=wx&t=hy&act_id=7&act_name=A%20B&u=" followed by the user id, since
                // Uri.encode turns the space into %20.
                Constant.FINAL_SHARE_URL = Constant.SHARE_URL + "&s=wx" + "&t=hy"
                        + "&act_id=" + id
                        + "&act_name=" + Uri.encode(name)
                        + "&u=" + PersonalCenterModel.getInstance().getUserId();
                Bitmap shareQrCode = QRCodeUtil.createQRCodeBitmap(Constant.FINAL_SHARE_URL, 260, 260);// 生成二维码
                // Type 0 is passed for friends and 1 for the timeline; the value goes unchanged to
                // sharePicToWX.
                share(shareQrCode, 0);

            }
        });

        findViewById(getId("share_time_line_iv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.SHARE_SOURCE = "wx";
                Constant.SHARE_TYPE = "pyq";
                Constant.FINAL_SHARE_URL = Constant.SHARE_URL + "&s=wx" + "&t=pyq"
                        + "&act_id=" + id
                        + "&act_name=" + Uri.encode(name)
                        + "&u=" + PersonalCenterModel.getInstance().getUserId();
                Bitmap shareQrCode = QRCodeUtil.createQRCodeBitmap(Constant.FINAL_SHARE_URL, 260, 260);// 生成二维码
                share(shareQrCode, 1);
            }
        });

        findViewById(getId("back_ic")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Builds a new composite from the original screenshot each time, so the shared picture carries
     * the tagged QR code rather than the preview's.
     */
    private void share(Bitmap qrCode, int sharetype) {
        Bitmap water = WaterMarkImageUtil.createWaterMaskRightBottom(this, bitmap, qrCode,15, 15);
        shareToWeWXUtil.sharePicToWX(water, sharetype);
        // Set once the request has been handed to the share helper, not when a share is confirmed;
        // onResume acts on it.
        isShareComplete = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first start, when the flag is still false, so the screen only
        // closes after a share button was pressed.
        if (isShareComplete) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // The composite is taken off the image view, then recycled here and again in onDestroy;
        // the closing screen may still draw the view.
        super.onBackPressed();
        if (water != null) {
            imageView.setImageDrawable(null);
            water.recycle();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (water != null) {
            water.recycle();
        }
    }
}

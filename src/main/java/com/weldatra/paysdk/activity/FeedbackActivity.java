/*
 * Builds a picture list whose last entry is an "add" tile, shown four to a row. Picking a picture
 * copies it into the cache directory and inserts it before that tile. Submit reads every picked
 * file back, Base64-encodes it and sends it along with the form fields. The reply arrives on
 * mHandler, which closes the progress dialog. The list is shared with FeedbackAdapter and is
 * changed only here, each change followed by notifyDataSetChanged.
 */
package com.weldatra.paysdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.adapter.FeedbackAdapter;
import com.weldatra.paysdk.bean.CommonModel;
import com.weldatra.paysdk.http.process.FeedbackProcess;
import com.weldatra.paysdk.utils.Base64;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.CustomDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 自助反馈: question type, when it happened, description, QQ, optional phone and pictures, sent
 * with the server and role names the game gave onlineService.
 */
public class FeedbackActivity extends BaseActivity implements FeedbackAdapter.OnUpdateImageListChangedListener {
    private static final String TAG = "FeedbackActivity";
    private static final int PICK_IMAGE = 1;
    /**
     * Entries of type 1 are picked pictures holding a file path. The add tile is created without a
     * type, and onItemClick opens the picker only for type 0.
     */
    private final List<CommonModel> images = new ArrayList<>();
    private FeedbackAdapter adapter;
    private CustomDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        setContentView(getLayout("activity_feedback"));
        ((TextView) findViewById(getId("tv_mch_header_title"))).setText(getString("help_self"));
        findViewById(getId("iv_mch_header_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The "add" tile stays last; picked pictures go before it.
        CommonModel add = new CommonModel();
        add.setRes(getDrawable("feedback_add_img"));
        images.add(add);
        adapter = new FeedbackAdapter(this, images);
        adapter.setOnUpdateImageListChangedListener(this);
        RecyclerView imgRv = findViewById(getId("img_rv"));
        // Four tiles per row. Five pictures plus the add tile take two rows.
        imgRv.setLayoutManager(new GridLayoutManager(this, 4));
        imgRv.setAdapter(adapter);
        findViewById(getId("submit_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private String text(String id) {
        return ((EditText) findViewById(getId(id))).getText().toString().trim();
    }

    private void submit() {
        // Pictures are joined with a trailing "|". Two pictures give "A|B|", and none gives an
        // empty string.
        StringBuilder img = new StringBuilder();
        try {
            for (CommonModel image : images) {
                // Skips the add tile and every other type-0 entry, so only picked files are read.
                if (image.getType() != 0) {
                    img.append(Base64.encode(read(new FileInputStream(image.getImage_url())))).append("|");
                }
            }
        } catch (IOException e) {
            CTLog.e(TAG, "picture: " + e);
        }
        FeedbackProcess process = new FeedbackProcess();
        // Types are numbered from 1 in the order of feedback_type_list.
        process.setType(String.valueOf(((Spinner) findViewById(getId("ques_type_sp"))).getSelectedItemPosition() + 1));
        process.setStartTime(text("start_time_et"));
        process.setEndTime(text("end_time_et"));
        process.setContent(text("info_et"));
        process.setQq(text("qq_et"));
        process.setPhone(text("phone_et"));
        process.setImg(img.toString());
        // These names come from MCApi.onlineService. If that was never called they are the empty
        // strings MCApi starts with.
        process.setServerName(MCApiFactory.getMCApi().getServerName());
        process.setRoleName(MCApiFactory.getMCApi().getRoleName());
        // Created just before posting, so mHandler always has a dialog to dismiss.
        progressDialog = new CustomDialog(this).showDialog();
        process.post(mHandler);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply closes the dialog. Codes other than 130 and 131 do nothing more.
            progressDialog.dismiss();
            if (msg.what == 130) {
                ToastUtil.show(FeedbackActivity.this, getString("feedback_success"));
                finish();
            } else if (msg.what == 131) {
                ToastUtil.show(FeedbackActivity.this, (String) msg.obj);
            }
        }
    };

    @Override
    public void onItemClick(int position) {
        // Only the add tile opens the picker. Tapping a picked picture does nothing here.
        if (images.get(position).getType() == 0) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        }
    }

    @Override
    public void updateImageList(int position) {
        // The position comes from the adapter and indexes the same list the adapter shows, so
        // removing then notifying keeps the two in step.
        images.remove(position);
        adapter.notifyDataSetChanged();
    }

    /** Keeps a copy of the picked picture as a file, which is what FeedbackAdapter shows. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code, or a result without a URI leaves the list
        // unchanged.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The millisecond timestamp makes each copy's name distinct, so a second pick does not
        // overwrite the first.
        File file = new File(getCacheDir(), "feedback_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(read(getContentResolver().openInputStream(data.getData())));
        } catch (IOException e) {
            CTLog.e(TAG, "picture: " + e);
            // On failure nothing is added, so the list never points at a file that was not
            // written.
            return;
        }
        CommonModel image = new CommonModel();
        image.setType(1);
        image.setImage_url(file.getPath());
        // Inserting at size minus one keeps the add tile last. With [A, add], B goes in at index
        // 1, giving [A, B, add].
        images.add(images.size() - 1, image);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads a stream to its end and closes it through try-with-resources, whether or not the read
     * throws.
     */
    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads 8192 bytes at a time until read returns -1 at the end of the stream.
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}

/*
 * Shows an in-app update prompt as a centred, dialog-sized activity and starts the APK download or
 * install from it. onCreate inflates the layout and then reads the intent extras: the free-space
 * threshold, the parcelled update info and an optional width. It then sizes the window and binds
 * the info to the views. readIntentExtras must follow initViews because it relabels the buttons,
 * and must precede initWindowSize because it sets dialogWidth. A forced update (force == 1)
 * replaces the cancel/ok row with a single direct-update bar and swallows the back key. Button and
 * key events are reported to the listener taken from UpdateManager's config.
 */
package com.privetix.aipaiupdate.update.window;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privetix.aipaiupdate.R;
import com.privetix.aipaiupdate.update.UpdateManager;
import com.privetix.aipaiupdate.update.callback.UpdateCheckListener;
import com.privetix.aipaiupdate.update.entity.UpdateResponseInfo;
import com.privetix.aipaiupdate.update.util.ScreenUtils;

public class UpdateActivity extends AppCompatActivity implements
        View.OnClickListener {

    /**
     * Bar that stands in for bottomLayout when the update is forced; the bar itself is the click
     * target.
     */
    private LinearLayout directUpdateLayout;
    private LinearLayout bottomLayout;
    private TextView titleView;
    private TextView contentView;
    private TextView versionNameView;
    private TextView directUpdateText;
    private ProgressBar progressBar;
    private Button cancelButton;
    private Button okButton;

    private UpdateResponseInfo updateInfo;

    /**
     * Taken from UpdateManager's config in initViews and may be null, so every use is
     * null-checked.
     */
    private UpdateCheckListener updateCallback;

    /**
     * Window width in pixels from the intent; 0 means seven eighths of the screen width is used
     * instead.
     */
    private int dialogWidth = 0;

    private final String upgradeTip = "请先升级App!";

    /**
     * 传入需要的最小硬盘空间
     */
    public int minFreeSpaceMb = 80;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dialog_privetix_update);
        // Outside touches must not dismiss the prompt, so the user leaves only through the buttons
        // or the back key.
        setFinishOnTouchOutside(false);
        initViews();
        // Runs after initViews because it may relabel the buttons, and before initWindowSize
        // because it supplies dialogWidth.
        readIntentExtras();
        initWindowSize();
        bindUpdateInfo();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        directUpdateLayout = (LinearLayout) findViewById(R.id.ll_update_direct);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_view);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        versionNameView = (TextView) findViewById(R.id.tv_version_name);
        directUpdateText = (TextView) findViewById(R.id.tv_update_direct);
        progressBar = (ProgressBar) findViewById(R.id.pb_update_direct);
        cancelButton = (Button) findViewById(R.id.btn_update_cancel);
        okButton = (Button) findViewById(R.id.btn_update_ok);

        directUpdateLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        updateCallback = UpdateManager.getInstance().getConfig();
    }

    /**
     * 初始化窗口大小
     */
    private void initWindowSize() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // On a screen 1080 px wide with no width extra, 7 * 1080 / 8f = 945, so the window is 945
        // px wide.
        lp.width = dialogWidth != 0 ? dialogWidth : (int) (7 * ScreenUtils.getScreenSize(this).x / 8f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 读取上一个页面传递的参数
     */
    private void readIntentExtras() {
        // Threshold falls back to 80 MB when the extra is absent.
        minFreeSpaceMb = getIntent().getIntExtra("update_least_space_key", 80);
        updateInfo = getIntent().getParcelableExtra("update_response_entity");
        dialogWidth = getIntent().getIntExtra("update_dialog_width", 0);
        if (updateInfo != null) {
            // When UpdateManager reports the MD5 as valid, the two buttons get install wording
            // instead of their layout text.
            if (UpdateManager.getInstance().isApkValid(updateInfo.getMd5())) {
                cancelButton.setText("暂不安装");
                okButton.setText("立即安装");
            }
        }
    }

    /**
     * 绑定设置值
     */
    private void bindUpdateInfo() {
        // Without update info there is nothing to show, so the else branch closes the activity
        // immediately.
        if (updateInfo != null) {
            String title;
            if (TextUtils.isEmpty(updateInfo.getTitle())) {
                title = "发现新版本";
            } else {
                title = updateInfo.getTitle();
            }
            titleView.setText(title);

            // Content is treated as HTML, so markup from the server renders as styled text.
            contentView.setText(Html.fromHtml(updateInfo.getContent()));

            String versionName = updateInfo.getVersionName();
            int lastDot = versionName == null ? -1 : versionName.lastIndexOf(".");
            if (lastDot >= 0) {
                versionName = versionName.substring(0, lastDot);
            }

            versionNameView.setText(versionName);
            if (isForceUpdate()) {
                directUpdateText.setText("立即升级");
                bottomLayout.setVisibility(View.GONE);
                // The progress bar stays hidden until the direct bar is tapped.
                progressBar.setVisibility(View.GONE);
                directUpdateLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                directUpdateLayout.setVisibility(View.GONE);
            }
        } else {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel tells the listener whether the update was forced, then closes only for an
        // optional update.
        if (id == R.id.btn_update_cancel) {
            if (null != updateCallback) {
                updateCallback.onResult(isForceUpdate());
            }
            if (isForceUpdate()) {
                return;
            } else {
                finish();
            }
        } else if (id == R.id.btn_update_ok) {
            // With too little space the toast is shown and the prompt closes without downloading.
            if (!hasEnoughSpace()) {
                finish();
                return;
            }
            // The forced flag passed here comes from UpdateManager's own state, not from
            // updateInfo.
            UpdateManager.getInstance().downloadOrInstall(this, updateInfo, UpdateManager.getInstance().isForceUpdate());
            if (null != updateCallback) {
                updateCallback.onUpdateInfo(updateInfo);
            }
            finish();
        } else if (id == R.id.ll_update_direct) {
            // With too little space the prompt stays open, since in a forced update this bar is
            // the only way forward; on success it shows progress and does not finish.
            if (!hasEnoughSpace()) {
                return;
            }
            directUpdateText.setText("升级中");
            progressBar.setVisibility(View.VISIBLE);
            UpdateManager.getInstance().downloadOrInstall(this, updateInfo, UpdateManager.getInstance().isForceUpdate());
            if (null != updateCallback) {
                updateCallback.onUpdateInfo(updateInfo);
            }
        }
    }

    /**
     * 检查是否有足够的空间
     *
     * @return true 有足够的空间
     * @return false 没有足够的空间
     */
    private boolean hasEnoughSpace() {
        // Free bytes are turned into whole MB by integer division, e.g. 83,886,079 bytes gives 79,
        // which is below the default 80, so the check fails.
        if (Environment.getExternalStorageDirectory().getFreeSpace() / 1024 / 1024 < minFreeSpaceMb) {
            Toast.makeText(this, "手机内存空间不足，暂时无法安装。", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * 是否需要强制更新
     */
    private boolean isForceUpdate() {
        // Only force == 1 counts as forced; missing info counts as optional.
        return (updateInfo != null && updateInfo.getForce() == 1);
    }

    @Override
    public void finish() {
        super.finish();
        // The fade transition applies on every finish, including the early one in bindUpdateInfo.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listener is notified for every key press, not only for back.
        if (null != updateCallback) {
            updateCallback.onForceUpdate(isForceUpdate());
        }
        // For a forced update the back key is consumed, so the prompt cannot be dismissed with it.
        if (isForceUpdate()) {
            if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 153 leads to downloading the APK from updateInfo's URL into UpdateManager's
        // save path.
        if (requestCode == 153) {
            UpdateManager.getInstance().downloadApk(this, updateInfo.getUrl(), UpdateManager.getInstance().getApkSavePath());
        }
    }

}

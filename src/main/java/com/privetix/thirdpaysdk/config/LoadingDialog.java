/*
 * A loading dialog with a progress bar and a hint line, driven by updateLoadingState. Any state
 * other than 163 hides the bar and starts a 3-second timer, delivered through the dialog's
 * Handler, that cancels the dialog. cancel clears any pending timer before closing.
 */
package com.privetix.thirdpaysdk.config;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.privetix.thirdpaysdk.R;

public class LoadingDialog extends Dialog {
    private TextView hintText;
    private Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_no_dim);
        setContentView(R.layout.dialog_common_loadding);
        this.context=context;
        initHintView();
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // BadTokenException is thrown when the window token is no longer valid, as for a finishing
        // activity, so it is logged instead of crashing.
        try{
            super.show();
        } catch(WindowManager.BadTokenException e){
            e.printStackTrace();
        }
    }

    private void initHintView(){
        hintText=findViewById(R.id.tv_loading_hint);

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the dialog, so message
     * 21 runs cancel on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what== 21){
                cancel();
            }
        }
    };

    /**
     * 更新Loading状态
     * @param what 163-显示，其他-隐藏并在3秒后关闭
     * @param hint 提示文案
     */
    public void updateLoadingState(int what,String hint){
        findViewById(R.id.probar_loading).setVisibility(what==163?View.VISIBLE:View.GONE);
        if(what!=163){
            // Example: what 0 hides the bar and closes the dialog about 3000 ms later. Repeated
            // calls queue more messages, but the first to fire clears the rest through cancel.
            handler.sendEmptyMessageDelayed(21,3000);
        }
        hintText.setText(hint);
    }

    @Override
    public void cancel() {
        // Drops queued close messages so an old timer cannot cancel the dialog after it is shown
        // again.
        handler.removeCallbacksAndMessages(null);
        super.cancel();

    }

}

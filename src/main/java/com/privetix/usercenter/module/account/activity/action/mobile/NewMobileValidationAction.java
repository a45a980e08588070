/*
 * Verifies a new mobile number before binding it, rejecting empty input and the number already on
 * the account. For validation types 1 and 2, initLayout shows a ten-minute countdown hint; when it
 * expires, a timeout event is posted and the page closes, and release cancels the timer. A
 * successful bind stores the number, posts validation-complete and bound-mobile-changed events,
 * and closes the page after 1500 ms. The validation type also picks the type code sent with the
 * verify request.
 */
package com.privetix.usercenter.module.account.activity.action.mobile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.base.view.activity.BaseActivity;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.usercenter.event.AccountStatusEvent;
import com.privetix.skeleton.utils.DateTimeUtils;
import com.privetix.usercenter.R;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.data.store.TutorRepository;
import com.privetix.usercenter.module.account.activity.event.ValidationEvent;
import com.welretra.suit.designpattern.request.Response;
import com.welretra.tools.bus.EventBusUtils;
import com.welretra.tools.thread.ThreadUtils;

import io.reactivex.Flowable;

public class NewMobileValidationAction extends com.privetix.usercenter.module.account.activity.action.template.MobileValidationAction {
    private CountDownTimer countDownTimer;
    private ForegroundColorSpan hintColorSpan = new ForegroundColorSpan(Color.parseColor("#151515"));
    /**
     * Only 1 and 2 enable the countdown; in requestVerifyCode, 2 maps to request type 2 and every
     * other value to type 1.
     */
    private int validationType;

    public NewMobileValidationAction(Context context, int validationType) {
        super(context);
        this.validationType = validationType;
    }

    @Override
    public String getTitle() {
        return "新手机验证";
    }

    @Override
    public boolean isValidMobile(String mobile) {
        // Example: with 13800000000 stored on the account, entering that same number returns
        // false, while any other non-empty number returns true.
        return !TextUtils.isEmpty(mobile) && !UserCenterComponents.getComponent().getUserAccount().getMobile().equals(mobile);
    }

    @Override
    public void bindMobile(Context context, String mobile, String verifyCode, String modifyToken, String userInfoJson) {
        SkeletonLocator.getLiveModule().getToaster().showToast("绑定成功");
        UserCenterComponents.getComponent().getUserAccount().setMobile(mobile);
        EventBusUtils.post(ValidationEvent.VALIDATION_COMPLETE);
        EventBusUtils.post(AccountStatusEvent.BINDED_MOBILE_CHANGE);
        // Closing is delayed 1500 ms so the success toast is seen first; CloseActivityRunnable
        // holds the Activity until then.
        ThreadUtils.runDelayed(CloseActivityRunnable.wrap((Activity)context),1500L);
    }

    @Override
    public void initLayout(LinearLayout container) {
        if(this.validationType == 2 || this.validationType == 1){
            final Context context = container.getContext();
            container.setVisibility(View.VISIBLE);
            final TextView hintText = container.findViewById(R.id.tv_action_hint);
            hintText.setText(highlight("请在 10:00 内完成设置"));
            // 10*60*1000 is 600000 ms, ticking every 1000 ms, which matches the 10:00 shown before
            // the first tick.
            countDownTimer = new CountDownTimer(10*60*1000,1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Dividing by 1000 drops the milliseconds, so 599400 ms becomes 599 seconds
                    // before formatting.
                    hintText.setText(highlight(context.getString(R.string.uc_modify_binded_mobile_count_down_hint2, DateTimeUtils.formatDuration(millisUntilFinished / 1000))));
                }

                @Override
                public void onFinish() {
                    hintText.setText("验证已过期");
                    // Posted before this page closes, so subscribers to ValidationEvent learn of
                    // the expiry.
                    EventBusUtils.post(ValidationEvent.VALIDATION_TIMEOUT);
                    if(context != null && context instanceof BaseActivity){
                        BaseActivity activity = (BaseActivity) context;
                        // A BaseActivity that is already finishing or destroyed is left alone, and
                        // other context types are never finished here.
                        if(!activity.isDestroyed() && !activity.isFinishing()){
                            activity.finish();
                        }
                    }
                }
            };
            countDownTimer.start();
        }
    }

    // colors the two characters on each side of the colon (the mm:ss part)
    private CharSequence highlight(String content) {
        SpannableString result = new SpannableString(content);
        int colonIndex = content.indexOf(":");
        // The end index is exclusive, so the span covers two characters before the colon, the
        // colon and one after. For the initial hint the colon is at index 5, giving characters 3
        // to 6.
        result.setSpan(hintColorSpan, colonIndex - 2, colonIndex + 2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return result;
    }

    @Override
    public void release() {
        super.release();
        if(countDownTimer != null){
            // Nulling the field lets a repeated release skip the cancel.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public Flowable<Response<String>> requestVerifyCode(String mobile, String imgVerifyCode) {
        int type = 2;
        TutorRepository tutorRepository;
        // Both branches use the same repository and differ only in the type; for example,
        // validationType 1 or 0 sends type 1.
        if (this.validationType ==2) {
            tutorRepository = UserCenterComponents.getComponent().getTutorRepository();
            type = 2;
        } else  {
            tutorRepository = UserCenterComponents.getComponent().getTutorRepository();
            type = 1;
        }
        return tutorRepository
                .requestNewMobileVerifyCode(type, mobile, imgVerifyCode);
    }

    @Override
    public void showVerifyDialog(Context context, String mobile, String verifyCode) {

    }

    @Override
    public int getButtonTextId() {
        return 6;
    }
}

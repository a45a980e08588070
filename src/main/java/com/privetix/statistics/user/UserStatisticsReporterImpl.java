/*
 * Reports the signed-in user's profile to the statistics service whenever user info is loaded. It
 * does nothing unless the user center reports a login. Otherwise it gathers ten attributes, most
 * of them from the user center rather than from the argument, and sends them keyed by the user's
 * bid.
 */
package com.privetix.statistics.user;

import android.provider.Settings;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.tracking.UserInfoCallback;
import com.privetix.skeleton.module.usercenter.entity.UserInfo;
import com.privetix.skeleton.utils.AppUtils;
import com.privetix.statistics.di.StatisticsComponentHolder;

import java.util.HashMap;
import java.util.Map;

public class UserStatisticsReporterImpl implements UserInfoCallback {

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        if (!SkeletonLocator.getUserCenter().isLogin()) return;

        Map<String, Object> param = new HashMap<>(20);
        param.put("bid", SkeletonLocator.getUserCenter().getBid());
        param.put("nickname", SkeletonLocator.getUserCenter().getNickname());
        param.put("gender", SkeletonLocator.getUserCenter().getGender());
        param.put("createTime", SkeletonLocator.getUserCenter().getUserInfo().user.createTime);
        // Booleans are sent as 1 or 0; for example, a bound mobile gives isBindMobile=1.
        param.put("isBindMobile", SkeletonLocator.getUserCenter().isBindMobile() ? 1 : 0);
        param.put("registerPlatform", "android");
        param.put("versionCode", AppUtils.getVersionCode(SkeletonLocator.getContext()));
        param.put("isTutor", SkeletonLocator.getUserCenter().isTutor() ? 1 : 0);
        param.put("machineid", Settings.System.getString(SkeletonLocator.getContext().getContentResolver(), "android_id"));
        // Only accountType is read from the argument, so userInfo and its user must be non-null
        // here.
        param.put("accountType", userInfo.user.accountType);

        StatisticsComponentHolder.getComponent().getStatisticsService().reportUserInfo(SkeletonLocator.getUserCenter().getBid(), param);
    }
}

package com.privetix.usercenter.module.userinfo.view;

import com.privetix.base.view.activity.ViewMarker;
import com.privetix.usercenter.data.entity.ProfileIndex;

/**
 * Display contract for the profile page: one setter per field, plus the empty and retry states.
 */
public interface ProfileView extends ViewMarker {


    void showUserId(long userId);

    void showProfile(ProfileIndex profileIndex);

    /**
     * The text and the colour to draw it in are passed together.
     */
    void showPair(String pair, String color);

    void showNickname(String nickname);

    void showSignName(String signName);

    void showAvatar(String avatar);

    void showGender(String dynamicStr);

    void showArea(String area);

    void hideNavigationBar();

    void showEmpty();

    void showRetry();
}

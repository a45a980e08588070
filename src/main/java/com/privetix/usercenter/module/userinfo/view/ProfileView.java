package com.privetix.usercenter.module.userinfo.view;

import com.privetix.base.view.activity.ViewMarker;
import com.privetix.usercenter.data.entity.ProfileIndex;

/**
 * Display contract for the profile page: the profile loaded, each edit's outcome, the city
 * picker once its lists are built, and a change made elsewhere.
 */
public interface ProfileView extends ViewMarker {

    void loading();

    void getInfoSuc(ProfileIndex info);

    void getInfoFail(String msg);

    void modifyBirthdaySuc(long birthday);

    void modifyBirthdayFail(String errorMsg);

    void modifyLocationSuc(String province, String city);

    void modifyLocationFail(String errorMsg);

    void updateAvatarSuc(String thumbnails);

    void updateAvatarFail(String errorMsg);

    void showCityPicker();

    void userInfoUpdated();
}

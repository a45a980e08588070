/*
 * View contract for LoginPresenter, adding nothing to the base MvpView.
 */
package com.privetix.usercenter.module.account.view;

import com.privetix.base.view.activity.MvpView;

public interface AccountView extends MvpView<AccountView> {

}

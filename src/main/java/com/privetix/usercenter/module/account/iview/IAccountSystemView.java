package com.privetix.usercenter.module.account.iview;

import com.privetix.base.view.activity.MvpView;

/**
 * The stored-accounts screen.
 */
public interface IAccountSystemView extends MvpView<IAccountSystemView> {
}

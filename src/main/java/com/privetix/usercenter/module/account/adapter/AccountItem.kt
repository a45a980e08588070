/*
 * Binds one UserInfo row of the account-system list: a nickname, a circular avatar and a selection
 * mark. The mark shows only for the account whose bid matches the current account's bid, ignoring
 * case. Each bind subscribes to clicks on the row view, keeps only the first click in any 500 ms
 * window and hands the row's UserInfo to the callback on the main thread. isForViewType claims
 * only non-null items.
 */
package com.privetix.usercenter.module.account.adapter

import android.text.TextUtils
import com.privetix.commonuilibrary.recyclerview.adapter.base.ItemViewDelegate
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.usercenter.LoginCallbackDelegate
import com.privetix.skeleton.module.usercenter.entity.UserInfo
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory
import com.privetix.usercenter.R
import com.privetix.usercenter.api.UserCenterComponents
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class AccountItem(private val delegate:LoginCallbackDelegate, private val callback: (info: UserInfo?) -> Unit) : ItemViewDelegate<UserInfo?> {

    override fun getLayoutId(): Int {
        return R.layout.uc_item_account_system
    }

    override fun convert(holder: ViewHolder, userInfo: UserInfo?, position: Int) {
        val accessToken = userInfo?.accessToken
        val bid: String
        val nickname: String
        val avatar: String
        // A missing user yields empty strings, so the row shows no name, gets an empty avatar URL
        // and never shows the selection mark.
        if (userInfo?.user == null) {
            bid = ""
            nickname = ""
            avatar = ""
        } else {
            bid = userInfo.user.bid
            nickname = userInfo.user.nickname
            avatar = userInfo.user.getPortraitUrl(3)
        }
        // Empty bids are excluded first, so an account without a bid never matches an empty
        // current bid.
        val isShow = !TextUtils.isEmpty(bid) && bid.equals(UserCenterComponents.getComponent().getAccountManager().getBid(),true)

        holder.setVisible(R.id.account_system_select,isShow)
        holder.setText(R.id.account_system_name, nickname)
        SkeletonLocator.getImageLoader().displayImageWithOptions(avatar, holder.getView(R.id.account_system_avatar), ImageRequestFactory.defaultCircleOptions())

        // Forward item clicks to the callback
        RxView.clicks(holder.itemView)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    callback(userInfo)
                })
    }

    override fun isForViewType(item: UserInfo?, position: Int): Boolean {
        return item != null
    }
}

/*
 * List delegate for the add-account row. It claims only null items, so the accounts list must hold
 * a null entry for this row to appear. Each bind sets a click listener that runs the given
 * callback.
 */
package com.privetix.usercenter.module.account.adapter;

import com.privetix.commonuilibrary.recyclerview.adapter.base.ItemViewDelegate;
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder;
import com.privetix.skeleton.module.usercenter.entity.UserInfo;
import com.privetix.usercenter.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The last row of the stored-accounts list (a null item): tapping it adds an account.
 */
public class AddAccountItem implements ItemViewDelegate<UserInfo> {
    /**
     * A Kotlin callback run on every tap; its Unit result is ignored.
     */
    private final Function0<Unit> onClick;

    public AddAccountItem(Function0<Unit> onClick) {
        this.onClick = onClick;
    }

    @Override
    public int getLayoutId() {
        return R.layout.uc_item_add_account;
    }

    @Override
    public boolean isForViewType(UserInfo item, int position) {
        return item == null;
    }

    @Override
    public void convert(ViewHolder holder, UserInfo userInfo, int position) {
        // The item is null here, so nothing is bound from it, and the listener is set again on
        // each bind of a recycled view.
        holder.getItemView().setOnClickListener(v -> onClick.invoke());
    }
}

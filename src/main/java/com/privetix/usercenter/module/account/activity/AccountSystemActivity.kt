/*
 * Shows the locally stored accounts in a vertical list that ends in an add-account row, and lets
 * the user switch between them. The list is rebuilt from the local account manager on every
 * onStart, so it matches the store each time the screen becomes visible. LoginCallback reaches
 * this activity through a SwitchAccountHandler and updates the screen through the internal members
 * refreshItemByBid, adapter, goToMain, isDoingSwitch and loadStatusDialog.
 */
package com.privetix.usercenter.module.account.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.privetix.base.view.activity.MvpActivity
import com.privetix.commonuilibrary.recyclerview.adapter.base.BaseRecyclerAdapter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.usercenter.entity.UserInfo
import com.privetix.usercenter.R
import com.privetix.usercenter.api.UserCenterComponents
import com.privetix.usercenter.module.account.adapter.AccountItem
import com.privetix.usercenter.module.account.adapter.AddAccountItem
import com.privetix.usercenter.module.account.iview.IAccountSystemView
import com.privetix.usercenter.module.account.presenter.AccountSystemPresenter
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

class AccountSystemActivity : MvpActivity<AccountSystemPresenter, IAccountSystemView>(), IAccountSystemView {
    private var accountListView: RecyclerView? = null
    internal var adapter: BaseRecyclerAdapter<UserInfo?>? = null
    /**
     * The adapter holds this same list: the sorted accounts followed by one null entry. It is
     * changed in place, so each change needs an adapter notify before it shows.
     */
    private val data = ArrayList<UserInfo?>()

    internal var goToMain = false
    internal val isDoingSwitch = AtomicBoolean(false)
    /**
     * Created on first use. Back presses cannot dismiss it, and both LoginCallback outcomes cancel
     * it.
     */
    internal val loadStatusDialog by lazy {
        SkeletonLocator.getComponent().toolsModule().getToolsBrowser().createProgressDialog(this@AccountSystemActivity)
                .setCancelableByBack(false).setDelay(1000)
    }

    override fun getView(): IAccountSystemView = this

    /** The presenter, which logs a stored account in again (for SwitchAccountHandler). */
    internal val delegates: AccountSystemPresenter
        get() = presenter

    override fun createPresenter(): AccountSystemPresenter {
        return AccountSystemPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uc_activity_account_system)
        // A missing extra means false. The back icon stays visible, and a successful switch
        // refreshes the list instead of opening the main screen.
        this.goToMain = intent.getBooleanExtra("account_system_go_to_main", false)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        accountListView = findViewById(R.id.rv_account_list)
        adapter = BaseRecyclerAdapter(this, data)
        adapter?.addItemViewDelegate(AccountItem(presenter, SwitchAccountHandler(this)))
        adapter?.addItemViewDelegate(AddAccountItem {
            UserCenterComponents.getComponent().loginNavigator().openLogin(this, goToMain, true)
        })
        accountListView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        accountListView?.adapter = adapter

        if (goToMain) {
            actionBarView.setLeftIconVisibility(View.GONE)
        } else {
            actionBarView.setLeftIconVisibility(View.VISIBLE)
        }
    }

    /**
     * Expects an entry with this bid in data. It replaces that entry in place with the account
     * manager's current UserInfo but does not notify the adapter, so callers do that afterwards.
     */
    internal fun refreshItemByBid(bid: String) {
        val newUserInfo = UserCenterComponents.getComponent().getAccountManager().getUserInfo(bid)
        val idx = data.indexOfFirst { it?.user?.bid == bid }
        data[idx] = newUserInfo
    }

    override fun onStart() {
        super.onStart()
        reloadAccountList()
    }

    private fun reloadAccountList() {
        val localUserInfoList = UserCenterComponents.getComponent().localAccountManager().userInfoList
        // Sorts the list returned by the manager in place, by UserInfo's own ordering, before it
        // is copied into data.
        Collections.sort(localUserInfoList)
        data.clear()
        data.addAll(localUserInfoList)
        // trailing null entry is the "add account" item
        data.add(null)
        adapter?.notifyDataSetChanged()
    }

    override fun getTitleText(): String {
        return getString(R.string.uc_account_system_title)
    }
}

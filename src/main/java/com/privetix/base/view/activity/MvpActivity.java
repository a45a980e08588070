/*
 * Creates the presenter and attaches it to the lifecycle dispatcher and this view before
 * BaseActivity.onCreate runs, so the presenter sees every later lifecycle event.
 */
package com.privetix.base.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.privetix.base.view.presenter.BasePresenter;

public abstract class MvpActivity<P extends BasePresenter<T>, T extends MvpView<T>>
        extends BaseActivity implements MvpView<T> {
    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        presenter.attach(getLifecycleListener(), getView());
        if (!isIntentValid(getIntent())) {
            // Android requires super.onCreate even for an activity that finishes at once, so it
            // runs before finish.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        contentView = (ViewGroup) findViewById(android.R.id.content);
    }

    protected boolean isIntentValid(Intent intent) {
        return true;
    }

    protected ViewGroup contentView;

    protected abstract P createPresenter();
}

/*
 * Lets subclasses and callers read the presenter's view through getMView.
 */
package com.privetix.base.view.presenter;

import com.privetix.base.view.activity.ViewMarker;

/**
 * BasePresenter whose view is read as mView.
 */
public abstract class AbsPresenter<T extends ViewMarker> extends BasePresenter<T> {

    public T getMView() {
        return view;
    }
}

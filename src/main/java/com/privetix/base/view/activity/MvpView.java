/*
 * Typed view contract; getView supplies the object MvpActivity attaches to its presenter.
 */
package com.privetix.base.view.activity;

public interface MvpView<T> extends ViewMarker {
    T getView();
}

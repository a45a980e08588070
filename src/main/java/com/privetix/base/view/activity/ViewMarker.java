/*
 * Empty marker interface that MvpView extends; it declares no methods.
 */
package com.privetix.base.view.activity;

public interface ViewMarker {
}

/*
 * Base class for presenters that hold a view of type T and receive lifecycle events from a
 * dispatcher. attach registers the presenter with the dispatcher and stores the view. Subclasses
 * collect cancel actions through addDisposable, and onDestroy runs all of them. The other
 * lifecycle hooks do nothing, so subclasses override only the ones they need.
 */
package com.privetix.base.view.presenter;

import com.privetix.base.view.activity.ViewMarker;
import com.privetix.skeleton.module.callback.TaskAction;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePresenter<T extends ViewMarker> implements LifecycleCallback<T> {

    /**
     * Created on the first addDisposable call, so disposeAll has to handle a null list.
     */
    private List<TaskAction> disposables;
    public T view;

    /**
     * The dispatcher may be null; the presenter then gets no lifecycle callbacks, so onDestroy
     * never runs disposeAll on its own.
     */
    public void attach(LifecycleDispatcher lifecycleManager, T view) {
        if (lifecycleManager != null) {
            lifecycleManager.register(this);
        }
        this.view = view;
    }

    protected void addDisposable(TaskAction cancellable) {
        if (disposables == null) {
            disposables = new ArrayList<>();
        }
        // A null action is skipped, but the list has already been created.
        if (cancellable != null) {
            disposables.add(cancellable);
        }
    }

    /**
     * Runs each stored action in the order it was added. The list is not cleared, so a second call
     * runs every action again.
     */
    protected void disposeAll() {
        if (disposables != null) {
            for (TaskAction disposable : disposables) {
                disposable.execute();
            }
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        disposeAll();
    }
}

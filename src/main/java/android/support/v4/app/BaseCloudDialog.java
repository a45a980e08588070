/*
 * A DialogFragment base that builds its view from the layout id a subclass gives, lets the
 * subclass wire that view, and relays start, resume, pause, stop and destroy to one
 * LifecycleDispatcher that presenters register with. Start and resume are relayed after the
 * framework callback, while pause, stop and destroy are relayed before it. Presenters therefore
 * run only while the fragment itself is active.
 */
package android.support.v4.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.base.view.presenter.LifecycleDispatcher;
import com.privetix.base.view.presenter.LifecycleManager;

/**
 * Dialog fragment base: inflates layout(), then initView() once the view exists; forwards its
 * lifecycle to the presenters attached through getLifecycleListener().
 */
public abstract class BaseCloudDialog extends DialogFragment {
    /**
     * One dispatcher per dialog instance, created with the fragment, so whatever registers on it
     * lives as long as the fragment.
     */
    private final LifecycleDispatcher lifecycleListener = new LifecycleManager();

    public abstract int layout();

    public abstract void initView();

    public LifecycleDispatcher getLifecycleListener() {
        return lifecycleListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(layout(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleListener.dispatchStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleListener.dispatchResume();
    }

    @Override
    public void onPause() {
        lifecycleListener.dispatchPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleListener.dispatchStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        lifecycleListener.dispatchDestroy();
        super.onDestroy();
    }
}

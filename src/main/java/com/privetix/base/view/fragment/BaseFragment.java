/*
 * Base fragment that keeps a context, its root view and a destroyed flag, and passes lifecycle
 * callbacks on to a LifecycleDispatcher. The context comes from onAttach and falls back to
 * getActivity in the later creation callbacks if it is still null. Start, resume and pause are
 * dispatched after the superclass call; stop and destroy are dispatched before it.
 */
package com.privetix.base.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.base.view.presenter.LifecycleDispatcher;
import com.privetix.base.view.presenter.LifecycleManager;
import com.welretra.tools.log.Logger2;

public class BaseFragment extends Fragment {
    public Context context;
    protected View rootView;
    LifecycleDispatcher lifecycleListener = new LifecycleManager();

    public LifecycleDispatcher getLifecycleListener() {
        return lifecycleListener;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    private boolean destroyed = false;

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach normally sets context first; this covers the case where it is still null.
        if (context == null) context = getActivity();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Logger2.trace();
        if (context == null) context = getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (context == null) context = getActivity();
    }

    /** The fragment's view; throws while there is none (before onCreateView or after onDestroyView). */
    public View requireView() {
        View view = getView();
        if (view == null) throw new IllegalStateException("Fragment " + this + " has no view");
        return view;
    }

    /**
     * Searches rootView, which onViewCreated sets, so a call before that throws
     * NullPointerException; the result is cast to whatever T the caller expects.
     */
    public final <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleListener.dispatchStart();
    }

    /**
     * True between onPause and the next onResume.
     */
    private boolean paused=false;
    @Override
    public void onResume() {
        super.onResume();
        paused=false;
        lifecycleListener.dispatchResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused=true;
        lifecycleListener.dispatchPause();
    }

    @Override
    public void onStop() {
        lifecycleListener.dispatchStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Set before dispatching, so listeners that react to destroy already see isDestroyed()
        // return true.
        destroyed=true;
        lifecycleListener.dispatchDestroy();
        super.onDestroy();
    }
}

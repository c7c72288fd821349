// Stand-in for LoadSir (com.kingja.loadsir:loadsir), written for this project: one page state (loading, empty,
// timeout, ...) shown by a LoadService in place of its target view. Tapping the state's view calls the reload
// listener unless onReloadEvent returns true.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

public abstract class Callback {
    // Read by name through reflection in the app (TimeoutCallback).
    private OnReloadListener onReloadListener;
    private View rootView;

    public interface OnReloadListener {
        void onReload(View v);
    }

    protected abstract int onCreateView();

    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    protected void onViewCreate(Context context, View view) {
    }

    public void onAttach(Context context, View view) {
    }

    public void onDetach() {
    }

    /** Whether the target view stays visible under this state's view. */
    public boolean getSuccessVisible() {
        return false;
    }

    /** Inflates this state's view on first use. */
    public View getRootView(Context context, OnReloadListener listener) {
        if (rootView == null) {
            onReloadListener = listener;
            rootView = View.inflate(context, onCreateView(), null);
            rootView.setOnClickListener(v -> {
                if (!onReloadEvent(context, rootView) && onReloadListener != null) onReloadListener.onReload(v);
            });
            onViewCreate(context, rootView);
        }
        return rootView;
    }
}

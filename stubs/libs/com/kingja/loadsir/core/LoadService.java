// Stand-in for LoadSir (com.kingja.loadsir:loadsir), written for this project: puts a FrameLayout in the target
// view's place (and, inside a SmartRefreshLayout, makes it the refresh content), moves the target into it, and
// lays a state's view over the target on showCallback; showSuccess removes it again. Each LoadService has its own
// instance of every state.
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadService<T> {
    private final FrameLayout layout;
    private final View target;
    private final Callback.OnReloadListener listener;
    private final List<Class<? extends Callback>> registered;
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private Class<? extends Callback> current;

    LoadService(View target, Callback.OnReloadListener listener, List<Class<? extends Callback>> registered) {
        this.target = target;
        this.listener = listener;
        this.registered = registered;
        layout = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof SmartRefreshLayout) {
            // The target goes in first, so that the refresh content finds it as the view that scrolls (and a pull-up
            // at its end loads more).
            parent.removeView(target);
            layout.addView(target, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((SmartRefreshLayout) parent).setRefreshContent(layout);
        } else if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeViewAt(index);
            parent.addView(layout, index, target.getLayoutParams());
        }
        if (target.getParent() == null) {
            layout.addView(target, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private Callback callback(Class<? extends Callback> type) {
        if (!registered.contains(type)) throw new IllegalArgumentException(type.getName() + " was not added to LoadSir");
        Callback callback = callbacks.get(type);
        if (callback == null) {
            try {
                callback = type.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            callbacks.put(type, callback);
        }
        return callback;
    }

    public void showCallback(Class<? extends Callback> type) {
        hideCurrent();
        Callback callback = callback(type);
        View view = callback.getRootView(target.getContext(), listener);
        layout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        target.setVisibility(callback.getSuccessVisible() ? View.VISIBLE : View.INVISIBLE);
        current = type;
        callback.onAttach(target.getContext(), view);
    }

    public void showSuccess() {
        hideCurrent();
        target.setVisibility(View.VISIBLE);
    }

    /** null while the target itself is shown. */
    public Class<? extends Callback> getCurrentCallback() {
        return current;
    }

    public void setCallBack(Class<? extends Callback> type, Transport transport) {
        transport.order(target.getContext(), callback(type).getRootView(target.getContext(), listener));
    }

    private void hideCurrent() {
        if (current == null) return;
        Callback callback = callbacks.get(current);
        layout.removeView(callback.getRootView(target.getContext(), listener));
        callback.onDetach();
        current = null;
    }
}

package cn.net.cyratix.study.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.net.cyratix.study.pdu.base.BaseUnitFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Tab page of the main container. Subclasses with @Subscribe methods are registered with EventBus
 * once their view exists (sticky events may touch views) until they are destroyed.
 */
public abstract class BaseMainFragment extends BaseUnitFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (subscribes() && !EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private boolean subscribes() {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) return true;
        }
        return false;
    }
}

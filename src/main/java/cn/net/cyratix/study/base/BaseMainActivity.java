package cn.net.cyratix.study.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.net.cyratix.study.event.SubjectGroupEvent;
import cn.net.cyratix.study.pdu.base.BaseContainerUnitActivity;
import cn.net.cyratix.study.pdu.base.BaseUnitFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Container activity with BaseActivity's order: layout, initData(intent extras), initView,
 * doBusiness.
 */
public abstract class BaseMainActivity extends BaseContainerUnitActivity implements IBaseView {
    protected View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(bindLayout(), null);
        setContentView(contentView);
        initData(getIntent().getExtras());
        initView(savedInstanceState, contentView);
        doBusiness();
    }

    /**
     * A subject group chosen while this page was covered (sticky SubjectGroupEvent) reloads every
     * tab whose view exists, so the tabs show the new group's data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (EventBus.getDefault().removeStickyEvent(SubjectGroupEvent.class) == null) return;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseUnitFragment && fragment.getView() != null)
                ((BaseUnitFragment) fragment).constructUnitData();
        }
    }
}

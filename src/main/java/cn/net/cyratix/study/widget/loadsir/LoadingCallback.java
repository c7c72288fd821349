/*
 * Supplies the loading page for LoadSir, inflated from view_loading. On each attach it finds the
 * progress spinner and tints its indeterminate drawable with the theme's primary color, wrapped as
 * a single-color state list.
 */
package cn.net.cyratix.study.widget.loadsir;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.utils.theme.Theme;

import com.kingja.loadsir.callback.Callback;

public class LoadingCallback extends Callback {

    private ProgressBar progressBar;

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        // True consumes taps, so touching the loading page does not start a reload.
        return true;
    }

    @Override
    public void onAttach(Context context, View view) {
        super.onAttach(context,view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        ColorStateList stateList = ColorStateList.valueOf( Theme.instance().color(R.color.primary));
        // tint the spinner with the theme's primary color
        progressBar.setIndeterminateTintList(stateList);
    }

    @Override
    public boolean getSuccessVisible(){
        // This override only delegates, so the base class still decides whether the content stays
        // visible under this page.
        return super.getSuccessVisible();
    }

    @Override
    protected int onCreateView() {
        return R.layout.view_loading;
    }
}

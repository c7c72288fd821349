/*
 * Supplies the empty-state page that LoadSir shows, inflated from view_empty. Each attach looks up
 * the container, icon and description views, then scales the container from 80% to full size on
 * both axes over 600 ms with a decelerating curve. Detach clears animation on that container.
 */
package cn.net.cyratix.study.widget.loadsir;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.cyratix.study.R;

import com.kingja.loadsir.callback.Callback;

public class EmptyCallback extends Callback {

    private View animateView;
    private ImageView image;
    private TextView text;

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        // Returning true tells LoadSir the tap is handled here, so a tap on this page does not
        // reach the reload listener.
        return true;
    }

    @Override
    public void onAttach(Context context, View view) {
        animateView = view.findViewById(R.id.linear_empty);
        image = (ImageView) view.findViewById(R.id.iv_empty_icon) ;
        text = (TextView) view.findViewById(R.id.tv_empty_desc) ;
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator mScaleX = ObjectAnimator.ofFloat(animateView, "scaleX", 0.8f,1);
        ObjectAnimator mScaleY = ObjectAnimator.ofFloat(animateView, "scaleY", 0.8f,1);
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // with() starts both axes together, so the container grows evenly from its pivot.
        animatorSet.play(mScaleX).with(mScaleY);
        animatorSet.start();
    }

    @Override
    public void onDetach(){
        super.onDetach();
        if (animateView!=null){
            animateView.clearAnimation();
        }
    }

    @Override
    protected int onCreateView() {
        return R.layout.view_empty;
    }
}

/*
 * Supplies the timeout page for LoadSir, which has a retry button. The page's own tap handling is
 * swallowed because onReloadEvent returns true. The button instead reads the base class's private
 * reload listener by reflection through get and calls it directly. Each attach also plays the same
 * 600 ms decelerating scale-up used by the empty page, here on the icon view.
 */
package cn.net.cyratix.study.widget.loadsir;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import cn.net.cyratix.study.R;

import com.kingja.loadsir.callback.Callback;

import java.lang.reflect.Field;

public class TimeoutCallback extends Callback {

    private View animateView;

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }

    @Override
    protected void onViewCreate(Context context, View view) {
        super.onViewCreate(context, view);
        View button = view.findViewById(R.id.timeOut_button);
        // The listener is looked up on every click, so it reflects whatever LoadSir has set by
        // then. If get cannot read the field it returns null, and the onReload call below then
        // throws a NullPointerException.
        button.setOnClickListener(v -> {
            // Read the private onReloadListener field of the Callback base class
            OnReloadListener mOnReloadListener = (OnReloadListener) get(TimeoutCallback.this, "onReloadListener");
            mOnReloadListener.onReload(v);
        });

    }

    @Override
    public void onAttach(Context context, View view) {
        // Unlike the empty page, which scales its whole container, only the icon is scaled here.
        animateView = view.findViewById(R.id.iv_empty_icon);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator mScaleX = ObjectAnimator.ofFloat(animateView, "scaleX", 0.8f,1);
        ObjectAnimator mScaleY = ObjectAnimator.ofFloat(animateView, "scaleY", 0.8f,1);
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new DecelerateInterpolator());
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


    /**
     * Reads, via reflection, a field declared in the superclass of the given object.
     */
    public static Object get(Object object, String fieldName) {
        //获取对象的父类
        Class<?> superClass = object.getClass().getSuperclass();
        Callback t = (Callback) superClass.cast(object);
        Field field;
        // getDeclaredField searches only the immediate superclass, so the named field must be
        // declared directly in the caller's parent class. Any reflection failure prints the stack
        // trace, and the method falls through to return null.
        try {
            //获取父类中的指定字段
            field = superClass.getDeclaredField(fieldName);
            //设置对应字段可访问
            field.setAccessible(true);
            Object obj = field.get(t);//获取在此 Field 对象表示的字段中，指定对象上的值。对于基本数值类型的属性，将返回适当包装类的实例。
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected int onCreateView() {
        return R.layout.view_time_out;
    }
}

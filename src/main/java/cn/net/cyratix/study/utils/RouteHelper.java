/*
 * Wraps Android screen navigation for three kinds of host: an Activity, a Fragment, or a bare
 * Context. A caller builds an Intent through the inner IntentConfig (builder, setCls, addParams,
 * build), which writes into the helper's shared mIntent, and then calls forward to start it. The
 * forward variants try the fragment first, then the activity, then the context as the launcher,
 * and close the soft keyboard first when a fragment or activity is present. When a BaseUnit is
 * attached, parameters go into a JSON string on the unit, and the unit is put in the extras under
 * "unit" instead of as separate extras. forwardCourse picks either a command URI or the course
 * package screen from a product's fields.
 */
package cn.net.cyratix.study.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.course.page.CoursePackageActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class RouteHelper {
    private Activity mActivity;
    private Context mContext;
    private Fragment mFragment;
    /**
     * Shared by every IntentConfig. Each builder() call replaces it, and forward() with no
     * argument starts whatever the latest builder set up. It is null until the first builder()
     * call.
     */
    private Intent mIntent;
    private BaseUnit unit;

    /**
     * The activity serves both as launcher and as context.
     */
    public RouteHelper(Activity mActivity) {
        this.mActivity = mActivity;
        this.mContext = mActivity;
    }

    /**
     * The fragment's activity and context are read once, here. Later calls that use mActivity or
     * mContext keep these values, while the fragment branches ask the fragment again.
     */
    public RouteHelper(Fragment mFragment) {
        this.mFragment = mFragment;
        this.mActivity = mFragment.getActivity();
        this.mContext = mFragment.getContext();
    }

    /**
     * mActivity and mFragment stay null here. forward() then falls through to
     * mContext.startActivity, while forward(int) and backward() do nothing.
     */
    public RouteHelper(Context mContext){
        this.mContext = mContext;
    }

    /**
     * Returns the fragment's current activity when a fragment is set, and otherwise mActivity, so
     * a helper built from a plain Context returns null.
     */
    public Context getContext(){
        if (mFragment!=null){
            return mFragment.getActivity();
        }
        return mActivity;
    }

    public IntentConfig builder(){
        return new IntentConfig();
    }

    /**
     * Constructing one replaces the outer mIntent, so only the most recently created builder's
     * settings reach forward(). The bundle and JSON parameters belong to this builder alone.
     */
    public class IntentConfig{
        Bundle bundle = null;
        BaseUnit unit = null;
        JSONObject constructParam = null;
        public IntentConfig(){
            mIntent = new Intent();
            bundle = new Bundle();
            constructParam = new JSONObject();
        }

        /**
         * Must be called before addParams for parameters to be stored in the unit; parameters
         * added earlier have already gone into intent extras.
         */
        public IntentConfig setUnit(BaseUnit unit){
            this.unit = unit;
            return this;
        }

        /**
         * Chooses the package context in the same order as forward(): the fragment's activity,
         * then the activity, then the plain context.
         */
        public IntentConfig setCls(Class cls) {
            if (mFragment!=null){
                mIntent.setClass(mFragment.getActivity(), cls);
            }else if (mActivity!=null){
                mIntent.setClass(mActivity, cls);
            }else {
                mIntent.setClass(mContext, cls);
            }
            return this;
        }

        /**
         * Looks the class up by its fully qualified name. If no such class exists, the stack trace
         * is printed, the intent's component is left as it was, and the builder is still returned.
         */
        public IntentConfig setCls(String cls) {
            try {
                if (mFragment!=null){
                    mIntent.setClass(mFragment.getActivity(), Class.forName(cls));
                }else if (mActivity!=null){
                    mIntent.setClass(mActivity, Class.forName(cls));
                }else {
                    mIntent.setClass(mContext, Class.forName(cls));
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * With a unit set, every call adds the pair and then serializes all pairs so far into
         * unit.param. For example, adding "a"=1 and then "b"="x" leaves param holding a JSON
         * object with both keys.
         */
        public IntentConfig addParams(String key, Object value){
            if (unit!=null){
                try {
                    constructParam.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                unit.param = constructParam.toJSONString();
                return this;
            }

            // Without a unit, the first matching instanceof test decides which putExtra overload
            // is used. A value matching none of them, null included, adds no extra.
            if (value instanceof String){
                mIntent.putExtra(key, (String) value);
            }else if (value instanceof Integer){
                mIntent.putExtra(key, (Integer) value);
            }else if (value instanceof Serializable){
                mIntent.putExtra(key, (Serializable) value);
            }else if (value instanceof Long){
                mIntent.putExtra(key, (Long) value);
            }else if (value instanceof Float){
                mIntent.putExtra(key, (Float) value);
            }else if (value instanceof Double){
                mIntent.putExtra(key, (Double) value);
            }else if (value instanceof Parcelable[]){
                mIntent.putExtra(key, (Parcelable[]) value);
            }
            return this;
        }

        /**
         * Flags are OR-ed into those already on the intent.
         */
        public IntentConfig addFlag(int flag){
            mIntent.addFlags(flag);
            return this;
        }

        /**
         * Same as build() but returns the builder so more calls can follow; calling both only
         * stores the unit again under the same "unit" key.
         */
        public IntentConfig prepare(){
            if (unit!=null) {
                bundle.putParcelable("unit", unit);
                mIntent.putExtras(bundle);
            }
            return this;
        }

        public RouteHelper build() {
            if (unit!=null) {
                bundle.putParcelable("unit", unit);
                mIntent.putExtras(bundle);
            }
            return RouteHelper.this;
        }
    }

    /**
     * 前进
     */
    public void forward(){
        // Returns silently when no builder has run yet.
        if (mIntent == null){return;}

        if (mFragment!=null){
            KeyboardUtil.closeKeyboard(mFragment.getActivity());
            mFragment.startActivity(mIntent);
        }else if (mActivity!=null){
            KeyboardUtil.closeKeyboard(mActivity);
            mActivity.startActivity(mIntent);
        }else {
            mContext.startActivity(mIntent);
        }
    }

    /**
     * Only a fragment or an activity can receive a result, so a helper made from a plain Context
     * does nothing here.
     */
    public  void forward(int requestCode){
        if (mIntent == null){return;}

        if (mFragment!=null){
            KeyboardUtil.closeKeyboard(mFragment.getActivity());
            mFragment.startActivityForResult(mIntent,requestCode);
        }else if (mActivity!=null){
            KeyboardUtil.closeKeyboard(mActivity);
            mActivity.startActivityForResult(mIntent,requestCode);
        }
    }

    /**
     * Uses a fresh builder with no extras, so any earlier builder's settings are discarded.
     */
    public void forward(Class<?> cls) {
        builder()
                .setCls(cls)
                .build()
                .forward();
    }

    public void forward(Class<?> cls, int requestCode) {
        builder()
                .setCls(cls)
                .build()
                .forward(requestCode);
    }

    /**
     * Starts the intent and then finishes mActivity. For a fragment host this is the activity
     * captured at construction.
     */
    public void forwardAndFinish(Intent intent){
        forward(intent);
        mActivity.finish();
    }

    /**
     * Starts the given intent; mIntent is neither used nor changed.
     */
    public void forward(Intent intent) {
        if (mFragment!=null){
            KeyboardUtil.closeKeyboard(mFragment.getActivity());
        }else if (mActivity!=null){
            KeyboardUtil.closeKeyboard(mActivity);
        }

        if (mFragment!=null){
            mFragment.startActivity(intent);
        }else if (mActivity!=null){
            mActivity.startActivity(intent);
        }else {
            mContext.startActivity(intent);
        }
    }

    public void forward(Intent intent, int requestCode) {
        if (mFragment!=null){
            KeyboardUtil.closeKeyboard(mFragment.getActivity());
        }else {
            KeyboardUtil.closeKeyboard(mActivity);
        }

        if (mFragment!=null){
            mFragment.startActivityForResult(intent, requestCode);
        }else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Finishes mActivity only after the new screen has been started, so the new screen replaces
     * the current one.
     */
    public void forwardAndFinish(Class<?> cls){
        builder()
                .setCls(cls)
                .build()
                .forward();
        mActivity.finish();
    }

    /**
     * 后退
     */
    public void backward(){
        // Finishes the hosting activity, closing the keyboard first; a Context-only helper does
        // nothing.
        if (mFragment!=null){
            KeyboardUtil.closeKeyboard(mFragment.getActivity());
            mFragment.getActivity().finish();
        }else if (mActivity!=null){
            KeyboardUtil.closeKeyboard(mActivity);
            mActivity.finish();
        }
    }

    /**
     * 后退
     */
    public void backwardAndFinish(Class<?> cls){
        // Uses the fragment's current activity for a fragment host.
        Activity activity = mFragment!=null ? mFragment.getActivity() : mActivity;
        // Closing the keyboard, starting cls and finishing all use the same activity. Its finish
        // comes last, so the new screen takes the old one's place.
        KeyboardUtil.closeKeyboard(activity);
        if (mFragment!=null){
            mFragment.startActivity(new Intent(activity, cls));
        }else {
            mActivity.startActivity(new Intent(activity, cls));
        }
        activity.finish();
    }

    /**
     * Ownership is checked first, so an owned product that has single_source opens through the
     * study URI even when it is a course package.
     */
    public void forwardCourse(ProductBean product) {
        if (product.isOwn() && product.single_source != null) {
            String product_uri = "openUnit://study?id=" + product.single_source.no + "&type=" + product.single_source.type + "&live_status=" + product.single_source.live_status;
            // The URI is handed to Pdu.cmd.run together with mContext, which for a fragment host
            // is the context captured at construction.
            Pdu.cmd.run(mContext, product_uri);
        } else if (product.isTypeTrue("course_package")) {
            // A course package opens CoursePackageActivity with the whole product serialized to
            // JSON under "packageJson"; no unit is attached, so this goes in as a String extra.
            builder()
                    .setCls(CoursePackageActivity.class)
                    .addParams("packageJson", JSON.toJSONString(product))
                    .build()
                    .forward();
        } else {
            // Every other product is opened by its no field alone.
            String product_uri = "openUnit://course?no=" + product.no;
            Pdu.cmd.run(mContext, product_uri);
        }
    }
}

/*
 * Provides an image-sizing callback for the RichText library that decides, for each image, whether
 * the library scales it to fit or keeps its reported pixel size. The same width test runs when the
 * size is known and again when the image is ready.
 */
package cn.net.cyratix.study.units.do_exercises.widget

import android.content.Context
import cn.net.cyratix.study.utils.DisplayUtil
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.callback.ImageFixCallback

class CusImageFixCallback {
    companion object {

        /**
         * Each call builds a new anonymous callback that captures the context, so the width check
         * can convert pixels into the unit the 200 threshold uses.
         */
        fun create(context: Context): ImageFixCallback {
            return object : ImageFixCallback {
                override fun onInit(holder: ImageHolder?) {
                }

                override fun onLoading(holder: ImageHolder?) {
                }

                // Images wider than 200dp are auto-fitted, smaller ones keep their own size
                override fun onSizeReady(holder: ImageHolder?, width: Int, height: Int, sizeHolder: ImageHolder.SizeHolder?) {
                    if (DisplayUtil.px2dip(context, width) > 200) {
                        holder?.setAutoFix(true)
                    } else {
                        // Width and height are copied unchanged. For example, a 300x120 px image
                        // on a screen where px2dip turns 300 into 150 is drawn at 300x120 px.
                        holder?.height = height
                        holder?.width = width
                    }
                }

                override fun onImageReady(holder: ImageHolder?, width: Int, height: Int) {
                    if (DisplayUtil.px2dip(context, width) > 200) {
                        holder?.setAutoFix(true)
                    } else {
                        holder?.height = height
                        holder?.width = width
                    }
                }

                override fun onFailure(holder: ImageHolder?, e: Exception?) {
                }
            }
        }
    }
}

/*
 * Shows the signed-in user's nickname, mobile number and avatar from UserInfoViewModel, and lets
 * the user change each one or cancel the account. Each resume calls constructUnitData.
 * onConstructUnitData then reloads the view model, fills the views again and attaches the click
 * handlers. Avatar picks go out through PictureSelector with request code 188 and come back in
 * onActivityResult, which shows the image at once and uploads it. Account removal is offered only
 * when the view model supplies a dialog title.
 */
package cn.net.cyratix.study.units.settings.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.ApiErrorResult
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.settings.Settings
import cn.net.cyratix.study.units.settings.viewmodel.UserInfoViewModel
import cn.net.cyratix.study.utils.CosxmlHelper
import cn.net.cyratix.study.utils.GlideEngine
import cn.net.cyratix.study.utils.ImageLoad
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils
import cn.net.cyratix.study.widget.dialog.HAlertDialog
import cn.net.dratelix.pdu.Pdu
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import java.io.File

class UserInfoActivity: BaseActivity(), View.OnClickListener{

    override fun unitInstance(): BaseUnit {
        return Settings()
    }

    override fun initData(bundle: Bundle?) {
        // viewModel is lateinit, so any read before this assignment throws.
        viewModel = UserInfoViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<ImageView>(R.id.iv_avatar_tag).setImageBitmap(Theme.instance().icon(R.drawable.ic_mine_camera))
        findViewById<LinearLayout>(R.id.linear_avatar_tag).background = ThemeShapeUtils.getCircle(R.color.primary)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // load() runs before the views are filled, so the nickname, mobile and icon read below are
        // the values it just produced.
        viewModel.load()
        findViewById<TextView>(R.id.tv_nickname).text = viewModel.nickname
        findViewById<TextView>(R.id.tv_mobile_number).text = viewModel.mobile
        ImageLoad.loadCircle(context, findViewById<ImageView>(R.id.iv_avatar), viewModel.icon)

        // These listeners are attached again on every call, but each set replaces the earlier one,
        // so repeated resumes do not stack handlers.
        findViewById<ImageView>(R.id.iv_avatar).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_nickname).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_mobile_number).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_wechat_bind).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linear_remove_account).setOnClickListener(this)

        // A null or empty useroffTitle hides the removal row. Otherwise the row's listener set
        // above is replaced by this dialog handler.
        if (viewModel.useroffTitle.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.linear_remove_account).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.linear_remove_account).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linear_remove_account).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    HAlertDialog.Builder(context)
                        .setTitle(viewModel.useroffTitle)
                        .setMessage(viewModel.useroffMessage)
                        .setCancelButton("暂不注销")
                        .setSubmitButton("确定注销", object : HAlertDialog.OnButtonClickListener{
                            override fun onClick(dialog: HAlertDialog?) {
                                // Only success is handled here: the result string is ignored and
                                // the portal unit is opened through a Pdu command.
                                doApi("user_center/deleteUser", object : ApiResult{
                                    override fun onSuccess(result: String?) {
                                        Pdu.cmd.run(context, "openUnit://portal")
                                    }
                                })
                            }

                        })
                        .build()
                        .show()

                }

            })
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the nickname, mobile and picture
        // screens.
        constructUnitData()
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.tv_nickname -> {
                routeHelper.forward(EditNicknameActivity::class.java)
            }
            R.id.iv_avatar -> {
                // Picks one image, with camera capture allowed, a forced 1:1 crop to 200 by 200
                // and compression. The code 188 must match the check in onActivityResult.
                PictureSelector.create(activity as Activity?)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE) // 多选 or单选
                    .loadImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎
                    .isCamera(true)
                    .enableCrop(true)
                    .previewImage(true)
                    .isCompress(true) // 是否压缩
                    .withAspectRatio(1, 1) // 裁剪比例
                    .cropImageWideHigh(200, 200) // 裁剪宽高
                    .forResult(188)
            }
            R.id.tv_mobile_number -> {
                routeHelper.forward(UpdateMobileActivity::class.java)
            }
            R.id.tv_wechat_bind -> {
                Alert.open("正在完善")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request 188 with returned data is handled. The picker runs in single mode, so only
        // the first entry is read.
        if (requestCode == 188 && data != null) {
            val list: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            // Prefers the compressed file; an empty compressPath falls back to the original path.
            val path = if (TextUtils.isEmpty(list[0].compressPath)) list[0].path else list[0].compressPath

            // The preview appears before the upload ends, so after a failed upload it stays until
            // the next refresh.
            ImageLoad.loadCircle(activity, findViewById<ImageView>(R.id.iv_avatar), path)

            CosxmlHelper.newInstance(this).uploadAvatar(File(path), object : ApiErrorResult {
                override fun onSuccess(result: String?) {
                    // Both branches close loading. On success the screen also rebuilds and the
                    // picker's cached images are deleted.
                    constructUnitData()
                    PictureFileUtils.deleteCacheDirFile(activity, PictureMimeType.ofImage())
                    loading.finish()
                }

                override fun onError(error: String?) {
                    Alert.open("修改头像失败")
                    loading.finish()
                }

            })
        }

    }

    override fun bindLayout(): Int {
        return R.layout.activity_user_info
    }

    override fun reload(options: String?) {
    }


    lateinit var viewModel: UserInfoViewModel

}

/*
 * Runs a screen where the user checks in to a task with text plus one attachment kind (images, one
 * video or one voice recording), uploads each picked or recorded file through CosxmlHelper, and
 * posts the result to "task/save". Picking a type in the horizontal list starts a picker or the
 * recorder; the picked file comes back through onActivityResult or the record dialog callback,
 * gets uploaded, and the returned URL is kept in the image grid adapter or in the tag of the video
 * or audio container. Each successful upload clears the other two kinds, so at most one kind is
 * normally present when submitting. initData must create clockTypeAdapter before initView binds
 * it, and initView must seed both container tags with "" before submit reads them.
 */
package cn.net.cyratix.study.units.task.page

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.units.task.Task
import cn.net.cyratix.study.units.task.adapter.ClockinTypeAdapter
import cn.net.cyratix.study.units.task.adapter.ImageGridAdapter
import cn.net.cyratix.study.units.task.dialog.AudioRecordDialog
import cn.net.cyratix.study.units.task.viewmodel.TaskClockViewModel
import cn.net.cyratix.study.utils.CosxmlHelper
import cn.net.cyratix.study.utils.GlideEngine
import cn.net.cyratix.study.utils.HUtil
import cn.net.cyratix.study.utils.ImageLoad
import cn.net.cyratix.study.utils.StringUtils
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils
import cn.net.cyratix.study.widget.GridViewForScrollView
import cn.net.cyratix.study.widget.PhotoBrowse
import cn.net.cyratix.study.widget.player.AudioPlayerHelper
import cn.net.cyratix.study.widget.player.MediaPlayerHelper

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.dl7.player.VideoPlayer
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.lxj.xpopup.XPopup
import com.lzx.starrysky.OnPlayerEventListener
import com.lzx.starrysky.SongInfo
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.manager.PlaybackStage
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import java.io.File

import pub.devrel.easypermissions.EasyPermissions

class ClockInActivity : BaseActivity(),
    EasyPermissions.PermissionCallbacks {
    /**
     * Created on first use; onConstructUnitData calls load on it when the unit data arrives.
     */
    private val viewModel: TaskClockViewModel by lazy {
        TaskClockViewModel()
    }

    private val title: String? by lazy {
        intent.getStringExtra("title")
    }

    private val id: String? by lazy {
        intent.getStringExtra("id")
    }

    /**
     * Date of the check-in from the "time" extra, read as a Long and formatted as yyyy-MM-dd; a
     * missing extra falls back to 0.
     */
    private val time: String by lazy {
        StringUtils.conversionTime(intent.getLongExtra("time", 0), "yyyy-MM-dd")
    }

    /**
     * Backs the image grid and holds the uploaded image URLs that submit sends as "img"; the 6 is
     * passed as a constructor argument alongside the grid view.
     */
    private val imageGridAdapter: ImageGridAdapter by lazy {
        ImageGridAdapter(context, findViewById(R.id.gridView), 6)
    }

    private val player: MediaPlayerHelper by lazy {
        MediaPlayerHelper(
            findViewById(R.id.seekBar_audio),
            findViewById(R.id.btn_audio_play),
            findViewById(R.id.tv_audio_play_time),
            findViewById(R.id.tv_audio_total_time)
        )
    }

    override fun unitInstance(): Task {
        return Task()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_clock_in
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Must run before initView, which reads this lateinit adapter; otherwise that access
        // throws UninitializedPropertyAccessException.
        clockTypeAdapter = ClockinTypeAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, bindView: View?) {
        // Casts the seek bar's progress drawable to LayerDrawable and tints layers 0, 1 and 2
        // separately, so the layout's drawable must be a layer list with at least three layers or
        // the cast or getDrawable fails.
        var drawable = (findViewById<SeekBar>(R.id.seekBar_audio).progressDrawable as LayerDrawable)

        // Layer 0 gets a fixed color, layer 1 a translucent version of primary from
        // ThemeShapeUtils, and layer 2 the full primary color; SRC mode replaces each layer's own
        // color outright.
        drawable.getDrawable(0).setColorFilter(Color.parseColor("#50000000"), PorterDuff.Mode.SRC)
        drawable.getDrawable(1).setColorFilter(
            ThemeShapeUtils.getTranColor(R.color.primary, 0.25f),
            PorterDuff.Mode.SRC
        )
        drawable.getDrawable(2)
            .setColorFilter(Theme.instance().color(R.color.primary), PorterDuff.Mode.SRC)
        findViewById<SeekBar>(R.id.seekBar_audio).thumb.setColorFilter(
            Theme.instance().color(R.color.common333), PorterDuff.Mode.SRC
        )
        // Redraws the bar so the new filters show without waiting for the next progress change.
        findViewById<SeekBar>(R.id.seekBar_audio).invalidate()

        // Gives the submit button a pressed and normal color from the current theme, so it follows
        // the theme instead of a fixed layout color.
        findViewById<SuperButton>(R.id.btn_clock_in)
            .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setShapeUseSelector(true)
            .setUseShape()

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = clockTypeAdapter
        findViewById<GridViewForScrollView>(R.id.gridView).adapter = imageGridAdapter
        // Seeds both tags with "" because submit and the video click handler cast the tag with as
        // String, which throws on a null tag; "" also means no attachment of that kind.
        findViewById<RelativeLayout>(R.id.relative_video).tag = ""
        findViewById<FrameLayout>(R.id.frame_audio).tag = ""

    }

    override fun onConstructUnitData(result: Boolean, unitData: String?) {
        // Starts the view model load first, then sets the title from the intent and wires up the
        // click handlers.
        viewModel.load()

        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = title

        // Everything inside this lambda, including the grid, video and remove listeners below, is
        // registered only after the first type item is clicked and is set again on each later
        // click.
        clockTypeAdapter.setOnItemClickListener {
            when (clockTypeAdapter.getItem(it).key) {
                "photo" -> {
                    // Empties the grid before picking, so a photo pick from the type list replaces
                    // earlier images instead of adding to them; the pick limit comes from the
                    // adapter's surplus after that clear.
                    imageGridAdapter.clear()
                    // Request code 1 sends the result to the shared image branch in
                    // onActivityResult.
                    PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.MULTIPLE) // 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                        .maxSelectNum(imageGridAdapter.surplus) // 最大图片选择数量 int
                        .isGif(false)
                        .isCompress(true) // 是否压缩 true or false
                        .forResult(1)
                }
                "video" -> {
                    // Single video of at most 180 seconds; request code 2 routes the result to the
                    // video branch, which reads only the first file.
                    PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofVideo())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.SINGLE) // 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                        .isSingleDirectReturn(true)
                        .videoMaxSecond(180)
                        .isCompress(true) // 是否压缩 true or false
                        .forResult(2)
                }
                "audio" -> {
                    // Opens the recorder right away if RECORD_AUDIO is already granted; otherwise
                    // the request goes through EasyPermissions and onPermissionsGranted opens the
                    // dialog later.
                    if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                        openRecordAudioDialog()
                    } else {
                        EasyPermissions.requestPermissions(
                            this,
                            "语音打卡需要获取录音权限，请允许程序获得相应权限",
                            1,
                            Manifest.permission.RECORD_AUDIO
                        )
                    }
                }
            }

            imageGridAdapter.setOnHandleListener(object : ImageGridAdapter.OnHandleListener {
                override fun onClick(index: Int) {
                    // Opens the photo viewer at the tapped index over all current grid URLs, using
                    // itemImage_image inside the grid cell as the source view.
                    PhotoBrowse.getInstance(
                        activity, findViewById<GridViewForScrollView>(R.id.gridView),
                        R.id.itemImage_image, index, imageGridAdapter.allData
                    ).show()
                }

                override fun onRemove(index: Int) {
                    imageGridAdapter.remove(index)
                }

                // Adds to the grid without clearing it first; request code 188 shares the image
                // branch with code 1.
                override fun onAdd() {
                    PictureSelector.create(this@ClockInActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.MULTIPLE) // 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                        .maxSelectNum(imageGridAdapter.surplus) // 最大图片选择数量 int
                        .isGif(false)
                        .isCompress(true) // 是否压缩 true or false
                        .forResult(188)
                }

            })

            // 播放视频
            findViewById<RelativeLayout>(R.id.relative_video).setOnClickListener {
                // Plays the uploaded video whose URL is stored in the container tag; before any
                // upload the tag is "" and the container is hidden.
                VideoPlayer.play(
                    context,
                    "",
                    findViewById<RelativeLayout>(R.id.relative_video).tag as String
                )
            }

            // 删除视频
            findViewById<ImageView>(R.id.btn_video_remove).setOnClickListener {
                clearVideo()
            }

            // 删除音频
            findViewById<ImageView>(R.id.btn_audio_remove).setOnClickListener {
                clearAudio()
            }

        }
        // 提交打卡数据
        findViewById<SuperButton>(R.id.btn_clock_in).setOnClickListener {
            // Builds the request map; "img", "video" and "voice" are added only when present, so a
            // text-only check-in sends just id, time and content.
            val success = mutableMapOf<String, Any>()
            // id!! throws if the activity was started without an "id" extra.
            success["id"] = id!!
            success["time"] = time
            success["content"] = HUtil.ValueOf(findViewById<EditText>(R.id.edit_content))
            if (!imageGridAdapter.allData.isNullOrEmpty()) {
                success["img"] = imageGridAdapter.allData
            }
            // An empty tag means no video; clearVideo resets the tag to "" and a successful upload
            // sets it to the URL.
            if ((findViewById<RelativeLayout>(R.id.relative_video).tag as String).isNotEmpty()) {
                success["video"] = findViewById<RelativeLayout>(R.id.relative_video).tag
            }
            if ((findViewById<FrameLayout>(R.id.frame_audio).tag as String).isNotEmpty()) {
                success["voice"] = findViewById<FrameLayout>(R.id.frame_audio).tag
            }
            // The map is serialized with fastjson; only success is handled here, and it returns
            // RESULT_OK to the caller and closes the screen.
            doApi("task/save", JSON.toJSONString(success), object : ApiResult {
                override fun onSuccess(callData: String?) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }

            })
        }
    }

    override fun reload(unitData: String?) {
    }

    /**
     * Assigned in initData; it is lateinit because it needs the context.
     */
    private lateinit var clockTypeAdapter: ClockinTypeAdapter
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers are ignored, so the attachment state stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 1: images picked from the type list, 188: images added from the grid
                1, 188 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val fileList: MutableList<File> = ArrayList()
                    for (localMedia in selectList) {
                        // Prefers the compressed file when the picker produced one and falls back
                        // to the original path otherwise.
                        if (localMedia.compressPath.isNullOrEmpty()) {
                            fileList.add(File(localMedia.realPath))
                        } else {
                            fileList.add(File(localMedia.compressPath))
                        }
                    }

                    // Uploads all picked images in one call; on success the returned URLs are
                    // appended to the grid and any video or voice attachment is dropped.
                    CosxmlHelper.newInstance(this)
                        .upload(fileList, object : CosxmlHelper.OnCallBack {
                            override fun onSuccess(fileUrls: List<String>?) {
                                imageGridAdapter.addAllToString(fileUrls)
                                findViewById<GridViewForScrollView>(R.id.gridView).visibility =
                                    View.VISIBLE
                                clearVideo()
                                clearAudio()
                            }

                            // Failure only shows a toast; nothing already in the grid is removed.
                            override fun onError(e: java.lang.Exception?) {
                                runOnUiThread {
                                    Toast.makeText(context, "图片上传失败，请重试", Toast.LENGTH_SHORT).show()
                                }
                            }

                        })
                }

                2 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val fileList: MutableList<File> = ArrayList()

                    for (localMedia in selectList) {
                        if (localMedia.compressPath.isNullOrEmpty()) {
                            fileList.add(File(localMedia.realPath))
                        } else {
                            fileList.add(File(localMedia.compressPath))
                        }
                    }

                    // The cover is loaded from the local file before the upload finishes, while
                    // the container only becomes visible after a successful upload.
                    ImageLoad.load(
                        context,
                        findViewById<ImageView>(R.id.iv_video_cover),
                        fileList[0]
                    )
                    CosxmlHelper.newInstance(this)
                        .upload(fileList, object : CosxmlHelper.OnCallBack {
                            override fun onSuccess(fileUrls: List<String>?) {
                                findViewById<RelativeLayout>(R.id.relative_video).visibility =
                                    View.VISIBLE
                                // Stores the first returned URL as the video attachment;
                                // clearImage and clearAudio then keep video as the only
                                // attachment.
                                findViewById<RelativeLayout>(R.id.relative_video).tag = fileUrls!![0]
                                clearImage()
                                clearAudio()
                            }

                            override fun onError(e: java.lang.Exception?) {
                                runOnUiThread {
                                    Toast.makeText(context, "视频上传失败，请重试", Toast.LENGTH_SHORT).show()
                                }
                            }
                        })
                }

            }
        }
    }

    /**
     * Hides the grid and empties the adapter, so submit no longer sends "img".
     */
    private fun clearImage() {
        findViewById<GridViewForScrollView>(R.id.gridView).visibility = View.GONE
        imageGridAdapter.clear()
    }

    private fun clearVideo() {
        findViewById<RelativeLayout>(R.id.relative_video).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.relative_video).tag = ""
    }

    /**
     * Besides clearing the tag, stops playback and removes song "1", the id openRecordAudioDialog
     * gives the recorded clip.
     */
    private fun clearAudio() {
        findViewById<FrameLayout>(R.id.frame_audio).visibility = View.GONE
        findViewById<FrameLayout>(R.id.frame_audio).tag = ""
        StarrySky.with().stopMusic()
        StarrySky.with().removeSongInfo("1")
    }

    /**
     * Created on first access; onDestroy accesses it too, so it is built there if no recording was
     * ever uploaded.
     */
    private val audioPlayerHelper: AudioPlayerHelper by lazy {
        AudioPlayerHelper()
    }

    override fun onDestroy() {
        // Removes the progress update task and both player listeners, including the one registered
        // under "activity" in openRecordAudioDialog, before the activity is torn down.
        audioPlayerHelper.timerTask.removeUpdateProgressTask()
        StarrySky.with().removePlayerEventListener("activity")
        StarrySky.with().removePlayerEventListener("AudioPlayerHelper")
        super.onDestroy()
    }

    /**
     * Opens the recorder for any granted request code; this screen only asks for RECORD_AUDIO.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        openRecordAudioDialog()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    private fun openRecordAudioDialog() {
        XPopup.Builder(context)
            .asCustom(AudioRecordDialog(context).setCallBack(object :
                AudioRecordDialog.OnCallBack {
                override fun onRecordFinish(file: File) {
                    // The finished recording is uploaded as a one-file list; on success its URL
                    // becomes the voice attachment and the player controls are bound to it.
                    CosxmlHelper.newInstance(this@ClockInActivity)
                        .upload(mutableListOf(file), object : CosxmlHelper.OnCallBack {
                            override fun onSuccess(fileUrls: List<String>?) {
                                findViewById<FrameLayout>(R.id.frame_audio).visibility =
                                    View.VISIBLE
                                findViewById<FrameLayout>(R.id.frame_audio).tag = fileUrls!![0]

                                // Song id "1" is the fixed key clearAudio later removes.
                                val songInfo = SongInfo()
                                songInfo.songId = "1"
                                songInfo.songUrl = fileUrls[0]
                                audioPlayerHelper.bindSeekBar(findViewById<SeekBar>(R.id.seekBar_audio))
                                    .bindProcessView(findViewById<TextView>(R.id.tv_audio_play_time))
                                    .bindMaxView(findViewById<TextView>(R.id.tv_audio_total_time))
                                    .bindAudio(songInfo)
                                // Fills the total-time label from the uploaded URL.
                                AudioPlayerHelper.setAudioDuration(fileUrls[0], findViewById<TextView>(R.id.tv_audio_total_time))
                                // The "activity" key is the one onDestroy uses to remove this
                                // listener; the callback keeps the play button icon in step with
                                // the playback stage.
                                StarrySky.with().addPlayerEventListener(
                                    object : OnPlayerEventListener {
                                        override fun onPlaybackStageChange(stage: PlaybackStage) {
                                            when (stage.stage) {
                                                // When playback goes idle, the icon, seek bar and
                                                // labels are reset and the player is paused.
                                                PlaybackStage.IDEA -> {
                                                    findViewById<ImageView>(R.id.btn_audio_play)
                                                        .setImageBitmap(
                                                            Theme.instance()
                                                                .icon(R.drawable.ic_task_audio_play)
                                                        )
                                                    audioPlayerHelper.resetUi()
                                                    StarrySky.with().pauseMusic()
                                                }
                                                PlaybackStage.PLAYING -> {
                                                    findViewById<ImageView>(R.id.btn_audio_play)
                                                        .setImageBitmap(
                                                            Theme.instance()
                                                                .icon(R.drawable.ic_task_audio_stop)
                                                        )
                                                }
                                                PlaybackStage.PAUSE -> {
                                                    findViewById<ImageView>(R.id.btn_audio_play)
                                                        .setImageBitmap(
                                                            Theme.instance()
                                                                .icon(R.drawable.ic_task_audio_play)
                                                        )
                                                }
                                                PlaybackStage.ERROR -> {
                                                    findViewById<ImageView>(R.id.btn_audio_play)
                                                        .setImageBitmap(
                                                            Theme.instance()
                                                                .icon(R.drawable.ic_task_audio_play)
                                                        )
                                                }
                                            }
                                        }
                                    }, "activity"
                                )


                                findViewById<ImageView>(R.id.btn_audio_play).setOnClickListener {
                                    // Pressing the button resumes a paused clip, pauses one that
                                    // is playing, and seeks an idle clip back to 0.
                                    if (StarrySky.with().isPaused()) {
                                        StarrySky.with().restoreMusic()
                                    } else if (StarrySky.with().isPlaying()) {
                                        StarrySky.with().pauseMusic()
                                    } else if (StarrySky.with().isIdea()) {
                                        StarrySky.with().seekTo(0)
                                    }
                                }
                                // Voice replaces any images or video, so only one attachment kind
                                // remains.
                                clearImage()
                                clearVideo()
                            }

                            // Failure only shows a toast, so any earlier attachment stays in
                            // place.
                            override fun onError(e: java.lang.Exception?) {
                                runOnUiThread {
                                    Toast.makeText(context, "语音上传失败，请重试", Toast.LENGTH_SHORT).show()
                                }
                            }
                        })
                }

            })).show()
    }
}

/*
 * Records audio into an AAC file at the root of external storage and hands that file to a
 * callback. onCreate prepares the recorder and shows the idle views. The first tap on the round
 * button starts recording and the timer, and the next tap closes the dialog, stops the recorder
 * and reports the file. A timer listener does the same stop-and-report once the running time
 * reaches its limit, and dismissing the dialog in any way cancels the timer and stops the
 * recorder.
 */
package cn.net.cyratix.study.units.task.dialog

import android.content.Context
import android.media.MediaRecorder
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.net.cyratix.study.R
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.widget.TimeRunTextView
import com.github.piasy.rxandroidaudio.AudioRecorder
import com.lxj.xpopup.core.BottomPopupView
import java.io.File

class AudioRecordDialog(context: Context) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_audio_record
    }

    /**
     * Lazy, so the name is fixed by System.nanoTime() on first use, and the same file is prepared,
     * recorded and reported for this dialog.
     */
    private val audioFile: File by lazy { File(Environment.getExternalStorageDirectory().absolutePath + File.separator + System.nanoTime() + ".aac") }
    private val audioRecorder: AudioRecorder by lazy { AudioRecorder.getInstance() }
    private var recording = false
    private var callBack: OnCallBack? = null


    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.iv_record_left).setImageBitmap(Theme.instance().icon(R.drawable.ic_dialog_audio_left));
        findViewById<ImageView>(R.id.iv_record_right).setImageBitmap(Theme.instance().icon(R.drawable.ic_dialog_audio_right));
        // Passing false only sets the idle views and does not touch the recorder.
        updateState(false)
        audioRecorder.prepareRecord(MediaRecorder.AudioSource.DEFAULT,
                MediaRecorder.OutputFormat.DEFAULT, MediaRecorder.AudioEncoder.AAC, audioFile)
        findViewById<ImageView>(R.id.btn_record_start).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (recording) {
                    dismiss()
                    audioRecorder.stopRecord()
                    callBack?.onRecordFinish(audioFile)
                } else {
                    // This branch runs only while not recording, so the default !recording makes
                    // this call start recording.
                    updateState()
                }
            }
        })
        findViewById<TimeRunTextView>(R.id.tv_record_time).setOnTimeRunningListener(object : TimeRunTextView.OnTimeRunningListener {
            override fun onRunning(time: Long) {
                // Recording ends on its own after three minutes
                if (time >= 180000) {
                    findViewById<TimeRunTextView>(R.id.tv_record_time).cancle()
                    audioRecorder.stopRecord()
                    callBack?.onRecordFinish(audioFile)
                    dismiss()
                }
            }

        })
    }

    override fun onDismiss() {
        findViewById<TimeRunTextView>(R.id.tv_record_time).cancle()
        audioRecorder.stopRecord()
        super.onDismiss()
    }

    /**
     * Called with no argument it flips recording. The false branch changes only views and runs
     * only from onCreate, because a tap while recording dismisses instead.
     */
    private fun updateState(state: Boolean = !recording) {
        recording = state
        if (state) {
            audioRecorder.startRecord(MediaRecorder.AudioSource.DEFAULT,
                    MediaRecorder.OutputFormat.DEFAULT, MediaRecorder.AudioEncoder.AAC, 8000, 8000, audioFile)
            findViewById<TimeRunTextView>(R.id.tv_record_time).startTime()
            findViewById<LinearLayout>(R.id.linear_record).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
            findViewById<ImageView>(R.id.btn_record_start).setImageBitmap(Theme.instance().icon(R.drawable.ic_dialog_audio_pause))
        } else {
            findViewById<LinearLayout>(R.id.linear_record).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.btn_record_start).setImageBitmap(Theme.instance().icon(R.drawable.ic_dialog_audio_start))
        }
    }

    /**
     * Returns the dialog itself so the call can be chained. Without a callback, the finished file
     * is not reported.
     */
    fun setCallBack(callBack: OnCallBack): AudioRecordDialog {
        this.callBack = callBack
        return this
    }

    interface OnCallBack {
        fun onRecordFinish(audio: File)
    }
}

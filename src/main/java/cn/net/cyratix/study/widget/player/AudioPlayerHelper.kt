/*
 * Binds one StarrySky song to a seek bar and two time labels through chained bind calls. A
 * TimerTaskManager runs updateUi once a second while the player reports PLAYING and stops on any
 * other stage. updateUi touches the views only when this helper's song is the one playing, so
 * several helpers can share the single global player. bindAudio replaces the song in the playlist
 * and clears the views, while the companion formats milliseconds and reads audio lengths on a
 * background thread.
 */
package cn.net.cyratix.study.widget.player

import android.media.MediaMetadataRetriever
import android.widget.SeekBar
import android.widget.TextView
import com.lzx.starrysky.SongInfo
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.manager.PlaybackStage
import com.lzx.starrysky.utils.TimerTaskManager
import java.util.Locale

/**
 * Ties one StarrySky song to a seek bar and two time labels: while the song plays the views follow its
 * position, duration and buffering every second, and dragging the bar seeks the song.
 */
class AudioPlayerHelper {
    val timerTask = TimerTaskManager()
    private var seekBar: SeekBar? = null
    private var processView: TextView? = null
    private var maxView: TextView? = null
    private var songInfo: SongInfo? = null

    init {
        timerTask.setUpdateProgressTask { updateUi() }
        // Any stage other than PLAYING, such as pause or stop, halts the tick, so the views keep
        // their last values.
        StarrySky.with().addPlayerEventListener({ stage ->
            if (stage.stage == PlaybackStage.PLAYING) timerTask.startToUpdateProgress(1000L) else timerTask.stopToUpdateProgress()
        }, "AudioPlayerHelper")
    }

    fun bindSeekBar(seekBar: SeekBar): AudioPlayerHelper {
        this.seekBar = seekBar
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(bar: SeekBar) {}

            override fun onStopTrackingTouch(bar: SeekBar) {
                // Seeks only when the finger lifts, and only if this song is the one playing now.
                // Progress is in milliseconds because updateUi sets max to the duration.
                if (isCurrent()) StarrySky.with().seekTo(bar.progress.toLong())
            }
        })
        return this
    }

    fun bindProcessView(view: TextView): AudioPlayerHelper {
        processView = view
        return this
    }

    fun bindMaxView(view: TextView): AudioPlayerHelper {
        maxView = view
        return this
    }

    /** Puts the song in the playlist (replacing one with the same id); playing it stays with the caller. */
    fun bindAudio(songInfo: SongInfo): AudioPlayerHelper {
        this.songInfo = songInfo
        // Removing by id first keeps a re-bound song from appearing twice in the playlist.
        StarrySky.with().removeSongInfo(songInfo.songId)
        StarrySky.with().addSongInfo(songInfo)
        resetUi()
        return this
    }

    fun resetUi() {
        seekBar?.progress = 0
        seekBar?.secondaryProgress = 0
        processView?.text = longTimeToString(0)
    }

    private fun isCurrent(): Boolean =
        songInfo != null && StarrySky.with().nowPlayingSongInfo?.songId == songInfo?.songId

    private fun updateUi() {
        if (!isCurrent()) return
        val duration = StarrySky.with().duration.toInt()
        val position = StarrySky.with().playingPosition.toInt()
        seekBar?.max = duration
        seekBar?.progress = position
        seekBar?.secondaryProgress = StarrySky.with().bufferedPosition.toInt()
        processView?.text = longTimeToString(position)
        maxView?.text = longTimeToString(duration)
    }

    companion object {
        /** Milliseconds as mm:ss, or h:mm:ss from one hour on. */
        fun longTimeToString(ms: Int): String {
            // Example: 3725000 ms is 3725 s, giving "1:02:05"; 65000 ms gives "01:05"; negative
            // input shows "00:00".
            val s = Math.max(ms, 0) / 1000
            return if (s >= 3600) String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
            else String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
        }

        /** Reads the audio's length off the main thread and shows it; the text is kept as the song's name. */
        fun setAudioDuration(songInfo: SongInfo, view: TextView) {
            readDuration(songInfo.songUrl, view) { songInfo.songName = it }
        }

        fun setAudioDuration(url: String, view: TextView) {
            readDuration(url, view) {}
        }

        private fun readDuration(url: String?, view: TextView, done: (String) -> Unit) {
            if (url.isNullOrEmpty()) return
            // The tag records which url the view is waiting for. If a recycled view is rebound to
            // another url before the thread ends, it keeps its newer text.
            view.tag = url
            Thread {
                val retriever = MediaMetadataRetriever()
                val ms = try {
                    // Network addresses use the overload that takes a header map; anything else is
                    // treated as a local path.
                    if (url.startsWith("http")) retriever.setDataSource(url, HashMap()) else retriever.setDataSource(url)
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toIntOrNull()
                } catch (e: Exception) {
                    null
                } finally {
                    retriever.release()
                }
                if (ms != null) {
                    val text = longTimeToString(ms)
                    view.post {
                        // done runs even when the tag has moved on, so the song name is still set.
                        done(text)
                        if (view.tag == url) view.text = text
                    }
                }
            }.start()
        }
    }
}

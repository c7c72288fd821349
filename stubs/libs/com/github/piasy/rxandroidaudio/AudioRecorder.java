// Stand-in for RxAndroidAudio's AudioRecorder (com.github.piasy:rxandroidaudio), written for this project: records
// into a file with android.media.MediaRecorder.
package com.github.piasy.rxandroidaudio;

import android.media.MediaRecorder;

import java.io.File;

public class AudioRecorder {
    private static final AudioRecorder INSTANCE = new AudioRecorder();

    private MediaRecorder recorder;
    private boolean started;

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized boolean prepareRecord(int audioSource, int outputFormat, int audioEncoder, File file) {
        return prepare(audioSource, outputFormat, audioEncoder, 0, 0, file);
    }

    public synchronized boolean startRecord(int audioSource, int outputFormat, int audioEncoder, int sampleRate,
                                            int bitRate, File file) {
        if (!prepare(audioSource, outputFormat, audioEncoder, sampleRate, bitRate, file)) {
            return false;
        }
        try {
            recorder.start();
            started = true;
            return true;
        } catch (RuntimeException e) {
            release();
            return false;
        }
    }

    /**
     * Returns nothing here, unlike RxAndroidAudio's AudioRecorder, whose stopRecord returns the
     * recorded length in seconds.
     */
    public synchronized void stopRecord() {
        if (recorder != null && started) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // stop() right after start() has no data to write.
            }
        }
        release();
    }

    private boolean prepare(int audioSource, int outputFormat, int audioEncoder, int sampleRate, int bitRate,
                            File file) {
        stopRecord();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(audioSource);
            recorder.setOutputFormat(outputFormat);
            recorder.setAudioEncoder(audioEncoder);
            if (sampleRate > 0) {
                recorder.setAudioSamplingRate(sampleRate);
            }
            if (bitRate > 0) {
                recorder.setAudioEncodingBitRate(bitRate);
            }
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            return true;
        } catch (Exception e) {
            release();
            return false;
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        started = false;
    }
}

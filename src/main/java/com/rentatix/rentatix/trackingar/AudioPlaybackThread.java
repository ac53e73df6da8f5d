package com.rentatix.rentatix.trackingar;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A thread which manages the audio playback device. It is just a very basic looper that
 * can be controlled from different threads. These controlling methods are undefined behavior
 * if used without ensuring that this thread was started, either through Thread.start() (recommended)
 * or through Runnable: #run()
 */
final class AudioPlaybackThread extends Thread {

    final AudioPlayer audioPlayer;
    /**
     * The request flags are set from other threads and read by this loop, which handles them on
     * its next pass, within about 20 ms.
     */
    private boolean stopRequested;
    private boolean pauseRequested;
    private boolean playRequested;
    private boolean finished;
    final Queue<short[]> audioQueue = new LinkedBlockingQueue<short[]>();
    /**
     * Starts paused, so queued audio is held until requestPlay is processed.
     */
    private boolean paused = true;

    private AudioPlaybackThread(final AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    AudioPlaybackThread(final AudioPlayer audioPlayer, final byte marker) {
        this(audioPlayer);
    }

    static void enqueue(final AudioPlaybackThread thread, final short[] audioData) {
        thread.audioQueue.offer(audioData);
    }

    @Override
    public final void run() {
        short[] audioData;

        while (true) { // this thread will be terminated when 'finished' is set to true.

            if (finished) { // this loop is completed. termination of this thread.
                break;
            }

            // A stop releases the audio track, drops queued data and ends the thread; this
            // instance cannot be restarted.
            if (stopRequested) { // stop was requested after this audioPlayer started. Resources must
                                 // be released.
                audioPlayer.audioTrack.stop();
                audioPlayer.audioTrack.flush();
                audioPlayer.audioTrack.release();
                audioPlayer.audioTrack = null;
                audioQueue.clear();
                stopRequested = false;
                this.finished = true;
                break;
            }

            // A play and a pause that arrive in the same pass cancel each other, and the paused
            // state is left as it was.
            if (pauseRequested && playRequested) { // both play and pause requested. will not play.
                pauseRequested = false;
                playRequested = false;
            }
            else if (pauseRequested) {
                audioPlayer.audioTrack.pause();
                pauseRequested = false;
                paused = true;
            }
            else if (playRequested) {
                audioPlayer.audioTrack.play();
                playRequested = false;
                paused = false;
            }

            // Polls every 20 ms rather than blocking, so request flags are still noticed while the
            // queue is empty.
            if (paused || audioQueue.isEmpty()) { // no data or not playing
                try {
                    Thread.sleep(20);
                }
                catch (InterruptedException e) {
                }
                continue;
            }

            audioData = audioQueue.remove();
            // write errors and partial writes are ignored
            this.audioPlayer.audioTrack.write(audioData, 0, audioData.length);
        }
    }

    public final void requestStop() {
        stopRequested = true;
    }

    public final void requestPause() {
        pauseRequested = true;
    }

    public final void requestPlay() {
        playRequested = true;
    }
}

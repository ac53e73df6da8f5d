/*
 * Streams 16-bit PCM sample buffers through an AudioTrack fed by an AudioPlaybackThread, and sets
 * the track volume when audio focus changes. The first writeSamples call creates the track and
 * starts the thread, so startPlaying and pause must only follow it, since both dereference that
 * thread. Later writeSamples calls only retune the rate and queue samples. reset gives up audio
 * focus and asks the thread to stop.
 */
package com.rentatix.rentatix.trackingar;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;

public class AudioPlayer
  implements AudioManager.OnAudioFocusChangeListener
{
  static final Logger audioLog = new Logger("animAud");

  AudioTrack audioTrack = null;
  private final AudioManager audioManager;
  private AudioPlaybackThread playbackThread;
  private int sampleRate = 0;

  public AudioPlayer()
  {
    this.audioManager = ((AudioManager)DataManager.getInstance().getSystemService("audio"));
  }

  public void startPlaying()
  {
    this.playbackThread.requestPlay();
    if (this.audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
    {
      // focus not granted: keep playing silently
      if (this.audioTrack != null)
        this.audioTrack.setStereoVolume(0.0F, 0.0F);
    }
  }

  public void pause()
  {
    this.playbackThread.requestPause();
  }

  public void reset()
  {
    this.audioManager.abandonAudioFocus(this);
    // Guarded because reset may run before any samples were written, when no thread exists yet.
    if (this.playbackThread != null)
      this.playbackThread.requestStop();
  }

  public void writeSamples(short[] samples, int sampleRate, int channelCount)
  {
    if (this.audioTrack == null)
    {
      // map the channel count to an AudioFormat channel mask
      int channelConfig;
      if (channelCount == 1)
        channelConfig = AudioFormat.CHANNEL_OUT_MONO;
      else if (channelCount == 2)
        channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
      else if (channelCount == 4)
        channelConfig = AudioFormat.CHANNEL_OUT_QUAD;
      else if ((channelCount == 5) || (channelCount == 6))
        channelConfig = AudioFormat.CHANNEL_OUT_5POINT1;
      else if ((channelCount == 7) || (channelCount == 8))
        channelConfig = AudioFormat.CHANNEL_OUT_7POINT1;
      else
        channelConfig = AudioFormat.CHANNEL_OUT_DEFAULT;
      // The buffer is a multiple of the platform minimum: for a minimum of 4096 bytes, a
      // low-memory device gets 16384 bytes and other devices get 32768.
      int bufferMultiplier = DataManager.getInstance().isLowMemoryDevice() ? 4 : 8;
      int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT) * bufferMultiplier;
      this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
      this.playbackThread = new AudioPlaybackThread(this, (byte) 0);
      this.playbackThread.start();
      this.sampleRate = sampleRate;
    }
    else if (sampleRate != this.sampleRate)
    {
      // An existing track is reused and only its playback rate changes; a later change in channel
      // count keeps the channel layout chosen when the track was created.
      this.audioTrack.setPlaybackRate(sampleRate);
      this.sampleRate = sampleRate;
    }
    AudioPlaybackThread.enqueue(this.playbackThread, samples);
  }

  public double playbackPosition()
  {
    if (this.audioTrack == null)
      return 0.0D;
    // The head position counts frames, so dividing by the rate gives seconds: 88200 frames at
    // 44100 Hz gives 2.0.
    return (double)this.audioTrack.getPlaybackHeadPosition() / this.audioTrack.getPlaybackRate();
  }

  @Override
  public void onAudioFocusChange(int focusChange)
  {
    // Volume is only changed while the track is initialized (state 1 or 2); a track that failed to
    // initialize is left alone.
    if ((this.audioTrack != null) && ((this.audioTrack.getState() == AudioTrack.STATE_INITIALIZED) || (this.audioTrack.getState() == AudioTrack.STATE_NO_STATIC_DATA)))
    {
      // Ducking drops both channels to 0.1, a transient or full loss mutes them, and regaining
      // focus restores full volume; other codes leave the volume unchanged.
      switch (focusChange)
      {
      default:
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
        this.audioTrack.setStereoVolume(0.1F, 0.1F);
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
      case AudioManager.AUDIOFOCUS_LOSS:
        this.audioTrack.setStereoVolume(0.0F, 0.0F);
        break;
      case AudioManager.AUDIOFOCUS_GAIN:
        this.audioTrack.setStereoVolume(1.0F, 1.0F);
      }
    }
  }
}

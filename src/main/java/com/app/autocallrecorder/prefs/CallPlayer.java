/*
 * Plays one recording file through MediaPlayer and exposes it to a MediaController. The
 * constructor sets the data source, registers the activity for prepared, info, error and
 * completion events, and starts asynchronous preparation, so controls depend on the activity's
 * prepared callback. start can raise the music stream to its maximum after remembering the
 * previous level, and pause and destroy put that level back. After destroy the player is null, and
 * the getters report 0 or false.
 */
package com.app.autocallrecorder.prefs;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.MediaController;

import com.app.autocallrecorder.activities.CallPlayerActivity;

import java.io.IOException;

public class CallPlayer implements MediaController.MediaPlayerControl {
    private MediaPlayer mediaPlayer = null;
    private String filePath = null;
    private Context context;
    private AudioManager audioManager;
    /**
     * The value -1 means no volume has been saved, so pause and destroy leave the stream volume
     * alone.
     */
    private int savedVolume = -1;

    public CallPlayer(Context context, String filePath, CallPlayerActivity callPlayerActivity) throws IOException {
        this.filePath = filePath;
        this.context = context;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
        } catch (IOException e) {
            // The player is released here, since the caller gets no object to destroy.
            mediaPlayer.release();
            throw e;
        }
        mediaPlayer.setOnPreparedListener(callPlayerActivity);
        mediaPlayer.setOnInfoListener(callPlayerActivity);
        mediaPlayer.setOnErrorListener(callPlayerActivity);
        mediaPlayer.setOnCompletionListener(callPlayerActivity);
        mediaPlayer.prepareAsync();
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getBufferPercentage() {
        // Reports the media as fully buffered, so the controller shows no buffering gap.
        return 100;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    @Override
    public void pause() {
        if(mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (audioManager != null) {
            try {
                if(savedVolume != -1) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,savedVolume,0 );
                }

            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void seekTo(int i) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(i);
        }
    }

    @Override
    public void start() {
        // The preference defaults to true, so the volume is raised unless it was switched off;
        // with a null context Prefs.getBoolean returns false.
        boolean isVolumeIncreased=Prefs.getBoolean(context, "PREF_INCREASE_CALL_VOLUME",true);
        if(isVolumeIncreased) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        }
        if(mediaPlayer!=null) mediaPlayer.start();
    }

    /**
     * Stops, resets and releases the player, then nulls it so later calls fall through the null
     * checks instead of reaching a released player.
     */
    public void destroy() {
        if(mediaPlayer!=null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer=null;
        }

        if (audioManager != null) {
            try {
                if(savedVolume != -1) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,savedVolume,0 );
                }

            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public int getAudioSessionId() {
        // Returns 0 rather than the player's own session id.
        return 0;
    }
}

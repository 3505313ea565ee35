/*
 * Plays one video file full screen: onCreate reads the path from the "video" extra, attaches a
 * MediaController and starts playback at once. The immersive flags are applied again on every
 * window focus change. Completion, back and pause all route to the same call, f.a().
 */
package com.velvalin.whatsappgetstatus.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import b.b.k.l;

import com.velvalin.whatsappgetstatus.R;

public class PlayerActivity extends l {

    /** Full screen, with the status and navigation bars hidden until swiped in. */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public VideoView videoView;

    /**
     * Static, so the completion listener can reach the instance it is handed.
     */
    public static void finishPlayback(PlayerActivity videoActivity) {
        videoActivity.f.a();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does only the f.a() call.
        f.a();
    }

    @Override
    public void onPause() {
        super.onPause();
        f.a();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
            getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE);
        // This line runs whether focus was gained or lost, so the flags are set on every change.
        getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        l().d();
        getWindow().setStatusBarColor(getResources().getColor(R.color.preto));
        this.videoView = findViewById(R.id.videoView);
        Bundle bundle = getIntent().getExtras();
        this.videoView.setMediaController(new MediaController(this));
        // The "video" extra must hold the file path to play.
        this.videoView.setVideoPath(bundle.getString("video"));
        this.videoView.start();

        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                finishPlayback(PlayerActivity.this);
            }
        });
    }
}

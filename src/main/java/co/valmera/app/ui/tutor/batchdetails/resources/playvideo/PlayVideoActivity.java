/*
 * Loads one video by the string extra PARAM_VIDEO_ID. It shows the video's name and streams its
 * link in a VideoView with standard playback controls. If the request fails, the screen stays
 * empty and shows a message.
 */
package co.valmera.app.ui.tutor.batchdetails.resources.playvideo;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.april2019.nine.R;
import co.valmera.app.data.network.ApiService;
import co.valmera.app.ui.base.BaseActivity;
import shared.app.core.util.AppUtils;

import javax.inject.Inject;

public class PlayVideoActivity extends BaseActivity {

    @Inject
    ApiService api;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.video_view)
    VideoView video_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        setUnbinder(ButterKnife.bind(this));
        getActivityComponent().inject(this);
        // The controller is attached before the asynchronous load, so the controls are ready as
        // soon as playback starts.
        video_view.setMediaController(new MediaController(this));
        api.getVideo(getIntent().getStringExtra("PARAM_VIDEO_ID")).enqueue(AppUtils.callback(video -> {
            tv_title.setText(video.getName());
            // Playback starts right away once the link arrives; there is no separate play step.
            video_view.setVideoURI(Uri.parse(video.getLink()));
            video_view.start();
        }, () -> showMessage("Could not load the video")));
    }
}

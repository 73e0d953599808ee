/*
 * Full-screen player for a single video. The launching intent's JSON is parsed into a VedioBean,
 * and its file field becomes the VideoView URI. Playback then starts with a MediaController
 * attached.
 */
package cn.evmerix.babybodyguard.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.evmerix.babybodyguard.R;
import cn.evmerix.babybodyguard.bean.VedioBean;

import com.google.gson.Gson;

public class VideoMp4Activity extends BaseActivity {
    public static final String EXTRAS_DATA = "extras_data";
    private VideoView mVideoView;
    private VedioBean mVedioBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The no-title feature and fullscreen flags set just above must come before this call,
        // since a window feature cannot be requested once content is set.
        setContentView(R.layout.activity_video_mp4);
        mVideoView = (VideoView) findViewById(R.id.videoView);

        // Requires intent extras carrying VedioBean JSON under EXTRAS_DATA; with no extras,
        // getExtras returns null and this line throws.
        mVedioBean = new Gson().fromJson(getIntent().getExtras().getString(EXTRAS_DATA), VedioBean.class);
        mVideoView.setVideoURI(Uri.parse(mVedioBean.file));

        // 为视频添加播放控制器
        MediaController mMediaController = new MediaController(this);
        mVideoView.setMediaController(mMediaController);
        // The controller and the video view are linked in both directions so that the controls
        // drive this player.
        mMediaController.setMediaPlayer(mVideoView);
        // 启动视频播放
        mVideoView.start();
    }


}

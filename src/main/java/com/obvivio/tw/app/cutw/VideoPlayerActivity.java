/*
 * Plays the video whose file path arrives as a single String "path" extra, with standard playback
 * controls, starting as soon as the activity is created.
 */
package com.obvivio.tw.app.cutw;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obvivio.tw.app.cutw.component.BaseAppCompatActivity;

public class VideoPlayerActivity extends BaseAppCompatActivity {
	public ImageLoader imageloader;
	public VideoPlayerActivity self;
	@BindView(R.id.vv_video)
	public VideoView vv_video;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		setControl();
	}

	private void setControl() {
		// The layout must be set before ButterKnife.bind, which looks up vv_video in it.
		setContentView(R.layout.activity_video_player);
		ButterKnife.bind(this);

		imageloader = ImageLoader.getInstance();
		imageloader.init(ImageLoaderConfiguration.createDefault(this));

		// The path is read as one String, unlike the String[] that VideoActivity returns under the
		// same key.
		String path = getIntent().getStringExtra("path");
		vv_video.setMediaController(new MediaController(this));
		vv_video.setVideoPath(path);
		vv_video.start();
	}
}

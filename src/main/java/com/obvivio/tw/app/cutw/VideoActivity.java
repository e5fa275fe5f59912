/*
 * Acts as a picker that obtains video paths, either through the camera route or through a gallery
 * route. It returns them to the caller in a "path" String[] extra with RESULT_OK, or returns
 * RESULT_CANCELED. setControl chooses the route from the isCamera extra, and
 * onRequestPermissionsResult restarts that route once a permission under one of its two request
 * codes is granted. onActivityResult hands each result to both BL receive helpers, whose callbacks
 * finish the activity. Every finish call here comes right after a setResult.
 */
package com.obvivio.tw.app.cutw;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvivio.tw.app.cutw.component.BaseAppCompatActivity;
import com.obvivio.tw.app.cutw.lib.BL;
import com.obvivio.tw.app.cutw.lib.thirdparty.MosaicView;

import java.io.File;

public class VideoActivity extends BaseAppCompatActivity {
	/**
	 * These are the request codes compared in onRequestPermissionsResult; any other code there is
	 * ignored.
	 */
	private static final int ACT_CAMERA = 0xA001;
	private static final int ACT_GALLERY = 0xA002;
	@BindView(R.id.b_submit)
	public Button b_submit;
	@BindView(R.id.b_cancel)
	public Button b_cancel;
	@BindView(R.id.iv_image)
	public MosaicView iv_image;
	public File f_cameraFile;
	public String s_processedPath;
	public boolean isCamera = true;
	public boolean isGallery = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setControl();
	}

	private void setControl() {
		Intent intent = getIntent();
		// Both extras default to true, so an intent without them takes the camera route, and
		// isGallery only matters when isCamera is false.
		isCamera = intent.getBooleanExtra("isCamera", true);
		isGallery = intent.getBooleanExtra("isGallery", true);
		if (isCamera) {
			BL.videoCameraStart(this);
		} else {
			BL.GalleryActivity.Option option = new BL.GalleryActivity.Option();
			option.maxSelection = 1;
			option.isGalleryVideo = isGallery;
			option.isExternalStorageImage = false;
			option.isExternalStorageVideo = true;
			BL.galleryStart(this, option);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case ACT_CAMERA:
				// A denied or empty grant result, as when the permission request is interrupted,
				// cancels and closes the activity.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					BL.videoCameraStart(this);
				} else {
					setResult(RESULT_CANCELED);
					finish();
				}
				break;
			case ACT_GALLERY:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					BL.GalleryActivity.Option option = new BL.GalleryActivity.Option();
					option.maxSelection = 1;
					// Gallery video follows the isGallery extra, as in setControl.
					option.isGalleryVideo = isGallery;
					option.isExternalStorageImage = false;
					option.isExternalStorageVideo = true;
					BL.galleryStart(this, option);
				} else {
					setResult(RESULT_CANCELED);
					finish();
				}
				break;
		}
	}

	@OnClick(R.id.b_submit)
	public void onSubmitClick() {
		Intent i = new Intent();


		if(s_processedPath==null){
			i.putExtra("path", new String[]{f_cameraFile.getAbsolutePath()});
		}else{
			// iv_image.save() runs inside the log argument, so removing this log line would also
			// drop the save.
			Log.v("JJ", "SAVE " + iv_image.save());
			i.putExtra("path", new String[]{s_processedPath});
		}

		setResult(RESULT_OK, i);
		finish();
	}

	@OnClick(R.id.b_cancel)
	public void onCancelClick() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BL.videoCameraReceive(requestCode, resultCode, data, new BL.OnCameraReceive() {
			@Override
			public void receive(String path) {
				if (path == null) {
					setResult(RESULT_CANCELED);
					finish();
				} else {
					Log.d("info", "接收 " + path);
					Intent i = new Intent();
					i.putExtra("path", new String[]{path});
					setResult(RESULT_OK, i);
					finish();
				}
			}
		});

		BL.galleryReceive(requestCode, resultCode, data, new BL.OnGalleryReceive() {
			@Override
			public void receive(String[] path) {
				// A null or empty selection is treated as a cancel, just like a null camera path.
				if (path != null && path.length != 0) {
					Intent i = new Intent();
					i.putExtra("path", path);
					setResult(RESULT_OK, i);
					finish();
				} else {
					setResult(RESULT_CANCELED);
					finish();
				}

			}
		});
	}
}

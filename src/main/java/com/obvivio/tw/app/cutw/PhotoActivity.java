/*
 * Gets one image from either the camera or the gallery, lets the user paint a grey grid mosaic
 * over it in a MosaicView, and returns the chosen file path or paths to its caller. setControl
 * starts the camera or the gallery at once, depending on the intent extras.
 * onRequestPermissionsResult retries that start when permission is granted and cancels when it is
 * denied. onActivityResult copies a single received image into two temporary files and loads them
 * into the view; more than one gallery pick is returned directly. onSubmitClick returns a
 * one-element "path" array; onCancelClick and every failed or empty receive return
 * RESULT_CANCELED.
 */
package com.obvivio.tw.app.cutw;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obvivio.tw.app.cutw.component.BaseAppCompatActivity;
import com.obvivio.tw.app.cutw.lib.BL;
import com.obvivio.tw.app.cutw.lib.thirdparty.MosaicView;

import java.io.File;
import java.util.UUID;

public class PhotoActivity extends BaseAppCompatActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setControl();
  }

  /**
   * Binding must happen before the image arrives, because the receive callbacks write into
   * iv_image.
   */
  private void setControl() {
    setContentView(R.layout.activity_photo);
    ButterKnife.bind(this);
    imageloader = ImageLoader.getInstance();
    imageloader.init(ImageLoaderConfiguration.createDefault(this));
    Intent intent = getIntent();
    // Both extras default to true, so an intent with no extras opens the camera.
    isCamera = intent.getBooleanExtra("isCamera", true);
    isGallery = intent.getBooleanExtra("isGallery", true);
    if (isCamera)
      BL.cameraStart(this);
    else {
      BL.GalleryActivity.Option option = new BL.GalleryActivity.Option();
      option.maxSelection = 0;
      option.isGalleryImage = isGallery;
      BL.galleryStart(this, option);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    switch (requestCode) {
      case PhotoActivity.ACT_CAMERA:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
          BL.cameraStart(this);
        else {
          setResult(RESULT_CANCELED);
          finish();

        }
        break;
      case PhotoActivity.ACT_GALLERY:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          BL.GalleryActivity.Option option = new BL.GalleryActivity.Option();
          option.maxSelection = 0;
          option.isGalleryImage = isGallery;
          BL.galleryStart(this, option);
        } else {
          setResult(RESULT_CANCELED);
          finish();
        }
        break;
    }
  }

  /**
   * These two codes are the only cases the permission callback reacts to; any other request code
   * is ignored.
   */
  private static final int ACT_CAMERA = 0xA001;
  private static final int ACT_GALLERY = 0xA002;

  @OnClick(R.id.b_submit)
  public void onSubmitClick() {
    Intent i = new Intent();
    // s_processedPath stays null until an image has been received. While it is null, the camera
    // file path is returned as is; with no camera file either, nothing was received and the tap
    // cancels.
    if(s_processedPath==null) {
      if(f_cameraFile==null) {
        onCancelClick();
        return;
      }
      i.putExtra("path", new String[]{f_cameraFile.getAbsolutePath()});
    } else {
      // save() is called before the path is returned, so the mosaic edits are written out before
      // the caller reads s_processedPath.
      Log.v("JJ","SAVE " + iv_image.save());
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

  @BindView(R.id.iv_image)
  public MosaicView iv_image;
  @BindView(R.id.b_submit)
  public Button b_submit;
  @BindView(R.id.b_cancel)
  public Button b_cancel;
  public boolean isCamera = true;
  public boolean isGallery = true;
  public ImageLoader imageloader;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The request and result codes are passed to both receive helpers rather than checked here.
    BL.cameraReceive(requestCode, resultCode, data, new BL.OnCameraReceive() {
      @Override
      public void receive(String path) {
        if(path==null) {
          setResult(RESULT_CANCELED);
          finish();
        }
        else {
          f_cameraFile = new File(path);
          // Each random UUID gives a distinct name, so the source copy and the output copy never
          // overwrite each other or files from earlier runs.
          String s_tmpPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "temp" + UUID.randomUUID().toString() + ".jpg").getAbsolutePath();
          s_processedPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "temp" + UUID.randomUUID().toString() + ".jpg").getAbsolutePath();
          Bitmap b_resized = BL.load(f_cameraFile.getAbsolutePath(), 800);
          // The same resized bitmap is written to both files: the view is given the first as its
          // source, and the second as its output path, which onSubmitClick returns.
          BL.toFile(b_resized,s_tmpPath);
          BL.toFile(b_resized,s_processedPath);
          iv_image.setSrcPath(s_tmpPath);
          iv_image.setOutPath(s_processedPath);
          iv_image.clear();
          iv_image.setEffect(MosaicView.Effect.GRID);
          iv_image.setMosaicColor(Color.rgb(77,77,77));
          iv_image.setMode(MosaicView.Mode.PATH);
        }
      }
    });
    BL.galleryReceive(requestCode, resultCode, data, new BL.OnGalleryReceive() {
      @Override
      public void receive(String[] path) {
        // No selection cancels; exactly one selection goes to the editor; two or more skip editing
        // and return all the paths as given.
        if(path==null || path.length==0) {
          setResult(RESULT_CANCELED);
          finish();
        }
        else if(path.length == 1) {
          // A gallery pick is also stored in f_cameraFile so that onSubmitClick has a fallback
          // path.
          f_cameraFile = new File(path[0]);
          String s_tmpPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "temp" + UUID.randomUUID().toString() + ".jpg").getAbsolutePath();
          s_processedPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "temp" + UUID.randomUUID().toString() + ".jpg").getAbsolutePath();
          Bitmap b_resized = BL.load(f_cameraFile.getAbsolutePath(), 800);
          BL.toFile(b_resized,s_tmpPath);
          BL.toFile(b_resized,s_processedPath);
          iv_image.setSrcPath(s_tmpPath);
          iv_image.setOutPath(s_processedPath);
          iv_image.clear();
          iv_image.setEffect(MosaicView.Effect.GRID);
          iv_image.setMosaicColor(Color.rgb(77,77,77));
          iv_image.setMode(MosaicView.Mode.PATH);
        }
        else {
          Intent i = new Intent();
          i.putExtra("path", path);
          setResult(RESULT_OK, i);
          finish();
        }
      }
    });
  }

  /**
   * Both stay null until an image is received. onSubmitClick relies on this to choose between
   * cancelling, returning the raw file and returning the edited file.
   */
  public File f_cameraFile;
  public String s_processedPath;
}

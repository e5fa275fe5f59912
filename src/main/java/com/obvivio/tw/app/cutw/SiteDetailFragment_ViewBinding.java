/*
 * Connects SiteDetailFragment's view fields to views found under a source view and routes taps on
 * three text views to the fragment's edit methods. The constructor does every lookup and wires
 * every listener, and unbind undoes both. Unbind may run only once per binding, since it nulls
 * target at its end. Click handlers call through the final target captured by the constructor, and
 * the three clickable views are kept in fields so unbind can detach their listeners.
 */
package com.obvivio.tw.app.cutw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SiteDetailFragment_ViewBinding<T extends SiteDetailFragment> implements Unbinder {
  protected T target;

  private View boundTvPhoto;

  private View boundTvVideo;

  private View boundTvInfo;

  @UiThread
  public SiteDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_card = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tv_card'", TextView.class);
    target.rv_gallery = Utils.findRequiredViewAsType(source, R.id.rv_gallery, "field 'rv_gallery'", RecyclerView.class);
    // One View variable is reused for the three clickable lookups, and each is stored before the
    // next lookup overwrites it.
    View view;
    // The same lookup serves both the field and the click handler, so the view is kept in
    // boundTvPhoto to detach the listener in unbind.
    view = Utils.findRequiredView(source, R.id.tv_photo, "field 'tv_photo' and method 'openEditPhoto'");
    target.tv_photo = Utils.castView(view, R.id.tv_photo, "field 'tv_photo'", TextView.class);
    boundTvPhoto = view;
    // DebouncingOnClickListener drops rapid repeated taps, so a quick double tap calls
    // openEditPhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openEditPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video, "field 'tv_video' and method 'openEditVideo'");
    target.tv_video = Utils.castView(view, R.id.tv_video, "field 'tv_video'", TextView.class);
    boundTvVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openEditVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info, "field 'tv_info' and method 'openEditInfo'");
    target.tv_info = Utils.castView(view, R.id.tv_info, "field 'tv_info'", TextView.class);
    boundTvInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openEditInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here because the end of the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_image = null;
    target.tv_name = null;
    target.tv_card = null;
    target.rv_gallery = null;
    target.tv_photo = null;
    target.tv_video = null;
    target.tv_info = null;

    // The listeners are removed so the views no longer hold the anonymous handlers, which
    // reference target.
    boundTvPhoto.setOnClickListener(null);
    boundTvPhoto = null;
    boundTvVideo.setOnClickListener(null);
    boundTvVideo = null;
    boundTvInfo.setOnClickListener(null);
    boundTvInfo = null;

    this.target = null;
  }
}

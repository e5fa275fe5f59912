/*
 * Connects a GirlDetailFragment's view fields to views found under a root view, and sends clicks
 * on five of those views to the fragment's handler methods. The constructor looks up each required
 * view by id, casts it to the field's type and stores it in the target. For each clickable view it
 * also keeps its own reference, so the listener can be removed later. unbind undoes all of this
 * and then nulls the target, so it works only once per binding; a second call throws.
 */
package com.obvivio.tw.app.cutw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GirlDetailFragment_ViewBinding<T extends GirlDetailFragment> implements Unbinder {
  protected T target;

  /**
   * These five fields hold the clickable views separately from the target's fields, so unbind can
   * still detach their listeners after it has nulled the fragment's references.
   */
  private View boundLlOnline;

  private View boundLlOffline;

  private View boundTvPhoto;

  private View boundTvVideo;

  private View boundTvInfo;

  @UiThread
  public GirlDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string appears in the error thrown when the id is absent from source or the
    // view is not an ImageView, so layout mistakes fail here rather than later with a null field.
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    // One lookup serves both the field and the click handler. That is why the description names
    // both, and why the raw View is kept before it is cast.
    view = Utils.findRequiredView(source, R.id.ll_online, "field 'll_online' and method 'onOnlineClick'");
    target.ll_online = Utils.castView(view, R.id.ll_online, "field 'll_online'", LinearLayout.class);
    boundLlOnline = view;
    // The debouncing listener drops a second click that arrives before the first has finished
    // being handled. A fast double tap therefore calls onOnlineClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOnlineClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_offline, "field 'll_offline' and method 'onOfflineClick'");
    target.ll_offline = Utils.castView(view, R.id.ll_offline, "field 'll_offline'", LinearLayout.class);
    boundLlOffline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOfflineClick();
      }
    });
    target.rv_gallery = Utils.findRequiredViewAsType(source, R.id.rv_gallery, "field 'rv_gallery'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_photo, "field 'tv_photo' and method 'openEditPhoto'");
    target.tv_photo = Utils.castView(view, R.id.tv_photo, "field 'tv_photo'", TextView.class);
    boundTvPhoto = view;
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
    // A null target means unbind already ran; failing loudly here avoids calling
    // setOnClickListener on the references below, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_image = null;
    target.tv_name = null;
    target.ll_online = null;
    target.ll_offline = null;
    target.rv_gallery = null;
    target.tv_photo = null;
    target.tv_video = null;
    target.tv_info = null;

    // Listeners are detached before the references are dropped, so the views no longer hold
    // anonymous classes that capture the fragment.
    boundLlOnline.setOnClickListener(null);
    boundLlOnline = null;
    boundLlOffline.setOnClickListener(null);
    boundLlOffline = null;
    boundTvPhoto.setOnClickListener(null);
    boundTvPhoto = null;
    boundTvVideo.setOnClickListener(null);
    boundTvVideo = null;
    boundTvInfo.setOnClickListener(null);
    boundTvInfo = null;

    this.target = null;
  }
}

/*
 * Binds the four views of a DownFileAdapter row holder by id and clears them again on unbind. bind
 * looks up each required view in the source through the Finder, casts it to the field's type, and
 * stores it on the target. It then returns an unbinder that holds that target, and unbinding sets
 * the same four fields back to null exactly once.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;

public class DownFileAdapter$ViewHolder$$ViewBinder<T extends DownFileAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, so it always refers to the holder being filled.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is used in the error that ButterKnife raises when no view with this
    // id exists in the source.
    view = finder.findRequiredView(source, R.id.imgKownItem, "field 'imgKownItem'");
    target.imgKownItem = finder.castView(view, R.id.imgKownItem, "field 'imgKownItem'");
    view = finder.findRequiredView(source, R.id.tvKownFileName, "field 'tvKownFileName'");
    target.tvKownFileName = finder.castView(view, R.id.tvKownFileName, "field 'tvKownFileName'");
    view = finder.findRequiredView(source, R.id.imgDownloadKownItem, "field 'imgDownloadKownItem'");
    target.imgDownloadKownItem = finder.castView(view, R.id.imgDownloadKownItem, "field 'imgDownloadKownItem'");
    view = finder.findRequiredView(source, R.id.activity_answer, "field 'activityAnswer'");
    target.activityAnswer = finder.castView(view, R.id.activity_answer, "field 'activityAnswer'");
    return unbinder;
  }

  /**
   * Protected so that a subclass can supply its own InnerUnbinder, for example one that clears
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DownFileAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.imgKownItem = null;
      target.tvKownFileName = null;
      target.imgDownloadKownItem = null;
      target.activityAnswer = null;
    }
  }
}

/*
 * Assigns four views, found by id in the source, to the matching @BindView fields of a
 * CommunitySortAdapter. It hands back an Unbinder that sets those fields to null exactly once. A
 * separate binder fills the holder's own two fields.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblevik.anxuquestionnaire.R;

public class CommunitySortAdapter$$ViewBinder<T extends CommunitySortAdapter> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup fails if the id is absent or the view is of another type, and the message names
    // the field. The source must therefore hold all four ids.
    view = (View) finder.findRequiredView(source, R.id.tvCommunityTitle, "field 'tvCommunityTitle'");
    target.tvCommunityTitle = (TextView) finder.castView(view, R.id.tvCommunityTitle, "field 'tvCommunityTitle'");
    view = (View) finder.findRequiredView(source, R.id.imgCommunity, "field 'imgCommunity'");
    target.imgCommunity = (SimpleDraweeView) finder.castView(view, R.id.imgCommunity, "field 'imgCommunity'");
    view = (View) finder.findRequiredView(source, R.id.tvCommunityContent, "field 'tvCommunityContent'");
    target.tvCommunityContent = (TextView) finder.castView(view, R.id.tvCommunityContent, "field 'tvCommunityContent'");
    view = (View) finder.findRequiredView(source, R.id.tvCommunityTime, "field 'tvCommunityTime'");
    target.tvCommunityTime = (TextView) finder.castView(view, R.id.tvCommunityTime, "field 'tvCommunityTime'");
    return unbinder;
  }

  /**
   * Protected, so a subclass can supply an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CommunitySortAdapter> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The null check makes unbind single-use, and the target reference is dropped afterwards.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvCommunityTitle = null;
      target.imgCommunity = null;
      target.tvCommunityContent = null;
      target.tvCommunityTime = null;
    }
  }
}

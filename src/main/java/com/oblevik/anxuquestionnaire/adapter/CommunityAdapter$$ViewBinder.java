/*
 * Wires the four @BindView fields of a CommunityAdapter to views found by id in a source object.
 * It returns an Unbinder that later sets those same fields to null. The Unbinder holds the target
 * until unbind clears it.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblevik.anxuquestionnaire.R;

public class CommunityAdapter$$ViewBinder<T extends CommunityAdapter> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // For each field, findRequiredView fails if no view has the id, and castView fails if the view
    // is not of the field's type. The quoted text names the field in that error.
    View view;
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
   * Protected, so a subclass can return an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CommunityAdapter> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws, because target is set to null after the first.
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

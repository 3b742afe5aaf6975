/*
 * Looks up the five views of a CommunityAdapter row holder by id inside the source view and stores
 * them in the holder's fields. CommunityAdapter.MyViewHolder triggers this through
 * ButterKnife.bind in its constructor. The returned Unbinder sets the same five fields to null,
 * once.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblevik.anxuquestionnaire.R;

public class CommunityAdapter$MyViewHolder$$ViewBinder<T extends CommunityAdapter.MyViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.tvCommunityTitle, "field 'tvCommunityTitle'");
    target.tvCommunityTitle = (TextView) finder.castView(view, R.id.tvCommunityTitle, "field 'tvCommunityTitle'");
    view = (View) finder.findRequiredView(source, R.id.tvCommunityContent, "field 'tvCommunityContent'");
    target.tvCommunityContent = (TextView) finder.castView(view, R.id.tvCommunityContent, "field 'tvCommunityContent'");
    view = (View) finder.findRequiredView(source, R.id.tvCommunityTime, "field 'tvCommunityTime'");
    target.tvCommunityTime = (TextView) finder.castView(view, R.id.tvCommunityTime, "field 'tvCommunityTime'");
    // The adapter-level binder does not bind tvCommunityCount, but this one does. The row layout
    // must therefore contain this id, or binding fails with the quoted field name.
    view = (View) finder.findRequiredView(source, R.id.tvCommunityCount, "field 'tvCommunityCount'");
    target.tvCommunityCount = (TextView) finder.castView(view, R.id.tvCommunityCount, "field 'tvCommunityCount'");
    view = (View) finder.findRequiredView(source, R.id.imgCommunity, "field 'imgCommunity'");
    target.imgCommunity = (SimpleDraweeView) finder.castView(view, R.id.imgCommunity, "field 'imgCommunity'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CommunityAdapter.MyViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Throws on a second call, because target is nulled after the first clearing.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the fields in the same order that bind assigned them.
     */
    protected void unbind(T target) {
      target.tvCommunityTitle = null;
      target.tvCommunityContent = null;
      target.tvCommunityTime = null;
      target.tvCommunityCount = null;
      target.imgCommunity = null;
    }
  }
}

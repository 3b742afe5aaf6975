/*
 * Fills the two view fields of a CommunitySortAdapter row holder by looking up ids in the row
 * view. The holder constructor calls it through ButterKnife.bind. The returned Unbinder sets both
 * fields to null.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblevik.anxuquestionnaire.R;

public class CommunitySortAdapter$MyViewHolder$$ViewBinder<T extends CommunitySortAdapter.MyViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id or a wrong view type makes binding fail, with the quoted field name in the
    // message.
    view = (View) finder.findRequiredView(source, R.id.tvCommunityTitle, "field 'tvCommunityTitle'");
    target.tvCommunityTitle = (TextView) finder.castView(view, R.id.tvCommunityTitle, "field 'tvCommunityTitle'");
    view = (View) finder.findRequiredView(source, R.id.imgCommunity, "field 'imgCommunity'");
    target.imgCommunity = (SimpleDraweeView) finder.castView(view, R.id.imgCommunity, "field 'imgCommunity'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CommunitySortAdapter.MyViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A second call throws, because target is cleared after the first.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvCommunityTitle = null;
      target.imgCommunity = null;
    }
  }
}

/*
 * Binds the three text views of an InforAdapter row holder by id and clears them on unbind. bind
 * finds each required view in the source, casts it and stores it on the target, then returns an
 * unbinder holding that target. The unbinder nulls the same three fields and can run only once.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;

public class InforAdapter$MyViewHolder$$ViewBinder<T extends InforAdapter.MyViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Created first so the returned unbinder refers to the holder being filled.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id makes the lookup fail with this field description in its message.
    view = finder.findRequiredView(source, R.id.tvInforTitle, "field 'tvInforTitle'");
    target.tvInforTitle = finder.castView(view, R.id.tvInforTitle, "field 'tvInforTitle'");
    view = finder.findRequiredView(source, R.id.tvInforContent, "field 'tvInforContent'");
    target.tvInforContent = finder.castView(view, R.id.tvInforContent, "field 'tvInforContent'");
    view = finder.findRequiredView(source, R.id.tvInforTime, "field 'tvInforTime'");
    target.tvInforTime = finder.castView(view, R.id.tvInforTime, "field 'tvInforTime'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends InforAdapter.MyViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is cleared after the first unbind, which makes a repeated call throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvInforTitle = null;
      target.tvInforContent = null;
      target.tvInforTime = null;
    }
  }
}

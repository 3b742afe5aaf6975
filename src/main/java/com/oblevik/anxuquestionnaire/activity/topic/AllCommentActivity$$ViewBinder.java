/*
 * Looks up each of the activity's bound views by resource id, assigns them to the activity's
 * fields, and wires three of them to the activity's onClick through debouncing listeners. bind
 * returns an InnerUnbinder that keeps only those three clickable views. Calling unbind detaches
 * their listeners and nulls every field bind set. A second unbind throws.
 */
package com.oblevik.anxuquestionnaire.activity.topic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;

/**
 * Binds views only for AllCommentActivity or a subclass of it; each lookup throws if a required id
 * is missing from source.
 */
public class AllCommentActivity$$ViewBinder<T extends AllCommentActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and the method, and it appears in the error raised
    // when the id is absent.
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    unbinder.imgBackView = view;
    // The debouncing listener ignores repeated clicks that arrive before it re-enables, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvTitle gets no listener, so its view is not kept on the unbinder.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'");
    unbinder.tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerAll, "field 'recyclerAll'");
    target.recyclerAll = finder.castView(view, R.id.recyclerAll, "field 'recyclerAll'");
    view = finder.findRequiredView(source, R.id.tvCommentAll, "field 'tvCommentAll'");
    target.tvCommentAll = finder.castView(view, R.id.tvCommentAll, "field 'tvCommentAll'");
    view = finder.findRequiredView(source, R.id.layoutAll, "field 'layoutAll' and method 'onClick'");
    target.layoutAll = finder.castView(view, R.id.layoutAll, "field 'layoutAll'");
    unbinder.layoutAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_all_comment, "field 'activityAllComment'");
    target.activityAllComment = finder.castView(view, R.id.activity_all_comment, "field 'activityAllComment'");
    return unbinder;
  }

  /**
   * Overridable, so a subclass binder can return its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AllCommentActivity> implements Unbinder {
    private T target;

    View imgBackView;

    View tvRightView;

    View layoutAllView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Clearing listeners drops the views' references to listeners that capture the activity.
      imgBackView.setOnClickListener(null);
      target.imgBack = null;
      target.tvTitle = null;
      tvRightView.setOnClickListener(null);
      target.tvRight = null;
      target.recyclerAll = null;
      target.tvCommentAll = null;
      layoutAllView.setOnClickListener(null);
      target.layoutAll = null;
      target.activityAllComment = null;
    }
  }
}

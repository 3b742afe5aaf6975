/*
 * Binds the activity's views by id into its fields and wires three of them (imgBack, tvRight,
 * layoutAll) to the activity's onClick. bind looks up each required view, casts it and assigns the
 * matching target field. For each clickable view it also stores the view on the returned unbinder
 * and attaches a debouncing click listener. Calling unbind on that unbinder clears those listeners
 * and nulls every bound field, and it may be called only once.
 */
package com.oblevik.anxuquestionnaire.activity.topic;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;

public class SecondCommentActivity$$ViewBinder<T extends com.oblevik.anxuquestionnaire.activity.topic.SecondCommentActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description text names the field and method, so a missing view can be reported by what
    // depended on it.
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    unbinder.imgBackView = view;
    // The debouncing listener drops rapid repeated clicks before they are forwarded to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    // The root layout is bound the same way but gets no listener, so the unbinder keeps no
    // reference to it.
    view = finder.findRequiredView(source, R.id.activity_all_comment, "field 'activityAllComment'");
    target.activityAllComment = finder.castView(view, R.id.activity_all_comment, "field 'activityAllComment'");
    return unbinder;
  }

  /**
   * Overridable hook that lets a subclass supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps the clickable views because their listeners must still be cleared after the target's
   * fields are set to null.
   */
  protected static class InnerUnbinder<T extends com.oblevik.anxuquestionnaire.activity.topic.SecondCommentActivity> implements Unbinder {
    private T target;

    View imgBackView;

    View tvRightView;

    View layoutAllView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so a second unbind fails here instead of touching
      // cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is detached before its field is nulled, so the view no longer calls back into
     * the activity.
     */
    protected void unbind(T target) {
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

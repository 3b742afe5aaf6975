/*
 * Connects a SetActivity's view fields to the views of a bound layout and sends taps on six of
 * them to the activity's one onClick handler. bind looks up each required view through the Finder
 * and casts it into the target field. For each clickable view it also stores the view in the
 * returned InnerUnbinder and sets a debouncing listener on it. The InnerUnbinder keeps those views
 * so that unbind can remove their listeners and then null every bound field. It works only once: a
 * second unbind call throws.
 */
package com.oblevik.anxuquestionnaire.activity.personData;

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

public class SetActivity$$ViewBinder<T extends SetActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    // Stored so that unbind can remove the listener through the view itself, which does not depend
    // on the target's fields.
    unbinder.view2131624225 = view;
    // The debouncing wrapper drops repeat clicks that arrive in quick succession, so a fast double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to the same handler, and SetActivity.onClick tells them
        // apart by view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.tvSetVersion, "field 'tvSetVersion'");
    target.tvSetVersion = finder.castView(view, R.id.tvSetVersion, "field 'tvSetVersion'");
    view = finder.findRequiredView(source, R.id.relSetVersion, "field 'relSetVersion' and method 'onClick'");
    target.relSetVersion = finder.castView(view, R.id.relSetVersion, "field 'relSetVersion'");
    unbinder.view2131624199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.relSetChangePw, "field 'relSetChangePw' and method 'onClick'");
    target.relSetChangePw = finder.castView(view, R.id.relSetChangePw, "field 'relSetChangePw'");
    unbinder.view2131624201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvSetCache, "field 'tvSetCache'");
    target.tvSetCache = finder.castView(view, R.id.tvSetCache, "field 'tvSetCache'");
    view = finder.findRequiredView(source, R.id.relSetChear, "field 'relSetChear' and method 'onClick'");
    target.relSetChear = finder.castView(view, R.id.relSetChear, "field 'relSetChear'");
    unbinder.view2131624202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The root layout is bound as a field only; it gets no listener, so the unbinder does not
    // store it.
    view = finder.findRequiredView(source, R.id.activity_set, "field 'activitySet'");
    target.activitySet = finder.castView(view, R.id.activity_set, "field 'activitySet'");
    view = finder.findRequiredView(source, R.id.relSetLogout, "field 'relSetLogout' and method 'onClick'");
    target.relSetLogout = finder.castView(view, R.id.relSetLogout, "field 'relSetLogout'");
    unbinder.view2131624205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.relSetShare, "field 'relSetShare' and method 'onClick'");
    target.relSetShare = finder.castView(view, R.id.relSetShare, "field 'relSetShare'");
    unbinder.view2131624204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * A subclass binder can override this to return its own InnerUnbinder subtype; bind fills in the
   * stored views of whatever it returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target and each view that bind gave a listener, so the bindings can be undone later.
   */
  protected static class InnerUnbinder<T extends SetActivity> implements Unbinder {
    private T target;

    /**
     * Each of these fields holds one view whose click listener unbind must remove.
     */
    View view2131624225;

    View view2131624199;

    View view2131624201;

    View view2131624202;

    View view2131624205;

    View view2131624204;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is null after the first unbind, so a repeat call
      // throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The overridable step runs before target is nulled, so it always receives a live target.
      unbind(target);
      target = null;
    }

    /**
     * Removing each listener drops the view's link to the anonymous listener, which holds target,
     * and the fields are then nulled so the activity no longer points at its views.
     */
    protected void unbind(T target) {
      view2131624225.setOnClickListener(null);
      target.imgBack = null;
      target.tvTitle = null;
      target.tvRight = null;
      target.tvSetVersion = null;
      view2131624199.setOnClickListener(null);
      target.relSetVersion = null;
      view2131624201.setOnClickListener(null);
      target.relSetChangePw = null;
      target.tvSetCache = null;
      view2131624202.setOnClickListener(null);
      target.relSetChear = null;
      target.activitySet = null;
      view2131624205.setOnClickListener(null);
      target.relSetLogout = null;
      view2131624204.setOnClickListener(null);
      target.relSetShare = null;
    }
  }
}

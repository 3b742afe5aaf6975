/*
 * Wires VoteActivity's annotated view fields to the views in its layout and sends clicks on the
 * back image and the vote button to its onClick. bind looks up each required id in source, casts
 * the view into the target field, and returns an InnerUnbinder that remembers the two clickable
 * views. Calling unbind on that object later detaches those listeners and nulls every bound field,
 * and it can succeed only once.
 */
package com.oblevik.anxuquestionnaire.activity.topic;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;

// Generated code from Butter Knife. Do not modify!
public class VoteActivity$$ViewBinder<T extends VoteActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is what findRequiredView reports if the id is absent from the layout,
    // so a missing view fails here at bind time instead of later as a null field.
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    // Kept so unbind can remove the listener from this exact view after the field itself has been
    // cleared.
    unbinder.imgBackView = view;
    // Butter Knife's debouncing listener filters repeated clicks before calling doClick, which
    // forwards the view to the activity's single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.webViewTopic, "field 'webViewTopic'");
    target.webViewTopic = finder.castView(view, R.id.webViewTopic, "field 'webViewTopic'");
    view = finder.findRequiredView(source, R.id.tvVoteBtn, "field 'tvVoteBtn' and method 'onClick'");
    target.tvVoteBtn = finder.castView(view, R.id.tvVoteBtn, "field 'tvVoteBtn'");
    unbinder.tvVoteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_topic, "field 'activityTopic'");
    target.activityTopic = finder.castView(view, R.id.activity_topic, "field 'activityTopic'");
    return unbinder;
  }

  /**
   * Kept as a separate step so a subclass binder can supply its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends VoteActivity> implements Unbinder {
    private T target;

    View imgBackView;

    View tvVoteBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the already-unbound flag: a second call finds it null and throws instead
      // of clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      imgBackView.setOnClickListener(null);
      target.imgBack = null;
      target.tvTitle = null;
      target.tvRight = null;
      target.webViewTopic = null;
      tvVoteBtnView.setOnClickListener(null);
      target.tvVoteBtn = null;
      target.activityTopic = null;
    }
  }
}

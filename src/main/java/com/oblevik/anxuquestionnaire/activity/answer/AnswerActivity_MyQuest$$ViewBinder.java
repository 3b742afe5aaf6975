/*
 * Connects the answer screen's view fields to the views in the activity layout and returns an
 * Unbinder that later detaches them. bind looks up each required view by id, casts it into the
 * matching field and, for the back image and the right-hand text, sets a click listener that calls
 * target.onClick. It also stores those two views in the unbinder so their listeners can be
 * cleared. Unbinding works only once, because the unbinder drops its target after the first call.
 */
package com.oblevik.anxuquestionnaire.activity.answer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;

// Generated code from Butter Knife. Do not modify!
public class AnswerActivity_MyQuest$$ViewBinder<T extends AnswerActivity_MyQuest> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error naming this field and method if the layout has no view
    // with this id, so the layout must contain every id used below.
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    // The raw view is kept in the unbinder because unbind has to clear this listener, and the
    // activity field will already be null by then.
    unbinder.imgBackView = view;
    // Butter Knife's debouncing listener drops a click that arrives while an earlier click is
    // still being handled, so one rapid double tap calls onClick once.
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
    view = finder.findRequiredView(source, R.id.progressbarAnswer, "field 'progressbarAnswer'");
    target.progressbarAnswer = finder.castView(view, R.id.progressbarAnswer, "field 'progressbarAnswer'");
    view = finder.findRequiredView(source, R.id.tvAnswerQuestNum, "field 'tvAnswerQuestNum'");
    target.tvAnswerQuestNum = finder.castView(view, R.id.tvAnswerQuestNum, "field 'tvAnswerQuestNum'");
    view = finder.findRequiredView(source, R.id.activity_answer, "field 'activityAnswer'");
    target.activityAnswer = finder.castView(view, R.id.activity_answer, "field 'activityAnswer'");
    return unbinder;
  }

  /**
   * Protected hook: a subclass can return its own InnerUnbinder subtype, and bind uses it in place
   * of this one.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AnswerActivity_MyQuest> implements Unbinder {
    private T target;

    View imgBackView;

    View tvRightView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call reaches this check and
      // throws instead of clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed before the fields are nulled, so the views stop calling back into the
     * activity once they are detached from it.
     */
    protected void unbind(T target) {
      imgBackView.setOnClickListener(null);
      target.imgBack = null;
      target.tvTitle = null;
      tvRightView.setOnClickListener(null);
      target.tvRight = null;
      target.progressbarAnswer = null;
      target.tvAnswerQuestNum = null;
      target.activityAnswer = null;
    }
  }
}

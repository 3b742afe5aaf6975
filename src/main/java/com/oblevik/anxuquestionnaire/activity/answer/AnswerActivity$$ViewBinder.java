/*
 * Binds the seven view fields of an AnswerActivity from a layout source and routes clicks on the
 * back and right views to its onClick. bind looks up each id in turn, assigns the field, and
 * records the two clickable views on an InnerUnbinder. unbind later clears their listeners and
 * nulls every field. bind runs once per layout, and the returned unbinder may be used only once.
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

/**
 * Binds AnswerActivity views by id and wires imgBack and tvRight clicks to onClick.
 */
public class AnswerActivity$$ViewBinder<T extends AnswerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded on it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the layout lacks the id, so every field here is non-null after
    // binding.
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    unbinder.imgBackView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvTitle gets no click handler, so it is not kept on the unbinder.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'");
    unbinder.tvRightView = view;
    // This is the same handler as imgBack's; onClick tells the two apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.progressbarAnswer, "field 'progressbarAnswer'");
    target.progressbarAnswer = finder.castView(view, R.id.progressbarAnswer, "field 'progressbarAnswer'");
    view = finder.findRequiredView(source, R.id.tvAnswerSchedule, "field 'tvAnswerSchedule'");
    target.tvAnswerSchedule = finder.castView(view, R.id.tvAnswerSchedule, "field 'tvAnswerSchedule'");
    view = finder.findRequiredView(source, R.id.tvAnswerQuestNum, "field 'tvAnswerQuestNum'");
    target.tvAnswerQuestNum = finder.castView(view, R.id.tvAnswerQuestNum, "field 'tvAnswerQuestNum'");
    // The id is activity_answer but the field is activityAnswer, so the description string names
    // the field.
    view = finder.findRequiredView(source, R.id.activity_answer, "field 'activityAnswer'");
    target.activityAnswer = finder.castView(view, R.id.activity_answer, "field 'activityAnswer'");
    return unbinder;
  }

  /**
   * This is protected, so a subclass binder can supply an unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AnswerActivity> implements Unbinder {
    private T target;

    /**
     * The clickable views are kept so that unbind can remove their listeners.
     */
    View imgBackView;

    View tvRightView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the kept views rather than the target's fields, so they come
     * off the views that were bound.
     */
    protected void unbind(T target) {
      imgBackView.setOnClickListener(null);
      target.imgBack = null;
      target.tvTitle = null;
      tvRightView.setOnClickListener(null);
      target.tvRight = null;
      target.progressbarAnswer = null;
      target.tvAnswerSchedule = null;
      target.tvAnswerQuestNum = null;
      target.activityAnswer = null;
    }
  }
}

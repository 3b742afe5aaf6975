/*
 * Ties the finish screen's views to the fields of an AnswerFinishActivity and sends clicks on
 * imgBack, tvFinishSubmit and tvFinishBack to its single onClick method. bind looks up each view
 * by id and casts it into the target field. For the three clickable views it also keeps the view
 * in an InnerUnbinder, so that unbind can later detach their listeners and null every bound field.
 * The returned unbinder works once; a second unbind call throws.
 */
package com.oblevik.anxuquestionnaire.activity.answer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;

public class AnswerFinishActivity$$ViewBinder<T extends com.oblevik.anxuquestionnaire.activity.answer.AnswerFinishActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded in it as soon as
    // it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error that quotes this description when the layout lacks the
    // id, so it never hands back null here.
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    unbinder.view2131624225 = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvFinishSubmit, "field 'tvFinishSubmit' and method 'onClick'");
    target.tvFinishSubmit = finder.castView(view, R.id.tvFinishSubmit, "field 'tvFinishSubmit'");
    unbinder.view2131624058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvFinishBack, "field 'tvFinishBack' and method 'onClick'");
    target.tvFinishBack = finder.castView(view, R.id.tvFinishBack, "field 'tvFinishBack'");
    unbinder.view2131624060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvFinishGetBoarns, "field 'tvFinishGetBoarns'");
    target.tvFinishGetBoarns = finder.castView(view, R.id.tvFinishGetBoarns, "field 'tvFinishGetBoarns'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.oblevik.anxuquestionnaire.activity.answer.AnswerFinishActivity> implements Unbinder {
    private T target;

    /**
     * These fields are kept only for views that get a click listener; unbind reads them to remove
     * those listeners.
     */
    View view2131624225;

    View view2131624058;

    View view2131624060;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after the first call turns any repeated unbind into this exception instead
      // of a second clearing pass.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      view2131624225.setOnClickListener(null);
      target.imgBack = null;
      target.tvTitle = null;
      view2131624058.setOnClickListener(null);
      target.tvFinishSubmit = null;
      view2131624060.setOnClickListener(null);
      target.tvFinishBack = null;
      target.tvFinishGetBoarns = null;
    }
  }
}

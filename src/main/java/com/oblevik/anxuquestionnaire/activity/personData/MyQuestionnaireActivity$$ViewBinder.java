/*
 * Connects MyQuestionnaireActivity's view fields to the views of its layout and routes clicks on
 * six of them to the activity's single onClick method. bind looks up each view by id through the
 * Finder, casts it into the matching field of the target, and for each clickable view stores it in
 * InnerUnbinder so that its listener can be removed later. The returned unbinder reverses both
 * steps. It can be used once: a second unbind call throws.
 */
package com.oblevik.anxuquestionnaire.activity.personData;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;

/**
 * T is bounded by MyQuestionnaireActivity so the binder can write the activity's package-visible
 * fields directly, and subclasses of the activity can reuse it.
 */
public class MyQuestionnaireActivity$$ViewBinder<T extends MyQuestionnaireActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with this description when the id is not in source. One View variable
    // is reused for every lookup that follows.
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    unbinder.imgBackView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before passing the click
    // on. All six clickable views share the activity's onClick, which branches on the view id.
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
    view = finder.findRequiredView(source, R.id.activity_my_questionnaire, "field 'activityMyQuestionnaire'");
    target.activityMyQuestionnaire = finder.castView(view, R.id.activity_my_questionnaire, "field 'activityMyQuestionnaire'");
    view = finder.findRequiredView(source, R.id.tvNoFinish, "field 'tvNoFinish'");
    target.tvNoFinish = finder.castView(view, R.id.tvNoFinish, "field 'tvNoFinish'");
    view = finder.findRequiredView(source, R.id.lineNoFinish, "field 'lineNoFinish'");
    // lineNoFinish is declared as a plain View, so no cast is needed.
    target.lineNoFinish = view;
    view = finder.findRequiredView(source, R.id.relativeNoFinish, "field 'relativeNoFinish' and method 'onClick'");
    target.relativeNoFinish = finder.castView(view, R.id.relativeNoFinish, "field 'relativeNoFinish'");
    unbinder.relativeNoFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvNoSubmit, "field 'tvNoSubmit'");
    target.tvNoSubmit = finder.castView(view, R.id.tvNoSubmit, "field 'tvNoSubmit'");
    view = finder.findRequiredView(source, R.id.lineNoSubmit, "field 'lineNoSubmit'");
    target.lineNoSubmit = view;
    view = finder.findRequiredView(source, R.id.relativeNoSubmit, "field 'relativeNoSubmit' and method 'onClick'");
    target.relativeNoSubmit = finder.castView(view, R.id.relativeNoSubmit, "field 'relativeNoSubmit'");
    unbinder.relativeNoSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvSubmitted, "field 'tvSubmitted'");
    target.tvSubmitted = finder.castView(view, R.id.tvSubmitted, "field 'tvSubmitted'");
    view = finder.findRequiredView(source, R.id.lineSubmitted, "field 'lineSubmitted'");
    target.lineSubmitted = view;
    view = finder.findRequiredView(source, R.id.relativeSubmitted, "field 'relativeSubmitted' and method 'onClick'");
    target.relativeSubmitted = finder.castView(view, R.id.relativeSubmitted, "field 'relativeSubmitted'");
    unbinder.relativeSubmittedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvMyQuestUpload, "field 'tvMyQuestUpload' and method 'onClick'");
    target.tvMyQuestUpload = finder.castView(view, R.id.tvMyQuestUpload, "field 'tvMyQuestUpload'");
    unbinder.tvMyQuestUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The unbinder keeps a reference to the target until unbind is called.
    return unbinder;
  }

  /**
   * Subclasses can override this to supply their own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Keeps only the six clickable views. Views without listeners need no reference, because
   * unbinding them only means clearing their field on the target.
   */
  protected static class InnerUnbinder<T extends MyQuestionnaireActivity> implements Unbinder {
    private T target;

    View imgBackView;

    View tvRightView;

    View relativeNoFinishView;

    View relativeNoSubmitView;

    View relativeSubmittedView;

    View tvMyQuestUploadView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so this check makes unbind work once only.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed before its field is cleared, because the anonymous listeners
     * capture target and would otherwise keep the activity reachable from the views.
     */
    protected void unbind(T target) {
      imgBackView.setOnClickListener(null);
      target.imgBack = null;
      target.tvTitle = null;
      tvRightView.setOnClickListener(null);
      target.tvRight = null;
      target.activityMyQuestionnaire = null;
      target.tvNoFinish = null;
      target.lineNoFinish = null;
      relativeNoFinishView.setOnClickListener(null);
      target.relativeNoFinish = null;
      target.tvNoSubmit = null;
      target.lineNoSubmit = null;
      relativeNoSubmitView.setOnClickListener(null);
      target.relativeNoSubmit = null;
      target.tvSubmitted = null;
      target.lineSubmitted = null;
      relativeSubmittedView.setOnClickListener(null);
      target.relativeSubmitted = null;
      tvMyQuestUploadView.setOnClickListener(null);
      target.tvMyQuestUpload = null;
    }
  }
}

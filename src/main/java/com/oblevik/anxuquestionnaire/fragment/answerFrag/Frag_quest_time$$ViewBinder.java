/*
 * Connects a Frag_quest_time instance to the views of its layout. bind looks up each view by id,
 * casts it into the matching target field, and wires three of the views to the target's onClick.
 * It returns an InnerUnbinder that later undoes all of this. The three clickable views are also
 * stored in the unbinder, because unbind still needs them to remove their listeners after the
 * target fields have been cleared. bind must run before unbind, and unbind may run only once.
 */
package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;

public class Frag_quest_time$$ViewBinder<T extends Frag_quest_time> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each findRequiredView throws when the id is absent from source, and the quoted text names
    // the field in the message. A layout missing any of these views therefore fails at bind time
    // rather than later.
    view = finder.findRequiredView(source, R.id.tvQuestTimeTitle, "field 'tvQuestTimeTitle'");
    target.tvQuestTimeTitle = finder.castView(view, R.id.tvQuestTimeTitle, "field 'tvQuestTimeTitle'");
    view = finder.findRequiredView(source, R.id.tvQuestDate, "field 'tvQuestDate'");
    target.tvQuestDate = finder.castView(view, R.id.tvQuestDate, "field 'tvQuestDate'");
    view = finder.findRequiredView(source, R.id.tvQuestTime, "field 'tvQuestTime'");
    target.tvQuestTime = finder.castView(view, R.id.tvQuestTime, "field 'tvQuestTime'");
    view = finder.findRequiredView(source, R.id.linearQuestDate, "field 'linearQuestDate' and method 'onClick'");
    target.linearQuestDate = finder.castView(view, R.id.linearQuestDate, "field 'linearQuestDate'");
    // The view is kept in the unbinder because target.linearQuestDate is nulled before its
    // listener is removed.
    unbinder.linearQuestDateView = view;
    // DebouncingOnClickListener collapses quick repeated taps, so a double tap does not call
    // target.onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linearQuestTime, "field 'linearQuestTime' and method 'onClick'");
    target.linearQuestTime = finder.castView(view, R.id.linearQuestTime, "field 'linearQuestTime'");
    unbinder.linearQuestTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvAnserNext, "field 'tvAnserNext' and method 'onClick'");
    target.tvAnserNext = finder.castView(view, R.id.tvAnserNext, "field 'tvAnserNext'");
    unbinder.tvAnserNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.webViewQuestTitle, "field 'webViewQuestTitle'");
    target.webViewQuestTitle = finder.castView(view, R.id.webViewQuestTitle, "field 'webViewQuestTitle'");
    return unbinder;
  }

  /**
   * Lets a subclass supply its own InnerUnbinder while bind stays unchanged.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends Frag_quest_time> implements Unbinder {
    private T target;

    View linearQuestDateView;

    View linearQuestTimeView;

    View tvAnserNextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings already cleared. Nulling it after unbind(target) is what
      // makes a second call throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every bound field and removes the listeners set in bind, so the views no longer
     * reference the target.
     */
    protected void unbind(T target) {
      target.tvQuestTimeTitle = null;
      target.tvQuestDate = null;
      target.tvQuestTime = null;
      linearQuestDateView.setOnClickListener(null);
      target.linearQuestDate = null;
      linearQuestTimeView.setOnClickListener(null);
      target.linearQuestTime = null;
      tvAnserNextView.setOnClickListener(null);
      target.tvAnserNext = null;
      target.webViewQuestTitle = null;
    }
  }
}

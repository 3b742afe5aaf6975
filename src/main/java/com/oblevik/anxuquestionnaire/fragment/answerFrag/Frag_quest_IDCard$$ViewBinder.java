/*
 * Connects Frag_quest_IDCard's fields to the views of its inflated layout by resource id, and
 * routes taps on the next button to the fragment's onClick through ButterKnife's
 * DebouncingOnClickListener. bind looks up each required view, casts it to the field's type, then
 * returns an InnerUnbinder that clears the same fields and the click listener; unbind may be
 * called only once.
 */
package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.customView.PswInputView;
import com.oblevik.anxuquestionnaire.customView.customEditText.DetectDelEventEditText;

public class Frag_quest_IDCard$$ViewBinder<T extends Frag_quest_IDCard> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tvQuestIDCardTitle, "field 'tvQuestIDCardTitle'");
    target.tvQuestIDCardTitle = finder.castView(view, R.id.tvQuestIDCardTitle, "field 'tvQuestIDCardTitle'");
    view = finder.findRequiredView(source, R.id.relativeNum, "field 'relativeNum'");
    target.relativeNum = finder.castView(view, R.id.relativeNum, "field 'relativeNum'");
    view = finder.findRequiredView(source, R.id.tvAnserNext, "field 'tvAnserNext' and method 'onClick'");
    target.tvAnserNext = finder.castView(view, R.id.tvAnserNext, "field 'tvAnserNext'");
    // Kept here so unbind can remove the click listener that is set just below.
    unbinder.tvAnserNextView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.webViewQuestTitle, "field 'webViewQuestTitle'");
    target.webViewQuestTitle = finder.castView(view, R.id.webViewQuestTitle, "field 'webViewQuestTitle'");
    view = finder.findRequiredView(source, R.id.psw_input, "field 'psw_input'");
    target.psw_input = finder.castView(view, R.id.psw_input, "field 'psw_input'");
    view = finder.findRequiredView(source, R.id.psw_input1, "field 'psw_input1'");
    target.psw_input1 = finder.castView(view, R.id.psw_input1, "field 'psw_input1'");
    view = finder.findRequiredView(source, R.id.flag_et, "field 'flag_et'");
    target.flag_et = finder.castView(view, R.id.flag_et, "field 'flag_et'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind; because the field is nulled afterwards, a second unbind throws
   * IllegalStateException.
   */
  protected static class InnerUnbinder<T extends Frag_quest_IDCard> implements Unbinder {
    private T target;

    View tvAnserNextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears each bound field and removes the button's listener, so the click callback no longer
     * holds a path to the fragment.
     */
    protected void unbind(T target) {
      target.tvQuestIDCardTitle = null;
      target.relativeNum = null;
      tvAnserNextView.setOnClickListener(null);
      target.tvAnserNext = null;
      target.webViewQuestTitle = null;
      target.psw_input = null;
      target.psw_input1 = null;
      target.flag_et = null;
    }
  }
}

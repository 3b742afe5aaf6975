/*
 * Attaches a Frag_quest_percent to its list, title, web view, percentage label and next button,
 * and detaches it again. bind finds each view by id under source, casts it to the target field's
 * type and assigns it. It wires tvAnserNext's clicks to target.onClick() and returns an
 * InnerUnbinder holding the target and that button. unbind may be called once; it nulls all five
 * fields and removes the listener. bind throws on the first id the layout lacks.
 */
package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.customView.MyListView;

public class Frag_quest_percent$$ViewBinder<T extends Frag_quest_percent> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The id listviewPercent fills the field listviewCompletion, and the error text names the
    // field, so a missing view is reported as listviewCompletion rather than by its id.
    view = finder.findRequiredView(source, R.id.listviewPercent, "field 'listviewCompletion'");
    target.listviewCompletion = finder.castView(view, R.id.listviewPercent, "field 'listviewCompletion'");
    view = finder.findRequiredView(source, R.id.tvAnserNext, "field 'tvAnserNext' and method 'onClick'");
    target.tvAnserNext = finder.castView(view, R.id.tvAnserNext, "field 'tvAnserNext'");
    unbinder.tvAnserNextView = view;
    // Clicks are debounced, so taps that arrive before the previous click has been handled are
    // ignored rather than calling onClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tvQuestPercentTitle, "field 'tvQuestPercentTitle'");
    target.tvQuestPercentTitle = finder.castView(view, R.id.tvQuestPercentTitle, "field 'tvQuestPercentTitle'");
    view = finder.findRequiredView(source, R.id.webViewQuestTitle, "field 'webViewQuestTitle'");
    target.webViewQuestTitle = finder.castView(view, R.id.webViewQuestTitle, "field 'webViewQuestTitle'");
    view = finder.findRequiredView(source, R.id.tvPercentNum, "field 'tvPercentNum'");
    target.tvPercentNum = finder.castView(view, R.id.tvPercentNum, "field 'tvPercentNum'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends Frag_quest_percent> implements Unbinder {
    private T target;

    /**
     * The button is stored here because target.tvAnserNext is nulled during unbind and could not
     * be used afterwards to remove the listener.
     */
    View tvAnserNextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against double release: after the first call target is null, so calling unbind
      // again throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.listviewCompletion = null;
      // Removing the listener drops the view's reference to the fragment, which the anonymous
      // listener captured.
      tvAnserNextView.setOnClickListener(null);
      target.tvAnserNext = null;
      target.tvQuestPercentTitle = null;
      target.webViewQuestTitle = null;
      target.tvPercentNum = null;
    }
  }
}

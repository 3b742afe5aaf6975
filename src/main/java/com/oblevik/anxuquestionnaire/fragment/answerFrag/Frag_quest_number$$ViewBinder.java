/*
 * Fills the view fields of a Frag_quest_number from its layout and clears them again. bind
 * resolves the title, seek bar, score labels, web view and next button by id under source, casting
 * each to its field type. Clicks on tvAnserNext are forwarded to target.onClick(). The returned
 * InnerUnbinder keeps the target and that button so a single unbind call can null all six fields
 * and detach the listener. A missing id or a view of the wrong type makes the lookup or cast
 * throw, and bind stops there.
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
import com.oblevik.anxuquestionnaire.customView.NumberSeekBar;

public class Frag_quest_number$$ViewBinder<T extends Frag_quest_number> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so the unbinder can record tvAnserNext as soon as that view is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tvQuestNumberTitle, "field 'tvQuestNumberTitle'");
    target.tvQuestNumberTitle = finder.castView(view, R.id.tvQuestNumberTitle, "field 'tvQuestNumberTitle'");
    view = finder.findRequiredView(source, R.id.seekBarQuest, "field 'seekBarQuest'");
    target.seekBarQuest = finder.castView(view, R.id.seekBarQuest, "field 'seekBarQuest'");
    view = finder.findRequiredView(source, R.id.tvAnserNext, "field 'tvAnserNext' and method 'onClick'");
    target.tvAnserNext = finder.castView(view, R.id.tvAnserNext, "field 'tvAnserNext'");
    unbinder.tvAnserNextView = view;
    // The listener captures target, so the view keeps the fragment reachable until unbind removes
    // the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.webViewQuestTitle, "field 'webViewQuestTitle'");
    target.webViewQuestTitle = finder.castView(view, R.id.webViewQuestTitle, "field 'webViewQuestTitle'");
    view = finder.findRequiredView(source, R.id.tvStartScore, "field 'tvStartScore'");
    target.tvStartScore = finder.castView(view, R.id.tvStartScore, "field 'tvStartScore'");
    view = finder.findRequiredView(source, R.id.tvEndScore, "field 'tvEndScore'");
    target.tvEndScore = finder.castView(view, R.id.tvEndScore, "field 'tvEndScore'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends Frag_quest_number> implements Unbinder {
    private T target;

    /**
     * Holds the clickable view separately from target.tvAnserNext so its listener can still be
     * removed once the fields are cleared.
     */
    View tvAnserNextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind is one-shot: target is set to null after the first call, so a repeat call throws
      // rather than silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field that bind set, in the order bind set them, and detaches the only listener
     * it installed.
     */
    protected void unbind(T target) {
      target.tvQuestNumberTitle = null;
      target.seekBarQuest = null;
      tvAnserNextView.setOnClickListener(null);
      target.tvAnserNext = null;
      target.webViewQuestTitle = null;
      target.tvStartScore = null;
      target.tvEndScore = null;
    }
  }
}

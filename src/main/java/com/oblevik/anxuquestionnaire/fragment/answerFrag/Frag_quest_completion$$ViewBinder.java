/*
 * Binds the fill-in answer fragment's edit field, next button, word-count text, title text and
 * title WebView to its fields. Taps on the next button go to target.onClick() through
 * ButterKnife's debouncing listener, which ignores rapid repeat taps. Every lookup is required, so
 * a layout lacking any of these ids fails inside bind. The returned unbinder removes the click
 * listener and nulls all five fields. It can be used only once.
 */
package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;

public class Frag_quest_completion$$ViewBinder<T extends Frag_quest_completion> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.etQuestCompletion, "field 'etQuestCompletion'");
    target.etQuestCompletion = finder.castView(view, R.id.etQuestCompletion, "field 'etQuestCompletion'");
    view = finder.findRequiredView(source, R.id.tvAnserNext, "field 'tvAnserNext' and method 'onClick'");
    target.tvAnserNext = finder.castView(view, R.id.tvAnserNext, "field 'tvAnserNext'");
    // The unbinder keeps its own reference to the button view, because it clears the listener
    // through the view rather than through the target field.
    unbinder.tvAnserNextView = view;
    // The listener captures target, so the view holds a reference to the fragment until unbind
    // removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tvQuestCompleWordNum, "field 'tvQuestCompleWordNum'");
    target.tvQuestCompleWordNum = finder.castView(view, R.id.tvQuestCompleWordNum, "field 'tvQuestCompleWordNum'");
    view = finder.findRequiredView(source, R.id.tvQuestCompletionTitle, "field 'tvQuestCompletionTitle'");
    target.tvQuestCompletionTitle = finder.castView(view, R.id.tvQuestCompletionTitle, "field 'tvQuestCompletionTitle'");
    view = finder.findRequiredView(source, R.id.webViewQuestTitle, "field 'webViewQuestTitle'");
    target.webViewQuestTitle = finder.castView(view, R.id.webViewQuestTitle, "field 'webViewQuestTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends Frag_quest_completion> implements Unbinder {
    private T target;

    View tvAnserNextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind target is null, so a repeated call throws rather than touching
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.etQuestCompletion = null;
      // Removing the listener releases the view's hold on the fragment captured by the click
      // handler.
      tvAnserNextView.setOnClickListener(null);
      target.tvAnserNext = null;
      target.tvQuestCompleWordNum = null;
      target.tvQuestCompletionTitle = null;
      target.webViewQuestTitle = null;
    }
  }
}

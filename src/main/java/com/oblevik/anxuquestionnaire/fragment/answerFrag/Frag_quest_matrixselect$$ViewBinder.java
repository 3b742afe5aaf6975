/*
 * Binds the matrix-select question fragment's title text, RecyclerView, linear container, title
 * WebView, next button, title number text and NewScrollView to its fields. Taps on the next button
 * go to target.onClick() through a debouncing listener, which ignores rapid repeat taps. Every
 * lookup is required, so a layout missing any of the seven ids makes bind fail. The returned
 * unbinder removes the listener and nulls all seven fields. It accepts one call only.
 */
package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.customView.NewScrollView;

public class Frag_quest_matrixselect$$ViewBinder<T extends Frag_quest_matrixselect> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tvQuestMatrixTitle, "field 'tvQuestMatrixTitle'");
    target.tvQuestMatrixTitle = finder.castView(view, R.id.tvQuestMatrixTitle, "field 'tvQuestMatrixTitle'");
    view = finder.findRequiredView(source, R.id.recycleQuestMatrix, "field 'recycleQuestMatrix'");
    target.recycleQuestMatrix = finder.castView(view, R.id.recycleQuestMatrix, "field 'recycleQuestMatrix'");
    // The layout id here is literally "linear", and the field carries the same name.
    view = finder.findRequiredView(source, R.id.linear, "field 'linear'");
    target.linear = finder.castView(view, R.id.linear, "field 'linear'");
    view = finder.findRequiredView(source, R.id.webViewQuestTitle, "field 'webViewQuestTitle'");
    target.webViewQuestTitle = finder.castView(view, R.id.webViewQuestTitle, "field 'webViewQuestTitle'");
    view = finder.findRequiredView(source, R.id.tvAnserNext, "field 'tvAnserNext' and method 'onClick'");
    target.tvAnserNext = finder.castView(view, R.id.tvAnserNext, "field 'tvAnserNext'");
    // Saved on the unbinder so unbind can reach the button view after, or independently of,
    // nulling target.tvAnserNext.
    unbinder.tvAnserNextView = view;
    // The anonymous listener holds target, so the button keeps the fragment referenced until the
    // listener is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tvQuestMatrixTitleNum, "field 'tvQuestMatrixTitleNum'");
    target.tvQuestMatrixTitleNum = finder.castView(view, R.id.tvQuestMatrixTitleNum, "field 'tvQuestMatrixTitleNum'");
    view = finder.findRequiredView(source, R.id.newScrollView, "field 'newScrollView'");
    // castView returns the custom NewScrollView type; a view of a different class under this id
    // makes the cast fail here rather than later.
    target.newScrollView = finder.castView(view, R.id.newScrollView, "field 'newScrollView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends Frag_quest_matrixselect> implements Unbinder {
    private T target;

    View tvAnserNextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled at the end of the first unbind, so calling unbind again throws
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvQuestMatrixTitle = null;
      target.recycleQuestMatrix = null;
      target.linear = null;
      target.webViewQuestTitle = null;
      // The listener is removed through the saved view, between nulling other fields, which is
      // safe because it does not read target.tvAnserNext.
      tvAnserNextView.setOnClickListener(null);
      target.tvAnserNext = null;
      target.tvQuestMatrixTitleNum = null;
      target.newScrollView = null;
    }
  }
}

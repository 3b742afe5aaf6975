/*
 * Connects the matrix question fragment's fields to its views. Each of five layout ids is looked
 * up as a required view, cast and stored in the matching field, and the next button's click is
 * forwarded to the fragment's onClick. The returned unbinder holds the target and the button, so
 * that unbind can null the fields and detach the listener.
 */
package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;

public class Frag_quest_matrixselect1$$ViewBinder<T extends Frag_quest_matrixselect1> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tvQuestMatrixTitle, "field 'tvQuestMatrixTitle'");
    target.tvQuestMatrixTitle = finder.castView(view, R.id.tvQuestMatrixTitle, "field 'tvQuestMatrixTitle'");
    view = finder.findRequiredView(source, R.id.gridviewQuestMatrix, "field 'gridviewQuestMatrix'");
    target.gridviewQuestMatrix = finder.castView(view, R.id.gridviewQuestMatrix, "field 'gridviewQuestMatrix'");
    view = finder.findRequiredView(source, R.id.linear, "field 'linear'");
    target.linear = finder.castView(view, R.id.linear, "field 'linear'");
    view = finder.findRequiredView(source, R.id.horizontal, "field 'horizontal'");
    target.horizontal = finder.castView(view, R.id.horizontal, "field 'horizontal'");
    // The next button is both stored in a field and given a click handler. Its view is therefore
    // also kept on the unbinder, so the listener can be removed later.
    view = finder.findRequiredView(source, R.id.tvAnserNext, "field 'tvAnserNext' and method 'onClick'");
    target.tvAnserNext = finder.castView(view, R.id.tvAnserNext, "field 'tvAnserNext'");
    unbinder.tvAnserNextView = view;
    // The click goes through ButterKnife's debouncing listener before reaching target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    return unbinder;
  }

  /**
   * This is protected so that a subclass of this binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends Frag_quest_matrixselect1> implements Unbinder {
    private T target;

    View tvAnserNextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works only once: target is nulled after the fields are cleared, so a second call
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvQuestMatrixTitle = null;
      target.gridviewQuestMatrix = null;
      target.linear = null;
      target.horizontal = null;
      tvAnserNextView.setOnClickListener(null);
      target.tvAnserNext = null;
    }
  }
}

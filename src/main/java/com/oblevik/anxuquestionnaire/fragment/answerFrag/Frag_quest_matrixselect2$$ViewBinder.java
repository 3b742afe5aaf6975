/*
 * Connects Frag_quest_matrixselect2 to its layout. bind looks up each required view by id in the
 * source and casts it into the matching field of the target. It also routes clicks on the next
 * button to target.onClick through a debouncing listener. The returned InnerUnbinder keeps the
 * target and that button view; its unbind clears the fields and the listener, and a second call
 * throws.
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

public class Frag_quest_matrixselect2$$ViewBinder<T extends Frag_quest_matrixselect2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup so that it can receive the button view as soon as
    // that view is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tvQuestMatrixTitle, "field 'tvQuestMatrixTitle'");
    target.tvQuestMatrixTitle = finder.castView(view, R.id.tvQuestMatrixTitle, "field 'tvQuestMatrixTitle'");
    view = finder.findRequiredView(source, R.id.gridviewQuestMatrix, "field 'gridviewQuestMatrix'");
    target.gridviewQuestMatrix = finder.castView(view, R.id.gridviewQuestMatrix, "field 'gridviewQuestMatrix'");
    view = finder.findRequiredView(source, R.id.linear, "field 'linear'");
    target.linear = finder.castView(view, R.id.linear, "field 'linear'");
    view = finder.findRequiredView(source, R.id.horizontal, "field 'horizontal'");
    target.horizontal = finder.castView(view, R.id.horizontal, "field 'horizontal'");
    view = finder.findRequiredView(source, R.id.tvAnserNext, "field 'tvAnserNext' and method 'onClick'");
    target.tvAnserNext = finder.castView(view, R.id.tvAnserNext, "field 'tvAnserNext'");
    // Kept on the unbinder so that unbind still has the view whose click listener it removes, even
    // though the target's field is nulled in the same pass.
    unbinder.tvAnserNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can return its own InnerUnbinder subclass with extra cleanup
   * in unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends Frag_quest_matrixselect2> implements Unbinder {
    private T target;

    View tvAnserNextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call throws instead of clearing
      // the fields again.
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

/*
 * Looks up the three views of Frag_quest_phone by id in the given source, casts them into the
 * target's fields and wires a debounced click on the next button to target.onClick(). The returned
 * InnerUnbinder later clears those fields and detaches the listener, and it can be used once.
 */
package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.customView.PhoneEditText;

public class Frag_quest_phone$$ViewBinder<T extends Frag_quest_phone> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tvQuestPhoneTitle, "field 'tvQuestPhoneTitle'");
    target.tvQuestPhoneTitle = finder.castView(view, R.id.tvQuestPhoneTitle, "field 'tvQuestPhoneTitle'");
    view = finder.findRequiredView(source, R.id.kurtetQuestPhone, "field 'kurtetQuestPhone'");
    target.kurtetQuestPhone = finder.castView(view, R.id.kurtetQuestPhone, "field 'kurtetQuestPhone'");
    view = finder.findRequiredView(source, R.id.tvAnserNext, "field 'tvAnserNext' and method 'onClick'");
    target.tvAnserNext = finder.castView(view, R.id.tvAnserNext, "field 'tvAnserNext'");
    // Kept on the unbinder so unbind can detach the listener from the same view it was set on.
    unbinder.tvAnserNextView = view;
    // Butter Knife's debouncing listener drops repeat clicks fired in quick succession, so a fast
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends Frag_quest_phone> implements Unbinder {
    private T target;

    View tvAnserNextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so each unbinder is single-use.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvQuestPhoneTitle = null;
      target.kurtetQuestPhone = null;
      tvAnserNextView.setOnClickListener(null);
      target.tvAnserNext = null;
    }
  }
}

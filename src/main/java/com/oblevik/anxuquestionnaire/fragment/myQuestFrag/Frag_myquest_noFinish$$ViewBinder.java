/*
 * Binds the RecyclerView of Frag_myquest_noFinish and clears it again. bind assigns
 * recyclerViewQuest from the layout and returns an InnerUnbinder whose unbind nulls that field.
 * unbind throws if called a second time, because it drops its target reference after the first
 * call.
 */
package com.oblevik.anxuquestionnaire.fragment.myQuestFrag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;

public class Frag_myquest_noFinish$$ViewBinder<T extends Frag_myquest_noFinish> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Throws when recyclerViewQuest is missing from the layout, so the field is never left null
    // after a bind that returns.
    view = finder.findRequiredView(source, R.id.recyclerViewQuest, "field 'recyclerViewQuest'");
    target.recyclerViewQuest = finder.castView(view, R.id.recyclerViewQuest, "field 'recyclerViewQuest'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends Frag_myquest_noFinish> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.recyclerViewQuest = null;
    }
  }
}

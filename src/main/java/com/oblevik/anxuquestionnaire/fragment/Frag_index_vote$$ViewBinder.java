/*
 * Looks up the vote list fragment's RecyclerView and SwipeRefreshLayout in the inflated layout and
 * stores them in its fields. It returns an unbinder that sets those fields back to null. Both
 * lookups are required, so bind fails if either id is missing. The fragment must be bound before
 * it touches either field.
 */
package com.oblevik.anxuquestionnaire.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;

public class Frag_index_vote$$ViewBinder<T extends Frag_index_vote> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup; it only holds the target, so nothing needs
    // undoing if a later lookup throws.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recyclerVote, "field 'recyclerVote'");
    target.recyclerVote = finder.castView(view, R.id.recyclerVote, "field 'recyclerVote'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayoutVote, "field 'swipeRefreshLayoutVote'");
    target.swipeRefreshLayoutVote = finder.castView(view, R.id.swipeRefreshLayoutVote, "field 'swipeRefreshLayoutVote'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends Frag_index_vote> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind sets target to null after the first call, so a second call throws instead of
      // silently running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.recyclerVote = null;
      target.swipeRefreshLayoutVote = null;
    }
  }
}

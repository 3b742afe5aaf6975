/*
 * Connects the fragment's annotated view fields to the views of an inflated layout and later
 * clears them. bind looks up each required id in source through the Finder, casts it to the
 * field's type, stores it on the target and returns an unbinder holding that target. Calling
 * unbind on it nulls the same five fields. unbind works only once: the unbinder drops its target,
 * and a second call throws IllegalStateException.
 */
package com.oblevik.anxuquestionnaire.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;

public class Frag_index_question$$ViewBinder<T extends Frag_index_question> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field in the error ButterKnife raises when the id is absent
    // from source.
    view = finder.findRequiredView(source, R.id.imgQuestCity, "field 'imgQuestCity'");
    target.imgQuestCity = finder.castView(view, R.id.imgQuestCity, "field 'imgQuestCity'");
    view = finder.findRequiredView(source, R.id.tvQuestCity, "field 'tvQuestCity'");
    target.tvQuestCity = finder.castView(view, R.id.tvQuestCity, "field 'tvQuestCity'");
    view = finder.findRequiredView(source, R.id.linearQuestCity, "field 'linearQuestCity'");
    target.linearQuestCity = finder.castView(view, R.id.linearQuestCity, "field 'linearQuestCity'");
    view = finder.findRequiredView(source, R.id.recyclerViewQuest, "field 'recyclerViewQuest'");
    target.recyclerViewQuest = finder.castView(view, R.id.recyclerViewQuest, "field 'recyclerViewQuest'");
    view = finder.findRequiredView(source, R.id.linearQuest, "field 'linearQuest'");
    target.linearQuest = finder.castView(view, R.id.linearQuest, "field 'linearQuest'");
    return unbinder;
  }

  /**
   * Protected so a subclass can return an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends Frag_index_question> implements Unbinder {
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
      target.imgQuestCity = null;
      target.tvQuestCity = null;
      target.linearQuestCity = null;
      target.recyclerViewQuest = null;
      target.linearQuest = null;
    }
  }
}

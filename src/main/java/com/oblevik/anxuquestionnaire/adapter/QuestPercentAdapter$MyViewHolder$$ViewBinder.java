/*
 * Fills a QuestPercentAdapter row holder's three view fields from an inflated row and returns an
 * unbinder that clears them again. bind looks up each id as a required view, casts it to the
 * field's type and assigns it. The unbinder is created before any lookup and keeps the holder
 * until its single permitted unbind call.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;

public class QuestPercentAdapter$MyViewHolder$$ViewBinder<T extends com.oblevik.anxuquestionnaire.adapter.QuestPercentAdapter.MyViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tvQuestPercent, "field 'tvQuestPercent'");
    target.tvQuestPercent = finder.castView(view, R.id.tvQuestPercent, "field 'tvQuestPercent'");
    view = finder.findRequiredView(source, R.id.etQuestScore, "field 'etQuestScore'");
    target.etQuestScore = finder.castView(view, R.id.etQuestScore, "field 'etQuestScore'");
    view = finder.findRequiredView(source, R.id.tvQuestPercentUnit, "field 'tvQuestPercentUnit'");
    target.tvQuestPercentUnit = finder.castView(view, R.id.tvQuestPercentUnit, "field 'tvQuestPercentUnit'");
    return unbinder;
  }

  /**
   * bind calls this before any view lookup; a subclass may override it to return its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.oblevik.anxuquestionnaire.adapter.QuestPercentAdapter.MyViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A second call throws because the first call drops the kept holder after clearing its fields.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the three fields that bind assigned.
     */
    protected void unbind(T target) {
      target.tvQuestPercent = null;
      target.etQuestScore = null;
      target.tvQuestPercentUnit = null;
    }
  }
}

/*
 * Connects the five view fields of QuestSingleAdapter.MyViewHolder to the views with matching ids
 * in a row, and returns an Unbinder that nulls those fields again.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblevik.anxuquestionnaire.R;

public class QuestSingleAdapter$MyViewHolder$$ViewBinder<T extends QuestSingleAdapter.MyViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup and keeps the target, so unbind can later clear
    // the same fields this method fills.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if no view with this id exists under source, and castView throws if
    // the view is not of the field's type. In both cases the quoted field name appears in the
    // error message.
    view = finder.findRequiredView(source, R.id.imgQuestSingle, "field 'imgQuestSingle'");
    target.imgQuestSingle = finder.castView(view, R.id.imgQuestSingle, "field 'imgQuestSingle'");
    view = finder.findRequiredView(source, R.id.tvQuestSingle, "field 'tvQuestSingle'");
    target.tvQuestSingle = finder.castView(view, R.id.tvQuestSingle, "field 'tvQuestSingle'");
    view = finder.findRequiredView(source, R.id.tvSortNameQuestSingle, "field 'tvSortNameQuestSingle'");
    target.tvSortNameQuestSingle = finder.castView(view, R.id.tvSortNameQuestSingle, "field 'tvSortNameQuestSingle'");
    view = finder.findRequiredView(source, R.id.imgQuestContent, "field 'imgQuestContent'");
    target.imgQuestContent = finder.castView(view, R.id.imgQuestContent, "field 'imgQuestContent'");
    view = finder.findRequiredView(source, R.id.etQuestSingleOther, "field 'etQuestSingleOther'");
    target.etQuestSingleOther = finder.castView(view, R.id.etQuestSingleOther, "field 'etQuestSingleOther'");
    return unbinder;
  }

  /**
   * Protected so that a subclass can return an unbinder that also clears fields of its own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends QuestSingleAdapter.MyViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws instead of doing nothing, because target is nulled after the
      // first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the five fields that bind assigned.
     */
    protected void unbind(T target) {
      target.imgQuestSingle = null;
      target.tvQuestSingle = null;
      target.tvSortNameQuestSingle = null;
      target.imgQuestContent = null;
      target.etQuestSingleOther = null;
    }
  }
}

/*
 * Binds the five views of a multi-select row to the matching fields of a
 * QuestMultiselectAdapter.MyViewHolder through Butter Knife's Finder. bind looks up each view by
 * id, casts it to the field's type and stores it. It then returns an unbinder that later sets the
 * same five fields back to null. createUnbinder is the single point where that unbinder is made,
 * so a subclass can supply its own.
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

public class QuestMultiselectAdapter$MyViewHolder$$ViewBinder<T extends QuestMultiselectAdapter.MyViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup and keeps the target, so it covers exactly the
    // holder whose fields are filled below.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A required view must exist in source; the quoted field name is the description Butter Knife
    // uses when it reports a missing or wrongly typed view.
    view = finder.findRequiredView(source, R.id.tvSortNameQuestMulti, "field 'tvSortNameQuestMulti'");
    target.tvSortNameQuestMulti = finder.castView(view, R.id.tvSortNameQuestMulti, "field 'tvSortNameQuestMulti'");
    view = finder.findRequiredView(source, R.id.imgQuestMulti, "field 'imgQuestMulti'");
    target.imgQuestMulti = finder.castView(view, R.id.imgQuestMulti, "field 'imgQuestMulti'");
    view = finder.findRequiredView(source, R.id.imgQuestMultiContent, "field 'imgQuestMultiContent'");
    target.imgQuestMultiContent = finder.castView(view, R.id.imgQuestMultiContent, "field 'imgQuestMultiContent'");
    view = finder.findRequiredView(source, R.id.tvQuestMulti, "field 'tvQuestMulti'");
    target.tvQuestMulti = finder.castView(view, R.id.tvQuestMulti, "field 'tvQuestMulti'");
    view = finder.findRequiredView(source, R.id.etQuestMultiOther, "field 'etQuestMultiOther'");
    target.etQuestMultiOther = finder.castView(view, R.id.etQuestMultiOther, "field 'etQuestMultiOther'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target only until its first unbind, so each unbinder works once.
   */
  protected static class InnerUnbinder<T extends QuestMultiselectAdapter.MyViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is cleared after the first call, so calling unbind a second time ends here with
      // an exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same fields that bind assigned; a field added to bind needs a matching line here.
     */
    protected void unbind(T target) {
      target.tvSortNameQuestMulti = null;
      target.imgQuestMulti = null;
      target.imgQuestMultiContent = null;
      target.tvQuestMulti = null;
      target.etQuestMultiOther = null;
    }
  }
}

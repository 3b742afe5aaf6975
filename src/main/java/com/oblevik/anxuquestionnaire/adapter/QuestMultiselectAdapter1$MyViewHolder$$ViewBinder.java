/*
 * Binds the three views of a simple multi-select row, the mark, the option text and the "other"
 * field, to a QuestMultiselectAdapter1.MyViewHolder through Butter Knife's Finder. bind looks up
 * and casts each view into its field and returns an unbinder made by createUnbinder. That unbinder
 * clears the same fields on its one permitted unbind.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;

public class QuestMultiselectAdapter1$MyViewHolder$$ViewBinder<T extends QuestMultiselectAdapter1.MyViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing view or a wrong type fails here with the quoted field name as its description.
    view = finder.findRequiredView(source, R.id.imgQuestMulti, "field 'imgQuestMulti'");
    target.imgQuestMulti = finder.castView(view, R.id.imgQuestMulti, "field 'imgQuestMulti'");
    view = finder.findRequiredView(source, R.id.tvQuestMulti, "field 'tvQuestMulti'");
    target.tvQuestMulti = finder.castView(view, R.id.tvQuestMulti, "field 'tvQuestMulti'");
    view = finder.findRequiredView(source, R.id.etQuestMultiOther, "field 'etQuestMultiOther'");
    target.etQuestMultiOther = finder.castView(view, R.id.etQuestMultiOther, "field 'etQuestMultiOther'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends QuestMultiselectAdapter1.MyViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeat call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must clear exactly the fields bind assigns.
     */
    protected void unbind(T target) {
      target.imgQuestMulti = null;
      target.tvQuestMulti = null;
      target.etQuestMultiOther = null;
    }
  }
}

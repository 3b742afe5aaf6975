/*
 * Binds the five views of one questionnaire list item into a MyQuestAdapter.MyViewHolder and
 * returns an unbinder that later clears them. bind creates the InnerUnbinder first. It then
 * resolves each id through the Finder, which rejects a missing view, casts it and assigns it to
 * the holder field. The InnerUnbinder holds the holder until unbind nulls the same five fields.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;

public class MyQuestAdapter$MyViewHolder$$ViewBinder<T extends MyQuestAdapter.MyViewHolder> implements ViewBinder<T> {
  @Override
  public butterknife.Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup carries its field description so a missing id or wrong view type is reported by
    // field name.
    view = finder.findRequiredView(source, R.id.tvQuestTitle, "field 'tvQuestTitle'");
    target.tvQuestTitle = finder.castView(view, R.id.tvQuestTitle, "field 'tvQuestTitle'");
    view = finder.findRequiredView(source, R.id.tvQuestContent, "field 'tvQuestContent'");
    target.tvQuestContent = finder.castView(view, R.id.tvQuestContent, "field 'tvQuestContent'");
    view = finder.findRequiredView(source, R.id.tvQuestTime, "field 'tvQuestTime'");
    target.tvQuestTime = finder.castView(view, R.id.tvQuestTime, "field 'tvQuestTime'");
    view = finder.findRequiredView(source, R.id.imgMyquestSelect, "field 'imgMyquestSelect'");
    target.imgMyquestSelect = finder.castView(view, R.id.imgMyquestSelect, "field 'imgMyquestSelect'");
    view = finder.findRequiredView(source, R.id.linearMyQuestSelect, "field 'linearMyQuestSelect'");
    target.linearMyQuestSelect = finder.castView(view, R.id.linearMyQuestSelect, "field 'linearMyQuestSelect'");
    return unbinder;
  }

  /**
   * Being protected, this hook lets a subclass return a different InnerUnbinder that clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MyQuestAdapter.MyViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, so each binder is unbound at most
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvQuestTitle = null;
      target.tvQuestContent = null;
      target.tvQuestTime = null;
      target.imgMyquestSelect = null;
      target.linearMyQuestSelect = null;
    }
  }
}

/*
 * Binds the six row views of a MyQuestSubmittedAdapter holder by resource id and returns an
 * unbinder that releases them again. bind looks up each view in the source through the Finder,
 * casts it to the field's type and stores it on the holder. The returned InnerUnbinder keeps that
 * holder until unbind sets all six fields back to null, and a second unbind call throws.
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

public class MyQuestSubmittedAdapter$MyViewHolder$$ViewBinder<T extends com.oblevik.anxuquestionnaire.adapter.MyQuestSubmittedAdapter.MyViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that it refers to the same holder whose fields are filled
    // below.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The lookup is required: if the row layout lacks this id, binding fails and the error names
    // the field through the description string.
    view = (View) finder.findRequiredView(source, R.id.tvQuestTitle, "field 'tvQuestTitle'");
    target.tvQuestTitle = (TextView) finder.castView(view, R.id.tvQuestTitle, "field 'tvQuestTitle'");
    view = (View) finder.findRequiredView(source, R.id.tvQuestContent, "field 'tvQuestContent'");
    target.tvQuestContent = (TextView) finder.castView(view, R.id.tvQuestContent, "field 'tvQuestContent'");
    view = (View) finder.findRequiredView(source, R.id.tvQuestTime, "field 'tvQuestTime'");
    target.tvQuestTime = (TextView) finder.castView(view, R.id.tvQuestTime, "field 'tvQuestTime'");
    view = (View) finder.findRequiredView(source, R.id.tvQuestRecordFlag, "field 'tvQuestRecordFlag'");
    target.tvQuestRecordFlag = (TextView) finder.castView(view, R.id.tvQuestRecordFlag, "field 'tvQuestRecordFlag'");
    view = (View) finder.findRequiredView(source, R.id.imgMyquestSelect, "field 'imgMyquestSelect'");
    target.imgMyquestSelect = (ImageView) finder.castView(view, R.id.imgMyquestSelect, "field 'imgMyquestSelect'");
    view = (View) finder.findRequiredView(source, R.id.linearMyQuestSelect, "field 'linearMyQuestSelect'");
    target.linearMyQuestSelect = (LinearLayout) finder.castView(view, R.id.linearMyQuestSelect, "field 'linearMyQuestSelect'");
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass can supply its own unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.oblevik.anxuquestionnaire.adapter.MyQuestSubmittedAdapter.MyViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The null target marks bindings as already released, so a repeated call fails here instead
      // of clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference lets the holder be collected and arms the guard above for later
      // calls.
      target = null;
    }

    protected void unbind(T target) {
      target.tvQuestTitle = null;
      target.tvQuestContent = null;
      target.tvQuestTime = null;
      target.tvQuestRecordFlag = null;
      target.imgMyquestSelect = null;
      target.linearMyQuestSelect = null;
    }
  }
}

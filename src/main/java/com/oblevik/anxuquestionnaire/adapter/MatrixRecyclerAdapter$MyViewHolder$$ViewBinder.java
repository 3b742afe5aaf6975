/*
 * Binds the four views of one matrix cell into a MatrixRecyclerAdapter.MyViewHolder and returns an
 * unbinder that clears them later. bind creates the InnerUnbinder first. It then looks up each
 * view by resource id through the Finder, casts it to the field's type and stores it on the
 * holder. The unbinder keeps the holder until unbind sets the same four fields back to null.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;

public class MatrixRecyclerAdapter$MyViewHolder$$ViewBinder<T extends MatrixRecyclerAdapter.MyViewHolder> implements ViewBinder<T> {
  @Override
  public butterknife.Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks the id, so
    // every one of the four views must exist in the item layout.
    view = finder.findRequiredView(source, R.id.tvQuestMatrix, "field 'tvQuestMatrix'");
    target.tvQuestMatrix = finder.castView(view, R.id.tvQuestMatrix, "field 'tvQuestMatrix'");
    view = finder.findRequiredView(source, R.id.imgQuestMatrix, "field 'imgQuestMatrix'");
    target.imgQuestMatrix = finder.castView(view, R.id.imgQuestMatrix, "field 'imgQuestMatrix'");
    view = finder.findRequiredView(source, R.id.relativeQuestMatrix, "field 'relativeQuestMatrix'");
    target.relativeQuestMatrix = finder.castView(view, R.id.relativeQuestMatrix, "field 'relativeQuestMatrix'");
    view = finder.findRequiredView(source, R.id.etQuestMatrix, "field 'etQuestMatrix'");
    target.etQuestMatrix = finder.castView(view, R.id.etQuestMatrix, "field 'etQuestMatrix'");
    return unbinder;
  }

  /**
   * Being protected, this hook lets a subclass return its own InnerUnbinder that clears more
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MatrixRecyclerAdapter.MyViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Each binder can be unbound once: the second call finds target already null and throws
      // instead of touching the holder again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvQuestMatrix = null;
      target.imgQuestMatrix = null;
      target.relativeQuestMatrix = null;
      target.etQuestMatrix = null;
    }
  }
}

/*
 * Fills the three view fields of a QuestMatrixAdapter.ViewHolder (text, image and container
 * layout) by required id lookup and cast. It returns an Unbinder that nulls those fields. bind
 * must come before the holder is used. unbind works once and throws on a second call.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;

/**
 * The cell text, the selection image and the RelativeLayout that QuestMatrixAdapter resizes.
 */
public class QuestMatrixAdapter$ViewHolder$$ViewBinder<T extends QuestMatrixAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    QuestMatrixAdapter$ViewHolder$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A cell layout without any of these three ids stops binding at that lookup.
    view = finder.findRequiredView(source, R.id.tvQuestMatrix, "field 'tvQuestMatrix'");
    target.tvQuestMatrix = finder.castView(view, R.id.tvQuestMatrix, "field 'tvQuestMatrix'");
    view = finder.findRequiredView(source, R.id.imgQuestMatrix, "field 'imgQuestMatrix'");
    target.imgQuestMatrix = finder.castView(view, R.id.imgQuestMatrix, "field 'imgQuestMatrix'");
    view = finder.findRequiredView(source, R.id.relativeQuestMatrix, "field 'relativeQuestMatrix'");
    target.relativeQuestMatrix = finder.castView(view, R.id.relativeQuestMatrix, "field 'relativeQuestMatrix'");
    return unbinder;
  }

  protected QuestMatrixAdapter$ViewHolder$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new QuestMatrixAdapter$ViewHolder$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends QuestMatrixAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The stored target is cleared after the first call, which is what makes a second call
      // throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Mirrors bind field for field. Keep both in step when the holder gains a field.
     */
    protected void unbind(T target) {
      target.tvQuestMatrix = null;
      target.imgQuestMatrix = null;
      target.relativeQuestMatrix = null;
    }
  }
}

/*
 * Attaches the six view fields of a VoteAdapter.MyViewHolder to views found in a row layout, and
 * clears them again later. bind looks up each required view by its id, casts it to the field's
 * type and stores it on the holder, then returns an InnerUnbinder that keeps the holder. Calling
 * unbind on that object nulls the same six fields and drops the holder, so it can run only once.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblevik.anxuquestionnaire.R;

public class VoteAdapter$MyViewHolder$$ViewBinder<T extends VoteAdapter.MyViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first but returned only after all six lookups succeed; if any
    // required view is missing, the lookup throws and no unbinder reaches the caller.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is only the description used in the error that is raised when the id
    // is not found in source.
    view = finder.findRequiredView(source, R.id.tvQuestTitle, "field 'tvQuestTitle'");
    target.tvQuestTitle = finder.castView(view, R.id.tvQuestTitle, "field 'tvQuestTitle'");
    view = finder.findRequiredView(source, R.id.tvQuestContent, "field 'tvQuestContent'");
    target.tvQuestContent = finder.castView(view, R.id.tvQuestContent, "field 'tvQuestContent'");
    view = finder.findRequiredView(source, R.id.tvQuestTime, "field 'tvQuestTime'");
    target.tvQuestTime = finder.castView(view, R.id.tvQuestTime, "field 'tvQuestTime'");
    view = finder.findRequiredView(source, R.id.imgVote, "field 'imgVote'");
    target.imgVote = finder.castView(view, R.id.imgVote, "field 'imgVote'");
    view = finder.findRequiredView(source, R.id.imgMyquestSelect, "field 'imgMyquestSelect'");
    target.imgMyquestSelect = finder.castView(view, R.id.imgMyquestSelect, "field 'imgMyquestSelect'");
    view = finder.findRequiredView(source, R.id.linearMyQuestSelect, "field 'linearMyQuestSelect'");
    target.linearMyQuestSelect = finder.castView(view, R.id.linearMyQuestSelect, "field 'linearMyQuestSelect'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends VoteAdapter.MyViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind sets target to null, so a second call fails here instead of touching a
      // released holder.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the fields that bind assigned; unbind() calls it once, just before dropping
     * its own reference.
     */
    protected void unbind(T target) {
      target.tvQuestTitle = null;
      target.tvQuestContent = null;
      target.tvQuestTime = null;
      target.imgVote = null;
      target.imgMyquestSelect = null;
      target.linearMyQuestSelect = null;
    }
  }
}

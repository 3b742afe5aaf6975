/*
 * Attaches the six view fields of a VotePopAdapter.ViewHolder to views found in a list row and
 * clears them later. bind finds each required view by id, casts it to the declared field type and
 * assigns it, then returns an InnerUnbinder that keeps the holder. Its unbind nulls those fields
 * and forgets the holder, and a second unbind throws.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.oblevik.anxuquestionnaire.R;

public class VotePopAdapter$ViewHolder$$ViewBinder<T extends VotePopAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // If any lookup below throws, this unbinder is never returned, so no partly bound holder gets
    // an unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.imgVotePopLogo, "field 'imgVotePopLogo'");
    target.imgVotePopLogo = finder.castView(view, R.id.imgVotePopLogo, "field 'imgVotePopLogo'");
    view = finder.findRequiredView(source, R.id.tvVotePopCity, "field 'tvVotePopCity'");
    target.tvVotePopCity = finder.castView(view, R.id.tvVotePopCity, "field 'tvVotePopCity'");
    view = finder.findRequiredView(source, R.id.linearVotePopTitle, "field 'linearVotePopTitle'");
    target.linearVotePopTitle = finder.castView(view, R.id.linearVotePopTitle, "field 'linearVotePopTitle'");
    view = finder.findRequiredView(source, R.id.tvVotePopCityNoImg, "field 'tvVotePopCityNoImg'");
    target.tvVotePopCityNoImg = finder.castView(view, R.id.tvVotePopCityNoImg, "field 'tvVotePopCityNoImg'");
    // castView turns the found view into a NumberProgressBar; a view of another type with this id
    // fails here, not later when it is used.
    view = finder.findRequiredView(source, R.id.progressbarVote, "field 'progressbarVote'");
    target.progressbarVote = finder.castView(view, R.id.progressbarVote, "field 'progressbarVote'");
    view = finder.findRequiredView(source, R.id.linearVoteLayout, "field 'linearVoteLayout'");
    target.linearVoteLayout = finder.castView(view, R.id.linearVoteLayout, "field 'linearVoteLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends VotePopAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the bindings were already cleared by an earlier unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same six fields bind set, so the holder keeps no reference to views from the row.
     */
    protected void unbind(T target) {
      target.imgVotePopLogo = null;
      target.tvVotePopCity = null;
      target.linearVotePopTitle = null;
      target.tvVotePopCityNoImg = null;
      target.progressbarVote = null;
      target.linearVoteLayout = null;
    }
  }
}

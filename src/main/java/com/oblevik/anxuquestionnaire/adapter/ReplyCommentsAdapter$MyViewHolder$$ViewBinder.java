/*
 * Looks up each view of a comment row by resource id inside a source object and stores it into the
 * matching field of a ReplyCommentsAdapter.MyViewHolder, then hands back an Unbinder that sets
 * those same fields to null. bind fills all eighteen fields in one pass. createUnbinder supplies
 * the Unbinder object. InnerUnbinder keeps the target only until unbind runs once, and a second
 * call throws.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.customView.NewGridView;

/**
 * The bound T only has to extend MyViewHolder, so a holder subclass can reuse this binder for the
 * inherited fields.
 */
public class ReplyCommentsAdapter$MyViewHolder$$ViewBinder<T extends ReplyCommentsAdapter.MyViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, but it is returned only after every field has
    // been assigned.
    ReplyCommentsAdapter$MyViewHolder$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is the text a failed lookup puts in its error, so a missing id in the
    // layout points straight at the field.
    view = finder.findRequiredView(source, R.id.imgComments, "field 'imgComments'");
    // castView checks that the found view is of the field's type; a mismatch between layout and
    // declaration fails here, again naming the field.
    target.imgComments = (SimpleDraweeView) finder.castView(view, R.id.imgComments, "field 'imgComments'");
    view = finder.findRequiredView(source, R.id.tvCommentsName, "field 'tvCommentsName'");
    target.tvCommentsName = (TextView) finder.castView(view, R.id.tvCommentsName, "field 'tvCommentsName'");
    view = finder.findRequiredView(source, R.id.tvCommentsTime, "field 'tvCommentsTime'");
    target.tvCommentsTime = (TextView) finder.castView(view, R.id.tvCommentsTime, "field 'tvCommentsTime'");
    view = finder.findRequiredView(source, R.id.tvCommentsContent, "field 'tvCommentsContent'");
    target.tvCommentsContent = (TextView) finder.castView(view, R.id.tvCommentsContent, "field 'tvCommentsContent'");
    view = finder.findRequiredView(source, R.id.gridViewItem, "field 'gridViewItem'");
    // The row's image grid is the app's own NewGridView, so the layout must declare that exact
    // class under gridViewItem.
    target.gridViewItem = (NewGridView) finder.castView(view, R.id.gridViewItem, "field 'gridViewItem'");
    view = finder.findRequiredView(source, R.id.tvFirstContent, "field 'tvFirstContent'");
    target.tvFirstContent = (TextView) finder.castView(view, R.id.tvFirstContent, "field 'tvFirstContent'");
    view = finder.findRequiredView(source, R.id.tvSecondContent, "field 'tvSecondContent'");
    target.tvSecondContent = (TextView) finder.castView(view, R.id.tvSecondContent, "field 'tvSecondContent'");
    view = finder.findRequiredView(source, R.id.tvTotalCount, "field 'tvTotalCount'");
    target.tvTotalCount = (TextView) finder.castView(view, R.id.tvTotalCount, "field 'tvTotalCount'");
    view = finder.findRequiredView(source, R.id.imageVideoCover, "field 'imageVideoCover'");
    target.imageVideoCover = (SimpleDraweeView) finder.castView(view, R.id.imageVideoCover, "field 'imageVideoCover'");
    view = finder.findRequiredView(source, R.id.imageVideoPlay, "field 'imageVideoPlay'");
    target.imageVideoPlay = (ImageView) finder.castView(view, R.id.imageVideoPlay, "field 'imageVideoPlay'");
    view = finder.findRequiredView(source, R.id.relativeVideo, "field 'relativeVideo'");
    target.relativeVideo = (RelativeLayout) finder.castView(view, R.id.relativeVideo, "field 'relativeVideo'");
    view = finder.findRequiredView(source, R.id.imageAudio, "field 'imageAudio'");
    target.imageAudio = (ImageView) finder.castView(view, R.id.imageAudio, "field 'imageAudio'");
    view = finder.findRequiredView(source, R.id.tvAudioTime, "field 'tvAudioTime'");
    target.tvAudioTime = (TextView) finder.castView(view, R.id.tvAudioTime, "field 'tvAudioTime'");
    view = finder.findRequiredView(source, R.id.linearVideo, "field 'linearVideo'");
    target.linearVideo = (LinearLayout) finder.castView(view, R.id.linearVideo, "field 'linearVideo'");
    view = finder.findRequiredView(source, R.id.imagePlayAudio, "field 'imagePlayAudio'");
    target.imagePlayAudio = (ImageView) finder.castView(view, R.id.imagePlayAudio, "field 'imagePlayAudio'");
    view = finder.findRequiredView(source, R.id.linearSecondComment, "field 'linearSecondComment'");
    target.linearSecondComment = (LinearLayout) finder.castView(view, R.id.linearSecondComment, "field 'linearSecondComment'");
    view = finder.findRequiredView(source, R.id.linearItem, "field 'linearItem'");
    target.linearItem = (LinearLayout) finder.castView(view, R.id.linearItem, "field 'linearItem'");
    view = finder.findRequiredView(source, R.id.linearClick, "field 'linearClick'");
    target.linearClick = (LinearLayout) finder.castView(view, R.id.linearClick, "field 'linearClick'");
    // The returned unbinder is the caller's only way to clear these references later.
    return unbinder;
  }

  /**
   * This is an override hook: a subclass can return a larger unbinder that also clears its own
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds one bound target and clears its view fields on request.
   */
  protected static class InnerUnbinder<T extends ReplyCommentsAdapter.MyViewHolder> implements Unbinder {
    /**
     * A null target is the marker that the bindings were already cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice is rejected rather than ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The fields are cleared first, and the reference is dropped after, so the null check above
      // sees the cleared state on any later call.
      unbind(target);
      target = null;
    }

    /**
     * This clears exactly the fields bind assigned, so the two lists must change together.
     */
    protected void unbind(T target) {
      target.imgComments = null;
      target.tvCommentsName = null;
      target.tvCommentsTime = null;
      target.tvCommentsContent = null;
      target.gridViewItem = null;
      target.tvFirstContent = null;
      target.tvSecondContent = null;
      target.tvTotalCount = null;
      target.imageVideoCover = null;
      target.imageVideoPlay = null;
      target.relativeVideo = null;
      target.imageAudio = null;
      target.tvAudioTime = null;
      target.linearVideo = null;
      target.imagePlayAudio = null;
      target.linearSecondComment = null;
      target.linearItem = null;
      target.linearClick = null;
    }
  }
}

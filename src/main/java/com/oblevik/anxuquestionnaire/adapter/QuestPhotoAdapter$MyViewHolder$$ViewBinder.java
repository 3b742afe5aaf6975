/*
 * Fills a QuestPhotoAdapter row holder's two image views and its frame from an inflated row, and
 * returns an unbinder that sets those fields back to null. Each id is looked up as a required view
 * and cast to the field's declared type before it is assigned. The unbinder holds the holder until
 * its single permitted unbind call.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblevik.anxuquestionnaire.R;

public class QuestPhotoAdapter$MyViewHolder$$ViewBinder<T extends com.oblevik.anxuquestionnaire.adapter.QuestPhotoAdapter.MyViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.imgAddPhoto, "field 'imgAddPhoto'");
    target.imgAddPhoto = finder.castView(view, R.id.imgAddPhoto, "field 'imgAddPhoto'");
    view = finder.findRequiredView(source, R.id.imgQueueMultiSelected, "field 'imgQueueMultiSelected'");
    target.imgQueueMultiSelected = finder.castView(view, R.id.imgQueueMultiSelected, "field 'imgQueueMultiSelected'");
    view = finder.findRequiredView(source, R.id.framecontent, "field 'framecontent'");
    target.framecontent = finder.castView(view, R.id.framecontent, "field 'framecontent'");
    return unbinder;
  }

  /**
   * bind calls this before any lookup; a subclass may override it to return its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.oblevik.anxuquestionnaire.adapter.QuestPhotoAdapter.MyViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A second call throws because the first call drops the kept holder after clearing its fields.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same three fields that bind set.
     */
    protected void unbind(T target) {
      target.imgAddPhoto = null;
      target.imgQueueMultiSelected = null;
      target.framecontent = null;
    }
  }
}

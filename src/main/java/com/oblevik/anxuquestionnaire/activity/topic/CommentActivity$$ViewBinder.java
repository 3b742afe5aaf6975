/*
 * Connects CommentActivity's layout views to its fields and sends their clicks to its onClick
 * method, and can undo that connection later. bind looks up each view by resource id in source,
 * casts it to the field's type and stores it on the target. For the eleven clickable views it also
 * installs a DebouncingOnClickListener and keeps the view in the unbinder. The returned
 * InnerUnbinder keeps the target and those views, so that unbind can remove the listeners and null
 * every bound field. It works only once: a second unbind throws.
 */
package com.oblevik.anxuquestionnaire.activity.topic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblevik.anxuquestionnaire.R;

/**
 * The type parameter lets the same binder fill any subclass of CommentActivity, because the fields
 * are only reached through T.
 */
public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ViewBinder<T> {
  /**
   * source is the object that finder searches for views. target receives the found views and the
   * click calls. Each lookup is required, so a layout without one of these ids stops binding with
   * an error that names the field.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is only used in the error message. The words "and method 'onClick'"
    // mark a view that also gets a click listener below.
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    // The unbinder keeps its own reference to the view because unbind nulls target.imgBack but
    // still has to remove this listener.
    unbinder.imgBackView = view;
    // The debouncing listener ignores clicks that come while an earlier click on any bound view is
    // still pending, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to the same onClick, and that method tells the views apart
        // by their id.
        target.onClick(p0);
      }
    });
    // Views without a click handler are only assigned to the field and are not stored in the
    // unbinder.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'");
    unbinder.tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.etComment, "field 'etComment'");
    target.etComment = finder.castView(view, R.id.etComment, "field 'etComment'");
    // The layout id activity_all_comment is stored in the field activityAllComment; the id and the
    // field name differ, so a rename must change both.
    view = finder.findRequiredView(source, R.id.activity_all_comment, "field 'activityAllComment'");
    target.activityAllComment = finder.castView(view, R.id.activity_all_comment, "field 'activityAllComment'");
    view = finder.findRequiredView(source, R.id.linearSelect, "field 'linearSelect'");
    target.linearSelect = finder.castView(view, R.id.linearSelect, "field 'linearSelect'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    view = finder.findRequiredView(source, R.id.imagePopRecord, "field 'imagePopRecord' and method 'onClick'");
    target.imagePopRecord = finder.castView(view, R.id.imagePopRecord, "field 'imagePopRecord'");
    unbinder.imagePopRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imagePopImage, "field 'imagePopImage' and method 'onClick'");
    target.imagePopImage = finder.castView(view, R.id.imagePopImage, "field 'imagePopImage'");
    unbinder.imagePopImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imagePopVideo, "field 'imagePopVideo' and method 'onClick'");
    target.imagePopVideo = finder.castView(view, R.id.imagePopVideo, "field 'imagePopVideo'");
    unbinder.imagePopVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvCommentRecordTime, "field 'tvCommentRecordTime'");
    target.tvCommentRecordTime = finder.castView(view, R.id.tvCommentRecordTime, "field 'tvCommentRecordTime'");
    view = finder.findRequiredView(source, R.id.imgCommentBeforeRecord, "field 'imgCommentBeforeRecord' and method 'onClick'");
    target.imgCommentBeforeRecord = finder.castView(view, R.id.imgCommentBeforeRecord, "field 'imgCommentBeforeRecord'");
    unbinder.imgCommentBeforeRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgCommentAfterRecord, "field 'imgCommentAfterRecord' and method 'onClick'");
    target.imgCommentAfterRecord = finder.castView(view, R.id.imgCommentAfterRecord, "field 'imgCommentAfterRecord'");
    unbinder.imgCommentAfterRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvCommentNoRecord, "field 'tvCommentNoRecord' and method 'onClick'");
    target.tvCommentNoRecord = finder.castView(view, R.id.tvCommentNoRecord, "field 'tvCommentNoRecord'");
    unbinder.tvCommentNoRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvCommentRecordDelete, "field 'tvCommentRecordDelete' and method 'onClick'");
    target.tvCommentRecordDelete = finder.castView(view, R.id.tvCommentRecordDelete, "field 'tvCommentRecordDelete'");
    unbinder.tvCommentRecordDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvCommentRecord, "field 'tvCommentRecord' and method 'onClick'");
    target.tvCommentRecord = finder.castView(view, R.id.tvCommentRecord, "field 'tvCommentRecord'");
    unbinder.tvCommentRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linearAfterRecordButton, "field 'linearAfterRecordButton'");
    target.linearAfterRecordButton = finder.castView(view, R.id.linearAfterRecordButton, "field 'linearAfterRecordButton'");
    view = finder.findRequiredView(source, R.id.linearCommentRecord, "field 'linearCommentRecord'");
    target.linearCommentRecord = finder.castView(view, R.id.linearCommentRecord, "field 'linearCommentRecord'");
    view = finder.findRequiredView(source, R.id.linearCommentImage, "field 'linearCommentImage'");
    target.linearCommentImage = finder.castView(view, R.id.linearCommentImage, "field 'linearCommentImage'");
    view = finder.findRequiredView(source, R.id.imgCommentAddVideo, "field 'imgCommentAddVideo' and method 'onClick'");
    target.imgCommentAddVideo = finder.castView(view, R.id.imgCommentAddVideo, "field 'imgCommentAddVideo'");
    unbinder.imgCommentAddVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linearCommentVideo, "field 'linearCommentVideo'");
    target.linearCommentVideo = finder.castView(view, R.id.linearCommentVideo, "field 'linearCommentVideo'");
    view = finder.findRequiredView(source, R.id.layoutContent, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layoutContent, "field 'layoutContent'");
    // The unbinder is returned only after every view has been found. A missing view stops binding
    // before this point, and no unbinder comes back.
    return unbinder;
  }

  /**
   * This hook is protected so that a subclass binder can return its own unbinder with extra
   * cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds what bind set up and takes it apart again. Its view fields are filled in directly by
   * bind.
   */
  protected static class InnerUnbinder<T extends CommentActivity> implements Unbinder {
    /**
     * A null target means the bindings have already been cleared.
     */
    private T target;

    /**
     * The eleven View fields below mirror the clickable views, so that their listeners can be
     * removed even after the target's fields are nulled.
     */
    View imgBackView;

    View tvRightView;

    View imagePopRecordView;

    View imagePopImageView;

    View imagePopVideoView;

    View imgCommentBeforeRecordView;

    View imgCommentAfterRecordView;

    View tvCommentNoRecordView;

    View tvCommentRecordDeleteView;

    View tvCommentRecordView;

    View imgCommentAddVideoView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guard for single use: a second call finds target null and throws instead of nulling fields
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Cleanup runs first, and only then is target dropped, so the overridable unbind(T) still
      // gets a live target.
      unbind(target);
      target = null;
    }

    /**
     * Each clickable view loses its listener before its field is nulled. Fields without a listener
     * are only nulled. The order follows bind.
     */
    protected void unbind(T target) {
      imgBackView.setOnClickListener(null);
      target.imgBack = null;
      target.tvTitle = null;
      tvRightView.setOnClickListener(null);
      target.tvRight = null;
      target.etComment = null;
      target.activityAllComment = null;
      target.linearSelect = null;
      target.recycler_view = null;
      imagePopRecordView.setOnClickListener(null);
      target.imagePopRecord = null;
      imagePopImageView.setOnClickListener(null);
      target.imagePopImage = null;
      imagePopVideoView.setOnClickListener(null);
      target.imagePopVideo = null;
      target.tvCommentRecordTime = null;
      imgCommentBeforeRecordView.setOnClickListener(null);
      target.imgCommentBeforeRecord = null;
      imgCommentAfterRecordView.setOnClickListener(null);
      target.imgCommentAfterRecord = null;
      tvCommentNoRecordView.setOnClickListener(null);
      target.tvCommentNoRecord = null;
      tvCommentRecordDeleteView.setOnClickListener(null);
      target.tvCommentRecordDelete = null;
      tvCommentRecordView.setOnClickListener(null);
      target.tvCommentRecord = null;
      target.linearAfterRecordButton = null;
      target.linearCommentRecord = null;
      target.linearCommentImage = null;
      imgCommentAddVideoView.setOnClickListener(null);
      target.imgCommentAddVideo = null;
      target.linearCommentVideo = null;
      target.layoutContent = null;
    }
  }
}

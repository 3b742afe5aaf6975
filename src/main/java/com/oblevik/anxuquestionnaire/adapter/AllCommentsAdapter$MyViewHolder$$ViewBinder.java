/*
 * Wires each view field of AllCommentsAdapter.MyViewHolder to the view with the matching id inside
 * a comment row, and returns an Unbinder that clears those fields again. bind looks up all
 * nineteen ids in the source through the Finder and casts each view to the declared type of its
 * field. InnerUnbinder keeps the holder until unbind nulls the same nineteen fields. bind must run
 * before unbind, and each unbinder can be unbound only once.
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

public class AllCommentsAdapter$MyViewHolder$$ViewBinder<T extends AllCommentsAdapter.MyViewHolder> implements ViewBinder<T> {
  /**
   * Every id is looked up as required, so a layout that lacks any of them makes bind throw
   * partway, after earlier fields are already set. The unbinder is created first and returned only
   * when all lookups succeed; the quoted field names appear only in error messages.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView resolves the id within source, and castView then casts the view to the
    // field's type, so a view of the wrong class also fails at this point with the field name in
    // its message.
    view = finder.findRequiredView(source, R.id.imgComments, "field 'imgComments'");
    target.imgComments = finder.castView(view, R.id.imgComments, "field 'imgComments'");
    view = finder.findRequiredView(source, R.id.tvCommentsName, "field 'tvCommentsName'");
    target.tvCommentsName = finder.castView(view, R.id.tvCommentsName, "field 'tvCommentsName'");
    view = finder.findRequiredView(source, R.id.tvCommentsTime, "field 'tvCommentsTime'");
    target.tvCommentsTime = finder.castView(view, R.id.tvCommentsTime, "field 'tvCommentsTime'");
    view = finder.findRequiredView(source, R.id.tvCommentsContent, "field 'tvCommentsContent'");
    target.tvCommentsContent = finder.castView(view, R.id.tvCommentsContent, "field 'tvCommentsContent'");
    view = finder.findRequiredView(source, R.id.gridViewItem, "field 'gridViewItem'");
    target.gridViewItem = finder.castView(view, R.id.gridViewItem, "field 'gridViewItem'");
    view = finder.findRequiredView(source, R.id.tvFirstContent, "field 'tvFirstContent'");
    target.tvFirstContent = finder.castView(view, R.id.tvFirstContent, "field 'tvFirstContent'");
    view = finder.findRequiredView(source, R.id.tvSecondContent, "field 'tvSecondContent'");
    target.tvSecondContent = finder.castView(view, R.id.tvSecondContent, "field 'tvSecondContent'");
    view = finder.findRequiredView(source, R.id.tvThirdContent, "field 'tvThirdContent'");
    target.tvThirdContent = finder.castView(view, R.id.tvThirdContent, "field 'tvThirdContent'");
    view = finder.findRequiredView(source, R.id.tvTotalCount, "field 'tvTotalCount'");
    target.tvTotalCount = finder.castView(view, R.id.tvTotalCount, "field 'tvTotalCount'");
    view = finder.findRequiredView(source, R.id.linearSecondComment, "field 'linearSecondComment'");
    target.linearSecondComment = finder.castView(view, R.id.linearSecondComment, "field 'linearSecondComment'");
    view = finder.findRequiredView(source, R.id.linearItem, "field 'linearItem'");
    target.linearItem = finder.castView(view, R.id.linearItem, "field 'linearItem'");
    view = finder.findRequiredView(source, R.id.linearClick, "field 'linearClick'");
    target.linearClick = finder.castView(view, R.id.linearClick, "field 'linearClick'");
    view = finder.findRequiredView(source, R.id.imageVideoCover, "field 'imageVideoCover'");
    target.imageVideoCover = finder.castView(view, R.id.imageVideoCover, "field 'imageVideoCover'");
    view = finder.findRequiredView(source, R.id.imageVideoPlay, "field 'imageVideoPlay'");
    target.imageVideoPlay = finder.castView(view, R.id.imageVideoPlay, "field 'imageVideoPlay'");
    view = finder.findRequiredView(source, R.id.relativeVideo, "field 'relativeVideo'");
    target.relativeVideo = finder.castView(view, R.id.relativeVideo, "field 'relativeVideo'");
    view = finder.findRequiredView(source, R.id.imageAudio, "field 'imageAudio'");
    target.imageAudio = finder.castView(view, R.id.imageAudio, "field 'imageAudio'");
    view = finder.findRequiredView(source, R.id.tvAudioTime, "field 'tvAudioTime'");
    target.tvAudioTime = finder.castView(view, R.id.tvAudioTime, "field 'tvAudioTime'");
    view = finder.findRequiredView(source, R.id.linearVideo, "field 'linearVideo'");
    target.linearVideo = finder.castView(view, R.id.linearVideo, "field 'linearVideo'");
    view = finder.findRequiredView(source, R.id.imagePlayAudio, "field 'imagePlayAudio'");
    target.imagePlayAudio = finder.castView(view, R.id.imagePlayAudio, "field 'imagePlayAudio'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return an InnerUnbinder that clears extra fields; bind always
   * gets its unbinder from here.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * The target reference also records state: non-null means the bindings are still live, and null
   * means unbind has already run.
   */
  protected static class InnerUnbinder<T extends AllCommentsAdapter.MyViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call on the same unbinder finds target null and throws, instead of clearing the
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference releases the holder and arms the check above for any later call.
      target = null;
    }

    /**
     * This must list the same fields that bind assigns; a field left out here keeps its view after
     * unbind.
     */
    protected void unbind(T target) {
      target.imgComments = null;
      target.tvCommentsName = null;
      target.tvCommentsTime = null;
      target.tvCommentsContent = null;
      target.gridViewItem = null;
      target.tvFirstContent = null;
      target.tvSecondContent = null;
      target.tvThirdContent = null;
      target.tvTotalCount = null;
      target.linearSecondComment = null;
      target.linearItem = null;
      target.linearClick = null;
      target.imageVideoCover = null;
      target.imageVideoPlay = null;
      target.relativeVideo = null;
      target.imageAudio = null;
      target.tvAudioTime = null;
      target.linearVideo = null;
      target.imagePlayAudio = null;
    }
  }
}

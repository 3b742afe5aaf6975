/*
 * Binds the views that Frag_quest_over needs from its layout and releases them later. bind looks
 * up each view by resource id under source, casts it to the declared field type and assigns it,
 * starting with the tvAnserNext button. That button's clicks go through a debouncing listener to
 * target.onClick(). The InnerUnbinder returned keeps the target and the button view. One unbind
 * call nulls all eight fields and removes the listener. Every lookup is required, so bind throws
 * as soon as one id is missing from the layout.
 */
package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblevik.anxuquestionnaire.R;

public class Frag_quest_over$$ViewBinder<T extends Frag_quest_over> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Made before the lookups so the button view can be stored on it right after it is resolved.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tvAnserNext, "field 'tvAnserNext' and method 'onClick'");
    target.tvAnserNext = finder.castView(view, R.id.tvAnserNext, "field 'tvAnserNext'");
    unbinder.tvAnserNextView = view;
    // Debouncing drops clicks that come in before the previous one has finished, so a quick double
    // tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    // Each pair of lines first finds the view, throwing if it is absent, then casts it to the
    // field's type, throwing if the type does not match.
    view = finder.findRequiredView(source, R.id.webViewQuestTitle, "field 'webViewQuestTitle'");
    target.webViewQuestTitle = finder.castView(view, R.id.webViewQuestTitle, "field 'webViewQuestTitle'");
    view = finder.findRequiredView(source, R.id.tvQuestOverTitle, "field 'tvQuestOverTitle'");
    target.tvQuestOverTitle = finder.castView(view, R.id.tvQuestOverTitle, "field 'tvQuestOverTitle'");
    view = finder.findRequiredView(source, R.id.tvSortNameQuestOver, "field 'tvSortNameQuestOver'");
    target.tvSortNameQuestOver = finder.castView(view, R.id.tvSortNameQuestOver, "field 'tvSortNameQuestOver'");
    view = finder.findRequiredView(source, R.id.imgQuestOver, "field 'imgQuestOver'");
    target.imgQuestOver = finder.castView(view, R.id.imgQuestOver, "field 'imgQuestOver'");
    view = finder.findRequiredView(source, R.id.imgQuestContent, "field 'imgQuestContent'");
    target.imgQuestContent = finder.castView(view, R.id.imgQuestContent, "field 'imgQuestContent'");
    view = finder.findRequiredView(source, R.id.tvQuestOver, "field 'tvQuestOver'");
    target.tvQuestOver = finder.castView(view, R.id.tvQuestOver, "field 'tvQuestOver'");
    view = finder.findRequiredView(source, R.id.etQuestOverOther, "field 'etQuestOverOther'");
    target.etQuestOverOther = finder.castView(view, R.id.etQuestOverOther, "field 'etQuestOverOther'");
    return unbinder;
  }

  /**
   * Overridable so a subclass can hand back an InnerUnbinder that clears more state.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends Frag_quest_over> implements Unbinder {
    private T target;

    /**
     * Kept apart from target.tvAnserNext so the listener can be detached even though that field is
     * nulled during unbind.
     */
    View tvAnserNextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target null and throws, because the first call cleared it after
      // running unbind(target).
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears in the same order bind assigned. The listener is removed before the button field is
     * nulled, so the view no longer holds the fragment through the listener.
     */
    protected void unbind(T target) {
      tvAnserNextView.setOnClickListener(null);
      target.tvAnserNext = null;
      target.webViewQuestTitle = null;
      target.tvQuestOverTitle = null;
      target.tvSortNameQuestOver = null;
      target.imgQuestOver = null;
      target.imgQuestContent = null;
      target.tvQuestOver = null;
      target.etQuestOverOther = null;
    }
  }
}

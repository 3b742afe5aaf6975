/*
 * Links a Frag_quest_single to the title, list, next button, web view and scroll view in its
 * layout, and unlinks it later. bind looks up each view by id under source, casts it to the target
 * field's type and assigns it. It routes tvAnserNext's clicks through a debouncing listener to
 * target.onClick(). The returned InnerUnbinder remembers the target and that button; calling
 * unbind once nulls the five fields and removes the listener. Because every lookup is required,
 * bind throws if the layout lacks any of these ids.
 */
package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.customView.MyListView;
import com.oblevik.anxuquestionnaire.customView.MyScrollView;

public class Frag_quest_single$$ViewBinder<T extends Frag_quest_single> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Built first so the button view can be recorded on it right after lookup.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tvQuestSingleTitle, "field 'tvQuestSingleTitle'");
    target.tvQuestSingleTitle = finder.castView(view, R.id.tvQuestSingleTitle, "field 'tvQuestSingleTitle'");
    view = finder.findRequiredView(source, R.id.listviewQuestSingle, "field 'listviewQuestSingle'");
    target.listviewQuestSingle = finder.castView(view, R.id.listviewQuestSingle, "field 'listviewQuestSingle'");
    view = finder.findRequiredView(source, R.id.tvAnserNext, "field 'tvAnserNext' and method 'onClick'");
    target.tvAnserNext = finder.castView(view, R.id.tvAnserNext, "field 'tvAnserNext'");
    unbinder.tvAnserNextView = view;
    // The listener ignores clicks arriving before the previous click has finished, and it keeps
    // target reachable from the view until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.webViewQuestTitle, "field 'webViewQuestTitle'");
    target.webViewQuestTitle = finder.castView(view, R.id.webViewQuestTitle, "field 'webViewQuestTitle'");
    view = finder.findRequiredView(source, R.id.newScrollView, "field 'newScrollView'");
    target.newScrollView = finder.castView(view, R.id.newScrollView, "field 'newScrollView'");
    return unbinder;
  }

  /**
   * Subclasses may override this to supply an InnerUnbinder that releases additional fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends Frag_quest_single> implements Unbinder {
    private T target;

    /**
     * Stored so the listener can be removed even after target.tvAnserNext has been set to null.
     */
    View tvAnserNextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // One-shot: the first call clears target after unbinding, so any later call throws
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvQuestSingleTitle = null;
      target.listviewQuestSingle = null;
      // The listener is detached through the stored view because the target field is nulled next.
      tvAnserNextView.setOnClickListener(null);
      target.tvAnserNext = null;
      target.webViewQuestTitle = null;
      target.newScrollView = null;
    }
  }
}

/*
 * Connects a Frag_quest_multiselect to the views of its layout and later disconnects it. bind
 * looks up each view by resource id inside source, casts it to the target field's type and stores
 * it in that field. It also routes clicks on tvAnserNext to target.onClick() and returns an
 * InnerUnbinder that remembers that view. Calling unbind on the returned object once clears every
 * field that bind filled and removes the click listener. bind must run after the layout exists,
 * because findRequiredView throws for any id it cannot find.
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

public class Frag_quest_multiselect$$ViewBinder<T extends Frag_quest_multiselect> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so the clickable view can be recorded on it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tvQuestSingleTitle, "field 'tvQuestSingleTitle'");
    target.tvQuestSingleTitle = finder.castView(view, R.id.tvQuestSingleTitle, "field 'tvQuestSingleTitle'");
    view = finder.findRequiredView(source, R.id.listviewQuestSingle, "field 'listviewQuestSingle'");
    target.listviewQuestSingle = finder.castView(view, R.id.listviewQuestSingle, "field 'listviewQuestSingle'");
    view = finder.findRequiredView(source, R.id.tvAnserNext, "field 'tvAnserNext' and method 'onClick'");
    target.tvAnserNext = finder.castView(view, R.id.tvAnserNext, "field 'tvAnserNext'");
    unbinder.tvAnserNextView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
    // fully handled, so rapid repeat taps on tvAnserNext do not each call onClick.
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
   * A subclass can override this to return an InnerUnbinder subclass whose unbind(T) clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends Frag_quest_multiselect> implements Unbinder {
    private T target;

    View tvAnserNextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is nulled after the first call, a second call throws here instead of
      // touching a fragment that was already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvQuestSingleTitle = null;
      target.listviewQuestSingle = null;
      // The listener is removed through the unbinder's own view reference because the target's
      // field is nulled on the next line, and the anonymous listener still holds target.
      tvAnserNextView.setOnClickListener(null);
      target.tvAnserNext = null;
      target.webViewQuestTitle = null;
      target.newScrollView = null;
    }
  }
}

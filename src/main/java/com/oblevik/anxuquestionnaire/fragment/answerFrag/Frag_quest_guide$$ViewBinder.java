/*
 * Binds the guide page's next button, title WebView, guide title text, cover image, guide WebView
 * and video container to the fragment's fields. Taps on the next button reach target.onClick()
 * through a debouncing listener that drops repeated taps in quick succession. All six lookups are
 * required, so bind throws on a layout missing any id. The unbinder it returns detaches the click
 * listener and nulls the six fields. It works only once.
 */
package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;

public class Frag_quest_guide$$ViewBinder<T extends Frag_quest_guide> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tvAnserNext, "field 'tvAnserNext' and method 'onClick'");
    target.tvAnserNext = finder.castView(view, R.id.tvAnserNext, "field 'tvAnserNext'");
    // Kept on the unbinder so the listener can later be removed through the view itself, not
    // through target.tvAnserNext.
    unbinder.tvAnserNextView = view;
    // The listener captures target, keeping the fragment referenced from the button view until
    // unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.webViewQuestTitle, "field 'webViewQuestTitle'");
    target.webViewQuestTitle = finder.castView(view, R.id.webViewQuestTitle, "field 'webViewQuestTitle'");
    view = finder.findRequiredView(source, R.id.tvQuestGuideTitle, "field 'tvQuestGuideTitle'");
    target.tvQuestGuideTitle = finder.castView(view, R.id.tvQuestGuideTitle, "field 'tvQuestGuideTitle'");
    view = finder.findRequiredView(source, R.id.imgQuestCover, "field 'imgQuestCover'");
    target.imgQuestCover = finder.castView(view, R.id.imgQuestCover, "field 'imgQuestCover'");
    view = finder.findRequiredView(source, R.id.webViewQuestGuide, "field 'webViewQuestGuide'");
    target.webViewQuestGuide = finder.castView(view, R.id.webViewQuestGuide, "field 'webViewQuestGuide'");
    view = finder.findRequiredView(source, R.id.relativeVideo, "field 'relativeVideo'");
    target.relativeVideo = finder.castView(view, R.id.relativeVideo, "field 'relativeVideo'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends Frag_quest_guide> implements Unbinder {
    private T target;

    View tvAnserNextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind nulls target when it finishes, so a second call throws instead of running twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Clearing the listener first drops the only reference the view holds to the fragment
      // through the click handler.
      tvAnserNextView.setOnClickListener(null);
      target.tvAnserNext = null;
      target.webViewQuestTitle = null;
      target.tvQuestGuideTitle = null;
      target.imgQuestCover = null;
      target.webViewQuestGuide = null;
      target.relativeVideo = null;
    }
  }
}

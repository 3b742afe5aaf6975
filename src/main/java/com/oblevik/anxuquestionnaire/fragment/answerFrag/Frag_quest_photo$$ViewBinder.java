/*
 * Binds the views of a Frag_quest_photo and later releases them. bind resolves the next button,
 * title, add-photo image, grid, brief text field, web view, location row and address label by id
 * under source, casting each to its field type. Two of those views, tvAnserNext and addphotoImage,
 * get debounced listeners, and both call target.onClick with the clicked view. The returned
 * InnerUnbinder stores both clickable views so that one unbind call can detach both listeners and
 * null all eight fields. Any missing id or wrong view type makes bind throw partway through.
 */
package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.customView.NewGridView;

public class Frag_quest_photo$$ViewBinder<T extends Frag_quest_photo> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each clickable view can be stored on it as soon as it is resolved.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tvAnserNext, "field 'tvAnserNext' and method 'onClick'");
    target.tvAnserNext = finder.castView(view, R.id.tvAnserNext, "field 'tvAnserNext'");
    unbinder.tvAnserNextView = view;
    // Both listeners call the same onClick(View). The clicked view p0 is the only thing that tells
    // the two sources apart, so onClick must branch on it, for example on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvQuestPhotoTitle, "field 'tvQuestPhotoTitle'");
    target.tvQuestPhotoTitle = finder.castView(view, R.id.tvQuestPhotoTitle, "field 'tvQuestPhotoTitle'");
    // This is the second view whose click is routed to onClick; the error text mentions both the
    // field and the method.
    view = finder.findRequiredView(source, R.id.addphoto_image, "field 'addphotoImage' and method 'onClick'");
    target.addphotoImage = finder.castView(view, R.id.addphoto_image, "field 'addphotoImage'");
    unbinder.addphotoImageView = view;
    // Debounced like the button above, so rapid repeat taps on the image do not each reach
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.etQuestPhotoBrief, "field 'etQuestPhotoBrief'");
    target.etQuestPhotoBrief = finder.castView(view, R.id.etQuestPhotoBrief, "field 'etQuestPhotoBrief'");
    view = finder.findRequiredView(source, R.id.webViewQuestTitle, "field 'webViewQuestTitle'");
    target.webViewQuestTitle = finder.castView(view, R.id.webViewQuestTitle, "field 'webViewQuestTitle'");
    view = finder.findRequiredView(source, R.id.linearQuestPhotoLocation, "field 'linearQuestPhotoLocation'");
    target.linearQuestPhotoLocation = finder.castView(view, R.id.linearQuestPhotoLocation, "field 'linearQuestPhotoLocation'");
    view = finder.findRequiredView(source, R.id.tvQuestPhotoAddress, "field 'tvQuestPhotoAddress'");
    target.tvQuestPhotoAddress = finder.castView(view, R.id.tvQuestPhotoAddress, "field 'tvQuestPhotoAddress'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends Frag_quest_photo> implements Unbinder {
    private T target;

    /**
     * Two view references are kept, one for each view given a listener in bind, because the
     * matching target fields are nulled during unbind.
     */
    View tvAnserNextView;
    View addphotoImageView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws here instead of acting on
      // a released fragment.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed just before its field is cleared. This detaches both views from the
     * listeners that captured target.
     */
    protected void unbind(T target) {
      tvAnserNextView.setOnClickListener(null);
      target.tvAnserNext = null;
      target.tvQuestPhotoTitle = null;
      addphotoImageView.setOnClickListener(null);
      target.addphotoImage = null;
      target.gridview = null;
      target.etQuestPhotoBrief = null;
      target.webViewQuestTitle = null;
      target.linearQuestPhotoLocation = null;
      target.tvQuestPhotoAddress = null;
    }
  }
}

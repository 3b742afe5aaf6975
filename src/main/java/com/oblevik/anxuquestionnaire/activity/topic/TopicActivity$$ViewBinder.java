/*
 * Binds the topic screen's views to the fields of a TopicActivity and wires four of them to the
 * activity's onClick. bind looks up each view by id, casts it to the field's type and stores it on
 * the target. For the clickable views it also records the view in an InnerUnbinder, so that unbind
 * can later detach their listeners and null every bound field.
 */
package com.oblevik.anxuquestionnaire.activity.topic;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.customView.MyListView;

public class TopicActivity$$ViewBinder<T extends TopicActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded in it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The lookup is required, so a layout without this id fails the bind, and the text names the
    // field and method in that failure message.
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
    // castView converts the found View to the field's declared type, here ImageView.
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    // Only views that get a click listener are kept in the unbinder, because those listeners must
    // be detached later.
    unbinder.imgBackView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps and passes the rest to the
    // activity's single onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A display-only view is stored on the target but is not kept in the unbinder.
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
    view = finder.findRequiredView(source, R.id.tvTitleTopic, "field 'tvTitleTopic'");
    target.tvTitleTopic = finder.castView(view, R.id.tvTitleTopic, "field 'tvTitleTopic'");
    view = finder.findRequiredView(source, R.id.tvTimeTopic, "field 'tvTimeTopic'");
    target.tvTimeTopic = finder.castView(view, R.id.tvTimeTopic, "field 'tvTimeTopic'");
    view = finder.findRequiredView(source, R.id.layoutTitleTopic, "field 'layoutTitleTopic'");
    target.layoutTitleTopic = finder.castView(view, R.id.layoutTitleTopic, "field 'layoutTitleTopic'");
    view = finder.findRequiredView(source, R.id.webViewTopic, "field 'webViewTopic'");
    target.webViewTopic = finder.castView(view, R.id.webViewTopic, "field 'webViewTopic'");
    view = finder.findRequiredView(source, R.id.listviewTopic, "field 'listviewTopic'");
    target.listviewTopic = finder.castView(view, R.id.listviewTopic, "field 'listviewTopic'");
    view = finder.findRequiredView(source, R.id.tvCommentSubmit, "field 'tvCommentSubmit'");
    target.tvCommentSubmit = finder.castView(view, R.id.tvCommentSubmit, "field 'tvCommentSubmit'");
    view = finder.findRequiredView(source, R.id.tvTopicLookAll, "field 'tvTopicLookAll' and method 'onClick'");
    target.tvTopicLookAll = finder.castView(view, R.id.tvTopicLookAll, "field 'tvTopicLookAll'");
    unbinder.tvTopicLookAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutComment, "field 'layoutComment' and method 'onClick'");
    target.layoutComment = finder.castView(view, R.id.layoutComment, "field 'layoutComment'");
    unbinder.layoutCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The layout id activity_topic is bound to the camel-case field activityTopic.
    view = finder.findRequiredView(source, R.id.activity_topic, "field 'activityTopic'");
    target.activityTopic = finder.castView(view, R.id.activity_topic, "field 'activityTopic'");
    view = finder.findRequiredView(source, R.id.tvTopicComments, "field 'tvTopicComments'");
    target.tvTopicComments = finder.castView(view, R.id.tvTopicComments, "field 'tvTopicComments'");
    return unbinder;
  }

  /**
   * The unbinder is built through this overridable hook rather than inline, so a subclass can
   * supply its own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the four clickable views, the state unbind needs to undo bind.
   */
  protected static class InnerUnbinder<T extends TopicActivity> implements Unbinder {
    private T target;

    View imgBackView;

    View tvRightView;

    View tvTopicLookAllView;

    View layoutCommentView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first call makes a second unbind throw instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaches the four listeners through the stored views and nulls every field that bind set.
     */
    protected void unbind(T target) {
      imgBackView.setOnClickListener(null);
      target.imgBack = null;
      target.tvTitle = null;
      tvRightView.setOnClickListener(null);
      target.tvRight = null;
      target.tvTitleTopic = null;
      target.tvTimeTopic = null;
      target.layoutTitleTopic = null;
      target.webViewTopic = null;
      target.listviewTopic = null;
      target.tvCommentSubmit = null;
      tvTopicLookAllView.setOnClickListener(null);
      target.tvTopicLookAll = null;
      layoutCommentView.setOnClickListener(null);
      target.layoutComment = null;
      target.activityTopic = null;
      target.tvTopicComments = null;
    }
  }
}

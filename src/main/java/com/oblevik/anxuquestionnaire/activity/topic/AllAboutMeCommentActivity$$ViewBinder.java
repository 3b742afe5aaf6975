/*
 * Binds the comment-list activity's view fields and click handlers to the views found in the given
 * source, and returns an unbinder that undoes both. bind looks up each view by id, casts it to the
 * field's type and stores it on the activity. For the three clickable views (back image, right
 * text and the bottom layout) it also installs a listener that forwards to the activity's single
 * onClick and records the view in the unbinder. unbind may run only once, after bind.
 */
package com.oblevik.anxuquestionnaire.activity.topic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;

public class AllAboutMeCommentActivity$$ViewBinder<T extends AllAboutMeCommentActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so each clickable view can be recorded in it as soon as it
        // is found.
        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view;
        // The description string names the field and method this lookup serves, for the lookup's
        // error message.
        view = (View) finder.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
        target.imgBack = (ImageView) finder.castView(view, R.id.imgBack, "field 'imgBack'");
        unbinder.imgBackView = view;
        // The debouncing listener filters out repeat clicks arriving in quick succession. The
        // activity's one onClick tells the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tvTitle has no click handler, so nothing is recorded in the unbinder for it.
        view = (View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
        target.tvRight = (TextView) finder.castView(view, R.id.tvRight, "field 'tvRight'");
        unbinder.tvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.recyclerAll, "field 'recyclerAll'");
        target.recyclerAll = (RecyclerView) finder.castView(view, R.id.recyclerAll, "field 'recyclerAll'");
        view = (View) finder.findRequiredView(source, R.id.tvCommentAll, "field 'tvCommentAll'");
        target.tvCommentAll = (TextView) finder.castView(view, R.id.tvCommentAll, "field 'tvCommentAll'");
        view = (View) finder.findRequiredView(source, R.id.layoutAll, "field 'layoutAll' and method 'onClick'");
        target.layoutAll = (LinearLayout) finder.castView(view, R.id.layoutAll, "field 'layoutAll'");
        unbinder.layoutAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The id is spelled activity_all_comment while the field and description use
        // activityAllComment.
        view = (View) finder.findRequiredView(source, R.id.activity_all_comment, "field 'activityAllComment'");
        target.activityAllComment = (RelativeLayout) finder.castView(view, R.id.activity_all_comment, "field 'activityAllComment'");

        return unbinder;
    }

    /**
     * Protected so a subclass binder can supply its own InnerUnbinder subclass.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    /**
     * Keeps the target plus the three views that received listeners. A non-null target marks the
     * bindings as still live.
     */
    protected static class InnerUnbinder<T extends AllAboutMeCommentActivity> implements Unbinder {
        private T target;
        View imgBackView;
        View tvRightView;
        View layoutAllView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second call finds target already nulled by the first and throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * The three click listeners are removed first so those views no longer reach the activity
         * through them, and then every bound field is set to null.
         */
        protected void unbind(T target) {
            imgBackView.setOnClickListener(null);
            target.imgBack = null;
            target.tvTitle = null;
            tvRightView.setOnClickListener(null);
            target.tvRight = null;
            target.recyclerAll = null;
            target.tvCommentAll = null;
            layoutAllView.setOnClickListener(null);
            target.layoutAll = null;
            target.activityAllComment = null;
        }
    }
}

/*
 * Binds the views of EditNameActivity's layout to the activity's fields and wires the back image's
 * click to the activity's no-argument onClick. bind looks up each required view by id and casts it
 * into the matching field. It keeps the clickable view so the returned unbinder can later detach
 * its listener and clear every bound field. The unbinder may be used only once: a second unbind
 * throws.
 */
package com.oblevik.anxuquestionnaire.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;

public class EditNameActivity$$ViewBinder<T extends EditNameActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and method that need this id, so a layout without it
    // fails here at bind time rather than later with a null field.
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    // The view is kept because unbind nulls target.imgBack and still has to remove the listener
    // from this same view.
    unbinder.imgBackView = view;
    // ButterKnife's debouncing listener filters repeated rapid clicks, so a double tap produces
    // one call to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.etEditName, "field 'etEditName'");
    target.etEditName = finder.castView(view, R.id.etEditName, "field 'etEditName'");
    view = finder.findRequiredView(source, R.id.activity_edit_name, "field 'activityEditName'");
    target.activityEditName = finder.castView(view, R.id.activity_edit_name, "field 'activityEditName'");
    return unbinder;
  }

  /**
   * Kept as a protected hook so a subclass of this binder can supply its own InnerUnbinder that
   * clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends EditNameActivity> implements Unbinder {
    private T target;

    View imgBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call fails loudly instead of touching
      // the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // The listener is cleared first because the field is nulled next and only imgBackView still
      // refers to the view.
      imgBackView.setOnClickListener(null);
      target.imgBack = null;
      target.tvTitle = null;
      target.tvRight = null;
      target.etEditName = null;
      target.activityEditName = null;
    }
  }
}

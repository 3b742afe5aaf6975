/*
 * Wires the person-data screen's views and click handling into a PersonDataActivity, and later
 * clears that wiring again. bind looks up every view by resource id, stores it in the matching
 * field of the target, and puts a click listener on the ten clickable views that forwards to
 * target.onClick. It returns an InnerUnbinder that keeps its own references to those ten views.
 * Calling unbind on that object removes the listeners and nulls every bound field, and it can run
 * only once.
 */
package com.oblevik.anxuquestionnaire.activity.personData;

import android.view.View;
import android.widget.Button;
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
 * Binder for PersonDataActivity or any subclass of it, which is why the type parameter is bounded
 * rather than fixed.
 */
public class PersonDataActivity$$ViewBinder<T extends PersonDataActivity> implements ViewBinder<T> {
  /**
   * Binds in layout order and returns the unbinder that undoes it. The finder resolves ids against
   * source, so a missing view fails here, inside bind, rather than later as a null field in the
   * activity.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded on it
    // as soon as its listener is set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description text only feeds the error message that the finder raises when the id is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
    // castView converts the found View to the field's declared type, here an ImageView, and
    // reports the field name if the cast does not fit.
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    // The unbinder keeps its own handle on this view so unbind can clear the listener on the exact
    // view that received it.
    unbinder.imgBackView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one tap
    // reaches target.onClick once. The activity tells the rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views such as this title get a field but no listener and no unbinder entry.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.iconPersonData, "field 'iconPersonData'");
    target.iconPersonData = finder.castView(view, R.id.iconPersonData, "field 'iconPersonData'");
    view = finder.findRequiredView(source, R.id.relPersonDataIcon, "field 'relPersonDataIcon' and method 'onClick'");
    target.relPersonDataIcon = finder.castView(view, R.id.relPersonDataIcon, "field 'relPersonDataIcon'");
    unbinder.relPersonDataIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvPersonDataName, "field 'tvPersonDataName'");
    target.tvPersonDataName = finder.castView(view, R.id.tvPersonDataName, "field 'tvPersonDataName'");
    view = finder.findRequiredView(source, R.id.relPersonDataName, "field 'relPersonDataName' and method 'onClick'");
    target.relPersonDataName = finder.castView(view, R.id.relPersonDataName, "field 'relPersonDataName'");
    unbinder.relPersonDataNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvPersonDataSex, "field 'tvPersonDataSex'");
    target.tvPersonDataSex = finder.castView(view, R.id.tvPersonDataSex, "field 'tvPersonDataSex'");
    view = finder.findRequiredView(source, R.id.relPersonDataSex, "field 'relPersonDataSex' and method 'onClick'");
    target.relPersonDataSex = finder.castView(view, R.id.relPersonDataSex, "field 'relPersonDataSex'");
    unbinder.relPersonDataSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvPersonDataAge, "field 'tvPersonDataAge'");
    target.tvPersonDataAge = finder.castView(view, R.id.tvPersonDataAge, "field 'tvPersonDataAge'");
    view = finder.findRequiredView(source, R.id.relPersonDataAge, "field 'relPersonDataAge' and method 'onClick'");
    target.relPersonDataAge = finder.castView(view, R.id.relPersonDataAge, "field 'relPersonDataAge'");
    unbinder.relPersonDataAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvPersonDataCity, "field 'tvPersonDataCity'");
    target.tvPersonDataCity = finder.castView(view, R.id.tvPersonDataCity, "field 'tvPersonDataCity'");
    view = finder.findRequiredView(source, R.id.relPersonDataCity, "field 'relPersonDataCity' and method 'onClick'");
    target.relPersonDataCity = finder.castView(view, R.id.relPersonDataCity, "field 'relPersonDataCity'");
    unbinder.relPersonDataCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvPersonDataJob, "field 'tvPersonDataJob'");
    target.tvPersonDataJob = finder.castView(view, R.id.tvPersonDataJob, "field 'tvPersonDataJob'");
    view = finder.findRequiredView(source, R.id.relPersonDataJob, "field 'relPersonDataJob' and method 'onClick'");
    target.relPersonDataJob = finder.castView(view, R.id.relPersonDataJob, "field 'relPersonDataJob'");
    unbinder.relPersonDataJobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvPersonDataCompany, "field 'tvPersonDataCompany'");
    target.tvPersonDataCompany = finder.castView(view, R.id.tvPersonDataCompany, "field 'tvPersonDataCompany'");
    view = finder.findRequiredView(source, R.id.relPersonDataCompany, "field 'relPersonDataCompany' and method 'onClick'");
    target.relPersonDataCompany = finder.castView(view, R.id.relPersonDataCompany, "field 'relPersonDataCompany'");
    unbinder.relPersonDataCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvPersonDataUse, "field 'tvPersonDataUse'");
    target.tvPersonDataUse = finder.castView(view, R.id.tvPersonDataUse, "field 'tvPersonDataUse'");
    view = finder.findRequiredView(source, R.id.relPersonDataUse, "field 'relPersonDataUse' and method 'onClick'");
    target.relPersonDataUse = finder.castView(view, R.id.relPersonDataUse, "field 'relPersonDataUse'");
    unbinder.relPersonDataUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The finish button uses the same onClick entry point; the activity's switch routes its id to
    // saving.
    view = finder.findRequiredView(source, R.id.btnPerInforFinish, "field 'btnPerInforFinish' and method 'onClick'");
    target.btnPerInforFinish = finder.castView(view, R.id.btnPerInforFinish, "field 'btnPerInforFinish'");
    unbinder.btnPerInforFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The root layout is bound without a listener. The activity uses it as the anchor parent for
    // its pop-up windows.
    view = finder.findRequiredView(source, R.id.activity_person_data, "field 'activityPersonData'");
    target.activityPersonData = finder.castView(view, R.id.activity_person_data, "field 'activityPersonData'");
    // The caller must hold on to this object to release the bindings later.
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return an InnerUnbinder subclass that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the ten clickable views between bind and unbind.
   */
  protected static class InnerUnbinder<T extends PersonDataActivity> implements Unbinder {
    /**
     * Non-null until the first unbind; null afterwards marks the bindings as cleared.
     */
    private T target;

    /**
     * Set in bind, in the same order as the listeners were attached there.
     */
    View imgBackView;
    View relPersonDataIconView;
    View relPersonDataNameView;
    View relPersonDataSexView;
    View relPersonDataAgeView;
    View relPersonDataCityView;
    View relPersonDataJobView;
    View relPersonDataCompanyView;
    View relPersonDataUseView;
    View btnPerInforFinishView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the once-only check can't be bypassed; subclasses extend unbind(T) instead.
     */
    @Override public final void unbind() {
      // A second call fails loudly instead of touching views that may already be gone.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference lets the activity be garbage collected even if this unbinder is
      // still held.
      target = null;
    }

    /**
     * Each clickable view's listener is removed before its field is nulled. Afterwards the views
     * no longer hold listeners that capture the activity.
     */
    protected void unbind(T target) {
      imgBackView.setOnClickListener(null);
      target.imgBack = null;
      target.tvTitle = null;
      target.tvRight = null;
      target.iconPersonData = null;
      relPersonDataIconView.setOnClickListener(null);
      target.relPersonDataIcon = null;
      target.tvPersonDataName = null;
      relPersonDataNameView.setOnClickListener(null);
      target.relPersonDataName = null;
      target.tvPersonDataSex = null;
      relPersonDataSexView.setOnClickListener(null);
      target.relPersonDataSex = null;
      target.tvPersonDataAge = null;
      relPersonDataAgeView.setOnClickListener(null);
      target.relPersonDataAge = null;
      target.tvPersonDataCity = null;
      relPersonDataCityView.setOnClickListener(null);
      target.relPersonDataCity = null;
      target.tvPersonDataJob = null;
      relPersonDataJobView.setOnClickListener(null);
      target.relPersonDataJob = null;
      target.tvPersonDataCompany = null;
      relPersonDataCompanyView.setOnClickListener(null);
      target.relPersonDataCompany = null;
      target.tvPersonDataUse = null;
      relPersonDataUseView.setOnClickListener(null);
      target.relPersonDataUse = null;
      btnPerInforFinishView.setOnClickListener(null);
      target.btnPerInforFinish = null;
      // After this every bound field of the target is null, so activity code that touches them
      // must not run after unbinding.
      target.activityPersonData = null;
    }
  }
}

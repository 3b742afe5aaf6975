/*
 * Binds ForgetPwActivity's views and sends clicks on three of them to the single onClick(View):
 * the back image, the get-code button and the next button. bind looks up each required view by id,
 * casts it into the activity's field, and keeps each clickable view in the unbinder. unbind then
 * removes those three listeners and nulls every field. It may run only once; a second call throws.
 */
package com.oblevik.anxuquestionnaire.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;

public class ForgetPwActivity$$ViewBinder<T extends ForgetPwActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Back, get-code and next all share one handler, so each description names the field and the
    // onClick method that need the id.
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    // Each clickable view is kept on the unbinder because its field is nulled during unbind, yet
    // the listener still has to be removed from that view.
    unbinder.imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Each listener passes the clicked view through, so onClick can branch on its id.
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.etForgetPwPhone, "field 'etForgetPwPhone'");
    target.etForgetPwPhone = finder.castView(view, R.id.etForgetPwPhone, "field 'etForgetPwPhone'");
    view = finder.findRequiredView(source, R.id.linearForgetPwPhone, "field 'linearForgetPwPhone'");
    target.linearForgetPwPhone = finder.castView(view, R.id.linearForgetPwPhone, "field 'linearForgetPwPhone'");
    view = finder.findRequiredView(source, R.id.etForgetPwCode, "field 'etForgetPwCode'");
    target.etForgetPwCode = finder.castView(view, R.id.etForgetPwCode, "field 'etForgetPwCode'");
    // The get-code button is bound like the back image: it gets a field, its view is kept on the
    // unbinder as getCodeView, and its clicks go to the same onClick.
    view = finder.findRequiredView(source, R.id.btnForgetPwGetCode, "field 'btnForgetPwGetCode' and method 'onClick'");
    target.btnForgetPwGetCode = finder.castView(view, R.id.btnForgetPwGetCode, "field 'btnForgetPwGetCode'");
    // getCodeView lets unbind detach this listener after btnForgetPwGetCode has been nulled.
    unbinder.getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.linearForgetPwCode, "field 'linearForgetPwCode'");
    target.linearForgetPwCode = finder.castView(view, R.id.linearForgetPwCode, "field 'linearForgetPwCode'");
    // The next button follows the same pattern, with its clicks routed to onClick and its view
    // kept as nextView.
    view = finder.findRequiredView(source, R.id.btnForgetPwNext, "field 'btnForgetPwNext' and method 'onClick'");
    target.btnForgetPwNext = finder.castView(view, R.id.btnForgetPwNext, "field 'btnForgetPwNext'");
    // nextView is the third and last clickable view that unbind must detach.
    unbinder.nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_forget_pw, "field 'activityForgetPw'");
    target.activityForgetPw = finder.castView(view, R.id.activity_forget_pw, "field 'activityForgetPw'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the three clickable views. The target field doubles as a flag: it is null
   * after the first unbind.
   */
  protected static class InnerUnbinder<T extends ForgetPwActivity> implements Unbinder {
    private T target;

    View imgBackView;

    View getCodeView;

    View nextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means bindings were already cleared; failing here prevents calling
      // setOnClickListener twice on released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is cleared just before its field is nulled, using the view kept on the
     * unbinder. The remaining fields are simply set to null.
     */
    protected void unbind(T target) {
      imgBackView.setOnClickListener(null);
      target.imgBack = null;
      target.tvTitle = null;
      target.tvRight = null;
      target.etForgetPwPhone = null;
      target.linearForgetPwPhone = null;
      target.etForgetPwCode = null;
      getCodeView.setOnClickListener(null);
      target.btnForgetPwGetCode = null;
      target.linearForgetPwCode = null;
      nextView.setOnClickListener(null);
      target.btnForgetPwNext = null;
      target.activityForgetPw = null;
    }
  }
}

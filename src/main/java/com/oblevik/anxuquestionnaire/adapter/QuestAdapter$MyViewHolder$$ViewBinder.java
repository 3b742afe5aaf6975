/*
 * Looks up each view that QuestAdapter.MyViewHolder declares in the given source by its id, casts
 * it to the field's type and stores it in that field. It then returns an Unbinder that later sets
 * the same fields back to null. bind must run before the holder's fields are read, and unbind may
 * run only once per bind. findRequiredView does not return null for an absent id, so a row layout
 * missing any of these ids stops binding at that view.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;

/**
 * Fills ten fields of the holder: four text and image widgets for the row text and download icon,
 * the four file-type icons, the separator line and the file-icon container.
 */
public class QuestAdapter$MyViewHolder$$ViewBinder<T extends QuestAdapter.MyViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is built from the same target before any lookup, so it clears exactly the
    // object this call fills.
    QuestAdapter$MyViewHolder$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each field takes two steps, a required lookup and then a cast. The description string names
    // the field, so a failure reports which field it was.
    view = finder.findRequiredView(source, R.id.tvQuestTitle, "field 'tvQuestTitle'");
    target.tvQuestTitle = finder.castView(view, R.id.tvQuestTitle, "field 'tvQuestTitle'");
    view = finder.findRequiredView(source, R.id.tvQuestContent, "field 'tvQuestContent'");
    target.tvQuestContent = finder.castView(view, R.id.tvQuestContent, "field 'tvQuestContent'");
    view = finder.findRequiredView(source, R.id.imgQuestDownload, "field 'imgQuestDownload'");
    target.imgQuestDownload = finder.castView(view, R.id.imgQuestDownload, "field 'imgQuestDownload'");
    view = finder.findRequiredView(source, R.id.tvQuestTime, "field 'tvQuestTime'");
    target.tvQuestTime = finder.castView(view, R.id.tvQuestTime, "field 'tvQuestTime'");
    view = finder.findRequiredView(source, R.id.imgQuestFileWord, "field 'imgQuestFileWord'");
    target.imgQuestFileWord = finder.castView(view, R.id.imgQuestFileWord, "field 'imgQuestFileWord'");
    view = finder.findRequiredView(source, R.id.imgQuestFilePpt, "field 'imgQuestFilePpt'");
    target.imgQuestFilePpt = finder.castView(view, R.id.imgQuestFilePpt, "field 'imgQuestFilePpt'");
    view = finder.findRequiredView(source, R.id.imgQuestFilePdf, "field 'imgQuestFilePdf'");
    target.imgQuestFilePdf = finder.castView(view, R.id.imgQuestFilePdf, "field 'imgQuestFilePdf'");
    view = finder.findRequiredView(source, R.id.imgQuestFileExcel, "field 'imgQuestFileExcel'");
    target.imgQuestFileExcel = finder.castView(view, R.id.imgQuestFileExcel, "field 'imgQuestFileExcel'");
    view = finder.findRequiredView(source, R.id.lineDownload, "field 'lineDownload'");
    // lineDownload is declared as a plain View in the holder, so it is assigned without a cast.
    target.lineDownload = view;
    view = finder.findRequiredView(source, R.id.linearFileQuest, "field 'linearFileQuest'");
    target.linearFileQuest = finder.castView(view, R.id.linearFileQuest, "field 'linearFileQuest'");
    return unbinder;
  }

  /**
   * The factory is protected so that a subclass can return its own InnerUnbinder that clears extra
   * fields.
   */
  protected QuestAdapter$MyViewHolder$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new QuestAdapter$MyViewHolder$$ViewBinder.InnerUnbinder<T>(target);
  }

  /**
   * Keeps a reference to the bound holder until unbind, and that reference is how a second call is
   * detected.
   */
  protected static class InnerUnbinder<T extends QuestAdapter.MyViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so any later call fails here instead of
      // clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same ten fields that bind assigned. When adding a bound field, add it both here
     * and in bind.
     */
    protected void unbind(T target) {
      target.tvQuestTitle = null;
      target.tvQuestContent = null;
      target.imgQuestDownload = null;
      target.tvQuestTime = null;
      target.imgQuestFileWord = null;
      target.imgQuestFilePpt = null;
      target.imgQuestFilePdf = null;
      target.imgQuestFileExcel = null;
      target.lineDownload = null;
      target.linearFileQuest = null;
    }
  }
}

/*
 * Binds the two view fields of the submitted-questionnaire fragment from a layout source and
 * returns an unbinder that nulls them again. bind looks each id up with findRequiredView, casts it
 * to the field's type and stores it on the target. The returned unbinder works once, because it
 * drops its target after the first unbind.
 */
package com.oblevik.anxuquestionnaire.fragment.myQuestFrag;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.oblevik.anxuquestionnaire.R;

public class Frag_myquest_Submitted$$ViewBinder<T extends Frag_myquest_Submitted> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.recyclerViewQuest, "field 'recyclerViewQuest'");
        target.recyclerViewQuest = finder.castView(view, R.id.recyclerViewQuest, "field 'recyclerViewQuest'");
        view = finder.findRequiredView(source, R.id.linearQuest, "field 'linearQuest'");
        target.linearQuest = finder.castView(view, R.id.linearQuest, "field 'linearQuest'");

        return unbinder;
    }

    /**
     * Protected factory so a subclass can supply its own unbinder. bind always returns what this
     * method creates.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends Frag_myquest_Submitted> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is nulled after clearing, so a second unbind call ends here with an
            // exception rather than clearing the fields twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.recyclerViewQuest = null;
            target.linearQuest = null;
        }
    }
}

/*
 * Builds a time dialog from three looping wheels, hours 0 to 23 and minutes and seconds 0 to 59,
 * laid out and wired through DatePickerDialog's shared frame and number list. The listener gets
 * each wheel's selected index, which equals its value because the lists start at 0.
 */
package com.oblevik.anxuquestionnaire.utils.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.util.Calendar;

/**
 * A dialog with wheels for a time of day: the hour, the minute and the second, each wheel shown
 * when the format holds its digit ("4" hour, "5" minute, "6" second). It opens at the present
 * time.
 */
public class TimePickerDialog extends Dialog {

    TimePickerDialog(Context context) {
        super(context);
    }

    public interface OnTimeSelectedListener {
        /**
         * times: hour, minute and second.
         */
        void onTimeSelected(int[] times);

        void onCancel();
    }

    public static class Builder {
        private final Context context;
        private final String format;
        private OnTimeSelectedListener listener;

        /**
         * Unlike the date builder, there is no default format, so it must be given here.
         */
        public Builder(Context context, String format) {
            this.context = context;
            this.format = format;
        }

        public Builder setOnTimeSelectedListener(OnTimeSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public TimePickerDialog create() {
            TimePickerDialog dialog = new TimePickerDialog(context);
            Calendar now = Calendar.getInstance();
            final LoopView[] wheels = new LoopView[3];
            int[] fields = {Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
            for (int i = 0; i < 3; i++) {
                wheels[i] = new LoopView(context);
                // Looping lets a wheel pass from 59 round to 0 instead of stopping at the end.
                wheels[i].setLoop(true);
                wheels[i].setArrayList(DatePickerDialog.numbers(0, i == 0 ? 23 : 59));
                // Item i reads i, so at 14:05:09 the wheels open on 14, 5 and 9.
                wheels[i].setPosition(now.get(fields[i]));
                // Hidden wheels are still built; format "45" hides the seconds wheel, whose reply
                // stays at the second when create ran.
                wheels[i].setVisibility(format.contains(String.valueOf(4 + i)) ? View.VISIBLE : View.GONE);
            }
            DatePickerDialog.setUpFrame(dialog, wheels, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onTimeSelected(new int[]{wheels[0].getSelectedItem(),
                                wheels[1].getSelectedItem(), wheels[2].getSelectedItem()});
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            return dialog;
        }
    }
}

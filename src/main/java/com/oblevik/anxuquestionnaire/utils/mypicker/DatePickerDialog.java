package com.oblevik.anxuquestionnaire.utils.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.oblevik.anxuquestionnaire.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A dialog with wheels for a date: the year (from year 1), the month and the day, each wheel
 * shown when the date format holds its digit ("1" year, "2" month, "3" day). The wheels go no
 * later than the maximum date; the day wheel follows the chosen month's length.
 */
public class DatePickerDialog extends Dialog {

    DatePickerDialog(Context context) {
        super(context);
    }

    /**
     * Puts the wheels into the picker frame (layout dialog_picker) and wires its buttons: "确定"
     * hands on the choice, "取消" and closing the dialog report a cancel.
     */
    static void setUpFrame(final Dialog dialog, LoopView[] wheels, final Runnable onSure, final Runnable onCancel) {
        dialog.setContentView(R.layout.dialog_picker);
        LinearLayout row = (LinearLayout) dialog.findViewById(R.id.linearPickerWheels);
        for (LoopView wheel : wheels) {
            if (wheel.getVisibility() == View.VISIBLE) {
                row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        dialog.findViewById(R.id.tvPickerSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSure.run();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tvPickerCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                onCancel.run();
            }
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Numbers from first to last as wheel items.
     */
    static List<String> numbers(int first, int last) {
        List<String> items = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            items.add(String.valueOf(i));
        }
        return items;
    }

    public interface OnDateSelectedListener {
        /**
         * dates: year, month (from 1) and day.
         */
        void onDateSelected(int[] dates);

        void onCancel();
    }

    public static class Builder {
        private final Context context;
        private OnDateSelectedListener listener;
        private int selectYear, selectMonth, selectDay;
        private int maxYear = 9999, maxMonth = 12, maxDay = 31;
        private String format = "123";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Position on the year wheel: year - 1. */
        public Builder setSelectYear(int position) {
            selectYear = position;
            return this;
        }

        /** Position on the month wheel: month - 1. */
        public Builder setSelectMonth(int position) {
            selectMonth = position;
            return this;
        }

        /** Position on the day wheel: day - 1. */
        public Builder setSelectDay(int position) {
            selectDay = position;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setMaxMonth(int maxMonth) {
            this.maxMonth = maxMonth;
            return this;
        }

        public Builder setMaxDay(int maxDay) {
            this.maxDay = maxDay;
            return this;
        }

        public Builder setDataFormat(String format) {
            this.format = format;
            return this;
        }

        public DatePickerDialog create() {
            final DatePickerDialog dialog = new DatePickerDialog(context);
            final LoopView year = new LoopView(context);
            final LoopView month = new LoopView(context);
            final LoopView day = new LoopView(context);
            year.setArrayList(numbers(1, maxYear));
            year.setPosition(Math.min(selectYear, maxYear - 1));
            LoopListener fit = new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    fitMonthAndDay(year, month, day);
                }
            };
            year.setListener(fit);
            month.setListener(fit);
            month.setArrayList(numbers(1, 12));
            month.setPosition(selectMonth);
            day.setArrayList(numbers(1, 31));
            day.setPosition(selectDay);
            fitMonthAndDay(year, month, day);
            year.setVisibility(format.contains("1") ? View.VISIBLE : View.GONE);
            month.setVisibility(format.contains("2") ? View.VISIBLE : View.GONE);
            day.setVisibility(format.contains("3") ? View.VISIBLE : View.GONE);
            setUpFrame(dialog, new LoopView[]{year, month, day}, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDateSelected(new int[]{year.getSelectedItem() + 1,
                                month.getSelectedItem() + 1, day.getSelectedItem() + 1});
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

        /**
         * Gives the month wheel the months of the chosen year and the day wheel the days of the
         * chosen month, none past the maximum date, keeping the choices where they still fit.
         */
        private void fitMonthAndDay(LoopView year, LoopView month, LoopView day) {
            int y = year.getSelectedItem() + 1;
            int lastMonth = y >= maxYear ? maxMonth : 12;
            int m = Math.min(month.getSelectedItem() + 1, lastMonth);
            month.setArrayList(numbers(1, lastMonth));
            month.setPosition(m - 1);
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(y, m - 1, 1);
            int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (y >= maxYear && m >= maxMonth) {
                lastDay = Math.min(lastDay, maxDay);
            }
            int d = Math.min(day.getSelectedItem() + 1, lastDay);
            day.setArrayList(numbers(1, lastDay));
            day.setPosition(d - 1);
        }
    }
}

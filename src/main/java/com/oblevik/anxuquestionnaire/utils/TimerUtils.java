package com.oblevik.anxuquestionnaire.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts a get-code button down for a minute after a code was requested: meanwhile the button is
 * disabled and shows the seconds left, then it shows its normal text again.
 */
public class TimerUtils {
    private static final long WAIT = 60000;

    private final Button button;
    private final String normalText;
    private final CountDownTimer timer;

    public TimerUtils(Button button, String normalText) {
        this.button = button;
        this.normalText = normalText;
        timer = new CountDownTimer(WAIT, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                TimerUtils.this.button.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
    }

    public void RunTimer() {
        button.setEnabled(false);
        timer.start();
    }

    public void cancle() {
        timer.cancel();
        reset();
    }

    private void reset() {
        button.setEnabled(true);
        button.setText(normalText);
    }
}

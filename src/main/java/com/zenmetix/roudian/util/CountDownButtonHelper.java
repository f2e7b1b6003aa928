/*
 * Drives a countdown on a TextView. start disables the view, and each tick shows the remaining
 * seconds in grey. On finishing, the view is re-enabled, shows the text given to setText, is
 * recoloured and notifies the listener.
 */
package com.zenmetix.roudian.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownButtonHelper {

    private CountDownTimer countDownTimer;
    private OnFinishListener listener;
    private String text;
    private TextView button;

    public CountDownButtonHelper(final TextView button, final int time, final int countDownInterval) {
        this.button=button;
        // Times are in seconds, and the tick interval is cut by 10 ms, so time 60 and interval 1
        // give a 60000 ms run that ticks every 990 ms.
        countDownTimer = new CountDownTimer(time*1000, countDownInterval * 1000 - 10) {
            public void onTick(long millisUntilFinished) {
                // Adding 15 ms before integer division makes a tick at 59990 ms show 60秒 rather
                // than 59秒.
                button.setText((millisUntilFinished + 15) / 1000 + "秒");
                button.setTextColor(Color.parseColor("#C9CCD6"));
            }

            public void onFinish() {
                button.setEnabled(true);
                button.setText(text);
                button.setTextColor(Color.parseColor("#FF566F"));
                if (listener != null) {
                    listener.countDownFinish();
                }
            }
        };
    }

    public void start() {
        button.setEnabled(false);
        countDownTimer.start();
    }

    public void stop() {
        countDownTimer.cancel();
        // Calling onFinish directly restores the button at once, since cancel alone does not
        // trigger it.
        countDownTimer.onFinish();
    }

    public void setText(String text) {
        this.text = text;
    }

    public OnFinishListener getListener() {
        return listener;
    }

    public void setListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public interface OnFinishListener {
        void countDownFinish();
    }

}

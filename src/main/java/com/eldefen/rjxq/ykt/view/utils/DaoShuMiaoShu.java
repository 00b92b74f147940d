/*
 * Runs a countdown on a verification-code button once start() is called. While it ticks, the
 * button is disabled and shows the remaining seconds, with its first two characters in red. When
 * it finishes, the clickable resend label and the hongse background come back.
 */
package com.eldefen.rjxq.ykt.view.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.eldefen.rjxq.ykt.R;

//验证码按钮的倒数计时
public class DaoShuMiaoShu extends CountDownTimer {
    private final Button btn;

    //millisInFuture 倒数的总共时间。
    //countDownInterval 每多少毫秒回调一次。
    public DaoShuMiaoShu(long millisInFuture, long countDownInterval, Button btn) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        btn.setClickable(false);
        // Integer division truncates, so 59,400 ms left shows 59. The span below colours
        // characters 0 and 1, which for a one-digit count such as 5 covers "5秒".
        btn.setText(millisUntilFinished / 1000 + "秒后重新发送");
        btn.setBackgroundResource(R.drawable.huise);
        SpannableString spannableString = new SpannableString(btn.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        btn.setText(spannableString);
        // Padding is reset after each background swap, because setBackgroundResource can apply the
        // drawable's own padding.
        btn.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onFinish() {
        btn.setText("重新获取验证码");
        btn.setClickable(true);
        btn.setBackgroundResource(R.drawable.hongse);
        btn.setPadding(0, 0, 0, 0);
    }
}

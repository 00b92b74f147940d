/*
 * Shows a bottom-anchored, full-width dialog with two choice buttons and a cancel button, and
 * reports the choice through OnButtomClickListener. The constructor builds the dialog at once
 * through initDialog, and showDialog and dismissDialog then reuse it. onClick dismisses the dialog
 * before calling selectMale or selectFemale, but only when a listener is set.
 * setOnButtomClickListener should therefore run before the dialog is shown.
 */
package com.eldefen.rjxq.ykt.view.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.eldefen.rjxq.ykt.R;
import com.eldefen.rjxq.ykt.view.base.MyApplication;

public class SelectGenderDialogUtil implements View.OnClickListener {


    /**
     * Built by initDialog in the constructor; the null checks below guard show and dismiss.
     */
    Dialog dialog;
    Activity activity;
    boolean hasVideo;
    LinearLayout mainLayout;
    OnButtomClickListener listener;

    /**
     * The dialog is built here; choosing a gender needs no permission.
     */
    public SelectGenderDialogUtil(Activity cx, boolean isHasVideo) {

        this.activity = cx;
        this.hasVideo = isHasVideo;
        initDialog();
    }

    private void initDialog() {

        dialog = new Dialog(activity, R.style.my_dialog);
        // The layout is inflated through the application context with no parent, so the root's own
        // layout params are not applied; the window attributes below set width and height instead.
        LayoutInflater inflater = (LayoutInflater)
                MyApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_gender_layout, null);
        layout.findViewById(R.id.btn_open_camera).setOnClickListener(this);
        layout.findViewById(R.id.btn_choose_img).setOnClickListener(this);
        layout.findViewById(R.id.btn_cancel).setOnClickListener(this);
        mainLayout = layout.findViewById(R.id.btn_main_ll);

        // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredHeight gives the content's natural
        // height.
        mainLayout.measure(0, 0);
        ViewGroup.LayoutParams params = mainLayout.getLayoutParams();

        if (hasVideo) {
            // Either branch pins the button area's height to its measured height.
            params.height = mainLayout.getMeasuredHeight();
        } else {
            params.height = mainLayout.getMeasuredHeight();
        }

        //将布局设置给Dialog
        dialog.setContentView(layout);
        //获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置窗口动画
        dialogWindow.setWindowAnimations(R.style.dialogStyle);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口宽度为屏幕宽度，高度为布局测量高度
        lp.x = 0;
        // With BOTTOM gravity, y is an offset from the window's bottom edge.
        lp.y = -2;
        // The window width is the screen width in pixels; for example, a 1080-pixel-wide display
        // gives lp.width 1080.
        lp.width = activity.getResources().getDisplayMetrics().widthPixels;
        layout.measure(0, 0);
        // The height is the whole layout's unspecified-measure height, so the window wraps its
        // content.
        lp.height = layout.getMeasuredHeight();

        lp.alpha = 9;

        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        if (hasVideo) {

        }
    }


    /**
     * Builds the dialog if it has not been built yet, then shows it.
     */
    public void showDialog() {
        // Rebuilds only when dialog is null. The constructor here always builds it, so this
        // normally just shows the existing dialog.
        if (dialog == null) {
            initDialog();
        }
        if (dialog != null) {
            dialog.show();
        }

    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // btn_open_camera maps to selectMale and btn_choose_img to selectFemale. Without a
        // listener those taps neither dismiss nor notify, while cancel dismisses regardless.
        switch (view.getId()) {
            case R.id.btn_open_camera: {
                if (listener != null) {
                    dismissDialog();
                    listener.selectMale();
                }
            }
            break;
            case R.id.btn_choose_img: {
                if (listener != null) {
                    dismissDialog();
                    listener.selectFemale();
                }
            }
            break;

            case R.id.btn_cancel: {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            break;
        }
    }


    public interface OnButtomClickListener {
        void selectMale();

        void selectFemale();
    }

    /**
     * Replaces any earlier listener. Passing null turns the two choice buttons into no-ops.
     */
    public void setOnButtomClickListener(OnButtomClickListener listener) {

        this.listener = listener;
    }
}

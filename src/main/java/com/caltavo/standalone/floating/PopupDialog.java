/*
 * Shows a menu view in an AlertDialog whose window sits at, and animates from, the left or right
 * side. show creates the dialog, sets gravity and animation for the side, shows it, then sets the
 * content and dismiss listener. dismiss, getWindowParams and applyWindowParams all use the dialog
 * that show creates, so show must run first.
 */
package com.caltavo.standalone.floating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.caltavo.standalone.util.ResourceLoader;

/**
 * 使用dialog来实现悬浮弹出菜单
 *
 */
public class PopupDialog {
    private Activity activity;
    /**
     * 左弹出框
     */
    private boolean leftSide = false;
    private AlertDialog dialog;
    private View contentView;
    private DialogInterface.OnDismissListener dismissListener;

    public PopupDialog(Activity a, View cv, DialogInterface.OnDismissListener dl, boolean left) {
        activity = a;
        leftSide = left;
        contentView = cv;
        dismissListener = dl;
    }

    /**
     * 设置弹出窗的动画和位置，并展现窗口
     */
    public void show() {
        // Uses a theme found by resource name; each call creates a new dialog.
        dialog = new AlertDialog.Builder(activity, ResourceLoader.getResId(activity, "style", "qq5_no_bg_style")).create();

        Window window = dialog.getWindow();
        //点击空白处自动消失
        dialog.setCanceledOnTouchOutside(true);
        //允许返回键取消
        dialog.setCancelable(true);

        if (leftSide) {
            window.setGravity(Gravity.LEFT);
            window.setWindowAnimations(ResourceLoader.getResId(activity, "style", "qq5_style_float_popup_left_anim"));
        } else {
            window.setGravity(Gravity.RIGHT);
            window.setWindowAnimations(ResourceLoader.getResId(activity, "style", "qq5_style_float_popup_right_anim"));
        }

        // The content view and dismiss listener are attached only after the dialog is on screen.
        dialog.show();
        dialog.setContentView(contentView);
        dialog.setOnDismissListener(dismissListener);
    }

    /**
     * A real dismiss fires dismissListener, which restarts the button's dim timer.
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public WindowManager.LayoutParams getWindowParams() {
        return dialog.getWindow().getAttributes();
    }

    public void applyWindowParams(WindowManager.LayoutParams winParams) {
        // Pushes edited attributes to the window; callers pass back the object from
        // getWindowParams, so the x and y they set take effect.
        dialog.onWindowAttributesChanged(winParams);
    }
}

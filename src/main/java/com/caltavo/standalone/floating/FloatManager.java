/*
 * Singleton that owns the floating button window and its popup menu. showFloat adds a FloatView to
 * the activity's WindowManager on the first call and later only makes it visible again. hideFloat
 * hides it and can start shake detection, whose shake callback calls showFloat. A tap on the
 * button reaches onFloatClicked, which opens a left or right PopupDialog beside the button; the
 * popup rows call the static FloatActionListener, and closing the popup restarts the button's dim
 * timer. setActivity must be called before showFloat or any popup, since both read the activity.
 */
package com.caltavo.standalone.floating;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.caltavo.standalone.util.ResourceLoader;
import com.caltavo.standalone.util.ScreenUtils;

/**
 * 悬浮窗口控制的总类
 *
 */
public class FloatManager {
    /**
     * Used for the window service, inflation, resource lookup and screen sizes; must be set
     * through setActivity before showFloat.
     */
    private Activity activity;

    /**
     * 悬浮按钮
     */
    FloatView floatView;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    /**
     * 摇一摇监听，用于隐藏后重新显示悬浮按钮
     */
    private static ShakeDetector shakeDetector;
    /**
     * One listener instance, reused for every FloatView this manager creates.
     */
    View.OnClickListener floatClickListener = new FloatClickListener(this);

    /**
     * Most recent popup; replaced on each tap and read by HideClickListener to close it.
     */
    PopupDialog popup;

    private static FloatManager instance;
    /**
     * Static and read directly by the popup row listeners, so setListener must be called before
     * any popup row is tapped.
     */
    static FloatActionListener listener;
    /**
     * Whether float logo is running.
     */
    private static boolean running = false;

    private FloatManager() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static FloatManager getInstance() {
        if (instance == null) {
            instance = new FloatManager();
        }

        return instance;
    }

    public void setActivity(Activity a) {
        activity = a;
    }

    /**
     * 停止摇一摇监听并显示悬浮按钮
     */
    public void showFloat() {
        // Shake detection is only needed while the button is hidden, so it stops before the button
        // appears.
        stopShakeDetection();

        // The first call builds the view and adds it as a window; later calls only undo
        // hideFloat's GONE and keep the window's position.
        if (floatView == null) {
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            layoutParams = new WindowManager.LayoutParams();
            floatView = new FloatView(activity, layoutParams, windowManager);
            floatView.setOnClickListener(floatClickListener);
            // The params object is shared with FloatView, which fills in size, gravity and flags
            // in its constructor and later edits x, y and width on drag and dock.
            windowManager.addView(floatView, layoutParams);
        } else {
            floatView.setVisibility(View.VISIBLE);
        }

        running = true;
    }

    /*
     * 销毁悬浮菜单
     * */
    public void removeFloat() {
        // Both timers are cancelled first so no pending DimTask or DockTask later posts work for a
        // removed view.
        if (floatView != null) {
            floatView.cancelDock();
            floatView.cancelDim();
        }
        if (windowManager != null && floatView != null) {
            windowManager.removeView(floatView);
            // Clearing the field makes the next showFloat build and add a fresh view.
            floatView = null;
        }
        running = false;
    }

    /**
     * The view stays attached and is only set GONE, so showFloat can bring it back; with
     * supportShake true, a shake does that.
     */
    public void hideFloat(boolean supportShake) {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }

        if (supportShake) {
            startShakeDetection();
        }
    }

    /**
     * 开始摇一摇监听
     */
    private void startShakeDetection() {
        // The static detector is built with the application context and reused until
        // stopShakeDetection discards it.
        if (shakeDetector == null) {
            shakeDetector = new ShakeDetector(activity.getApplicationContext(), new FloatShakeListener(this));
        }

        shakeDetector.start();
    }

    /**
     * 停止摇一摇监听
     */
    public static void stopShakeDetection() {
        // Static so callers need no instance; nulling the field makes the next startShakeDetection
        // build a new detector.
        if (shakeDetector != null) {
            shakeDetector.stop();
            shakeDetector = null;
        }
    }

    /**
     * 根据悬浮按钮的停靠方向 决定弹出菜单的方向
     */
    final void onFloatClicked() {
        // FloatView reports 1 before any drag or after a drag released on the left half of the
        // screen, and 2 after one released on the right half; any other value shows no popup.
        switch (floatView.getLocateEdge()) {
            case 1:  //为1时 靠左停靠
                showLeftPopup();
                break;
            case 2:  //为2时 靠右停靠
                showRightPopup();
                break;
            default:
                break;
        }
    }

    /**
     * 弹出左框的方法
     */
    private void showLeftPopup() {
        //layout_y：view在屏幕中的纵坐标
        int[] location = new int[2];
        // The button's on-screen top is used below to line the popup up with it vertically.
        floatView.getLocationOnScreen(location);

        //载入弹窗布局
        View contentView = LayoutInflater.from(activity).inflate(ResourceLoader.getResId(activity, "layout", "qq5_float_left_popup_layout"), null);
        // Wires the gift, strategy and hide rows before the dialog takes the view.
        bindPopupButtons(contentView);
        //弹出窗设置位置
        popup = new PopupDialog(activity, contentView, new LeftPopupDismissListener(this), true);

        // Must come before getWindowParams, because PopupDialog creates its dialog inside show.
        popup.show();

        // With LEFT gravity, x puts the popup one button width from the left edge, next to the
        // button. y subtracts half the screen height from the button's top, then adds half the
        // button height and half the status bar: top 700, screen 2000, button 100 and bar 60 give
        // 700 - 1000 + 50 + 30 = -220.
        WindowManager.LayoutParams contentViewLayoutParams = popup.getWindowParams();
        //设置弹出窗X坐标
        contentViewLayoutParams.x = floatView.getWidth();

        //设置弹出窗Y坐标 -- ScreenUtils.statusBarHeight(activity)/2状态栏的高度/2
        contentViewLayoutParams.y = location[1] - ScreenUtils.screenHeight(activity) / 2 + floatView.getHeight() / 2 + ScreenUtils.statusBarHeight(activity) / 2;
        //加载布局相关参数
        popup.applyWindowParams(contentViewLayoutParams);
    }

    /**
     * 弹出右框的方法
     */
    private void showRightPopup() {
        int[] location = new int[2];
        floatView.getLocationOnScreen(location);

        View contentView = LayoutInflater.from(activity).inflate(ResourceLoader.getResId(activity, "layout", "qq5_float_right_popup_layout"), null);
        bindPopupButtons(contentView);

        // false selects RIGHT gravity and the right-side animation, so the same x of one button
        // width counts from the right edge.
        popup = new PopupDialog(activity, contentView, new RightPopupDismissListener(this), false);

        popup.show();

        WindowManager.LayoutParams contentViewLayoutParams = popup.getWindowParams();
        contentViewLayoutParams.x = floatView.getWidth();
        contentViewLayoutParams.y = location[1] - ScreenUtils.screenHeight(activity) / 2 + floatView.getHeight() / 2 + ScreenUtils.statusBarHeight(activity) / 2;
        popup.applyWindowParams(contentViewLayoutParams);
    }

    /**
     * Static so the host can register without the instance; clearListener puts it back to null.
     */
    public static void setListener(FloatActionListener l) {
        listener = l;
    }

    public static void clearListener() {
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * Finds the three rows by resource name; both popup layouts must hold all three ids, since
     * each result is used without a check. Each row listener gets this manager.
     */
    public void bindPopupButtons(View contentView) {
        LinearLayout giftLayout = (LinearLayout) contentView.findViewById(ResourceLoader.getResId(activity, "id", "qq5_float_gift_layout"));
        LinearLayout strategyLayout = (LinearLayout) contentView.findViewById(ResourceLoader.getResId(activity, "id", "qq5_float_strategy_layout"));
        LinearLayout hideLayout = (LinearLayout) contentView.findViewById(ResourceLoader.getResId(activity, "id", "qq5_float_hide_layout"));

        giftLayout.setOnClickListener(new GiftClickListener(this));
        strategyLayout.setOnClickListener(new StrategyClickListener(this));
        hideLayout.setOnClickListener(new HideClickListener(this));
    }
}

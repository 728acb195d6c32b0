/*
 * Draggable floating button drawn in its own window, moved through its states by two timers. Its
 * first draw starts a 2 s dim timer; DimTask then switches to the dark style and starts a 1 s dock
 * timer, after which dockToEdge halves the window and shows the half bitmap at the current edge.
 * Any touch cancels both timers and restores the full logo. A drag moves the window and, on
 * release, snaps it to the nearer side edge and restarts the dim timer, while a release within
 * touch slop counts as a click. Timer tasks run on timer threads and reach the view only through
 * the handler.
 */
package com.caltavo.standalone.floating;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.caltavo.standalone.util.ResourceLoader;
import com.caltavo.standalone.util.ScreenUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 菜单浮标相关方法
 *
 */
public class FloatView extends View {
    /**
     * DimTask and DockTask read this to stop once the activity is finishing or destroyed.
     */
    Activity activity;
    /**
     * Shared with FloatManager, which adds the window with it; each position or size change here
     * is applied through updateViewLayout.
     */
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    /**
     * Full button size in pixels; the half styles use width / 2.
     */
    private int width;
    private int height;
    private Bitmap logoBitmap;
    private Bitmap darkBitmap;
    private Bitmap darkLeftBitmap;
    private Bitmap darkRightBitmap;
    private View.OnClickListener clickListener;
    /**
     * Raw coordinates of the previous touch event, used to compute each move step.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Raw coordinates of ACTION_DOWN, compared on release with the last position to tell a drag
     * from a tap.
     */
    private float downX;
    private float downY;

    //默认悬浮停靠点在左侧
    private int locateEdge = 1;//1在左侧，2在右侧
    /**
     * Stays true until the first onDraw, so the dim timer starts once, when the button is first
     * drawn.
     */
    private boolean firstDraw = true;
    /**
     * onMeasure and onDraw read this; DarkStyleRunnable and dockToEdge write it from the handler
     * thread.
     */
    FloatStyle style = FloatStyle.FLOAT_NORMAL;
    /**
     * Built while the view is constructed, so it posts to that thread's looper; the timer tasks
     * use it to reach the view.
     */
    Handler handler = new Handler();

    /**
     * Replaced on each scheduleDim; cancelDim cancels both the task and the timer and clears them.
     */
    private Timer dimTimer;
    private TimerTask dimTask;

    /**
     * Replaced on each scheduleDock; cancelDock cancels and clears both.
     */
    private Timer dockTimer;
    private TimerTask dockTask;

    public FloatView(Activity activity, WindowManager.LayoutParams layoutParams, WindowManager windowManager) {
        super(activity);
        this.activity = activity;
        this.layoutParams = layoutParams;
        this.windowManager = windowManager;
        initBitmaps();
    }
    /**
     * 初始化悬浮按钮的尺寸、窗口参数和图片
     */
    private void initBitmaps() {
        // Converted from 45 dp so the button keeps the same physical size on every density.
        width = ScreenUtils.dpToPx(activity, 45);
        height = ScreenUtils.dpToPx(activity, 45);

        //指定view的显示大小，该view为悬浮按钮
        layoutParams.width = width;
        layoutParams.height = height;
        // With CENTER_VERTICAL, y is an offset from the screen's vertical middle, and with LEFT, x
        // is the distance from the left edge; the drag and dock code work in these terms.
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        //FLAG_NOT_TOUCH_MODAL --不影响后面的事件
        //FLAG_NOT_FOCUSABLE--不能获取输入焦点
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // A format with alpha lets the transparent parts of the bitmaps and the cleared half
        // styles show through.
        layoutParams.format = PixelFormat.RGBA_8888;
        // Each drawable is decoded and scaled to the full button size; dockToEdge later rescales
        // the half bitmaps to half width.
        logoBitmap = BitmapFactory.decodeResource(getResources(), ResourceLoader.getResId(getContext(), "drawable", "qq5_dialog_float_logo"));
        logoBitmap = Bitmap.createScaledBitmap(logoBitmap, width, height, true);

        darkBitmap = BitmapFactory.decodeResource(getResources(), ResourceLoader.getResId(getContext(), "drawable", "qq5_dialog_float_dark"));
        darkBitmap = Bitmap.createScaledBitmap(darkBitmap, width, height, true);

        darkLeftBitmap = BitmapFactory.decodeResource(getResources(), ResourceLoader.getResId(getContext(), "drawable", "qq5_dialog_float_dark_left"));
        darkLeftBitmap = Bitmap.createScaledBitmap(darkLeftBitmap, width, height, true);

        darkRightBitmap = BitmapFactory.decodeResource(getResources(), ResourceLoader.getResId(getContext(), "drawable", "qq5_dialog_float_dark_right"));
        darkRightBitmap = Bitmap.createScaledBitmap(darkRightBitmap, width, height, true);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the measured size changes per style; dockToEdge and resetToNormal set the window
        // width.
        switch (style) {
            case FLOAT_NORMAL:
                setMeasuredDimension(width, height);
                break;
            case FLOAT_DARK:
                setMeasuredDimension(width, height);
                break;
            case FLOAT_LEFT_DARK_HALF:
                // Half width: a 90 px button measures 45 x 90 here.
                setMeasuredDimension(width / 2, height);
                break;
            case FLOAT_RIGHT_DARK_HALF:
                setMeasuredDimension(width / 2, height);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (style) {
            case FLOAT_NORMAL:
                canvas.drawBitmap(logoBitmap, 0, 0, null);
                break;
            case FLOAT_DARK:
                canvas.drawBitmap(darkBitmap, 0, 0, null);
                break;
            case FLOAT_LEFT_DARK_HALF:
                // The canvas is cleared first so nothing from earlier drawing stays behind the
                // half bitmap.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.drawBitmap(darkLeftBitmap, 0, 0, null);
                break;
            case FLOAT_RIGHT_DARK_HALF:
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.drawBitmap(darkRightBitmap, 0, 0, null);
                break;
            default:
                break;
        }

        // The dim countdown starts on the first draw, not in the constructor, so it begins once
        // the button is on screen.
        if (firstDraw) {
            scheduleDim();
            firstDraw = false;
        }
    }

    /**
     * 按钮触摸事件监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getRawX();
                lastTouchY = event.getRawY();
                downX = event.getRawX();
                downY = event.getRawY();

                // A touch wakes the button: it cancels the pending dim and dock and restores the
                // full logo and width before any move.
                cancelDim();
                cancelDock();
                resetToNormal();
                return false;

            case MotionEvent.ACTION_MOVE:
                // Moves by the raw delta since the previous event, so the window follows the
                // finger; the float deltas are cut to int when added to x and y.
                float moveX = event.getRawX() - lastTouchX;
                float moveY = event.getRawY() - lastTouchY;

                layoutParams.x += moveX;
                layoutParams.y += moveY;

                windowManager.updateViewLayout(this, layoutParams);

                lastTouchX = event.getRawX();
                lastTouchY = event.getRawY();

                break;

            case MotionEvent.ACTION_UP:
                // A drag means the travel from the down point exceeds the system touch slop on
                // either axis; with a slop of 16, moving from x 100 to 110 with y unchanged is a
                // tap.
                if (Math.abs(downX - lastTouchX) > ViewConfiguration.get(getContext()).getScaledTouchSlop() || Math.abs(downY - lastTouchY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    float targetX;
                    // Snaps to the nearer side: on a 1080 px screen, a release at raw x 500 goes
                    // to x 0 and edge 1, and one at 600 goes to 1080 - width and edge 2.
                    if (event.getRawX() < ScreenUtils.screenWidth(activity) / 2) {
                        targetX = 0;
                        locateEdge = 1;
                    } else {
                        targetX = ScreenUtils.screenWidth(activity) - width;
                        locateEdge = 2;
                    }

                    layoutParams.x = (int) targetX;
                    windowManager.updateViewLayout(this, layoutParams);

                    // Only a drag restarts the dim timer here; after a tap, the popup's dismiss
                    // listener restarts it.
                    scheduleDim();

                } else {
                    // The stored listener is called directly, because setOnClickListener below
                    // keeps it in a field instead of handing it to View.
                    if (clickListener != null)
                        clickListener.onClick(this);

                    return false;
                }

                break;
            default:
                break;
        }

        return false;
    }

    public int getLocateEdge() {
        return locateEdge;
    }

    /**
     * Overrides View's setter so clicks come only from the tap detection in onTouchEvent.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * 隐藏悬浮栏移动定时器
     */
    public void scheduleDim() {
        // Dims 2000 ms after this call; DimTask then chains into scheduleDock.
        dimTask = new DimTask(this);

        dimTimer = new Timer();
        dimTimer.schedule(dimTask, 2000);
    }

    /**
     * Cancelling the Timer too lets its thread end; both fields are nulled, so a second call does
     * nothing.
     */
    public void cancelDim() {
        if (dimTask != null) {
            dimTask.cancel();
            dimTask = null;
        }

        if (dimTimer != null) {
            dimTimer.cancel();
            dimTimer = null;
        }
    }

    /**
     * 隐藏悬浮栏，停靠到边缘定时器
     */
    public void scheduleDock() {
        // Docks 1000 ms after this call, so an untouched button docks about 3 s after its first
        // draw or last drag.
        dockTask = new DockTask(this);

        dockTimer = new Timer();
        dockTimer.schedule(dockTask, 1000);
    }

    public void cancelDock() {
        if (dockTask != null) {
            dockTask.cancel();
            dockTask = null;
        }

        if (dockTimer != null) {
            dockTimer.cancel();
            dockTimer = null;
        }
    }

    /**
     * Runs on the handler thread via DockRunnable. A left dock keeps x at 0. A right dock moves x
     * to screen width minus half the width. Both halve the window width.
     */
    final void dockToEdge() {
        // Edge 1 uses the left half bitmap and edge 2 the right; any other value leaves style and
        // layout as they are but still pushes the params.
        switch (locateEdge) {
            case 1:
                style = FloatStyle.FLOAT_LEFT_DARK_HALF;
                // Decoded again and scaled to half width to match the halved window, replacing the
                // full-size bitmap.
                darkLeftBitmap = BitmapFactory.decodeResource(getResources(), ResourceLoader.getResId(getContext(), "drawable", "qq5_dialog_float_dark_left"));
                darkLeftBitmap = Bitmap.createScaledBitmap(darkLeftBitmap, width / 2, height, true);

                layoutParams.x = 0;
                layoutParams.width = width / 2;
                break;
            case 2:
                style = FloatStyle.FLOAT_RIGHT_DARK_HALF;
                darkRightBitmap = BitmapFactory.decodeResource(getResources(), ResourceLoader.getResId(getContext(), "drawable", "qq5_dialog_float_dark_right"));
                darkRightBitmap = Bitmap.createScaledBitmap(darkRightBitmap, width / 2, height, true);

                // Keeps the half-width window against the right edge: screen 1080 and width 90
                // give x 1035.
                layoutParams.x = ScreenUtils.screenWidth(activity) - width / 2;
                layoutParams.width = width / 2;
                break;
            default:
                break;
        }

        windowManager.updateViewLayout(this, layoutParams);
        invalidate();
    }

    /**
     * Runs on every ACTION_DOWN to undo a dock: it restores the full width and the logo style and
     * decodes and scales the logo again each time.
     */
    private void resetToNormal() {
        style = FloatStyle.FLOAT_NORMAL;
        layoutParams.width = width;
        logoBitmap = BitmapFactory.decodeResource(getResources(), ResourceLoader.getResId(getContext(), "drawable", "qq5_dialog_float_logo"));
        logoBitmap = Bitmap.createScaledBitmap(logoBitmap, width, height, true);
        windowManager.updateViewLayout(this, layoutParams);

        invalidate();
    }
}

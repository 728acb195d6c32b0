/*
 * Builds on SdkTestCase for a server and an Activity. Before each test it adds a shadow
 * accelerometer, installs a listener that records popup clicks, and shows the button. After each
 * test it removes the button and stops shake detection, because FloatManager is a singleton shared
 * across tests. Tests feed MotionEvents straight into FloatView, read its window LayoutParams, and
 * send accelerometer samples after real sleeps.
 */
package com.caltavo.standalone.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.caltavo.standalone.SdkTestCase;
import com.caltavo.standalone.util.ResourceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class FloatManagerTest extends SdkTestCase {
    /**
     * The names the listener records, in the order the callbacks arrive.
     */
    private final List<String> clicks = new ArrayList<String>();
    /**
     * The singleton keeps its state between tests, which is why removeTheButton undoes the setup.
     */
    private final FloatManager manager = FloatManager.getInstance();
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private ShadowSensorManager sensors;

    @Before
    public void showTheButton() {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        sensors = shadowOf(sensorManager);
        // Gives ShakeDetector an accelerometer to find;
        // aMissingSensorServiceOrAccelerometerIsReported removes it to test the other case.
        sensors.addSensor(accelerometer);
        FloatManager.setListener(new FloatActionListener() {
            public void onGiftClick() { clicks.add("gift"); }
            public void onStrategyClick() { clicks.add("strategy"); }
            public void onCloseClick() { clicks.add("close"); }
        });
        manager.setActivity(activity);
        manager.showFloat();
    }

    @After
    public void removeTheButton() {
        manager.removeFloat();
        // Stops any detector a test left running so its listener does not carry into the next
        // test.
        FloatManager.stopShakeDetection();
    }

    private void touch(int action, float x, float y) {
        // The events skip window dispatch; both down time and event time are 0.
        manager.floatView.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void drag(float toX) {
        // A down at (20,100), then a move and an up at (toX,140), so the button lands near toX.
        touch(MotionEvent.ACTION_DOWN, 20, 100);
        touch(MotionEvent.ACTION_MOVE, toX, 140);
        touch(MotionEvent.ACTION_UP, toX, 140);
    }

    private WindowManager.LayoutParams params() {
        return (WindowManager.LayoutParams) manager.floatView.getLayoutParams();
    }

    private void click(Dialog popup, String id) {
        popup.findViewById(ResourceLoader.getResId(activity, "id", id)).performClick();
    }

    /** A sample of the accelerometer, the given real time after the last one (ShakeDetector reads the wall clock). */
    private void shake(float x, long afterMillis) throws InterruptedException {
        // The sleep comes first, so the gap since the last sample is real elapsed time.
        Thread.sleep(afterMillis);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, 0, 0}).build());
    }

    @Test
    public void theButtonOpensItsPopupAndHidesUntilAShake() throws Exception {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // showFloat adds the view to the activity's window manager.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(manager.floatView));

        touch(MotionEvent.ACTION_DOWN, 20, 100);
        // A 1 px move between down and up still counts as a tap and opens the popup.
        touch(MotionEvent.ACTION_UP, 21, 100);
        Dialog popup = ShadowDialog.getLatestDialog();
        // The button starts on the left edge, so the popup sits to the left.
        assertEquals(Gravity.LEFT, popup.getWindow().getAttributes().gravity);
        click(popup, "qq5_float_gift_layout");
        click(popup, "qq5_float_strategy_layout");
        click(popup, "qq5_float_hide_layout");
        assertEquals("[gift, strategy, close]", clicks.toString());
        // After the hide item, the button stays GONE until a shake.
        assertEquals(View.GONE, manager.floatView.getVisibility());

        // The first sample comes 1100 ms in, past the 1 s cool-down; the next, 100 ms later, jumps
        // x by 200.
        shake(0, 1100);
        shake(200, 100);
        assertEquals(View.VISIBLE, manager.floatView.getVisibility());
        // Once the shake has shown the button, the detector is unregistered.
        assertTrue(sensors.getListeners().isEmpty());

        View button = manager.floatView;
        manager.removeFloat();
        // removeFloat takes the view off the window manager.
        assertTrue(!((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(button));
    }

    @Test
    public void aDragSnapsToTheNearerEdge() {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        drag(screenWidth - 10);
        // Dropped near the right, the button snaps so its right side meets the screen edge: x is
        // screenWidth minus width.
        assertEquals(screenWidth - params().width, params().x);
        // 2 marks the right edge, and 1 marks the left.
        assertEquals(2, manager.floatView.getLocateEdge());
        manager.onFloatClicked();
        assertEquals(Gravity.RIGHT, ShadowDialog.getLatestDialog().getWindow().getAttributes().gravity);

        // One pixel left of the middle is nearer the left, so x snaps to 0; for example, 159 on a
        // 320 px screen.
        drag(screenWidth / 2 - 1);
        assertEquals(0, params().x);
        assertEquals(1, manager.floatView.getLocateEdge());
    }

    @Test
    public void itDimsAfterTwoSecondsAndDocksHalfWidthOneSecondLater() throws Exception {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int width = params().width;
        // The button starts square.
        assertEquals(width, params().height);
        drag(screenWidth - 10);
        assertEquals(FloatStyle.FLOAT_NORMAL, manager.floatView.style);

        // waitFor idles the looper up to 500 times with 10 ms sleeps, so the delayed dimming needs
        // real time to pass.
        waitFor(() -> manager.floatView.style != FloatStyle.FLOAT_NORMAL);
        assertEquals(FloatStyle.FLOAT_DARK, manager.floatView.style);
        waitFor(() -> manager.floatView.style == FloatStyle.FLOAT_RIGHT_DARK_HALF);
        assertEquals(width / 2, params().width);
        // Half-docked, the width halves and x moves, so the half-width view still ends at the
        // right edge; for example, width 100 on 480 gives width 50 and x 430.
        assertEquals(screenWidth - width / 2, params().x);

        touch(MotionEvent.ACTION_DOWN, 20, 100);
        // A new touch-down restores the normal style and the full width at once.
        assertEquals(FloatStyle.FLOAT_NORMAL, manager.floatView.style);
        assertEquals(width, params().width);
    }

    @Test
    public void aMissingSensorServiceOrAccelerometerIsReported() {
        List<String> calls = new ArrayList<String>();
        ShakeListener listener = new ShakeListener() {
            public void onShake() { calls.add("shake"); }
            public void onSensorUnavailable() { calls.add("unavailable"); }
        };
        // A context that returns null for every service stands for a device without a sensor
        // service.
        new ShakeDetector(new ContextWrapper(activity) {
            @Override public Object getSystemService(String name) { return null; }
        }, listener).start();
        sensors.removeSensor(accelerometer);
        new ShakeDetector(activity, listener).start();
        // Both cases report unavailable, and onShake is never called.
        assertEquals("[unavailable, unavailable]", calls.toString());
    }

    @Test
    public void onlyAFastShakeAfterTheCoolDownShowsTheButton() throws Exception {
        manager.hideFloat(true);
        // These two samples come within 1 s of detection starting, so even a jump of 200 is
        // ignored.
        shake(0, 100);
        shake(200, 100);
        assertEquals("within 1 s of the start", View.GONE, manager.floatView.getVisibility());
        // Here x falls back by 200 over about 1 s, too slow to count as a shake.
        shake(0, 1000);
        assertEquals("200 in 1 s is below the threshold", View.GONE, manager.floatView.getVisibility());
        // The same change within 100 ms is fast enough to show the button.
        shake(200, 100);
        assertEquals(View.VISIBLE, manager.floatView.getVisibility());
    }
}

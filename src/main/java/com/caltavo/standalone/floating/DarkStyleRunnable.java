/*
 * Switches the floating button to the dark style and redraws it when DimTask posts this to the
 * view's handler.
 */
package com.caltavo.standalone.floating;

class DarkStyleRunnable implements Runnable {

    final DimTask task;

    DarkStyleRunnable(DimTask owner) {
        this.task = owner;
    }

    @Override
    public void run() {
        task.owner.style = FloatStyle.FLOAT_DARK;
        task.owner.invalidate();
    }
}

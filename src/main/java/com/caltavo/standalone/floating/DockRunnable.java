/*
 * Runs the edge-docking step on the view's handler thread when DockTask posts it.
 */
package com.caltavo.standalone.floating;

class DockRunnable implements Runnable {

    final DockTask task;

    DockRunnable(DockTask owner) {
        this.task = owner;
    }

    @Override
    public void run() {
        task.owner.dockToEdge();
    }
}

/*
 * Keeps one smoothing strength for a recorded track; it is set through setIntensity and is 0 until
 * then.
 */
package com.velrobex.watch.map.client;

/**
 * The smoothing strength for a recorded track: TrainServiceApi sets it, and no caller smooths a
 * track with it yet, so it holds only the setting.
 */
public class PathSmoothTool {

    private int intensity;

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }
}

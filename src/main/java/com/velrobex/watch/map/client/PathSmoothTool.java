package com.velrobex.watch.map.client;

/**
 * Settings for smoothing a recorded track; TrainServiceApi sets the strength.
 */
public class PathSmoothTool {

    private int intensity;

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }
}

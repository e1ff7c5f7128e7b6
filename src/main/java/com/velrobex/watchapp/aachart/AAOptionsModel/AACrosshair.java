package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * Axis crosshair options. AAAxis holds one; none are set yet.
 */
public class AACrosshair {
}

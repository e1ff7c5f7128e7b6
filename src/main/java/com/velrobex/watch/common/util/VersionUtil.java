package com.velrobex.watch.common.util;

/**
 * The app's name for the version and MAC helpers; they live in com.alvivik.wear.util.VersionUtil.
 */
public class VersionUtil extends com.alvivik.wear.util.VersionUtil {
}

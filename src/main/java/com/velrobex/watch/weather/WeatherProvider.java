/*
 * Hooks weather setup into the shared provider start-up, so onInit binds the weather service
 * through the singleton manager.
 */
package com.velrobex.watch.weather;

import android.content.Context;

import com.velrobex.watch.common.BasicProvider;

public class WeatherProvider extends BasicProvider {
    @Override
    protected void onInit(Context context) {
        WeatherManager.weather().init(context);
    }
}

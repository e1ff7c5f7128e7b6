/*
 * Converts a GPS point given as integers scaled by 10^7 into the AMap coordinate system.
 */
package com.velrobex.watch.map.util;

import android.content.Context;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

public class MapConverterUtil {
    public static LatLng convert(Context context,double lat,double lon){
        double precision = Math.pow(10,7);
        CoordinateConverter coordinateConverter = new CoordinateConverter(context);
        coordinateConverter.from(CoordinateConverter.CoordType.GPS);
        // Scales down by 10^7 first; for example, 312345678 becomes 31.2345678 degrees before it
        // is handed to the converter.
        LatLng latLng = new LatLng(lat/precision,lon/precision);
        coordinateConverter.coord(latLng);
        return coordinateConverter.convert();
    }
}

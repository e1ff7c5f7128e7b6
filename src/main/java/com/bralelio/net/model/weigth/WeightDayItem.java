/*
 * Subclass of WeightItem that adds no fields or behaviour, so it serializes exactly like its
 * parent.
 */
package com.bralelio.net.model.weigth;

public class WeightDayItem extends WeightItem{
}

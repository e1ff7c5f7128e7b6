/*
 * Groups the hover, select and inactive looks of a series. Each chainable setter replaces its
 * whole sub-object, so changing one colour means passing a new AAHover or AASelect.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * Hover, select and inactive looks of a series; each setter returns this.
 */
public class AAStates {
    public AAHover hover;
    public AASelect select;
    public AAInactive inactive;

    public AAStates hover(AAHover prop) {
        hover = prop;
        return this;
    }

    public AAStates select(AASelect prop) {
        select = prop;
        return this;
    }

    public AAStates inactive(AAInactive prop) {
        inactive = prop;
        return this;
    }
}

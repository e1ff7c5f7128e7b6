/*
 * Turns JS function source into the marked form that the chart page evaluates back into a
 * function, and leaves null alone.
 */
package com.velrobex.watchapp.aachart.AATools;

/**
 * Marks JS function source for the chart page: the page turns every option string of the form
 * "(function ...)" back into a function, and leaves other text alone.
 */
public class AAJSStringPurer {

    public static String pureAnonymousJSFunctionString(String javaScript) {
        if (javaScript == null) {
            return null;
        }
        // Trimming comes first, so "  function(){}\n" becomes "(function(){})".
        return "(" + javaScript.trim() + ")";
    }
}

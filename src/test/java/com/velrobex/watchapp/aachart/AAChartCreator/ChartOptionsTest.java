/*
 * Builds an AAChartView on the application context and gives it the options StepChart makes from a
 * day with steps in hours 7 and 18. It then calls the WebView client's onPageFinished by hand so
 * the view evaluates its drawing script. The test unwraps the last evaluated JavaScript, a
 * drawChart call whose argument is a JSON string literal holding the options. From those options
 * it checks the chart type, the 24 categories, the data by hour, and that the tooltip formatter
 * arrives as function source text.
 */
package com.velrobex.watchapp.aachart.AAChartCreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bralelio.net.model.step.DataDayValue;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrobex.watch.ui.step.StepChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The options AAChartView hands its page: a day's steps from StepChart reach the page as one
 * drawChart call whose JSON holds the column chart, the 24 hours and the steps in their hours,
 * with the tooltip's formatter kept as a function for the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartOptionsTest {

    @Test
    public void aDaysStepsReachThePageAsColumnsByHour() {
        AAChartView view = new AAChartView(RuntimeEnvironment.getApplication());
        DataDayValue day = new Gson().fromJson(
                "{\"days\":\"2026-12-14\",\"hourItems\":[{\"hour\":\"7\",\"value\":800},{\"hour\":\"18\",\"value\":1250.9}]}",
                DataDayValue.class);

        view.aa_drawChartWithChartOptions(new StepChart(RuntimeEnvironment.getApplication()).showHourSteps(day));
        // The options are handed over first and the page finish comes after; the script is read
        // only after this call, so the drawing must wait for the page.
        shadowOf(view).getWebViewClient().onPageFinished(view, "file:///android_asset/aachart/AAChartView.html");

        String script = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(script.startsWith("drawChart("));
        // Strips "drawChart(" and the closing parenthesis, leaving a quoted JSON string; Gson
        // decodes it once to the inner JSON text, which is then parsed.
        String json = new Gson().fromJson(script.substring("drawChart(".length(), script.length() - 1), String.class);
        JsonObject options = JsonParser.parseString(json).getAsJsonObject();
        assertEquals("column", options.getAsJsonObject("chart").get("type").getAsString());
        assertEquals(24, options.getAsJsonObject("xAxis").getAsJsonArray("categories").size());
        JsonArray data = options.getAsJsonArray("series").get(0).getAsJsonObject().getAsJsonArray("data");
        assertEquals(800, data.get(7).getAsInt());
        // getAsInt drops any fraction, so this holds whether hour 18 carries 1250 or 1250.9.
        assertEquals(1250, data.get(18).getAsInt());
        // An hour with no item still has a slot, holding 0.
        assertEquals(0, data.get(12).getAsInt());
        assertTrue(options.getAsJsonObject("tooltip").get("formatter").getAsString().startsWith("(function"));
    }
}

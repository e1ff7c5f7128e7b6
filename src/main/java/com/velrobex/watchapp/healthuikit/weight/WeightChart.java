/*
 * Builds chart options for a weight line chart: one series of measured values over text
 * categories, a dark tooltip, dotted grid lines and two y axes. showWeightChart first fills
 * placeholder arrays and then replaces them with the given items. Each call therefore rebuilds the
 * categories and data from scratch, and the returned AAOptions reflects only that call's list.
 */
package com.velrobex.watchapp.healthuikit.weight;

import android.content.Context;

import com.velrobex.watchapp.aachart.AAChartCreator.AAChartModel;
import com.velrobex.watchapp.aachart.AAChartCreator.AASeriesElement;
import com.velrobex.watchapp.aachart.AAOptionsModel.AALabels;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAOptions;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAStyle;
import com.velrobex.watchapp.aachart.AAOptionsModel.AATitle;
import com.velrobex.watchapp.aachart.AAOptionsModel.AATooltip;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAXAxis;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAYAxis;
import com.bralelio.net.model.weigth.WeightItem;

import java.util.List;

public class WeightChart {
    /**
     * X-axis category labels and their matching series values; the two arrays always have the same
     * length.
     */
    private String[] weightLableXs;
    private Object[] weightSoures;
    private Context context;

    public WeightChart(Context context) {
        this.context = context;
    }

    public AAOptions showWeightChart(String lable, String unit, List<WeightItem> weightItems) {
        initWeightDatas();
        Boolean disabled = false;
        Boolean enabled = true;
        // With a null list the chart keeps 7 placeholder categories, 0 to 6, and 7 null points.
        // Otherwise each item gives one category from its format string and one point from its
        // measured value.
        if (weightItems != null) {
            weightLableXs = new String[weightItems.size()];
            weightSoures = new Object[weightItems.size()];
            for (int i = 0; i < weightItems.size(); i++) {
                WeightItem wdata = weightItems.get(i);
                weightLableXs[i] = wdata.getFormatStr();
                // Each point is wrapped in a one-element array as its series data entry.
                weightSoures[i] = new Object[]{wdata.getMeasurevalue()};
            }
        }

        AASeriesElement notSpikesElement = new AASeriesElement();
        notSpikesElement.borderRadius(5f);
        notSpikesElement.data(weightSoures);
        notSpikesElement.color("#19A7E4");
        notSpikesElement.type("line");

        AAChartModel aaChartModel = new AAChartModel()
                .chartType("line")
                .markerSymbolStyle("innerBlank")
                .dataLabelsEnabled(disabled)
                .yAxisLineWidth(1f)
                .yAxisVisible(enabled)
                .xAxisVisible(enabled)
                .legendEnabled(disabled)
                .backgroundColor("#00000000")
                .yAxisTitle("")
                .markerRadius(4f)
                .markerSymbol("circle")
                .tooltipValueSuffix(unit)
                .subtitle("")
                .title("")
                .yAxisMin(0f)
                .series(new AASeriesElement[]{notSpikesElement});
        // The model is converted first, so the tooltip and axes assigned below replace the ones it
        // generated.
        AAOptions options = aaChartModel.aa_toAAOptions();
        AATooltip aaTooltip = new AATooltip();
        aaTooltip.backgroundColor("#000000");
        aaTooltip.borderColor("#000000");
        aaTooltip.style(new AAStyle()
                .color("#FFFFFF")
                .fontSize(10)
        );
        aaTooltip.borderRadius(10f);
        // The JavaScript formatter prints the category, a line break, then the label, a colon, the
        // value and the unit, with label and unit spliced into the script text. For example, label
        // Weight, unit kg and y 70 show Weight:70kg under the category.
        aaTooltip.useHTML(enabled)
                .formatter("function() {\n" +
                        "    return this.x+'<br/>'+\"" + lable + ":\"+this.y+\"" + unit + "\";\n" +
                        "}  ");

        options.tooltip = aaTooltip;
        AAXAxis aaxAxis = new AAXAxis()
                .tickColor("#000000")
                .gridLineDashStyle("Dot")
                .gridLineColor("#CCCCCC")
                .lineColor("#CCCCCC")
                .categories(weightLableXs)
                .labels(new AALabels()
                        .style(new AAStyle()
                                .color("#AAAAAA")
                                .fontSize(10)));

        // More than four categories label every second tick, so 7 categories show labels on 4 of
        // them.
        if (weightLableXs.length > 4) {
            aaxAxis.tickInterval(2);
        }

        options.xAxis = aaxAxis;
        AAYAxis aayAxis1 = new AAYAxis()
                .tickColor("#000000")
                .gridLineDashStyle("Dot")
                .gridLineColor("#CCCCCC")
                .lineColor("#CCCCCC")
                .visible(enabled)
                .lineWidth(1f)
                .gridLineWidth(0f)
                .title(new AATitle().text(""))
                .labels(new AALabels().enabled(disabled)
                        .style(new AAStyle().color("#AAAAAA").fontSize(10)));

        // The second axis sits on the opposite side with visible labels and no axis line, while
        // the first keeps a line of width 1, no labels and no grid.
        AAYAxis aayAxis2 = new AAYAxis()
                .tickColor("#000000")
                .gridLineDashStyle("Dot")
                .gridLineColor("#CCCCCC")
                .lineColor("#CCCCCC")
                .visible(enabled)
                .lineWidth(0f)
                .title(new AATitle().text(""))
                .labels(new AALabels().enabled(enabled)
                        .style(new AAStyle().color("#AAAAAA").fontSize(10)))
                .opposite(enabled);

        // The labeled opposite axis comes first in the array.
        options.yAxisArray(new AAYAxis[]{aayAxis2, aayAxis1});
        return options;
    }


    private void initWeightDatas() {
        final int count = 7;
        // Seven string labels, 0 to 6, while the values array stays all null.
        weightLableXs = new String[count];
        weightSoures = new Object[weightLableXs.length];
        for (int i = 0; i < weightLableXs.length; i++) {
            weightLableXs[i] = "" + i;
        }
    }

}

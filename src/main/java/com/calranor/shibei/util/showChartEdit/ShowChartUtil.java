/*
 * Static helpers that set up MPAndroidChart line, pie, bar and horizontal bar charts and load data
 * into them. Most methods take a parallel pair of arrays: x labels, and y values as numeric
 * strings parsed with Float.parseFloat. They turn each position i into an entry at x index i, wrap
 * the entries in one styled dataset and hand it to the chart. showchart and showTongjiChart
 * instead build several coloured series from entity objects, with DateUtil turning epoch values
 * into axis labels. The only shared state is the static yield label and rank views, which
 * initYieldChartNameAndRank must fill before setYieldChartNameAndRank uses them.
 */
package com.calranor.shibei.util.showChartEdit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendForm;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.calranor.shibei.R;
import com.calranor.shibei.entity.licaiproduct.YieldLineChartData;
import com.calranor.shibei.entity.licaiproduct.YieldLineChartPlatform;
import com.calranor.shibei.entity.wallet.TongJiBottom;
import com.calranor.shibei.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ShowChartUtil {

    /**
     * Six label and six rank views found by id in one Activity's layout. They are held statically,
     * so they keep pointing at the views from the last initYieldChartNameAndRank call until it
     * runs again.
     */
    private static TextView tv_yield_lable1, tv_yield_lable2, tv_yield_lable3, tv_yield_lable4, tv_yield_lable5, tv_yield_lable6;
    private static TextView tv_yield_rank1, tv_yield_rank2, tv_yield_rank3, tv_yield_rank4, tv_yield_rank5, tv_yield_rank6;
    /**
     * Ordered views: index i in each list shows platform i, so at most six platforms can be shown.
     */
    private static List<TextView> yield_lable_list;
    private static List<TextView> yield_rank_list;

    /**
     * Must run before setYieldChartNameAndRank, and the context must be an Activity, or the cast
     * throws ClassCastException. An id missing from the current layout makes findViewById return
     * null, and that null then sits in the list at its slot.
     */
    public static void initYieldChartNameAndRank(Context context) {
        tv_yield_rank1 = (TextView) ((Activity) context).findViewById(R.id.tv_yield_rank1);
        tv_yield_rank2 = (TextView) ((Activity) context).findViewById(R.id.tv_yield_rank2);
        tv_yield_rank3 = (TextView) ((Activity) context).findViewById(R.id.tv_yield_rank3);
        tv_yield_rank4 = (TextView) ((Activity) context).findViewById(R.id.tv_yield_rank4);
        tv_yield_rank5 = (TextView) ((Activity) context).findViewById(R.id.tv_yield_rank5);
        tv_yield_rank6 = (TextView) ((Activity) context).findViewById(R.id.tv_yield_rank6);
        tv_yield_lable1 = (TextView) ((Activity) context).findViewById(R.id.tv_yield_lable1);
        tv_yield_lable2 = (TextView) ((Activity) context).findViewById(R.id.tv_yield_lable2);
        tv_yield_lable3 = (TextView) ((Activity) context).findViewById(R.id.tv_yield_lable3);
        tv_yield_lable4 = (TextView) ((Activity) context).findViewById(R.id.tv_yield_lable4);
        tv_yield_lable5 = (TextView) ((Activity) context).findViewById(R.id.tv_yield_lable5);
        tv_yield_lable6 = (TextView) ((Activity) context).findViewById(R.id.tv_yield_lable6);
        // New lists on each call, so calling again for another screen replaces the old views
        // rather than adding to them.
        yield_lable_list = new ArrayList<TextView>();
        yield_rank_list = new ArrayList<TextView>();


        // Adding in order 1 to 6 ties list index 0 to rank1/lable1, matching platform index 0 in
        // setYieldChartNameAndRank.
        yield_rank_list.add(tv_yield_rank1);
        yield_rank_list.add(tv_yield_rank2);
        yield_rank_list.add(tv_yield_rank3);
        yield_rank_list.add(tv_yield_rank4);
        yield_rank_list.add(tv_yield_rank5);
        yield_rank_list.add(tv_yield_rank6);

        yield_lable_list.add(tv_yield_lable1);
        yield_lable_list.add(tv_yield_lable2);
        yield_lable_list.add(tv_yield_lable3);
        yield_lable_list.add(tv_yield_lable4);
        yield_lable_list.add(tv_yield_lable5);
        yield_lable_list.add(tv_yield_lable6);

    }


    /**
     * Shows name and rank for each platform in list order, making the matching label and rank
     * views visible. Views for indexes past the platform count are left as they are.
     */
    public static void setYieldChartNameAndRank(YieldLineChartData yieldLineChartData) {
        // Null data, a null platform list or an empty one leaves every view unchanged.
        if (yieldLineChartData == null || yieldLineChartData.getPlatforms() == null || yieldLineChartData.getPlatforms().size() == 0) {
            return;
        }
        // Any exception stops the loop quietly. With seven platforms, index 6 throws
        // IndexOutOfBoundsException after the first six are filled, and if init was never called
        // the null lists throw at once, with no view changed.
        try {
            for (int i = 0; i < yieldLineChartData.getPlatforms().size(); i++) {
                yield_lable_list.get(i).setVisibility(View.VISIBLE);
                yield_rank_list.get(i).setVisibility(View.VISIBLE);
                yield_lable_list.get(i).setText(yieldLineChartData.getPlatforms().get(i).getName());
                // Concatenating turns the rank into text, so setText always gets a CharSequence
                // whatever type getRank returns.
                yield_rank_list.get(i).setText(yieldLineChartData.getPlatforms().get(i).getRank() + "");
            }
        } catch (Exception e) {

        }

    }

    /**
     * Draws one line per yield platform over shared date labels. xsets holds epoch values that
     * become day labels, and each platform's data list gives the y values at positions 0, 1, 2 and
     * so on, aligned with those labels.
     */
    public static void showchart(LineChart lc, List<Long> xsets, YieldLineChartData yieldLineChartData) {

        // One colour per platform slot, chosen by platform index j. Slot 0 is rgb(34,172,56), slot
        // 1 rgb(243,152,0), and so on up to slot 5.
        int[] mColors = {Color.rgb(34, 172, 56), Color.rgb(243, 152, 0),
                Color.rgb(0, 183, 238), Color.rgb(230, 0, 18), Color.rgb(126, 206,
                244), Color.rgb(255, 130, 118)};

        // Sized six to match mColors. A seventh platform would make mColors[6] or d[6] throw
        // ArrayIndexOutOfBoundsException.
        LineDataSet[] d = new LineDataSet[6];
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        ArrayList<String> xVals = new ArrayList<String>();
        // Labels are built before the null check below, so xsets must be non-null even when there
        // is no yield data.
        for (int i = 0; i < xsets.size(); i++) {
            xVals.add(DateUtil.toSimple_time_dd(xsets.get(i)));
        }
        // Without platforms the method returns before touching the chart, so its earlier state and
        // visibility stay unchanged.
        if (yieldLineChartData == null || yieldLineChartData.getPlatforms() == null || yieldLineChartData.getPlatforms().size() == 0) {
            return;
        }
        // Platforms whose data is null or empty get no series, but colours stay keyed to j. With
        // data [1.2, 1.5], then [], then [2.0], platform 0 is green, platform 1 is skipped and
        // platform 2 still takes slot 2's blue rgb(0,183,238).
        for (int j = 0; j < yieldLineChartData.getPlatforms().size(); j++) {
            List<Float> firstProduct = yieldLineChartData.getPlatforms().get(j).getData();
            if (firstProduct != null && firstProduct.size() > 0) {
                ArrayList<Entry> values = new ArrayList<Entry>();
                for (int i = 0; i < firstProduct.size(); i++) {
                    // Entry(value, i) puts the i-th yield at the i-th x label. A platform with
                    // more points than xsets has labels runs past the label list.
                    values.add(new Entry(firstProduct.get(i), i));
                }
                // Empty label, since the legend is disabled below and platform names are shown in
                // the separate label views.
                d[j] = new LineDataSet(values, "");
                // The same colour goes to line and circles so each series reads as one colour,
                // matching the order of the label views.
                int color = mColors[j];
                d[j].setLineWidth(1.4f);
                d[j].setCircleSize(2.5f);
                d[j].setColor(color);
                d[j].setCircleColor(color);
                d[j].setVisible(true);
                dataSets.add(d[j]);
            }

        }


        // dataSets holds only the non-empty platforms, in platform order.
        LineData data = new LineData(xVals, dataSets);
        // Point values are hidden. Numbers appear only on the left axis through MyHBarFormatter.
        data.setDrawValues(false);
        XAxis xl = lc.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawAxisLine(true);
        xl.setDrawGridLines(false);
        xl.setGridLineWidth(0.3f);
        YAxis yl = lc.getAxisLeft();
        // MyHBarFormatter sets the left axis tick text. Only the left axis is enabled, so it
        // carries the whole y scale.
        yl.setValueFormatter(new MyHBarFormatter());
        yl.setDrawAxisLine(false);
        yl.setDrawGridLines(false);
        yl.setEnabled(true);

        YAxis yr = lc.getAxisRight();
        yr.setDrawAxisLine(false);
        yr.setDrawGridLines(false);
        // Right axis turned off, so only the left axis shows values.
        yr.setEnabled(false);


        // Letting the axes start above zero lets the y range follow the data, so small differences
        // between close yields stay visible.
        lc.getAxisLeft().setStartAtZero(false);
        lc.getAxisRight().setStartAtZero(false);

        lc.setDrawGridBackground(false);
        // Touch stays on for highlighting, while drag, scale and pinch below are off, so a touch
        // can highlight a point but not move or zoom the chart.
        lc.setHighlightEnabled(true);


        // enable touch gestures
        lc.setTouchEnabled(true);

        lc.setDragEnabled(false);

        lc.setScaleEnabled(false);
        lc.setPinchZoom(false);

        // Made visible here because the early return above skips this when there is no data.
        lc.setVisibility(View.VISIBLE);
        // Legend hidden, since series identity comes from colours matched to the label and rank
        // views.
        lc.getLegend().setEnabled(false);
        lc.setData(data);

        lc.invalidate();
        lc.setDescription("");


    }


    /**
     * 显示折线图
     *
     * @param context
     * @param mChart
     * @param xsets
     * @param ysets
     */
    public static void showNetWorkLine(Context context,
                                       LineChart mChart, String[] xsets, String[] ysets) {
        // Single filled line for a list of labels and numeric strings. Index i of xsets pairs with
        // index i of ysets.
        mChart.setDrawGridBackground(false);
        mChart.setDescription("");
        mChart.setHighlightEnabled(true);
        // enable touch gestures
        mChart.setTouchEnabled(true);

        mChart.setDragEnabled(false);

        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);

        mChart.getAxisLeft().setStartAtZero(false);
        mChart.getAxisRight().setStartAtZero(false);

        XAxis xl = mChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawAxisLine(true);
        xl.setDrawGridLines(false);
        xl.setGridLineWidth(0.3f);
        // Keeps the first and last x labels from being cut off at the chart edges.
        xl.setAvoidFirstLastClipping(true);

        YAxis yl = mChart.getAxisLeft();
        yl.setValueFormatter(new MyHBarFormatter());
        yl.setDrawAxisLine(false);
        // Unlike showchart, this chart draws horizontal grid lines from the left axis.
        yl.setDrawGridLines(true);
        yl.setEnabled(true);


        YAxis yr = mChart.getAxisRight();
        yr.setDrawAxisLine(false);
        yr.setDrawGridLines(false);
        yr.setEnabled(false);

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        // The loop runs over xsets, so ysets needs at least as many items. Fewer throws
        // ArrayIndexOutOfBoundsException, a non-numeric string throws NumberFormatException, and
        // extra ysets are ignored. For example {"Mon","Tue"} with {"3.5","4"} gives entries (3.5,
        // 0) and (4, 1).
        for (int i = 0; i < xsets.length; i++) {
            xVals.add(xsets[i]);

            float val = Float.parseFloat(ysets[i]);
            yVals.add(new Entry(val, i));
        }
        LineDataSet set1 = new LineDataSet(yVals, "");
        // Fills the area under the line in a pale orange.
        set1.setDrawFilled(true);

        // Alpha runs 0 to 255, so 240 makes the fill almost opaque; showBabyTest uses 45 for a
        // faint fill.
        set1.setFillAlpha(240);
        set1.setFillColor(Color.rgb(253, 242, 222));

        set1.setDrawCircles(true);
        set1.setColor(Color.rgb(245, 152, 0));
        set1.setCircleColor(Color.rgb(242, 152, 3));
        set1.setCubicIntensity(0.2f);
        set1.setLineWidth(1f);
        set1.setCircleSize(3f);
        // The circle hole is red while line and circles are orange.
        set1.setCircleColorHole(Color.rgb(255, 0, 0));
        set1.setDrawCubic(false);
        set1.setValueTextSize(9f);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets

        // One dataset over the given labels, with values hidden so only the line and axis labels
        // show.
        LineData data = new LineData(xVals, dataSets);
        data.setDrawValues(false);
        // set data
        mChart.setData(data);
        mChart.getLegend().setEnabled(false);
    }

    /**
     * Flat pie (hole off) with a legend to its right and no slice labels. xsets gives the legend
     * names and ysets the slice sizes.
     */
    public static void showNetWorkPieChart(PieChart mchart, String[] xsets,
                                           String[] ysets) {
        mchart.setHoleColor(Color.rgb(235, 235, 235));
        mchart.setNoDataTextDescription("数据加载中。。。");
        mchart.setHoleRadius(60f);
        mchart.setDescription("");
        mchart.setDrawCenterText(false);
        // The hole is off, so the hole colour and 60 radius set above do not show on this chart.
        mchart.setDrawHoleEnabled(false);
        mchart.setDrawSliceText(false);
        mchart.setRotationEnabled(true);

        mchart.setRotationAngle(0);

        mchart.setUsePercentValues(false);
        // Touch is off, so the rotation turned on above cannot be used by the user.
        mchart.setTouchEnabled(false);
        mchart.setCenterText("");

        // View.setX places the chart 10 pixels left of its parent's origin, pulling the pie and
        // right-hand legend leftward.
        mchart.setX(-10.0f);

        Legend l = mchart.getLegend();
        // Legend at the right of the chart, nudged up 10 pixels with 4 pixels between entries.
        l.setPosition(LegendPosition.RIGHT_OF_CHART_CENTER);
        l.setYOffset(-10f);
        l.setYEntrySpace(4f);

        ArrayList<String> xVals = new ArrayList<String>();
        // Labels and values are copied in separate loops, so the arrays may differ in length.
        // Slice i still takes legend name i.
        for (int i = 0; i < xsets.length; i++) {
            xVals.add(xsets[i]);
        }

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        // Each numeric string becomes a slice at index i. A value that does not parse throws
        // NumberFormatException before the chart is touched.
        for (int i = 0; i < ysets.length; i++) {
            yVals1.add(new Entry(Float.parseFloat(ysets[i]), i));
        }

        PieDataSet set1 = new PieDataSet(yVals1, "");
        set1.setSliceSpace(3f);


        // MyColorTemplate.MY_JOYFUL_COLORS gives the slice colours in order. The library reuses
        // them if there are more slices than colours.
        set1.setColors(MyColorTemplate.MY_JOYFUL_COLORS);

        PieData data = new PieData(xVals, set1);
        // MyPercentFormatter decides the text of the slice values, since percent mode is off and
        // raw values are passed through.
        data.setValueFormatter(new MyPercentFormatter());

        mchart.setData(data);

        // undo all highlights
        mchart.highlightValues(null);

        mchart.invalidate();
    }

    /**
     * Line chart like showNetWorkLine but in blue, with a faint fill, and without the first/last
     * label clipping guard.
     */
    public static void showBabyTest(LineChart mChart, String[] xsets,
                                    String[] ysets) {
        mChart.setDrawGridBackground(false);
        mChart.setDescription("");
        mChart.setNoDataTextDescription("You need to provide data for the chart.");
        mChart.setHighlightEnabled(true);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);

        // The axis minimum follows the data instead of being pinned to zero.
        mChart.getAxisLeft().setStartAtZero(false);
        mChart.getAxisRight().setStartAtZero(false);

        XAxis xl = mChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawAxisLine(true);
        xl.setDrawGridLines(false);
        xl.setGridLineWidth(0.3f);

        YAxis yl = mChart.getAxisLeft();
        yl.setValueFormatter(new MyHBarFormatter());
        yl.setDrawAxisLine(false);
        // Horizontal grid lines from the left axis, with vertical x grid lines off.
        yl.setDrawGridLines(true);
        yl.setEnabled(true);

        YAxis yr = mChart.getAxisRight();
        yr.setDrawAxisLine(false);
        yr.setDrawGridLines(false);
        yr.setEnabled(false);

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        for (int i = 0; i < xsets.length; i++) {
            xVals.add(xsets[i]);

            float val = Float.parseFloat(ysets[i]);
            yVals.add(new Entry(val, i));
        }


        LineDataSet set1 = new LineDataSet(yVals, "");
        set1.setDrawFilled(true);
        // Alpha 45 out of 255 gives a light tint under the line.
        set1.setFillAlpha(45);
        set1.setFillColor(Color.rgb(74, 178, 251));

        set1.setDrawCircles(true);
        set1.setColor(Color.rgb(74, 178, 251));
        set1.setCircleColor(Color.rgb(12, 141, 206));
        set1.setCubicIntensity(0.2f);
        set1.setLineWidth(1f);
        set1.setCircleSize(3f);
        set1.setCircleColorHole(Color.rgb(74, 178, 251));
        set1.setDrawCubic(false);
        set1.setValueTextSize(9f);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets

        // Values hidden on points; only the left axis, formatted by MyHBarFormatter, shows
        // numbers.
        LineData data = new LineData(xVals, dataSets);
        data.setDrawValues(false);

        mChart.setData(data);

        Legend l = mChart.getLegend();
        l.setEnabled(false);
        // The form is set while the legend stays disabled, so it has no visible effect unless the
        // legend is turned on.
        l.setForm(LegendForm.LINE);
    }

    /**
     * Small line chart with axes, grid, legend and values hidden. The up flag picks the line
     * colour, and up must not be null, since unboxing a null Boolean throws NullPointerException.
     */
    public static void showHomeLineChart(Context context,
                                         LineChart mChart, String[] xsets, String[] ysets, Boolean up) {
        mChart.setDescription("");

        mChart.setHighlightEnabled(true);

        // Touch is off, so the highlight enabled above cannot be triggered by the user, though the
        // view still takes clicks through setClickable.
        mChart.setTouchEnabled(false);
        mChart.setClickable(true);

        mChart.setDragEnabled(false);

        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);

        mChart.setNoDataTextDescription("");

        mChart.setDrawGridBackground(false);
        mChart.setDrawBorders(false);

        mChart.getAxisLeft().setStartAtZero(false);
        mChart.getAxisRight().setStartAtZero(false);

        // Both axes are disabled, so only the line itself is drawn.
        mChart.getXAxis().setEnabled(false);

        YAxis y = mChart.getAxisLeft();
        // Five labels, not forced; this only matters if the axis is enabled again.
        y.setLabelCount(5, false);
        y.setEnabled(false);
        mChart.getAxisRight().setEnabled(false);

        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < xsets.length; i++) {
            xVals.add(xsets[i]);
        }

        ArrayList<Entry> vals1 = new ArrayList<Entry>();

        // Values are read up to xsets.length, so ysets must be at least as long as xsets.
        for (int i = 0; i < xsets.length; i++) {

            float val = Float.parseFloat(ysets[i]);
            vals1.add(new Entry(val, i));
        }

        LineDataSet set1 = new LineDataSet(vals1, "");

        set1.setDrawCubic(false);
        set1.setCubicIntensity(0.2f);
        set1.setDrawFilled(false);
        set1.setDrawCircles(true);
        set1.setLineWidth(1.4f);
        set1.setCircleSize(2f);
        set1.setHighLightColor(Color.rgb(244, 117, 117));

        // up true gives a red line with red circles. Otherwise the line turns green
        // rgb(104,241,175) and the circles keep the dataset's default colour.
        if (up) {
            set1.setCircleColor(Color.RED);
            set1.setColor(Color.rgb(255, 0, 0));
        } else {
            set1.setColor(Color.rgb(104, 241, 175));
        }


        // The fill colour is set but filling is off above, so it shows only if setDrawFilled is
        // turned on.
        set1.setFillColor(ColorTemplate.getHoloBlue());
        set1.setDrawHorizontalHighlightIndicator(false);

        set1.setDrawHighlightIndicators(false);

        LineData data = new LineData(xVals, set1);
        data.setValueTextSize(9f);
        data.setDrawValues(false);
        mChart.getLegend().setEnabled(false);
        // set data
        mChart.setData(data);
        mChart.invalidate();


    }

    /**
     * Same look as showHomeLineChart with up false (green line, no axes), but with highlighting
     * turned off.
     */
    public static void showBabyChart(LineChart mChart, String[] xsets,
                                     String[] ysets) {
        mChart.setDrawGridBackground(false);
        mChart.setDescription("");
        mChart.setNoDataTextDescription("");
        // Highlight and touch are both off, so this chart is display only.
        mChart.setHighlightEnabled(false);


        mChart.setTouchEnabled(false);


        mChart.setDrawGridBackground(false);

        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);
        mChart.getLegend().setEnabled(false);


        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setStartAtZero(false);
        // Limit lines, if any are added to the left axis, go behind the data.
        leftAxis.setDrawLimitLinesBehindData(true);


        mChart.getAxisRight().setEnabled(false);

        XAxis x = mChart.getXAxis();
        x.setEnabled(false);


        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < xsets.length; i++) {
            xVals.add(xsets[i]);
        }

        ArrayList<Entry> vals1 = new ArrayList<Entry>();

        // Loop bound is xsets.length, so ysets must have at least that many items.
        for (int i = 0; i < xsets.length; i++) {

            float val = Float.parseFloat(ysets[i]);
            vals1.add(new Entry(val, i));
        }

        LineDataSet set1 = new LineDataSet(vals1, "");

        set1.setDrawCubic(false);
        set1.setCubicIntensity(0.2f);
        set1.setDrawFilled(false);
        set1.setDrawCircles(true);
        set1.setLineWidth(1.4f);
        set1.setCircleSize(2f);
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setColor(Color.rgb(104, 241, 175));

        set1.setFillColor(ColorTemplate.getHoloBlue());
        set1.setDrawHorizontalHighlightIndicator(false);

        set1.setDrawHighlightIndicators(false);

        LineData data = new LineData(xVals, set1);
        data.setValueTextSize(9f);
        data.setDrawValues(false);

        // set data
        mChart.setData(data);
        mChart.invalidate();
        // The legend was disabled at the top, so setting the line form here does not change what
        // is drawn.
        Legend l = mChart.getLegend();

        // modify the legend ...
        l.setForm(LegendForm.LINE);
    }

    /**
     * Donut chart with "average return" as centre text and a legend to the right, shifted further
     * left than the flat pies.
     */
    public static void showNetPieChart(PieChart mchart, String[] xsets,
                                       String[] ysets) {
        mchart.setHoleColor(Color.rgb(235, 235, 235));
        mchart.setNoDataTextDescription("数据加载中。。。");
        mchart.setHoleRadius(60f);
        mchart.setDescription("");
        mchart.setDrawCenterText(true);
        mchart.setDrawHoleEnabled(true);
        mchart.setRotationAngle(0);
        mchart.setDrawSliceText(false);
        // enable rotation of the chart by touch
        mchart.setRotationEnabled(true);

        mchart.setUsePercentValues(false);

        mchart.setTouchEnabled(false);

        // Centre text is drawn because setDrawCenterText and the hole are on in this variant.
        mchart.setCenterText("平均收益");

        // Shifts the view 60 pixels left, leaving room on the right for the legend's 30-pixel x
        // offset.
        mchart.setX(-60.0f);

        Legend l = mchart.getLegend();
        // RIGHT_OF_CHART places the legend at the top right, and the 20-pixel y offset moves it
        // down from that edge.
        l.setPosition(LegendPosition.RIGHT_OF_CHART);
        l.setYEntrySpace(10f);
        l.setYOffset(20f);
        l.setXOffset(30f);

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < xsets.length; i++) {
            xVals.add(xsets[i]);
        }

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        // Slice i comes from ysets[i], and the legend name i from xsets[i].
        for (int i = 0; i < ysets.length; i++) {
            yVals1.add(new Entry(Float.parseFloat(ysets[i]), i));
        }

        PieDataSet set1 = new PieDataSet(yVals1, "");
        set1.setSliceSpace(3f);


        set1.setColors(MyColorTemplate.MY_JOYFUL_COLORS);

        PieData data = new PieData(xVals, set1);
        data.setValueFormatter(new MyPercentFormatter());
        mchart.setData(data);

        // undo all highlights
        mchart.highlightValues(null);

        // update pie chart
        mchart.invalidate();
    }

    /**
     * Same as showNetPieChart except that slice values use a 10-point text size.
     */
    public static void showBabyPieChart(PieChart mchart, String[] xsets,
                                        String[] ysets) {
        mchart.setHoleColor(Color.rgb(235, 235, 235));
        mchart.setNoDataTextDescription("数据加载中。。。");
        mchart.setHoleRadius(60f);
        mchart.setDescription("");
        mchart.setDrawCenterText(true);
        mchart.setDrawHoleEnabled(true);
        mchart.setRotationAngle(0);
        mchart.setDrawSliceText(false);
        // enable rotation of the chart by touch
        mchart.setRotationEnabled(true);

        mchart.setUsePercentValues(false);

        mchart.setTouchEnabled(false);

        mchart.setCenterText("平均收益");

        mchart.setX(-60.0f);

        Legend l = mchart.getLegend();
        l.setPosition(LegendPosition.RIGHT_OF_CHART);
        l.setYEntrySpace(10f);
        l.setYOffset(20f);
        l.setXOffset(30f);

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < xsets.length; i++) {
            xVals.add(xsets[i]);
        }

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        for (int i = 0; i < ysets.length; i++) {
            yVals1.add(new Entry(Float.parseFloat(ysets[i]), i));
        }

        PieDataSet set1 = new PieDataSet(yVals1, "");
        set1.setSliceSpace(3f);
        set1.setColors(MyColorTemplate.MY_JOYFUL_COLORS);
        PieData data = new PieData(xVals, set1);
        data.setValueFormatter(new MyPercentFormatter());
        // Only difference from showNetPieChart: a larger value text size.
        data.setValueTextSize(10f);
        mchart.setData(data);

        // undo all highlights
        mchart.highlightValues(null);

        // update pie chart
        mchart.invalidate();
    }

    /**
     * Donut chart whose centre text is passed in, with the legend placed like
     * showNetWorkPieChart's. yValue is not read by this method.
     */
    public static void showBankPieChart(PieChart mchart, String centertstr,
                                        String yValue, String[] xsets, String[] ysets) {
        mchart.setHoleColor(Color.rgb(235, 235, 235));
        mchart.setNoDataTextDescription("数据加载中。。。");
        mchart.setHoleRadius(60f);
        mchart.setDescription("");
        mchart.setDrawCenterText(true);
        mchart.setDrawHoleEnabled(true);
        mchart.setRotationAngle(0);
        mchart.setDrawSliceText(false);
        // enable rotation of the chart by touch
        mchart.setRotationEnabled(true);

        mchart.setUsePercentValues(false);

        mchart.setTouchEnabled(false);

        // A null centertstr is handed straight to the chart.
        mchart.setCenterText(centertstr);

        // Small left shift, matching the flat pies, since the legend sits at the centre right.
        mchart.setX(-10.0f);

        Legend l = mchart.getLegend();
        l.setPosition(LegendPosition.RIGHT_OF_CHART_CENTER);
        l.setYOffset(-10f);
        l.setYEntrySpace(4f);

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < xsets.length; i++) {
            xVals.add(xsets[i]);
        }

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        for (int i = 0; i < ysets.length; i++) {
            yVals1.add(new Entry(Float.parseFloat(ysets[i]), i));
        }

        PieDataSet set1 = new PieDataSet(yVals1, "");
        set1.setSliceSpace(3f);

        set1.setColors(MyColorTemplate.MY_JOYFUL_COLORS);

        PieData data = new PieData(xVals, set1);
        data.setValueFormatter(new MyPercentFormatter());
        mchart.setData(data);

        // undo all highlights
        mchart.highlightValues(null);

        // update pie chart
        mchart.invalidate();
    }

    /**
     * Vertical bar chart with no interaction, values hidden, left-axis labels from
     * MySimpleBarFormatter and bars coloured from MY_JOYFUL_COLORS.
     */
    public static void showBarChart(BarChart mChart, String[] xsets,
                                    String[] ysets) {
        mChart.setDrawBorders(false);
        mChart.setDescription("");
        mChart.setTouchEnabled(false);

        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);

        mChart.setPinchZoom(false);

        // Caps drawn values at ten entries, though values are hidden on this dataset below.
        mChart.setMaxVisibleValueCount(10);
        mChart.setDrawBarShadow(false);

        mChart.setDrawGridBackground(false);

        mChart.getLegend().setEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxisPosition.BOTTOM);

        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);

        // MySimpleBarFormatter formats the left axis ticks, the only y axis left on.
        mChart.getAxisLeft().setValueFormatter(new MySimpleBarFormatter());

        YAxis yr = mChart.getAxisRight();
        yr.setDrawAxisLine(false);
        yr.setDrawGridLines(false);
        yr.setEnabled(false);

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < xsets.length; i++) {
            xVals.add(xsets[i]);
        }

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        // Bars come from ysets in order at x index i; labels beyond the value count show no bar.
        for (int i = 0; i < ysets.length; i++) {
            float val = Float.parseFloat(ysets[i]);
            yVals1.add(new BarEntry(val, i));
        }

        BarDataSet set1 = new BarDataSet(yVals1, "");

        set1.setColors(MyColorTemplate.MY_JOYFUL_COLORS);
        set1.setDrawValues(false);
        // Bar space is a percentage of each slot, so 50 leaves half empty; showPeriodLimit's 70
        // makes thinner bars.
        set1.setBarSpacePercent(50);

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(10f);

        mChart.setData(data);

        mChart.invalidate();


    }

    /**
     * Horizontal bars with numbers drawn at the bar ends, both value axes hidden, and x labels
     * from xsets.
     */
    public static void showHBarChart(HorizontalBarChart mChart, String[] xsets,
                                     String[] ysets) {

        mChart.setDrawBarShadow(false);
        // Values go outside the bar tips, and MyHBarFormatter below formats that text.
        mChart.setDrawValueAboveBar(true);

        mChart.setTouchEnabled(false);

        mChart.setDrawBorders(false);

        mChart.setDescription("");

        // if more than 10 entries are displayed in the chart, no values will be
        // drawn
        mChart.setMaxVisibleValueCount(10);

        mChart.setPinchZoom(false);

        mChart.setDrawBarShadow(false);

        mChart.setDrawGridBackground(false);
        mChart.getLegend().setEnabled(false);

        XAxis xl = mChart.getXAxis();
        xl.setPosition(XAxisPosition.BOTTOM);
        xl.setDrawAxisLine(true);
        xl.setDrawGridLines(false);
        xl.setGridLineWidth(0.3f);

        // The left axis is disabled, so grid width and line settings here do not show.
        YAxis yl = mChart.getAxisLeft();

        yl.setDrawAxisLine(false);
        yl.setDrawGridLines(false);
        yl.setGridLineWidth(0.3f);
        // With both value axes off, the numbers on the bars are the only magnitudes shown.
        yl.setEnabled(false);

        YAxis yr = mChart.getAxisRight();
        yr.setDrawAxisLine(false);
        yr.setDrawGridLines(false);

        yr.setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<String> xVals = new ArrayList<String>();

        // One loop fills labels and bars, so ysets must have at least xsets.length items.
        for (int i = 0; i < xsets.length; i++) {
            xVals.add(xsets[i]);
            yVals1.add(new BarEntry(Float.parseFloat(ysets[i]), i));
        }

        BarDataSet set1 = new BarDataSet(yVals1, "");
        set1.setColors(ColorTemplate.VORDIPLOM_COLORS);
        set1.setDrawValues(true);

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(xVals, dataSets);
        // Formatter set on the whole BarData, covering every dataset it holds.
        data.setValueFormatter(new MyHBarFormatter());
        data.setValueTextSize(10f);
        // set data
        mChart.setData(data);
        mChart.invalidate();

    }

    /**
     * Bar chart like showBarChart but with values shown above the bars, a period formatter on the
     * left axis and thinner bars.
     */
    public static void showPeriodLimit(BarChart mChart, String[] xsets,
                                       String[] ysets) {
        mChart.setDrawBorders(false);
        mChart.setDescription("");

        mChart.setTouchEnabled(false);

        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);

        mChart.setPinchZoom(false);

        mChart.setDrawBarShadow(false);

        mChart.setDrawGridBackground(false);

        mChart.getLegend().setEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxisPosition.BOTTOM);

        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);

        // MyPeriodBarFormatter formats left axis ticks, while MyPeriodBarTopFormatter formats the
        // numbers on bar tops.
        mChart.getAxisLeft().setValueFormatter(new MyPeriodBarFormatter());

        YAxis yr = mChart.getAxisRight();
        yr.setDrawAxisLine(false);
        yr.setDrawGridLines(false);
        yr.setEnabled(false);

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < xsets.length; i++) {
            xVals.add(xsets[i]);
        }

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        for (int i = 0; i < ysets.length; i++) {
            float val = Float.parseFloat(ysets[i]);
            yVals1.add(new BarEntry(val, i));
        }

        BarDataSet set1 = new BarDataSet(yVals1, "");

        set1.setColors(ColorTemplate.VORDIPLOM_COLORS);

        set1.setDrawValues(true);
        // Set on this dataset only, since BarData here gets no formatter of its own.
        set1.setValueFormatter(new MyPeriodBarTopFormatter());
        // 70 percent of each slot is space, so bars are narrower than showBarChart's 50.
        set1.setBarSpacePercent(70);

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(10f);
        mChart.setData(data);

        mChart.invalidate();


    }


    /**
     * Draws four fixed series from bottom (Friend, Qq, Weixin, Weibo, in that order) over the date
     * labels. isDetail picks the label format. bottom and every list it returns must be non-null.
     */
    public static void showTongjiChart(LineChart lc, TongJiBottom bottom, boolean isDetail) {


        // Five colours, but only indexes 0 to 3 are used, one per series in the order they are
        // built.
        int[] mColors = {Color.rgb(253, 124, 136),
                Color.rgb(252, 216, 127), Color.rgb(137, 233, 255), Color.rgb(255,
                255, 137), Color.rgb(210, 229, 2)};
        // Four slots, one for each series built below.
        LineDataSet[] d = new LineDataSet[4];
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();

        List<Long> dats = bottom.getDate();

        ArrayList<String> xVals = new ArrayList<String>();
        // Without detail, dates go through toSimple_time_MM_dd; in detail mode toHH_DD is used.
        // Both read the same epoch list.
        if (!isDetail) {
            for (int i = 0; i < dats.size(); i++) {
                xVals.add(DateUtil.toSimple_time_MM_dd(dats.get(i)));
            }
        } else {
            // Detail labels come from toHH_DD on the same dates.
            for (int i = 0; i < dats.size(); i++) {
                xVals.add(DateUtil.toHH_DD(dats.get(i)));
            }
        }


        // Entry i of each series sits on date label i, so lists longer than getDate run past the
        // labels.
        List<Float> friends = bottom.getFriend();
        ArrayList<Entry> values = new ArrayList<Entry>();
        for (int i = 0; i < friends.size(); i++) {
            values.add(new Entry(friends.get(i), i));
        }
        // An empty Friend list still yields a series, just with no points.
        d[0] = new LineDataSet(values, "");
        int color = mColors[0];
        d[0].setLineWidth(1.5f);
        d[0].setCircleSize(4.0f);
        d[0].setColor(color);
        d[0].setCircleColor(color);
        dataSets.add(d[0]);


        // Second series uses colour index 1 and the same line width and circle size as the first.
        ArrayList<Entry> values2 = new ArrayList<Entry>();
        List<Float> qqs = bottom.getQq();
        for (int i = 0; i < qqs.size(); i++) {
            values2.add(new Entry(qqs.get(i), i));
        }
        d[1] = new LineDataSet(values2, "");
        int color2 = mColors[1];
        d[1].setLineWidth(1.5f);
        d[1].setCircleSize(4.0f);
        d[1].setColor(color2);
        d[1].setCircleColor(color2);
        dataSets.add(d[1]);


        ArrayList<Entry> values3 = new ArrayList<Entry>();
        List<Float> weixins = bottom.getWeixin();
        for (int i = 0; i < weixins.size(); i++) {
            values3.add(new Entry(weixins.get(i), i));
        }
        d[2] = new LineDataSet(values3, "");

        int color3 = mColors[2];
        d[2].setLineWidth(1.5f);
        d[2].setCircleSize(4.0f);
        d[2].setColor(color3);
        d[2].setCircleColor(color3);
        dataSets.add(d[2]);


        ArrayList<Entry> values4 = new ArrayList<Entry>();
        List<Float> weibos = bottom.getWeibo();
        for (int i = 0; i < weibos.size(); i++) {
            values4.add(new Entry(weibos.get(i), i));
        }
        d[3] = new LineDataSet(values4, "");
        int color4 = mColors[3];
        d[3].setLineWidth(1.5f);
        d[3].setCircleSize(4.0f);
        d[3].setColor(color4);
        d[3].setCircleColor(color4);
        dataSets.add(d[3]);

        // Unlike showchart, values stay visible and are formatted by MySimpleBarFormatter, the
        // same as the left axis.
        LineData data = new LineData(xVals, dataSets);
        // Point labels and axis ticks share MySimpleBarFormatter, so both show the same number
        // format.
        data.setValueFormatter(new MySimpleBarFormatter());
        XAxis xl = lc.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawAxisLine(true);
        xl.setDrawGridLines(false);
        xl.setGridLineWidth(0.3f);
        YAxis yl = lc.getAxisLeft();
        // The left axis draws its line and grid here, unlike the yield chart.
        yl.setValueFormatter(new MySimpleBarFormatter());
        yl.setDrawAxisLine(true);
        yl.setDrawGridLines(true);
        yl.setEnabled(true);

        YAxis yr = lc.getAxisRight();
        yr.setDrawAxisLine(false);
        yr.setDrawGridLines(false);
        yr.setEnabled(false);


        lc.getAxisLeft().setStartAtZero(false);
        lc.getAxisRight().setStartAtZero(false);

        lc.setDrawGridBackground(false);
        lc.setHighlightEnabled(true);


        // enable touch gestures
        lc.setTouchEnabled(true);


        lc.setDragEnabled(false);

        lc.setScaleEnabled(false);
        lc.setPinchZoom(false);

        // Forces the chart visible whatever state the caller left it in.
        lc.setVisibility(View.VISIBLE);
        Legend l = lc.getLegend();

        l.setEnabled(false);
        // set data
        lc.setData(data);
        lc.invalidate();
        lc.setDescription("");
    }

    /**
     * Flat pie set up like showNetWorkPieChart, but with the legend disabled, so the slices carry
     * no names on screen.
     */
    public static void showHongBaoPieChart(PieChart mchart, String[] xsets,
                                           String[] ysets) {
        mchart.setHoleColor(Color.rgb(235, 235, 235));
        mchart.setNoDataTextDescription("数据加载中。。。");
        mchart.setHoleRadius(60f);
        mchart.setDescription("");
        mchart.setDrawCenterText(false);
        mchart.setDrawHoleEnabled(false);
        mchart.setDrawSliceText(false);
        mchart.setRotationEnabled(true);

        mchart.setRotationAngle(0);

        mchart.setUsePercentValues(false);
        mchart.setTouchEnabled(false);
        mchart.setCenterText("");

        // Same 10-pixel left shift as the other flat pie.
        mchart.setX(-10.0f);

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < xsets.length; i++) {
            xVals.add(xsets[i]);
        }

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        // A value that does not parse throws NumberFormatException before setData runs, so the
        // chart keeps its old data.
        for (int i = 0; i < ysets.length; i++) {
            yVals1.add(new Entry(Float.parseFloat(ysets[i]), i));
        }

        PieDataSet set1 = new PieDataSet(yVals1, "");
        set1.setSliceSpace(3f);
        set1.setColors(MyColorTemplate.MY_JOYFUL_COLORS);
        PieData data = new PieData(xVals, set1);
        data.setValueFormatter(new MyPercentFormatter());
        mchart.setData(data);
        // The legend is turned off after setData, and before invalidate redraws the chart.
        Legend l = mchart.getLegend();
        l.setEnabled(false);
        // undo all highlights
        mchart.highlightValues(null);

        // update pie chart
        mchart.invalidate();
    }


}

/*
 * Groups three independent YieldLineChartData series under fixed 7, 30 and 90 day slots; each
 * getter and setter touches only its own slot, and a slot never set returns null.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;

/**
 * Project:shibei
 * Package:com.calranor.shibei.entity.licaiproduct
 * Description:用于7天，30天，90天，年化收益
 */
public class YieldLineChartDay implements Serializable {
    /**
     * Adding another period means adding a new field with its own accessor pair, because there is
     * no map keyed by day count.
     */
    private YieldLineChartData day7;
    private YieldLineChartData day30;
    private YieldLineChartData day90;

    public YieldLineChartData getDay7() {
        return day7;
    }

    public void setDay7(YieldLineChartData day7) {
        this.day7 = day7;
    }

    public YieldLineChartData getDay30() {
        return day30;
    }

    public void setDay30(YieldLineChartData day30) {
        this.day30 = day30;
    }

    public YieldLineChartData getDay90() {
        return day90;
    }

    public void setDay90(YieldLineChartData day90) {
        this.day90 = day90;
    }
}

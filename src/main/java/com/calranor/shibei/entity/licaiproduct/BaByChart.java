/*
 * Adds nothing to PlatfromXY, so instances carry only the inherited x and y arrays.
 */
package com.calranor.shibei.entity.licaiproduct;

public class BaByChart extends PlatfromXY {
}

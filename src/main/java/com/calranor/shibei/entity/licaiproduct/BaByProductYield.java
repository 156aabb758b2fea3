/*
 * Reuses PlatfromXY unchanged and carries just its inherited x and y string arrays.
 */
package com.calranor.shibei.entity.licaiproduct;

public class BaByProductYield extends PlatfromXY {
}

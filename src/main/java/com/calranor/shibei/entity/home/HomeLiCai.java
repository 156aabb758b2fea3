/*
 * Empty Serializable class with no fields and no methods, so its instances carry no data.
 */
package com.calranor.shibei.entity.home;

import java.io.Serializable;

public class HomeLiCai implements Serializable {
}

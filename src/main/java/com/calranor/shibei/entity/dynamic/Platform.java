/*
 * Serializable class with no fields or methods, so its instances carry no data.
 */
package com.calranor.shibei.entity.dynamic;

import java.io.Serializable;

public class Platform implements Serializable {
}

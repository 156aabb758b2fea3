/*
 * Empty serializable class with no fields or methods of its own.
 */
package com.calranor.shibei.entity.index;

import java.io.Serializable;

public class PersonalCollectListEntity1 implements Serializable {
}

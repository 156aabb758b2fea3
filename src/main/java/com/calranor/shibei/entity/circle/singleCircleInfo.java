/*
 * Only inherits OptionTitleItemEntity, adding no fields or methods of its own.
 */
package com.calranor.shibei.entity.circle;

import com.calranor.shibei.entity.OptionTitleItemEntity;

public class singleCircleInfo extends OptionTitleItemEntity {
}

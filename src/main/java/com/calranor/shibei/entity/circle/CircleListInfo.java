/*
 * Adds nothing to OptionTitleItemEntity: a circle list entry is just an id and a title.
 */
package com.calranor.shibei.entity.circle;

import com.calranor.shibei.entity.OptionTitleItemEntity;

public class CircleListInfo extends OptionTitleItemEntity {
}

/*
 * Subclass of ZiXunComments that adds no members, giving topic comments a type of their own.
 */
package com.calranor.shibei.entity;

import com.calranor.shibei.entity.home.ZiXunComments;

public class TopicComments extends ZiXunComments {
}

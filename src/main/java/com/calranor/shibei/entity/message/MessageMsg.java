/*
 * Empty serializable class with no fields or methods of its own.
 */
package com.calranor.shibei.entity.message;

import java.io.Serializable;

public class MessageMsg implements Serializable {
}

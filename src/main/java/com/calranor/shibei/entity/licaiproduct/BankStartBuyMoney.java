/*
 * Empty serializable class with no fields or methods of its own.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;

public class BankStartBuyMoney implements Serializable {
}

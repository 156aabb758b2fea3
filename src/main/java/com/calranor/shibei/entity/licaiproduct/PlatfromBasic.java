/*
 * Holds a platform's cover and address as two private Strings, and the class declares no methods
 * to read or set them.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;

/**
 * Project:shibei
 * Package:com.calranor.shibei.entity.licaiproduct
 * Description:网贷平台基础信息
 */
public class PlatfromBasic implements Serializable {
    private String backdrop;    //平台封面
    private String address;     //平台地址
}

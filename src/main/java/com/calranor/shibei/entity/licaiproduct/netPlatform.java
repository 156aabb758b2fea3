/*
 * Describes one lending platform as it appears in a Platfrom list: names, address, cover, logo,
 * fund figures, extraction values, online time and a nested netPlatformProperty. Every accessor
 * stores or returns its field with no checks, so an unset String reads as null and createTime
 * reads as 0.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;

/**
 * Project:shibei
 * Package:com.calranor.shibei.entity.licaiproduct
 * Description:网贷平台基本信息entity
 */
public class netPlatform implements Serializable {
    private String              address;
    /**
     * The cover here is a single String, while netPlatformProperty keeps backdrop as a String
     * array; the two are separate and are not synced.
     */
    private String              backdrop;
    private long                createTime;
    /**
     * Extraction and fund values are Strings, so any numeric use needs parsing, and the setters
     * accept any text.
     */
    private String              dayExtractUp;
    private String              extractSpeed;
    private String              id;
    private String              logoAddredd;
    /**
     * name, shortName and spell are stored separately, and none is derived from another.
     */
    private String              name;
    /**
     * onLineTime is a String here, while the nested property has its own onlineYear, so setting
     * one leaves the other unchanged.
     */
    private String              onLineTime;
    /**
     * This is held by reference: the getter returns the same netPlatformProperty that was set, so
     * edits made through it affect this platform.
     */
    private netPlatformProperty platformProperty;
    private String              practicalFund;
    private String              registeredFund;
    private String              shortName;
    private String              spell;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBackdrop() {
        return backdrop;
    }

    public void setBackdrop(String backdrop) {
        this.backdrop = backdrop;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDayExtractUp() {
        return dayExtractUp;
    }

    public void setDayExtractUp(String dayExtractUp) {
        this.dayExtractUp = dayExtractUp;
    }

    public String getExtractSpeed() {
        return extractSpeed;
    }

    public void setExtractSpeed(String extractSpeed) {
        this.extractSpeed = extractSpeed;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The accessor pair keeps the field's spelling, so the bean property is logoAddredd.
     */
    public String getLogoAddredd() {
        return logoAddredd;
    }

    public void setLogoAddredd(String logoAddredd) {
        this.logoAddredd = logoAddredd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOnLineTime() {
        return onLineTime;
    }

    public void setOnLineTime(String onLineTime) {
        this.onLineTime = onLineTime;
    }

    public netPlatformProperty getPlatformProperty() {
        return platformProperty;
    }

    public void setPlatformProperty(
            netPlatformProperty platformProperty) {
        this.platformProperty = platformProperty;
    }

    public String getPracticalFund() {
        return practicalFund;
    }

    public void setPracticalFund(String practicalFund) {
        this.practicalFund = practicalFund;
    }

    public String getRegisteredFund() {
        return registeredFund;
    }

    public void setRegisteredFund(String registeredFund) {
        this.registeredFund = registeredFund;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}

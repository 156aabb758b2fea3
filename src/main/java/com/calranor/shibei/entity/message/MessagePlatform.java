/*
 * Serializable bean with just a logo string and a name string, both null until their setters are
 * called.
 */
package com.calranor.shibei.entity.message;

import java.io.Serializable;

public class MessagePlatform implements Serializable {
    private String logo;
    private String name;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

// Stand-in for xUtils 2's Selector: names the entity class and one "column op value" condition for DbUtils.findFirst.
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> entityType;
    private String whereColumn;
    private String whereOp;
    private Object whereValue;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /**
     * Only one condition is kept, and each call replaces it; the xUtils Selector also chains
     * and(), or(), orderBy() and limit(), which do not exist here.
     */
    public Selector where(String columnName, String op, Object value) {
        this.whereColumn = columnName;
        this.whereOp = op;
        this.whereValue = value;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getWhereColumn() {
        return whereColumn;
    }

    public String getWhereOp() {
        return whereOp;
    }

    public Object getWhereValue() {
        return whereValue;
    }
}

/*
 * Mutable holder for one style row. All six fields are strings with getter and setter pairs, so
 * values pass through unparsed, and null means a field was never set.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.model;

/**
 * One style (SKU) row of a goods item.
 */
public class SkuBean {

    private String id;
    private String name;
    private String standardId;
    /**
     * No format is fixed here; parsing it or produceNum as a number throws on null or non-numeric
     * text.
     */
    private String presentPrice;
    private String produceNum;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStandardId() {
        return standardId;
    }

    public void setStandardId(String standardId) {
        this.standardId = standardId;
    }

    public String getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(String presentPrice) {
        this.presentPrice = presentPrice;
    }

    public String getProduceNum() {
        return produceNum;
    }

    public void setProduceNum(String produceNum) {
        this.produceNum = produceNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

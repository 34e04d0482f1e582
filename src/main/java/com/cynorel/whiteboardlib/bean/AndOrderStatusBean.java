/*
 * Carries one status record as flat fields, some numeric and some textual, with only getters and
 * setters. Nothing is parsed, converted or checked.
 */
package com.cynorel.whiteboardlib.bean;

public class AndOrderStatusBean {

    /**
     * Boxed Integer, so an absent value is null rather than 0. Unboxing a null into an int throws
     * NullPointerException, and this also applies to catalogId, productType, publishStatus and
     * status.
     */
    private Integer brandId;
    private Integer catalogId;
    /**
     * Times and dates are kept as strings in whatever format the source used. Nothing in this
     * class parses or compares them.
     */
    private String createTime;
    private String expirationDate;
    /**
     * The only primitive number in the class, so it reads 0 when never set, unlike the boxed
     * fields.
     */
    private int id;
    private Integer productType;
    private Integer publishStatus;
    private String spuDescription;
    private String spuName;
    private Integer status;
    private String updateTime;

    public Integer getBrandId() {
        return brandId;
    }

    public Integer getCatalogId() {
        return catalogId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public int getId() {
        return id;
    }

    public Integer getProductType() {
        return productType;
    }

    public Integer getPublishStatus() {
        return publishStatus;
    }

    public String getSpuDescription() {
        return spuDescription;
    }

    public String getSpuName() {
        return spuName;
    }

    /**
     * May return null. Check for null or compare with equals before treating it as an int.
     */
    public Integer getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    public void setCatalogId(Integer catalogId) {
        this.catalogId = catalogId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    public void setPublishStatus(Integer publishStatus) {
        this.publishStatus = publishStatus;
    }

    public void setSpuDescription(String spuDescription) {
        this.spuDescription = spuDescription;
    }

    public void setSpuName(String spuName) {
        this.spuName = spuName;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}

/*
 * Plain mutable record of a product SPU: brand and catalog ids, type and publish status, name,
 * description, and creation and update times. All of them go through getters and setters with no
 * checks.
 */
package com.cynorel.whiteboardlib.bean;

public class ProductSpuBean {
    private String brandId;// 品牌

    private String catalogId;// 目录

    /**
     * Times are kept as plain strings, with no parsing or format check.
     */
    private String createTime;

    private String id;

    /**
     * This is a boxed Integer, so it may be null, and unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer productType;// 产品类型[0->普通商品；1->虚拟商品；]
	
    /**
     * Also boxed and nullable; nothing here limits which values are stored.
     */
    private Integer publishStatus;

    private String spuDescription;
    private String spuName;
    private String updateTime;

    public String getBrandId() {
        return brandId;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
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

    public String getUpdateTime() {
        return updateTime;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Accepts any Integer, including null and values outside the listed types.
     */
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

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}

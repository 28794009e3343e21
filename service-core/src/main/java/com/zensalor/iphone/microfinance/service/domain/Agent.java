package com.zensalor.iphone.microfinance.service.domain;

/**
 * Mutable agent record with id, parentId, ommissionType and ommission. All are boxed, so each may
 * be null until it is set.
 */
public class Agent {
    private Integer id;
    private Integer parentId;
    private Integer ommissionType;
    private Double ommission;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public Integer getOmmissionType() {
        return ommissionType;
    }

    public void setOmmissionType(Integer ommissionType) {
        this.ommissionType = ommissionType;
    }

    public Double getOmmission() {
        return ommission;
    }

    public void setOmmission(Double ommission) {
        this.ommission = ommission;
    }
}

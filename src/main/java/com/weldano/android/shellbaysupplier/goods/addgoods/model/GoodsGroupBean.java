/*
 * Mutable holder for one goods category with a link to its parent. Only id, name, pid and
 * parentBean can be read back. Description, createtime, updatetime and isshow are only written
 * through their setters.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.model;

/**
 * A goods category. A second-level category may point at its first-level category through
 * parentBean.
 */
public class GoodsGroupBean {

    private String id;
    private String name;
    private String pid;
    private String description;
    private String createtime;
    private String updatetime;
    private String isshow;
    /**
     * A direct object reference rather than an id, so the parent can be reached without a lookup.
     * It stays null unless setParentBean is called.
     */
    private GoodsGroupBean parentBean;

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

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public GoodsGroupBean getParentBean() {
        return parentBean;
    }

    public void setParentBean(GoodsGroupBean parentBean) {
        this.parentBean = parentBean;
    }
}

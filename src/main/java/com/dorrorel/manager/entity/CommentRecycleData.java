/*
 * Wraps one row of comment data together with an int type chosen at construction. The type has no
 * setter, so it stays fixed, while the star, item, type-list and reply beans start null and are
 * filled by their setters as needed.
 */
package com.dorrorel.manager.entity;

import java.util.List;

public class CommentRecycleData {
    private int type;

    private CommentData.DataBean.StarBean starBean;

    private CommentData.DataBean.ItemsBean itemsBean;

    /**
     * Unlike the other bean fields, this one holds a list of TypeBean.
     */
    private List<CommentData.DataBean.TypeBean> typeBean;

    private CommentData.DataBean.ItemsBean.RepliesBean repliesBean;

    public CommentData.DataBean.ItemsBean.RepliesBean getRepliesBean() {
        return repliesBean;
    }

    public void setRepliesBean(CommentData.DataBean.ItemsBean.RepliesBean repliesBean) {
        this.repliesBean = repliesBean;
    }

    /**
     * The only constructor, so every instance gets its type here.
     */
    public CommentRecycleData(int type) {
        this.type = type;
    }

    public CommentData.DataBean.StarBean getStarBean() {
        return starBean;
    }

    public void setStarBean(CommentData.DataBean.StarBean starBean) {
        this.starBean = starBean;
    }

    public CommentData.DataBean.ItemsBean getItemsBean() {
        return itemsBean;
    }

    public void setItemsBean(CommentData.DataBean.ItemsBean itemsBean) {
        this.itemsBean = itemsBean;
    }

    public List<CommentData.DataBean.TypeBean> getTypeBean() {
        return typeBean;
    }

    public void setTypeBean(List<CommentData.DataBean.TypeBean> typeBean) {
        this.typeBean = typeBean;
    }

    public int getType() {
        return type;
    }
}

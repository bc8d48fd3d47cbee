package com.pellanix.forum.http.bean.forum;

import java.io.Serializable;
import java.util.List;

/**
 * One row of a forum list: its title tells the row kind ("topinfo" head, "listitem" item), its
 * style the look, its data the bean shown.
 */
public class ForumTempsInfo<T> implements Serializable {
    public String id;
    private String modelStyle;
    private String modelTitle;
    private T modelData;
    private List<?> modelDatas;

    public String getModelStyle() {
        return modelStyle;
    }

    public void setModelStyle(String modelStyle) {
        this.modelStyle = modelStyle;
    }

    public String getModelTitle() {
        return modelTitle;
    }

    public void setModelTitle(String modelTitle) {
        this.modelTitle = modelTitle;
    }

    public T getModelData() {
        return modelData;
    }

    public void setModelData(T modelData) {
        this.modelData = modelData;
    }

    public List<?> getModelDatas() {
        return modelDatas;
    }

    public void setModelDatas(List<?> modelDatas) {
        this.modelDatas = modelDatas;
    }
}

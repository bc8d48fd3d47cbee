/*
 * Carries one tab of an app detail page as a plain serializable bean: a string code, a numeric id
 * and a display name, each read and written only through its own getter and setter.
 */
package com.torvenix.chongya.download.bean;

import java.io.Serializable;

public class AppDetailTabInfo implements Serializable {

    /**
     * tab标签编号
     */
    private String code;

    /**
     * tab标签编号ID
     */
    private int modelId;

    /**
     * tab标签名称
     */
    private String modelName;

    public String getCode() {
        return code;
    }

    public int getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
}

/*
 * A serializable description of one waste category: whether it can be recycled, a keyword, a name,
 * a description, an image string and a sorting standard. It holds only plain fields with getters
 * and setters and no logic.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;

public class RubbishData implements Serializable{

    /**
     * 0回收,1无法回收
     */
    private int isRecovery;
    /**
     * 关键字
     */
    private String keyword;
    /**
     * 描述
     */
    private String typeDesc;
    /**
     * 图片
     */
    private String typeImage;
    /**
     * 类别
     */
    private String typeName;
    /**
     * 分类标准
     */
    private String typeStandard;

    /**
     * isRecovery is an int, so a new instance returns 0, which the field comment defines as
     * recyclable; an item whose flag was never set therefore reads as recyclable.
     */
    public int getIsRecovery() {
        return isRecovery;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getTypeImage() {
        return typeImage;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeStandard() {
        return typeStandard;
    }

    /**
     * Any int is stored; values other than 0 and 1 carry no meaning defined in this class.
     */
    public void setIsRecovery(int isRecovery) {
        this.isRecovery = isRecovery;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public void setTypeImage(String typeImage) {
        this.typeImage = typeImage;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTypeStandard(String typeStandard) {
        this.typeStandard = typeStandard;
    }
}

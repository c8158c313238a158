/*
 * Describes one menu entry that can hold child entries of its own type, so a list of these forms a
 * tree. It implements Serializable, and serializing one node writes its whole subtree along with
 * it.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;
import java.util.List;

public class CommunityMenuData implements Serializable{
    /**
     * children : null
     * iconImage : string
     * id : string
     * mdId : string
     * menuName : string
     * openModule : 0
     * url : string
     */

    private List<CommunityMenuData> children;
    private String iconImage;
    private String id;
    private String mdId;
    private String menuName;
    private int openModule;
    private String url;

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it change this
     * node. It can be null, as the sample listing shows, so check it before iterating.
     */
    public List<CommunityMenuData> getChildren() {
        return children;
    }

    public String getIconImage() {
        return iconImage;
    }

    public String getId() {
        return id;
    }

    public String getMdId() {
        return mdId;
    }

    public String getMenuName() {
        return menuName;
    }

    public int getOpenModule() {
        return openModule;
    }

    public String getUrl() {
        return url;
    }

    public void setChildren(List<CommunityMenuData> children) {
        this.children = children;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMdId(String mdId) {
        this.mdId = mdId;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setOpenModule(int openModule) {
        this.openModule = openModule;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}

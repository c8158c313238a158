package com.evnerel.ownersapp.data;

import java.io.Serializable;

/**
 * One node of the project tree (project, building, unit, floor or room) as the house-binding and
 * project lists give it, and the property contact of a project: manager name and mobile, butler
 * name and telephone.
 */
public class ProjectEntity implements Serializable {

    /**
     * The same type serves every level from project to room, and ptyGuid identifies the node at
     * whatever level it is.
     */
    private String ptyGuid;
    private String projectName;
    /**
     * 物管员
     */
    private String name;
    private String mobile;
    /**
     * 管家
     */
    private String bulterName;
    /**
     * telephone is the butler's number, and mobile belongs to the manager in name.
     */
    private String telephone;

    public String getPtyGuid() {
        return ptyGuid;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBulterName() {
        return bulterName;
    }

    public String getTelephone() {
        return telephone;
    }
}

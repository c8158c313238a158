/*
 * Serializable holder for one tool entry: small and large image resources, a title, a target
 * Activity class, a URL, a tag, an info string and an optional list of ActivityBean sub-entries.
 * Values come through the constructors or setters and are returned unchanged by the getters.
 */
package com.evnerel.ownersapp.bean;

import android.app.Activity;

import java.io.Serializable;
import java.util.List;

public class ToolActivityBean implements Serializable {
    private int imgRes;
    /**
     * Only the seven-argument constructor or setImgBigRes sets the large image; otherwise it is 0,
     * which is not a valid resource id.
     */
    private int imgBigRes;
    private String title;
    /**
     * Class objects are serializable, so this field survives Java serialization of the bean.
     */
    private Class<? extends Activity> activityClass;
    private String url;
    private String tag;
    /**
     * No constructor sets this list; it stays null until setActivityBeanList is called.
     */
    private List<ActivityBean> activityBeanList;
    private String info;

    /**
     * Same as the seven-argument form except that imgBigRes stays 0.
     */
    public ToolActivityBean(int imgRes, String title, Class<? extends Activity> activityClass, String url, String tag, String info) {
        this.imgRes = imgRes;
        this.title = title;
        this.activityClass = activityClass;
        this.url = url;
        this.tag = tag;
        this.info = info;
    }

    public ToolActivityBean(int imgRes, int imgBigRes, String title, Class<? extends Activity> activityClass, String url, String tag, String info) {
        this.imgRes = imgRes;
        this.imgBigRes = imgBigRes;
        this.title = title;
        this.activityClass = activityClass;
        this.url = url;
        this.tag = tag;
        this.info = info;
    }

    public List<ActivityBean> getActivityBeanList() {
        return activityBeanList;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public int getImgBigRes() {
        return imgBigRes;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getInfo() {
        return info;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setActivityBeanList(List<ActivityBean> activityBeanList) {
        this.activityBeanList = activityBeanList;
    }

    public void setActivityClass(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }

    public void setImgBigRes(int imgBigRes) {
        this.imgBigRes = imgBigRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

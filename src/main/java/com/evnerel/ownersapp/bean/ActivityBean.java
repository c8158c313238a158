/*
 * Mutable holder for one launchable entry: an image resource and a target Activity class,
 * optionally with a name, a URL, a verification flag with its VerifyCallback and verifyPath, and
 * an int fareType. Each constructor fills only its own subset; every other field keeps its Java
 * default of null, 0 or false.
 */
package com.evnerel.ownersapp.bean;

import android.app.Activity;

import com.evnerel.ownersapp.util.VerifyCallback;

public class ActivityBean {
    private int imageRes;
    private Class<? extends Activity> activityClass;
    private String name;
    /**
     * No constructor takes url; it stays null until setUrl is called.
     */
    private String url;
    /**
     * needVerification, verifyCallback and verifyPath are set together only by the six-argument
     * constructor, or one by one through setters.
     */
    private boolean needVerification;
    private VerifyCallback verifyCallback;
    /**
     * fareType is 0 for beans built by any other constructor, so 0 cannot be told apart from an
     * explicit zero.
     */
    private int fareType;
    private String verifyPath;

    public ActivityBean() {
        super();
    }

    /**
     * Same as the three-argument constructor but leaves name null.
     */
    public ActivityBean(int imageRes, Class<? extends Activity> activityClass) {
        super();
        this.imageRes = imageRes;
        this.activityClass = activityClass;
    }

    /**
     * The only constructor that sets fareType; activityClass stays null here, so a caller
     * launching getActivityClass has to handle that case.
     */
    public ActivityBean(int imageRes, int fareType) {
        super();
        this.imageRes = imageRes;
        this.fareType = fareType;
    }

    public ActivityBean(String name, int imageRes, Class<? extends Activity> activityClass) {
        super();
        this.name = name;
        this.imageRes = imageRes;
        this.activityClass = activityClass;
    }

    public ActivityBean(String name, int imageRes, Class<? extends Activity> activityClass, boolean needVerification, VerifyCallback verifyCallback, String verifyPath) {
        super();
        this.name = name;
        this.imageRes = imageRes;
        this.activityClass = activityClass;
        this.needVerification = needVerification;
        this.verifyCallback = verifyCallback;
        this.verifyPath = verifyPath;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public void setActivityClass(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }

    public int getFareType() {
        return fareType;
    }

    public void setFareType(int fareType) {
        this.fareType = fareType;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isNeedVerification() {
        return needVerification;
    }

    public void setNeedVerification(boolean needVerification) {
        this.needVerification = needVerification;
    }

    public VerifyCallback getVerifyCallback() {
        return verifyCallback;
    }

    public void setVerifyCallback(VerifyCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

    public String getVerifyPath() {
        return verifyPath;
    }

    public void setVerifyPath(String verifyPath) {
        this.verifyPath = verifyPath;
    }
}

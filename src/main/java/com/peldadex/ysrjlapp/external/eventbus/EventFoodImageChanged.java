/*
 * Carries an id, an image string and a flag to subscribers, all set in the constructor.
 */
package com.peldadex.ysrjlapp.external.eventbus;

/**
 * <p>食物图片更换或恢复(system为true)的事件</p>
 */
public class EventFoodImageChanged {

    private String id;
    private String image;
    /**
     * Receivers tell a change from a restore by this flag alone; this class does not check image
     * against it.
     */
    private boolean system;

    public EventFoodImageChanged(String id, String image, boolean system) {
        this.id = id;
        this.image = image;
        this.system = system;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }
}

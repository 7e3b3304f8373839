package com.peldadex.ysrjlapp.bean;

/**
 * Base of the beans that carry an id and a name. Ids are strings on the wire and in the app.
 */
public class BaseIdNameBean extends BaseBean {


    protected String id;
    protected String name;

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
}

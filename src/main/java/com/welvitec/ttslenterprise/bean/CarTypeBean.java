/*
 * A plain data holder with no logic. fastjson fills each field through the setter whose name
 * matches a JSON key, so renaming a getter or setter changes which key fills it.
 */
package com.welvitec.ttslenterprise.bean;

/**
 * One option of the car type, car length, goods type and loading day lists; fastjson fills it
 * from CommonData's JSON, where a numeric id is read as its text.
 */
public class CarTypeBean {
    private String id;
    private String name;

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

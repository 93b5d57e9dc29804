/*
 * Holds eight String properties, all with plain getters and setters and no defaults, validation or
 * conversion.
 */
package com.welvitec.ttslenterprise.bean;

/**
 * There is no equals or hashCode, so instances compare by identity.
 */
public class LoginUserBean {

    private String cna;
    private String addr;
    private String auth;

    /**
     * order and avg are also text; anything numeric about them needs parsing by the reader, and
     * null is returned until they are set.
     */
    private String order;
    private String avg;
    private String caddr;
    private String pic;
    private String una;

    public String getCna() {
        return cna;
    }

    public void setCna(String cna) {
        this.cna = cna;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getUna() {
        return una;
    }

    public void setUna(String una) {
        this.una = una;
    }

    public String getCaddr() {
        return caddr;
    }

    public void setCaddr(String caddr) {
        this.caddr = caddr;
    }

    /**
     * Returns the stored text unchanged; nothing here loads or checks it.
     */
    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }
}

/*
 * Plain holder of three strings, pic, pid and url, each set and read through its own getter and
 * setter with no checks, so any may be null.
 */
package com.tortelix.taxcalc.bean;

public class AdvInfo {

    private String pic;
    private String pid;
    private String url;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

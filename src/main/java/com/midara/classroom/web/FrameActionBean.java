/*
 * Serializable bean of three strings, command, show and url, each with a getter and setter. The
 * url setter names its parameter jsScript but stores it in url.
 */
package com.midara.classroom.web;

import java.io.Serializable;

public class FrameActionBean implements Serializable {

    private String command;
    private String show;
    private String url;


    public String getCommand() {
        return this.command;
    }

    public String getShow() {
        return this.show;
    }

    public String getUrl() {
        return url;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public void setUrl(String jsScript){
        this.url = jsScript;
    }
}

package com.prisavan.bean;

/**
 * A push message kept until the home screen handles it: the page it links to.
 */
public class PushParam {
    private String link;

    public String getLink() {
        return link;
    }
}

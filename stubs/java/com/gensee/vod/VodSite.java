/*
 * Stand-in for the Gensee video-on-demand SDK, which is not rebuilt here: nothing is held, so
 * release has nothing to free.
 */
package com.gensee.vod;

public class VodSite {
    public static void release() {
    }
}

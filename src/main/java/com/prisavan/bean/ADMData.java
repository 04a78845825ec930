package com.prisavan.bean;

import java.util.List;

/**
 * The ads of a category, as the server's ad list sends them.
 */
public class ADMData {
    private List<AdBean> list;

    public List<AdBean> getList() {
        return list;
    }

    public static class AdBean {
        private String img;
        private String link;
        private String title;

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }
    }
}

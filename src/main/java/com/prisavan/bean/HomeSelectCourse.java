/*
 * Instances are filled by Gson from the server's JSON, as SelectExaminActivity does. They are
 * Serializable, together with their CourseListBean entries, so they can travel in intent extras to
 * the main screen. The setters for template, unit flag and tab list let the client change those
 * values after parsing.
 */
package com.prisavan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An exam as the server sends it: its courses, its home template and its tab bar.
 */
public class HomeSelectCourse implements Serializable {
    private int categoryId;
    private String categoryName;
    private int templateId;
    private int isShowUnit;
    private List<CourseListBean> courseList;
    private List<MainBarList> appTabbarList;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setIsShowUnit(int isShowUnit) {
        this.isShowUnit = isShowUnit;
    }

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public List<MainBarList> getAppTabbarList() {
        return appTabbarList;
    }

    public void setAppTabbarList(List<MainBarList> appTabbarList) {
        this.appTabbarList = appTabbarList;
    }

    /**
     * A missing (null) tab list counts as empty, so callers can check here before reading
     * getAppTabbarList.
     */
    public boolean isEmptyBarList() {
        return appTabbarList == null || appTabbarList.isEmpty();
    }

    public static class CourseListBean implements Serializable {
        /**
         * Course ids and category ids are kept as strings here, unlike the outer categoryId, which
         * is an int.
         */
        private String id;
        private String categoryId;
        private String name;

        public String getId() {
            return id;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getName() {
            return name;
        }
    }
}

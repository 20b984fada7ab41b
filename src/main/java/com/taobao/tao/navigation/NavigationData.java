/*
 * Data holders for a navigation list: an outer object wrapping a list of NavigationItem, each
 * carrying a tab's title, URL, icon strings, message count, dot flag and class name. Both
 * implement IMTOPDataObject and expose plain getters and setters. The fields mirror NavigationTab,
 * but the icons are strings in a list rather than an Object array, and the names differ (url,
 * className).
 */
package com.taobao.tao.navigation;

import android.taobao.common.i.IMTOPDataObject;

import java.util.ArrayList;

public class NavigationData implements IMTOPDataObject{

    /**
     * Null until setNavigationData is called; the getter hands back this same list, not a copy.
     */
    private ArrayList<NavigationItem> navigationData;

    public ArrayList<NavigationItem> getNavigationData() {
        return navigationData;
    }

    public void setNavigationData(ArrayList<NavigationItem> navigationData) {
        this.navigationData = navigationData;
    }

    public static class NavigationItem implements IMTOPDataObject{

        /**
         * 后台配置显示标题
         */
        private String title;

        /**
         * Deeplink
         */
        private String url;
        /**
         * 选中图标和未选中图标
         */
        private ArrayList<String> icon;
        /**
         * 导航上面的消息数
         */
        private int messageCount;
        /**
         * 导航消息显示为小红点
         */
        private boolean dot;
        /**
         * 类名
         */
        private String className;

        /**
         * Leaves every field at its default: null strings and list, zero count, dot false.
         */
        public NavigationItem(){

        }

        /**
         * Keeps the given icon list by reference, so later changes to the caller's list show
         * through getIcon.
         */
        public NavigationItem(String title, String url, ArrayList<String> icon, int messageCount, boolean dot, String className) {
            this.title = title;
            this.url = url;
            this.icon = icon;
            this.messageCount = messageCount;
            this.dot = dot;
            this.className = className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getClassName() {
            return className;
        }

        public boolean isDot() {
            return dot;
        }

        public void setDot(boolean dot) {
            this.dot = dot;
        }

        public void setMessageCount(int messageCount) {
            this.messageCount = messageCount;
        }

        public int getMessageCount() {
            return messageCount;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setIcon(ArrayList<String> icon) {
            this.icon = icon;
        }

        /**
         * Returns the stored list itself; callers changing it change this item.
         */
        public ArrayList<String> getIcon() {
            return icon;
        }
    }
}

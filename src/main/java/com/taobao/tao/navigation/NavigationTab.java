/*
 * One tab's display settings: title, URL, icons, message count, dot flag and activity class name.
 * Since the constructor is private, instances come only from Builder. Each Builder holds a single
 * tab, and build returns that same object each time, so setters called on the Builder after build
 * still change the tab already returned. NavigationBarView reads the title, the first two icons,
 * the dot flag, the count and the URL when it builds its icons.
 */
package com.taobao.tao.navigation;

public class NavigationTab {
    /**
     * 后台配置显示标题
     */
    private String title;

    /**
     * Deeplink
     */
    private String navUrl;
    /**
     * 选中图标和未选中图标
     */
    private Object[] icon;
    /**
     * 导航上面的消息数
     */
    private int messageCount;
    /**
     * 导航消息显示为小红点
     */
    private boolean dot = false;
    /**
     * 类名
     */
    private String activityClassName;

    /**
     * Private so that tabs are made only through Builder.
     */
    private NavigationTab() {
    }

    public void setActivityClassName(String activityClassName) {
        this.activityClassName = activityClassName;
    }

    public String getActivityClassName() {
        return activityClassName;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object[] getIcon() {
        return icon;
    }

    public void setIcon(Object[] icon) {
        this.icon = icon;
    }

    public String getNavUrl() {
        return navUrl;
    }

    public void setNavUrl(String navUrl) {
        this.navUrl = navUrl;
    }

    public static class Builder{

        /**
         * Created once per Builder; each setter writes straight into it and returns the Builder
         * for chaining.
         */
        private NavigationTab mNavigationTab = null;

        public Builder(){
            mNavigationTab = new NavigationTab();
        }

        public Builder setTitle(String title) {
            mNavigationTab.setTitle(title);
            return this;
        }

        public Builder setIcon(Object[] icon) {
            mNavigationTab.setIcon(icon);
            return this;
        }

        public Builder setNavUrl(String navUrl) {
            mNavigationTab.setNavUrl(navUrl);
            return this;
        }

        public Builder setLabelShowAsDot(boolean isDot) {
            mNavigationTab.setDot(isDot);
            return this;
        }

        public Builder setLabelMessageCount(int messageCount) {
            mNavigationTab.setMessageCount(messageCount);
            return this;
        }

        public Builder setActivityClassName(String className) {
            mNavigationTab.setActivityClassName(className);
            return this;
        }

        /**
         * Returns the held instance without copying it, so two calls give the same object.
         */
        public NavigationTab build(){
            return mNavigationTab;
        }
    }


}

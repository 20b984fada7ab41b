/*
 * A bottom tab bar that, the first time it is attached to a window, builds one equal-width icon
 * per entry of Navigation.getNavigatonTabs() and wires each icon's taps. A tap on an unselected
 * icon logs a click and opens that tab's URL with FLAG_ACTIVITY_CLEAR_TOP. A tap on the selected
 * icon calls the listener's onCurrentBarItemClicked instead. Either way, the tab's label count is
 * then reset to zero through NavigationBarActivityWrapper. The icons list is filled once during
 * that first attach, and setMessageCount and updateNavigationFor11 read it by position, so they
 * only act once attach has run.
 */
package com.taobao.tao.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.smartbar.SmartBarUtils;
import android.taobao.util.TaoLog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.android.nav.Nav;
import com.taobao.android.performance.profile.TimeProfiler;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.taobaocompat.R;

import java.util.ArrayList;

public class NavigationBarView extends FrameLayout{
    // 导航条
    private final String TAG = "NavigationBarActivity";
    /**
     * Set at the start of the first attach so the tabs are built only once, even if the view is
     * detached and attached again; setMessageCount also checks it to drop calls made before that
     * build.
     */
    private boolean isInited = false;

    /**
     * Icons in the same order as the tabs list, so position i is tab i; each click listener
     * recovers its tab index from here with indexOf.
     */
    private ArrayList<NavigationBarIcon> icons = new ArrayList<NavigationBarIcon>();

    // 用以判断是否首次进入微淘
    private boolean isFirstEntryWeitao = true;
    // 导航条回调
    private NavigationBarListener navigationBarListener;

    /**
     * Inflates the tab layout only when SmartBarUtils.isSupportSmartBar() is false; otherwise the
     * first attach inflates it. The other two constructors always inflate it.
     */
    public NavigationBarView(Context context) {
        super(context);
        if (!SmartBarUtils.isSupportSmartBar()) {
            LayoutInflater.from(context).inflate(R.layout.fragment_navigation_bar, this);
        }
    }

    public NavigationBarView(Context context,AttributeSet attrs){
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fragment_navigation_bar, this);
    }

    public NavigationBarView(Context context,AttributeSet attrs,int defStyle){
        super(context, attrs,defStyle);
        LayoutInflater.from(context).inflate(R.layout.fragment_navigation_bar, this);
    }

    public interface NavigationBarListener {
        /**
         * 导航条item回调，调用时刻为导航条消息数改变、模拟点击导航条item
         * @param iconIndex
         * @param messageCount
         */
        public void onNavigationBarLabelChanged(NavigationBarIconIndex iconIndex, int messageCount);

        public void onCurrentBarItemClicked();
    }

    public void setNavigationBarListener(NavigationBarListener listener){
        navigationBarListener = listener;
    }

    /**
     * Read only while the first attach builds the icons, so it must be set before then; a later
     * call does not change which icon is selected, and a value outside 0..count-1 leaves no icon
     * selected.
     */
    private int mNavigationIndex;

    public void setNavigationIndex(int navigationIndex){
        mNavigationIndex = navigationIndex;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TaoLog.Logd(TAG, "NavigationBarView onAttachedToWindow");
        if (!isInited) {
            isInited = true;
            // Covers the one-argument constructor on smart-bar devices, which inflated nothing; on
            // every other path the layout is already present and inflating again would add a
            // second copy.
            if (findViewById(R.id.ll_navigation_tab_layout) == null) {
                LayoutInflater.from(getContext()).inflate(R.layout.fragment_navigation_bar, this);
            }
            ArrayList<NavigationTab> tabs = Navigation.getNavigatonTabs();
            int count = tabs.size();
            LinearLayout layout = (LinearLayout)findViewById(R.id.ll_navigation_tab_layout);
            for (int x = 0; x < count; x++) {
                // For x above 4, valueOf falls back to the home-page constant, so a sixth tab
                // would share that index.
                final NavigationBarIconIndex index = NavigationBarIconIndex.valueOf(x);
                final NavigationTab tab = tabs.get(x);
                final NavigationBarIcon icon = new NavigationBarIcon(getContext());
                // Uses the first two entries of the tab's icon array, so every tab needs at least
                // two there or this throws ArrayIndexOutOfBoundsException.
                icon.init(tab.getTitle(),tab.getIcon()[0],tab.getIcon()[1],R.drawable.shape_navigation_bar_icon,
                        R.drawable.shape_navigation_bar_icon_selected,R.color.big_K, R.color.big_G, false);
                icon.setEnabled(true);
                icon.setMode(tab.isDot() ? NavigationBarIcon.NavigationBarIconMsgMode.RED_POINT_INDICATOR : NavigationBarIcon.NavigationBarIconMsgMode.DEFAULT);
                icon.setNum(tab.getMessageCount());
                // Zero width with weight 1 splits the row evenly; for example, five tabs in a 1080
                // px row get 216 px each.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                layout.addView(icon, layoutParams);
                icons.add(icon);
                icon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Because icons are appended in order, icons.indexOf(icon) equals the
                        // loop's x, which gives the analytics name for this tab.
                        TBS.Adv.ctrlClicked("Home", CT.Button, getUTKey(NavigationBarIconIndex.valueOf(icons.indexOf(icon))));
                        if (!icon.isSelected()) {
                            if(NavigationBarIconIndex.valueOf(icons.indexOf(icon)).equals(NavigationBarIconIndex.ICON_INDEX_CART)) {
                                // Timing starts only when switching to the cart tab from another
                                // tab, not when the cart is already selected.
                                TimeProfiler.start(65175, "Page_ShoppingCart", "Nav");
                            }
                            Nav.from(getContext())
                                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .toUri(Uri.parse(tab.getNavUrl()));
                        } else {
                            if (navigationBarListener != null) {
                                navigationBarListener.onCurrentBarItemClicked();
                            }
                        }
                        // This runs after both branches, so a tap on the current tab also clears
                        // its count.
                        NavigationBarActivityWrapper.updateNavigationBarLableCount(index,0);
                    }
                });
                if (x == mNavigationIndex) {
                    icon.setIsSelect(true);
                }
            }
        }
    }

    @Deprecated
    public void updateNavigationLabelCount(int navigationIndex, int messageCount) {

    }

    /**
     * Maps each of the five constants to its analytics control name; the empty string after the
     * switch is what any other value gets.
     */
    private String getUTKey(NavigationBarIconIndex navigationBarIconIndex) {
        switch (navigationBarIconIndex) {
            case ICON_INDEX_HOME_PAGE:
                return "Home";
            case ICON_INDEX_WEI_TAO:
                return "Attention";
            case ICON_INDEX_EXPLORE:
                return "Discovery";
            case ICON_INDEX_CART:
                return "ShoppingCart";
            case EVENT_INDEX_MY_TAO_BAO:
                return "MyTaoBao";
        }
        return "";
    }

    /**
     * 导航条数字提示
     * @param index message的范围限定在0-4内，0代表首页，1代表微淘，2代表发现，3 代表购物车，4代表我的淘宝
     * @param num 角标上的消息数
     */
    public void setMessageCount(int index, int num) {
        // Before the first attach the call does nothing: the count is neither shown nor passed on
        // to Navigation or the listener.
        if (isInited) {
            TaoLog.Logd(TAG, "setMessageCount index = " + index + " num = " + num);
            // An index outside the icons list throws IndexOutOfBoundsException here, before
            // Navigation or the listener are told.
            icons.get(index).setNum(num);
            Navigation.updateMessageCount(index, num);
            if (navigationBarListener != null) {
                // The listener gets the enum form, so an index above 4 that did exist in icons
                // would be reported as the home page.
                navigationBarListener.onNavigationBarLabelChanged(NavigationBarIconIndex.valueOf(index), num);
            }
        }
    }

    @Deprecated
    public void hideMessageLabel(NavigationBarIconIndex index) {

    }

    @Deprecated
    public boolean isMessageLabelShowing(NavigationBarIconIndex index) {
        return false;
    }

    /**
     * 取反其它选项
     * @param icons
     * @param icon
     */
    private void reverseSelectOtherIcon(ArrayList<NavigationBarIcon> icons , NavigationBarIcon icon) {
        // Every other icon takes the opposite of the given icon's state: if it is selected the
        // rest are unselected, if not the rest are all selected.
        for (NavigationBarIcon i : icons) {
            if (i != icon) {
                setIconIsSelect(i , !icon.isSelected());
            }
        }
    }

    private void unSelectAll(ArrayList<NavigationBarIcon> icons) {
        for (NavigationBarIcon i : icons) {
            setIconIsSelect(i,false);
        }
    }



    private void setIconIsSelect(NavigationBarIcon icon , boolean isSelect) {
        icon.setIsSelect(isSelect);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TaoLog.Logd(TAG, "NavigationBarView onDetachedFromWindow");
    }


    /**
     * 模拟点击
     * @param target 模拟点击选项
     * @param index 当前选中
     */
    public void simulateOnClick(int target , int index) {
        // Unlike a real tap, this reads the tabs straight from Navigation, so it works before
        // attach; it logs nothing and does not call NavigationBarActivityWrapper; a target outside
        // the tabs list throws IndexOutOfBoundsException.
        ArrayList<NavigationTab> tabs = Navigation.getNavigatonTabs();
        NavigationTab tab = tabs.get(target);
        if(target!=index) {
            // Only tab 0 is opened with FLAG_ACTIVITY_CLEAR_TOP here; the other targets open
            // without flags.
            if(target==0){
                Nav.from(getContext())
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .toUri(Uri.parse(tab.getNavUrl()));
            }else {
                Nav.from(getContext()).toUri(Uri.parse(tab.getNavUrl()));
            }
        } else {
            if (navigationBarListener != null) {
                navigationBarListener.onCurrentBarItemClicked();
            }
        }
        // Sent whether or not the target was the current tab, telling the listener that tab's
        // count is now zero.
        if (navigationBarListener != null) {
            navigationBarListener.onNavigationBarLabelChanged(NavigationBarIconIndex.valueOf(target), 0);
        }
    }


    /**
     * Each constant's value equals its tab position, 0 to 4, matching the index order used by
     * setMessageCount.
     */
    public static enum NavigationBarIconIndex {
        ICON_INDEX_HOME_PAGE(0),
        ICON_INDEX_WEI_TAO(1),
        ICON_INDEX_EXPLORE(2),
        ICON_INDEX_CART(3),
        EVENT_INDEX_MY_TAO_BAO(4);
        private int value;
        NavigationBarIconIndex(int v) {
            value = v;
        }
        public int value() {
            return value;
        }

        /**
         * Unlike the built-in valueOf(String), this maps a position; any number outside 0..4, such
         * as -1 or 5, returns the home-page constant.
         */
        public static NavigationBarIconIndex valueOf(int value) {
            switch (value) {
                case 0:
                    return ICON_INDEX_HOME_PAGE;
                case 1:
                    return ICON_INDEX_WEI_TAO;
                case 2: return
                    ICON_INDEX_EXPLORE;
                case 3:
                    return ICON_INDEX_CART;
                case 4:
                    return EVENT_INDEX_MY_TAO_BAO;
                default:
                    return ICON_INDEX_HOME_PAGE;
            }
        }
    }

    /**
     * Acts on the third icon, position 2; catching Throwable means that when fewer than three
     * icons exist, as before the first attach, the IndexOutOfBoundsException is printed and the
     * call does nothing.
     */
    public void updateNavigationFor11(boolean flag) {
        try {
            icons.get(2).setSupport11(flag, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

/* Stand-in for the maker's share SDK: what to share. */
package com.ut.share.business;

public class ShareContent {
    public String title;
    public String description;
    public String url;
}

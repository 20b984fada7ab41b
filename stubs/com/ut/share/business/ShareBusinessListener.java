/* Stand-in for the maker's share SDK: the caller's share callback (the system chooser reports no result). */
package com.ut.share.business;

public interface ShareBusinessListener {
}

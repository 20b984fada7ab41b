/* Stand-in for the maker's API-request SDK: a parsed API answer; nothing in this tree reads one. */
package android.taobao.apirequest;

public class ApiResponse {
}

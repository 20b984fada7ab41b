/* Stand-in for the maker's API-gateway SDK: the event of an answer served from cache. */
package mtopsdk.mtop.common;

public class MtopCacheEvent {
}

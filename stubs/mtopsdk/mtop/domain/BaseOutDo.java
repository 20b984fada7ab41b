/* Stand-in for the maker's API-gateway SDK: base of parsed response data objects. */
package mtopsdk.mtop.domain;

public abstract class BaseOutDo {
}

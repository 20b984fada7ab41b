/* Stand-in for the maker's Mtop SDK: base of parsed response data objects. */
package mtopsdk.mtop.domain;

public abstract class BaseOutDo {
}

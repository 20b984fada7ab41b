/* Stand-in for the maker's Mtop SDK: the event of an answer served from cache. */
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopCacheEvent {
    private final MtopResponse mResponse;

    public MtopCacheEvent(MtopResponse response) {
        mResponse = response;
    }

    public MtopResponse getMtopResponse() {
        return mResponse;
    }
}

/*
 * Result of an ad request. It holds the total, the parsed ads, a request id, error details and the
 * candidates ranked by AdCandidate priority.
 */
package ad.model;

import java.util.List;

public class AdResponse {
    public int total;
    public List<AdInfo> ads;
    public String requestId;

    public int errorCode;
    public String errorMessage;

    public List<AdCandidate> candidates;

    public int getTotal() {
        return total;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}

/*
 * Ad candidate record that can be serialized. Candidates are ordered solely by priority.
 */
package ad.model;

import java.io.Serializable;
import java.util.List;

public class AdCandidate implements Serializable, Comparable<AdCandidate> {
    public int index;
    public int type = 0;
    public String title = "";
    public double weight = 0;
    public int priority = 0;
    public int advertiserId;
    public String url="";
    public String id = "";
    public int isNative = 0;
    public List<AdKeyValue> extras;


    /**
     * Orders candidates by ascending priority and ignores weight and index. For priorities 3 and
     * 1, sorting puts the candidate with priority 1 first.
     */
    @Override
    public int compareTo(AdCandidate o) {
        if (this.priority < o.priority) {
            return -1;
        } else if (this.priority > o.priority) {
            return 1;
        } else {
            return 0;
        }
    }
}

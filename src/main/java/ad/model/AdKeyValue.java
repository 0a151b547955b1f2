/*
 * Plain holder for a key/value pair plus optional display and link attributes. It is used as the
 * extras of an AdCandidate.
 */
package ad.model;

public class AdKeyValue {
    public String key;
    public String value;
    public int level;
    public String text;
    public String url;
    public String type;
    public String extra;
    public String tag;

    public AdKeyValue() {

    }

    /**
     * Sets only key and value. level stays 0 and every other field stays null.
     */
    public AdKeyValue(String key, String value){
        this.key = key;
        this.value = value;
    }
    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}

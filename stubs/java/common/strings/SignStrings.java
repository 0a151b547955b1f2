// Stand-in for a hidden-string holder of the ad SDK, not the real SDK: the strings stay hidden,
// this decodes nothing and hands its argument back unchanged.
package common.strings;

public class SignStrings {
    public static class Decoder {
        public static String decode(String s) {
            return s;
        }
    }
}

/*
 * Part of the back-end stand-in (see LocalServer): the Mine tab: profile changes, client info, real-name verification (issue 4).
 */
package localserver;

class MineApi {
    static void register(LocalServer server) {
    }
}

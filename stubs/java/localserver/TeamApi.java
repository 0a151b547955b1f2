/*
 * Part of the back-end stand-in (see LocalServer): team and invitations (issue 5).
 */
package localserver;

class TeamApi {
    static void register(LocalServer server) {
    }
}

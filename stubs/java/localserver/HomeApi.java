/*
 * Part of the back-end stand-in (see LocalServer): home and information tabs, more apps, notices, task data entry, shop and task pages (issue 6).
 */
package localserver;

class HomeApi {
    static void register(LocalServer server) {
    }
}

/*
 * Part of the back-end stand-in (see LocalServer): account: sign in and out, register, SMS codes, passwords (issue 3).
 */
package localserver;

class AccountApi {
    static void register(LocalServer server) {
    }
}

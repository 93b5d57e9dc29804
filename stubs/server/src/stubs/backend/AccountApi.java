package stubs.backend;

class AccountApi {
    static void register(BackendServer s) {
    }
}

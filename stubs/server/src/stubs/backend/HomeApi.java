package stubs.backend;

class HomeApi {
    static void register(BackendServer s) {
    }
}

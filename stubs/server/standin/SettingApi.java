package standin;

/**
 * Stand-in server: settings, identity checks and help.
 */
class SettingApi {

    static void register(ApiServer s) {
    }
}

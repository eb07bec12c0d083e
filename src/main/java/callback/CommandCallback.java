package callback;

/**
 * Told when a device command has been sent: the device's imei and the id of the sent command,
 * with which its result is polled.
 */
public interface CommandCallback {
    void onCommandSent(String imei, String commandId);
}

// Stand-in for Tray: thrown by AppPreferences.getInt(key) when nothing is stored under the key.
package net.grandcentrix.tray.core;

public class ItemNotFoundException extends Exception {

    public ItemNotFoundException(String message) {
        super(message);
    }
}

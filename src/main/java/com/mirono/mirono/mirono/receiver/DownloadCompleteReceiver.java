/*
 * Declares an empty class that extends nothing and has no members.
 */
package com.mirono.mirono.mirono.receiver;

public class DownloadCompleteReceiver {
}

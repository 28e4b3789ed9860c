/*
 * Declares an empty class with no fields or methods.
 */
package com.mirono.mirono.mirono.onesignal;

public class SsdNotificationExtenderService {
}

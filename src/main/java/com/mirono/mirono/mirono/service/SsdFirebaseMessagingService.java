/*
 * Declares an empty class with no fields, methods or superclass beyond Object.
 */
package com.mirono.mirono.mirono.service;

public class SsdFirebaseMessagingService {
}

/*
 * An empty class with no fields or methods, so it holds no state or behaviour.
 */
package com.mirono.mirono.mirono.gcm;

public class PushListener {
}

/*
 * Contract for producing a description string from a Throwable, with a supplied default text.
 */
package com.mirono.mirono.game.exception;

public interface ExceptionParser {

    String getDescription(String defaultText, Throwable e);
}

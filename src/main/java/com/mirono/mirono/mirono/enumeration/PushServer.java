/*
 * Two push back-ends coded 0 and 1, plus a constant key name, PUSH_SERVER_KEY, for referring to
 * the choice.
 */
package com.mirono.mirono.mirono.enumeration;

public enum PushServer {
    PARSE(0), ONESIGNAL(1);

    int value;
    public int getValue(){return  value;}
    PushServer(int val) {value = val;}

    public static final String PUSH_SERVER_KEY = "push_server";
}

/*
 * An empty interface: it declares no methods, so implementing it requires nothing.
 */
package com.mirono.mirono.adMobHandler.adInterfaces;

public interface IntersInterfaces {
}

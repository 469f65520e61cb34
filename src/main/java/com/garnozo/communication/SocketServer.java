/*
 * Declares another empty class, holding no state or behaviour.
 */
package com.garnozo.communication;

public class SocketServer {
}

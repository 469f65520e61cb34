/*
 * Declares an empty class with no fields or methods.
 */
package com.garnozo.communication;

public class SocketClient {
}

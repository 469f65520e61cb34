package com.garnozo.instruction;

/**
 * One argument of an instruction; its type tags are in KeyTypeConstant.
 */
public class KeyType {
}

package com.veldavan.object;

/**
 * Gesture handling for the player. MainActivity holds a field of this type and reads nothing from
 * it.
 */
public class GestureDetection {
}

/*
 * Camera movement, zoom, focus, aperture, preset and stop orders for sendPtzOrder.
 */
package com.bradano.cctv.bt.utils;

public enum PTZOrder {
    UP, DOWN, LEFT, RIGHT, ZOOM_ADD, ZOOM_DEC, FOCUS_DEC, FOCUS_ADD, APERTURE_DEC, APERTURE_ADD, PRESET, STOP
}

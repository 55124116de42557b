/*
 * Computes the check byte written into each frame.
 */
package com.melroRen.tjdmain.utils;

/**
 * The frames' check byte.
 */
public class CRC {

    /** CRC-8 (polynomial 0x07, start 0) over every byte but the last, which the caller leaves 0. */
    public static byte getCrc8(byte[] frame) {
        int crc = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            crc ^= frame[i] & 0xFF;
            for (int k = 0; k < 8; k++) {
                // Shifts left one bit, folding in 0x07 when the top bit falls out; the frame
                // {0x01, 0x00} gives 0x07.
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        return (byte) crc;
    }
}

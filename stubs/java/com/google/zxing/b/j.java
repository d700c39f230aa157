/*
 * Stand-in for the capture screen's torch control (com.google.zxing.b.j, served by no registry).
 * With no camera behind the stand-in capture activity there is no lamp to drive: a() and b() keep
 * the torch state that the camera would be given.
 */
package com.google.zxing.b;

public class j {
    public static volatile boolean torchOn = false;

    /** Torch on. */
    public void a() {
        torchOn = true;
    }

    /** Torch off. */
    public void b() {
        torchOn = false;
    }
}

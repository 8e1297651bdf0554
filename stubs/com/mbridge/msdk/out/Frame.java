/* Stand-in for the Mintegral SDK (the real one is not available here). */
package com.mbridge.msdk.out;

/** A frame of campaigns; the stand-in never loads frames. */
public class Frame {
}

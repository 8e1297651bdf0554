/* Stand-in for the Mintegral SDK (the real one is not available here). */
package com.mbridge.msdk.out;

public enum MBMultiStateEnum {
    positive
}

/* Stand-in for the mediation host (not available here): only what the adapters and the host example use. */
package com.bytedance;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks methods the host's obfuscator protects; it has no effect here. */
@Target(ElementType.METHOD)
public @interface JProtect {
}

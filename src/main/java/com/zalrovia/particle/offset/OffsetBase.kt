package com.zalrovia.particle.offset

/** Base of the offset providers: an amplitude scaled by the caller's factor. */
abstract class OffsetBase : OffsetProvider {
    /**
     * 0 until set; open so a subclass can supply its own.
     */
    open var amplitude: Int = 0
}

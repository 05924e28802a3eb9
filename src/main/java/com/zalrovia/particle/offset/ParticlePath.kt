package com.zalrovia.particle.offset

/** A particle's path: a random offset (RandomOffset) given to each particle. */
class ParticlePath : RandomOffset()

package com.zalrovia.particle.LIl11i

import com.zalrovia.particle.offset.RandomOffset

/** A particle's path: a random offset (RandomOffset) given to each particle. */
class L1LiLl_2 : RandomOffset()

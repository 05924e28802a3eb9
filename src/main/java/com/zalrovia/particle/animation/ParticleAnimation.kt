package com.zalrovia.particle.animation

import android.animation.Animator
import com.zalrovia.particle.offset.OffsetProvider

/** How particles move: each particle's offset provider, and the animator that drives them (0..1). */
class ParticleAnimation(val offsetFactory: () -> OffsetProvider, val animatorFactory: () -> Animator)

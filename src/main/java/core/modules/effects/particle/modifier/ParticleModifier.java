package core.modules.effects.particle.modifier;

import core.modules.effects.particle.TrackEvent;

/** Changes a particle as it lives (size, alpha …), given how long it has lived. */
public interface ParticleModifier {

    void apply(TrackEvent particle, long elapsedMillis);
}

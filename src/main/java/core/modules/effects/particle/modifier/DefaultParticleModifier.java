package core.modules.effects.particle.modifier;

import core.modules.effects.particle.TrackEvent;

/** Particles grow from half size to full size over their first 300 ms. */
public class DefaultParticleModifier implements ParticleModifier {
    private static final long GROW_MILLIS = 300;

    @Override
    public void apply(TrackEvent particle, long elapsedMillis) {
        float f = Math.min(1f, elapsedMillis / (float) GROW_MILLIS);
        particle.scale = 0.5f + 0.5f * f;
    }
}

/*
 * Runs one burst of particles for each emit call. emit works out the origin and the particle
 * count, adds a ParticleField layer over the parent and drives a ValueAnimator that calls update
 * on every frame. update creates the particles due by the elapsed time, moves and fades the living
 * ones by their age, and lets each modifier change them last. The live list is the state shared
 * with the layer, which draws it; frame updates and the final clear both hold its lock. Set the
 * ranges, acceleration, fade and modifiers before emit, since every frame reads them.
 */
package core.modules.effects.particle;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evmebex.android.leonids.ParticleField;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import core.modules.effects.particle.modifier.ParticleModifier;

/**
 * A small particle system: copies of one drawable are emitted from the centre of a view, fly
 * with a random speed (px per ms), accelerate, spin, may be changed by modifiers and fade out at
 * the end of their life. Particles are drawn on a layer added to the parent while they live.
 */
public class ParticleEmitter {

    private final ViewGroup parent;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final Random random = new Random();
    private final List<ParticleModifier> modifiers = new ArrayList<>();
    private final ArrayList<TrackEvent> live = new ArrayList<>();
    private float minSpeedX, maxSpeedX, minSpeedY, maxSpeedY;
    private float accelerationX, accelerationY;
    private float minRotationSpeed, maxRotationSpeed;
    private float minInitialRotation, maxInitialRotation;
    private long fadeOutMillis;
    private Interpolator fadeOutInterpolator = new LinearInterpolator();
    private ParticleField layer;

    public ParticleEmitter(ViewGroup parent, int maxParticles, Drawable drawable, long timeToLive) {
        this.parent = parent;
        this.maxParticles = maxParticles;
        this.drawable = drawable;
        this.timeToLive = timeToLive;
    }

    public ParticleEmitter setSpeedByComponentsRange(float minX, float maxX, float minY, float maxY) {
        minSpeedX = minX;
        maxSpeedX = maxX;
        minSpeedY = Math.min(minY, maxY);
        maxSpeedY = Math.max(minY, maxY);
        return this;
    }

    /** Acceleration (px per ms²) in the direction angle (degrees, 0 = right, 90 = down). */
    public ParticleEmitter setAcceleration(float value, int angle) {
        // Splits the magnitude into components. A value of 0.002 at 90 degrees gives accelerationX
        // of about 0 and accelerationY of 0.002, so particles curve downward.
        accelerationX = (float) (value * Math.cos(Math.toRadians(angle)));
        accelerationY = (float) (value * Math.sin(Math.toRadians(angle)));
        return this;
    }

    /** Spin in degrees per second. */
    public ParticleEmitter setRotationSpeedRange(float min, float max) {
        minRotationSpeed = min;
        maxRotationSpeed = max;
        return this;
    }

    public ParticleEmitter setInitialRotationRange(int min, int max) {
        minInitialRotation = min;
        maxInitialRotation = max;
        return this;
    }

    public ParticleEmitter addModifier(ParticleModifier modifier) {
        modifiers.add(modifier);
        return this;
    }

    public ParticleEmitter setFadeOut(long millis, Interpolator interpolator) {
        fadeOutMillis = millis;
        fadeOutInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
        return this;
    }

    private float between(float a, float b) {
        return a + random.nextFloat() * (b - a);
    }

    /**
     * Emits particlesPerSecond particles a second from the centre of emitter for emittingTime ms;
     * the layer goes away when the last particle has died.
     */
    public void emit(View emitter, int particlesPerSecond, int emittingTime) {
        if (parent == null || drawable == null || emitter == null) {
            return;
        }
        int[] p = new int[2];
        int[] e = new int[2];
        parent.getLocationInWindow(p);
        emitter.getLocationInWindow(e);
        // Window positions are subtracted so the origin is in the parent's coordinates. With the
        // parent at window (0, 100) and an 80 x 80 emitter at (40, 300), the origin is (80, 240).
        originX = e[0] - p[0] + emitter.getWidth() / 2f;
        originY = e[1] - p[1] + emitter.getHeight() / 2f;
        // The count is an integer, at least 1 and at most maxParticles. 30 per second for 2000 ms
        // gives 60. An emittingTime of 0 counts as 1 ms, so 30 * 1 / 1000 = 0, which is raised to
        // 1.
        total = Math.min(maxParticles, Math.max(1, particlesPerSecond * Math.max(1, emittingTime) / 1000));
        emitted = 0;
        this.emittingTime = emittingTime;
        layer = new ParticleField(parent.getContext());
        layer.setParticles(live);
        parent.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        start = System.currentTimeMillis();
        lastUpdate = start;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // Runs long enough for the last particle, born near emittingTime, to live its full
        // timeToLive.
        animator.setDuration(emittingTime + timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            synchronized (live) {
                update(System.currentTimeMillis());
            }
            layer.invalidate();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                synchronized (live) {
                    live.clear();
                }
                parent.removeView(layer);
            }
        });
        animator.start();
    }

    private long lastUpdate;
    private long start;
    private float originX;
    private float originY;
    private int total;
    private int emitted;
    private int emittingTime;

    /** Emits the particles due by now, moves the live ones and drops the dead. */
    private void update(long now) {
        long t = now - start;
        long dt = now - lastUpdate;
        lastUpdate = now;
        // The number of particles due grows linearly with time, plus one so the first frame emits
        // at once. For a total of 60 over 2000 ms, t = 500 gives 60 * 500 / 2000 + 1 = 16. With an
        // emittingTime of 0 or less, every particle is due on the first frame.
        int due = emittingTime <= 0 ? total : (int) Math.min(total, total * t / (float) emittingTime + 1);
        while (emitted < due) {
            TrackEvent particle = new TrackEvent(drawable);
            particle.x = originX;
            particle.y = originY;
            particle.speedX = between(minSpeedX, maxSpeedX);
            particle.speedY = between(minSpeedY, maxSpeedY);
            particle.rotation = between(minInitialRotation, maxInitialRotation);
            particle.rotationSpeed = between(minRotationSpeed, maxRotationSpeed);
            particle.bornAt = now;
            live.add(particle);
            emitted++;
        }
        // Walks backward so that removing index i does not shift the particles still to visit.
        for (int i = live.size() - 1; i >= 0; i--) {
            TrackEvent particle = live.get(i);
            long age = now - particle.bornAt;
            if (age >= timeToLive) {
                live.remove(i);
                continue;
            }
            // Position comes from age, not from summed steps. With speedX 0.2 px/ms and no
            // acceleration, a particle 100 ms old sits 20 px right of the origin.
            particle.x = originX + particle.speedX * age + accelerationX * age * age;
            particle.y = originY + particle.speedY * age + accelerationY * age * age;
            // Adds degrees per second times the ms since the last frame, capped by age so a
            // particle born this frame turns only for its own life. A speed of 90 over a 16 ms
            // step adds 1.44 degrees.
            particle.rotation += particle.rotationSpeed * Math.min(dt, age) / 1000f;
            long left = timeToLive - age;
            // Alpha stays 255 until the last fadeOutMillis of life, then falls through the
            // interpolator. With a life of 1000, a fade of 200 and an age of 900, 100 ms are left,
            // a linear fade is at 0.5 and alpha is 127.
            particle.alpha = fadeOutMillis > 0 && left < fadeOutMillis
                    ? (int) (255 * (1 - fadeOutInterpolator.getInterpolation(1 - left / (float) fadeOutMillis))) : 255;
            // Modifiers run after position, rotation and alpha are set, so what they write wins
            // for this frame.
            for (ParticleModifier m : modifiers) {
                m.apply(particle, age);
            }
        }
    }
}

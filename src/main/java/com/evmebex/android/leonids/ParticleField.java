/*
 * Draws a shared list of TrackEvent objects by calling draw on each one in list order. The whole
 * pass holds the list's monitor, so code that changes the list while locking the same object
 * cannot interleave with drawing.
 */
package com.evmebex.android.leonids;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import core.modules.effects.particle.TrackEvent;

import java.util.ArrayList;

public class ParticleField extends View {
	
	/**
	 * Must be set through setParticles before the first draw, since onDraw locks on and iterates
	 * this list.
	 */
	public ArrayList<TrackEvent> particles;
	
	public void setParticles(ArrayList<TrackEvent> particles){
		this.particles = particles;
	}

    public ParticleField(Context context) {
        super(context);
    }

    public ParticleField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParticleField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	synchronized (this.particles) {
    		for(int i = 0 ; i < this.particles.size(); i++){
    			this.particles.get(i).draw(canvas);
    		}
		}
    }
}

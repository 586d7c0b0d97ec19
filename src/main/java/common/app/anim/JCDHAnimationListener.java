package common.app.anim;

import app.common.effect.player.enter.JcdhAnimListener;

/**
 * Start and end of the noble entrance animation (JCDH) on its page.
 */
public interface JCDHAnimationListener extends JcdhAnimListener {
}

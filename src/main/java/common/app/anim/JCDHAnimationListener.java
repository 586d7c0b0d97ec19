package common.app.anim;

import core.common.anim.AnimListener;

/**
 * Start and end of the noble entrance animation (JCDH) on its page.
 */
public interface JCDHAnimationListener extends AnimListener {
}

package lib.app.media.player.gl.filter;

/**
 * Stand-in for the app's alpha-video filter (GL): a gift animation MP4 holds the colour in one
 * half of each frame and the transparency in the other, so the shown picture is half the video's
 * width (the player view doubles its aspect for it).
 */
public class AspectDoubleFilter extends GlFilter {
}

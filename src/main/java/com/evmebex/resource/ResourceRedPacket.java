package com.evmebex.resource;

/**
 * The downloadable red-packet animations: opening a packet, the coloured paper (lucky and rocket
 * packets) and the red-packet rain (addresses of files of the resource folder).
 */
public class ResourceRedPacket {
    private String openAnim;
    private String colouredAnim;
    private String colouredRocketAnim;
    private String rainAnim;

    public String getOpenAnim() {
        return openAnim;
    }

    public String getColouredAnim() {
        return colouredAnim;
    }

    public String getColouredRocketAnim() {
        return colouredRocketAnim;
    }

    public String getRainAnim() {
        return rainAnim;
    }
}

package com.evmebex.android.game.poker;

/** A landlord player's round result: the score text shown on the seat. */
public class Done {
    private String score_text;

    public String getScore_text() { return score_text; }
    public void setScore_text(String score_text) { this.score_text = score_text; }
}

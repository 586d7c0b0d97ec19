package com.evmebex.android.me.bean;

/**
 * The visits to the user's page, as the IM command 8003 pushes them: how many are new since the
 * user last looked, and the total as text.
 */
public class VisitCountBean {
    private int new_visit_count;
    private String visit_total;

    public int getNewVisitCount() {
        return new_visit_count;
    }

    public String getVisitTotal() {
        return visit_total;
    }
}

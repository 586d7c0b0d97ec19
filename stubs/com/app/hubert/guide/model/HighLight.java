package com.app.hubert.guide.model;

/**
 * Stands in for NewbieGuide's HighLight (com.app.hubert.guide, not served by Maven Central): the
 * shapes a guide's highlighted area can take. The app's guide (app.guide.lib.core) draws them.
 */
public interface HighLight {
    enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }
}

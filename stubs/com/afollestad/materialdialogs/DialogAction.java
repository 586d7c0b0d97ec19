/*
 * Stand-in for material-dialogs 0.9 (com.afollestad.materialdialogs; Central's 0.9.6.0 needs the old
 * support library): the button of a MaterialDialog that was clicked.
 */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}

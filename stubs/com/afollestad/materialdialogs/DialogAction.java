// Stand-in for material-dialogs' DialogAction (com.afollestad.materialdialogs): which button.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}

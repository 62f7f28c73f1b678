// Stand-in for AppUpdater (not served here): how an update would be shown.
package com.github.javiersantos.appupdater.enums;

public enum Display {
    /**
     * Only DIALOG exists here; the library also offers other display modes.
     */
    DIALOG
}

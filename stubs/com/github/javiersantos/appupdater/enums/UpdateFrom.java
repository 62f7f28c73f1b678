// Stand-in for AppUpdater (not served here): where an update would be looked up.
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    /**
     * Only GOOGLE_PLAY exists here; the library supports other sources too.
     */
    GOOGLE_PLAY
}

package com.fensabex.recipe.util;

import cn.jzvd.JZMediaSystem;

/**
 * The media interface the JiaoZi player plays through: the platform MediaPlayer one the player
 * library ships.
 */
public class MediaInterface extends JZMediaSystem {
}

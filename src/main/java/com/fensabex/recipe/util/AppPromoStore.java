/*
 * Keeps two mutable static fields that any screen can read or replace. They last as long as the
 * process, not one screen.
 */
package com.fensabex.recipe.util;

import com.fensabex.recipe.model.AppInfo;

import java.util.ArrayList;

/**
 * Promotion data shared across screens: the apps the list banner promotes (none until some are
 * stored) and the image shown in the download dialog.
 */
public class AppPromoStore {
    public static ArrayList<AppInfo> promoApps = new ArrayList<>();
    public static String sceneImageUrl = "file:///android_asset/scene.png";
}

/*
 * Declares no methods; DownloadDialogFragment implements it as a marker type.
 */
package com.fensabex.recipe.callbacks;

public interface DownloadListener {
}

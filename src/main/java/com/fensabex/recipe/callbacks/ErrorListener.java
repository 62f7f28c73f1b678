/*
 * Callback that receives a failure, described as text, through onFailure.
 */
package com.fensabex.recipe.callbacks;

public interface ErrorListener
{
    void onFailure(String error);
}

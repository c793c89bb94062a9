/*
 * Declares a class whose only member is a private string constant.
 */
package com.ixraro.mgp.sdk.mbi.utils;

public class Blur {

    private static final String TAG = "Blur";

}

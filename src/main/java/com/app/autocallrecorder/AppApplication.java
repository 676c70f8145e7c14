/*
 * Application class built on MultiDexApplication, adding no behaviour of its own.
 */
package com.app.autocallrecorder;

import android.support.multidex.MultiDexApplication;

public class AppApplication extends MultiDexApplication {

}

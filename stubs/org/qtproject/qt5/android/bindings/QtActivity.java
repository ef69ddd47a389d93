// Stand-in for Qt for Android's activity, which loads the Qt app's native libraries; here a plain Activity.
package org.qtproject.qt5.android.bindings;

import android.app.Activity;

/**
 * Empty, unlike Qt's, which loads the native libraries.
 */
public class QtActivity extends Activity {
}

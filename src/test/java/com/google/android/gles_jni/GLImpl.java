// Stand-in for the device's GL binding, kept with the tests: the real class's static initializer is native.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
}

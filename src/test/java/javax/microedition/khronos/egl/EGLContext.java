// Stand-in for the device's EGL, kept with the tests: Robolectric has none (the real getEGL() is native),
// and this class comes before android-all on the test class path. One config is always found.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    public static EGL getEGL() {
        return (EGL) Proxy.newProxyInstance(EGL11.class.getClassLoader(), new Class<?>[]{EGL11.class}, (proxy, method, args) -> {
            if (method.getName().equals("eglChooseConfig") && args[4] != null) ((int[]) args[4])[0] = 1;
            Class<?> type = method.getReturnType();
            return type == boolean.class ? Boolean.TRUE : type == int.class ? 0 : null;
        });
    }

    public abstract GL getGL();
}

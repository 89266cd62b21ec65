// The host's part that Robolectric lacks, kept with the tests: a stand-in for the GL device (a GL20/GL10
// that answers queries and draws nothing) and the GL thread (surface created and sized, frames drawn),
// plus touches, the back key and activity results as a device delivers them.
package com.zenvarix.damass.inti;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.moribitotech.mtx.scene2d.AbstractActorLight;
import com.moribitotech.mtx.screen.AbstractScreen;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class Host {
    public final ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class);
    public final AndroidLauncher activity;
    public final AndroidGraphics graphics;
    private final GL10 gl = (GL10) Proxy.newProxyInstance(Host.class.getClassLoader(), new Class<?>[]{GL20.class, GL10.class}, Host::answer);

    /** Starts AndroidLauncher and plays the GL thread's start: create() and resize() run here. */
    public Host() {
        activity = controller.setup().get();
        graphics = (AndroidGraphics) activity.getGraphics();
        graphics.onSurfaceCreated(gl, null);
        graphics.setGL20((GL20) gl);
        graphics.onSurfaceChanged(gl, 480, 800);
    }

    private static Object answer(Object proxy, java.lang.reflect.Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("glGetString")) return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : "";
        if (name.startsWith("glCreate")) return Counter.next();
        if (name.startsWith("glGen") && args != null && args.length == 2 && args[1] instanceof IntBuffer) {
            IntBuffer buffer = (IntBuffer) args[1];
            for (int i = 0; i < (Integer) args[0]; i++) buffer.put(buffer.position() + i, Counter.next());
            return null;
        }
        if (name.startsWith("glGen") && method.getReturnType() == int.class) return Counter.next();
        if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
            int pname = (Integer) args[1];
            ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        }
        if (name.equals("glGetIntegerv") && args[1] instanceof IntBuffer) {
            ((IntBuffer) args[1]).put(0, (Integer) args[0] == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
            return null;
        }
        Class<?> type = method.getReturnType();
        if (type == String.class) return "";
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        return null;
    }

    private static class Counter {
        static int handle;

        static synchronized int next() {
            return ++handle;
        }
    }

    /** One frame: the main looper's work, then the GL thread's draw. */
    public void frame() {
        shadowOf(Looper.getMainLooper()).idle();
        graphics.onDrawFrame(gl);
    }

    /** Frames for this many seconds of wall-clock time (libGDX's Timer runs on its own clock). */
    public void run(float seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            frame();
            sleep(16);
        } while (System.currentTimeMillis() < end);
    }

    /** Frames until the condition holds; fails after the given seconds. */
    public void until(BooleanSupplier condition, float seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out on " + describe());
            frame();
            sleep(16);
        }
    }

    public Screen screen() {
        return ((Game) Gdx.app.getApplicationListener()).getScreen();
    }

    public Stage stage() {
        return ((AbstractScreen) screen()).getStage();
    }

    /** Waits for a screen of this class to be on and to take touches (its fade-in done). */
    @SuppressWarnings("unchecked")
    public <T extends Screen> T waitFor(Class<T> type) {
        until(() -> type.isInstance(screen()) && stage().getRoot().getColor().a == 1 && stage().getRoot().getActions().size == 0, 15);
        run(0.1f);
        return (T) screen();
    }

    /** The visible actors of the current stage that pass the test, in drawing order. */
    public <T extends Actor> List<T> find(Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        collect(stage().getRoot(), type, test, found);
        return found;
    }

    private static <T extends Actor> void collect(Actor actor, Class<T> type, Predicate<T> test, List<T> found) {
        if (!actor.isVisible()) return;
        if (type.isInstance(actor) && test.test(type.cast(actor))) found.add(type.cast(actor));
        if (actor instanceof Group)
            for (Actor child : ((Group) actor).getChildren()) collect(child, type, test, found);
    }

    /** The visible label that shows this text, or null. */
    public Label label(String text) {
        List<Label> labels = find(Label.class, l -> l.getText().toString().contains(text));
        return labels.isEmpty() ? null : labels.get(labels.size() - 1);
    }

    /** The visible actor that draws the atlas region of this name, or null. */
    public Actor region(String regionName) {
        List<Actor> actors = find(Actor.class, a -> regionName.equals(regionName(a)));
        return actors.isEmpty() ? null : actors.get(actors.size() - 1);
    }

    static String regionName(Actor actor) {
        TextureRegion region = null;
        if (actor instanceof AbstractActorLight) region = ((AbstractActorLight) actor).getTextureRegion();
        else if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable)
            region = ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion();
        return region instanceof TextureAtlas.AtlasRegion ? ((TextureAtlas.AtlasRegion) region).name : null;
    }

    /** The screen as a person sees it: its class, then its visible texts and button images. */
    public String describe() {
        StringBuilder text = new StringBuilder(screen() == null ? "no screen" : screen().getClass().getSimpleName());
        for (Actor actor : find(Actor.class, a -> true)) {
            if (actor instanceof Label) text.append("\n  text: ").append(((Label) actor).getText().toString().replace('\n', ' '));
            else if (regionName(actor) != null) text.append("\n  image: ").append(regionName(actor));
        }
        return text.toString();
    }

    /** A finger's tap on the middle of the actor. */
    public void tap(Actor actor) {
        Vector2 at = actor.localToScreenCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        touch(MotionEvent.ACTION_DOWN, at.x, at.y);
        touch(MotionEvent.ACTION_UP, at.x, at.y);
    }

    /** A finger's slide from the middle of the actor by dx, dy in stage units (y up). */
    public void slide(Actor actor, float dx, float dy) {
        Vector2 from = actor.localToScreenCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        touch(MotionEvent.ACTION_DOWN, from.x, from.y);
        for (int i = 1; i <= 4; i++) touch(MotionEvent.ACTION_MOVE, from.x + dx * i / 4, from.y - dy * i / 4);
        touch(MotionEvent.ACTION_UP, from.x + dx, from.y - dy);
    }

    private void touch(int action, float x, float y) {
        long time = android.os.SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
        frame();
    }

    /** The device's back key, pressed and released. */
    public void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(0.1f);
    }

    /** The intent the launcher last started for a result, answered with the given result code. */
    public Intent answer(int resultCode, Intent data) {
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, resultCode, data);
        return started;
    }

    /** Pause, stop and destroy, while a second thread keeps drawing frames (destroy waits for one). */
    public void finish() {
        Thread drawer = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                graphics.onDrawFrame(gl);
                sleep(5);
            }
        });
        drawer.start();
        controller.pause().stop().destroy();
        drawer.interrupt();
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

package stubs.gdx;

import android.os.SystemClock;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Stands in for the GL host of libGDX's Android backend (its graphics on a GL surface, with a GL
 * context), which needs OpenGL and the backend's Android natives and can't be had here. It sets
 * Gdx.app (libGDX keys its managed meshes and textures by it), Gdx.graphics, which answers the
 * layer's width and height and the time between frames, and Gdx.gl/Gdx.gl20, which draw nothing:
 * glGen and glCreate calls hand out ids, shaders report compiled and linked, other queries answer 0,
 * so SpriteBatch, its shader and Texture can be made. Every other call answers 0, false or null.
 * Images decode through libGDX's own Pixmap, whose natives come from gdx-platform (natives-desktop)
 * and are loaded here.
 */
public class GlHost implements InvocationHandler {
    public int width;
    public int height;
    public float refreshRate;
    public float deltaTime;
    public long lastFrameMs;
    public int lastId;
    public final Application app;
    public final Graphics graphics;
    public final GL20 gl;

    public GlHost(int width, int height, float refreshRate) {
        GdxNativesLoader.load();
        this.width = width;
        this.height = height;
        this.refreshRate = refreshRate;
        app = proxy(Application.class);
        graphics = proxy(Graphics.class);
        gl = proxy(GL20.class);
    }

    private <T> T proxy(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
    }

    /** Makes Gdx answer from this host, as the backend does before it calls its listener. */
    public void makeCurrent() {
        Gdx.app = app;
        Gdx.graphics = graphics;
        Gdx.gl = gl;
        Gdx.gl20 = gl;
    }

    /**
     * Frames start again: as on a host that draws every frame, the last frame was one frame period
     * (from the display's refresh rate) ago.
     */
    public void resumeFrames() {
        lastFrameMs = SystemClock.uptimeMillis() - Math.round(1000 / refreshRate);
    }

    /** Starts a frame: the time since the last frame becomes the delta time. */
    public void frame() {
        long now = SystemClock.uptimeMillis();
        deltaTime = (now - lastFrameMs) / 1000f;
        lastFrameMs = now;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        switch (name) {
            case "getWidth":
                return width;
            case "getHeight":
                return height;
            case "getDeltaTime":
                return deltaTime;
            case "glGetShaderiv":
            case "glGetProgramiv":
                int query = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, query == GL20.GL_COMPILE_STATUS || query == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
        }
        Class<?> type = method.getReturnType();
        if (type == int.class && (name.startsWith("glGen") || name.startsWith("glCreate"))) {
            return ++lastId;
        }
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}

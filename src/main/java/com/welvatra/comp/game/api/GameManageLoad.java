/*
 * Adapts a manager class loaded at runtime from the plugin jar to IManager, calling each method by
 * name through reflection. The first instance call loads the class, creates it and calls its init
 * with the application context; later calls return the same object. The plugin's plain objects are
 * wrapped on the way out: games as Game copies, and a started game as a GameViewLoad. Reflective
 * failures are printed and become null results rather than exceptions.
 */
package com.welvatra.comp.game.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.welvatra.comp.game.adapter.manage.IManager;
import com.welvatra.comp.game.adapter.model.Game;
import com.welvatra.comp.game.adapter.view.GameView;

import dalvik.system.DexClassLoader;

/**
 * 与加载器交互
 */
public class GameManageLoad implements IManager {

    /**
     * Shared instance, created under the class lock in instance().
     */
    private static volatile GameManageLoad mGameManageLoad;

    /**
     * Counts creations and is used as the "already built" flag. It stays 0 when the constructor
     * throws, so the next call tries to load again.
     */
    private static volatile Integer instancac = 0;

    /**
     * Plugin manager class and its instance; every reflective call resolves its method on c and
     * invokes it on o.
     */
    private Class<?> c;

    private Object o;

    private Context context;

    /**
     * The passed context is reduced to its application context, so no Activity is held by the
     * singleton.
     */
    public static GameManageLoad instance(Context context) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        if (instancac == 0) {
            synchronized (GameManageLoad.class) {
                if (instancac == 0) {
                    mGameManageLoad = new GameManageLoad(context.getApplicationContext());
                    instancac++;
                }
            }
        }
        return mGameManageLoad;
    }

    /**
     * Loading must finish before init, because init invokes a method on the object that load
     * creates.
     */
    public GameManageLoad(Context context) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        this.context = context;
        load(GameApiHelp.getGameManageLibPath(context), Config.GameManageAPI);
        init(context);
    }

    @Override
    public void init(Context context) {
        Methodinvoke("init", new Class[] {
                Context.class
        }, context);
    }

    @Override
    public Game[] getGames() {
        Game[] gs = null;
        // Each plugin object is copied through its getters. A null array from the plugin, or a
        // failed call, gives null rather than an empty array.
        Object[] os = (Object[]) Methodinvoke("getGames", null, null);
        if (os != null) {
            gs = new Game[os.length];
            for (int i = 0; i < os.length; i++) {
                gs[i] = new Game(os[i]);
            }
        }
        return gs;
    }

    @Override
    public String getGameDir() {
        return (String) Methodinvoke("getGameDir", null, null);
    }

    @Override
    public String getGameDownLoadDir() {
        return (String) Methodinvoke("getGameDownLoadDir", null, null);
    }

    @Override
    public GameView startGame(String id) {
        Object o = Methodinvoke("startGame", new Class[] {
                String.class
        }, id);
        // Always wraps the result. If the call failed, the wrapper holds null and each of its
        // methods returns null or false.
        return new GameViewLoad(o);
    }

    /**
     * A null type array and a null argument array both mean a method with no parameters. Any
     * exception, including one thrown inside the plugin, is printed and yields null.
     */
    private Object Methodinvoke(String name, Class<?>[] cs, Object... ps) {
        Object result = null;
        try {
            result = c.getMethod(name, cs).invoke(o, ps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 从插件dex中加载管理类并创建实例
    @SuppressLint("NewApi")
    private void load(String libpath, String classname) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        // Optimized dex output goes to the app's files directory, there is no native library path,
        // and the system class loader is the parent. The loaded class needs a public no-argument
        // constructor for newInstance.
        DexClassLoader loader = new DexClassLoader(libpath, context.getFilesDir().getPath(), null, ClassLoader.getSystemClassLoader());
        c = loader.loadClass(classname);
        o = c.newInstance();
    }

    @Override
    public void resetGames() {
        Methodinvoke("resetGames",null,null);
    }
}

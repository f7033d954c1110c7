/*
 * Copies the manager plugin jar from assets into the app's files directory, and copies bundled
 * games from assets into the manager's download directory. It also hands out the shared
 * GameManageLoad. releaseGameManagePlug must run before the first getGameManage, because loading
 * reads the jar at the same path that getGameManageLibPath returns. Each copy is skipped when its
 * target already exists, so repeated calls leave existing files untouched.
 */
package com.welvatra.comp.game.api;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 通过该类可以获取到游戏管理类,并释放插件和内置游戏。
 */
public class GameApiHelp {

    /**
     * Delegates to the singleton. The declared exceptions can arise only on the first successful
     * load.
     */
    public static GameManageLoad getGameManage(Context context) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        return GameManageLoad.instance(context);
    }

    /**
     * Copies the "plug/gamemanagedex.jar" asset. An existing copy is kept even if the asset has
     * changed.
     */
    public static void releaseGameManagePlug(Context c) throws IOException {
        copy(c, Config.GameManageLibAssetPath, getGameManageLibPath(c));
    }

    /**
     * Keeps only the asset's file name, giving "<files dir>/gamemanagedex.jar".
     */
    static String getGameManageLibPath(Context c) {
        return new File(c.getFilesDir(), new File(Config.GameManageLibAssetPath).getName()).getPath();
    }

    /**
     * A directory that already exists is left alone. A plain file at the path is deleted and
     * replaced by a directory, and a missing path is created together with its parents.
     */
    public static void holdDicExist(String dir) {
        File gamedownF = new File(dir);
        if (gamedownF.isFile() || !gamedownF.exists()) {
            gamedownF.delete();
            gamedownF.mkdirs();
        }
    }

    /**
     * 将assets中的游戏复制到下载目录,已下载或已安装的跳过。
     */
    public static void releaseAssetGame(Context c) {
        // If the manager cannot be loaded, the release is abandoned after printing the stack
        // trace.
        GameManageLoad gm = null;
        try {
            gm = GameApiHelp.getGameManage(c);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String gamedownDir = gm.getGameDownLoadDir();
        String gameDir = gm.getGameDir();

        holdDicExist(gamedownDir);
        holdDicExist(gameDir);

        String[] gfs;
        try {
            gfs =c.getAssets().list(Config.AssetGameDir);
            if(gfs == null)
                return;
        } catch (IOException e1) {
             e1.printStackTrace();
             return;
         }
        for (int i = 0; i < gfs.length; i++) {
           String assetgamename = gfs[i];
           // A game already present in the download directory is not copied again.
           File downgf = new File(gamedownDir + File.separator + assetgamename);
           if(downgf.exists())
                continue;
            // A game whose name minus its extension exists under the game directory counts as
            // installed; e.g. asset "chess.zip" is skipped when "<gameDir>/chess" exists.
            File gf = new File(gameDir + File.separator +getFileName(assetgamename));
            if(gf.exists())
                continue;
           try {
            // A failed copy is logged and the loop moves on; copy has already deleted the partial
            // file.
            copy(c, Config.AssetGameDir + File.separator + assetgamename, gamedownDir + File.separator + assetgamename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        }
    }

    /**
     * Strips from the last dot: "a.b.zip" gives "a.b", a name with no dot is returned unchanged,
     * and ".cfg" gives "".
     */
    private static String getFileName(String filename) {
        int index = filename.lastIndexOf(".");
        if(index != -1) {
            filename = filename.substring(0,index);
        }
        return filename;
    }

    /**
     * Does nothing if the target already exists; otherwise it copies in 4096-byte chunks, and
     * leaves no target behind if the copy fails.
     */
    private static void copy(Context c, String assetPath, String tagterPath) throws IOException {
        File target = new File(tagterPath);
        if (!target.exists()) {
            InputStream in = c.getResources().
                    getAssets().open(assetPath);
            FileOutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[4096];
            try {
                while (true) {
                    int i = in.read(buffer);
                    if (i == -1) {
                        break;
                    }
                    out.write(buffer, 0, i);
                }
                out.flush();
            } catch (IOException e) {
                // A partial copy is removed, so that the next call copies the file again.
                out.close();
                in.close();
                target.delete();
                throw e;
            }
            out.close();
            in.close();
        }
    }
}

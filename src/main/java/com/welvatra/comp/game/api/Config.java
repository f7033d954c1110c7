/*
 * Names the asset folders, the plugin jar locations and the fully qualified manager class that the
 * plugin loader uses.
 */
package com.welvatra.comp.game.api;

import android.os.Environment;

import java.io.File;

class Config {

    public static final String AssetGameDir = "games";

    public static final String GameManageLibAssetPath = "plug" + "/" + "gamemanagedex.jar";

    /**
     * Evaluated once, when the class is initialised, from the external storage root.
     */
    public static final String GameManageLibDic = Environment.getExternalStorageDirectory() + "/UCaiDownload";

    public static final String GameManageLibPath = GameManageLibDic + File.separator + "gamemanagedex.jar";

    /**
     * Class that GameManageLoad loads from the plugin jar and instantiates reflectively.
     */
    public static final String GameManageAPI = "com.welvatra.comp.game.manager.open.Manager";

}

/*
 * Declares a two-step load: loadNetData, then loadDataAfter once it has finished.
 */
package com.welvatra.mycollection.interfaces;

public interface ILoadNetData {
    void loadNetData();

    void loadDataAfter();
}

/*
 * Unchecked SQLException subtype that the DAO layer throws, carrying only a message.
 */
package com.welvatra.shop.database;

import android.database.SQLException;

public class DBException extends SQLException {

    private static final long serialVersionUID = 1L;

    public DBException(String msg) {
        super(msg);
    }

}

/*
 * Concrete database whose table tracker watches the single table SaveFileResponse and is given an
 * empty map.
 */
package com.melviza.icon.database;

import java.util.HashMap;

import db.TableTracker;

public final class AppDataBase_Impl extends AppDataBase {

    @Override
    public final TableTracker createTableTracker() {
        final HashMap hashMap = new HashMap<>(0);
        new HashMap<>(0);
        return new TableTracker(this, hashMap, "SaveFileResponse");
    }
}

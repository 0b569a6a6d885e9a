/*
 * Abstract app database that adds nothing to BaseDatabase.
 */
package com.melviza.icon.database;

import db.BaseDatabase;

public abstract class AppDataBase extends BaseDatabase {
}

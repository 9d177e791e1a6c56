/*
 * Gives BuildingDataLoader's handler its message codes and returns the data folder. The folder is
 * read live from DataLoader, so a changed dataDir shows here at once.
 */
package com.velsanix.foundation.utils;

/**
 * The building data folder and the message codes BuildingDataLoader answers with.
 */
public class DataConfig {
    public static final int MSG_LOAD_SUCCEED = 1;
    /** obj is an Integer: the percentage of the building's files found so far. */
    public static final int MSG_LOAD_PROGRESS = 2;
    public static final int MSG_LOAD_FAILED = 3;

    private static final DataConfig INSTANCE = new DataConfig();

    public static DataConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The same folder as DataLoader.dataDir.
     */
    public String getDataPath() {
        return DataLoader.getInstance().dataDir;
    }
}

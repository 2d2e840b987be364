package com.SoldeBex.Shared;

/**
 * Provides the current version and its date.
 */
public interface IChangeLog {

    String currentVersion();
    String currentDate();

    public static class ChangeLogRelease {
    }
}

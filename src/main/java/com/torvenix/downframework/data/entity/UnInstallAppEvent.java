package com.torvenix.downframework.data.entity;

/**
 * An app was uninstalled (screens that list apps reload them).
 */
public class UnInstallAppEvent {
}

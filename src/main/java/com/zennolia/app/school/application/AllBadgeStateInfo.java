package com.zennolia.app.school.application;

import java.io.Serializable;

/**
 * The badge states of all accounts, saved as JSON by CDApplication.saveAllBadgeStateInfo; the code
 * reads none of its content.
 */
public class AllBadgeStateInfo implements Serializable {
}

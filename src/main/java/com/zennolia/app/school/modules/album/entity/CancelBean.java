/*
 * Declares CancelBean, an empty entity class with no fields or methods.
 */
package com.zennolia.app.school.modules.album.entity;

public class CancelBean {
}

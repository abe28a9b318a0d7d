/*
 * A FileProvider subclass that adds no behaviour of its own.
 */
package com.zennolia.app.school.components.selectVideo.utils;

import androidx.core.content.FileProvider;

public class DmcFileProvider extends FileProvider {
}

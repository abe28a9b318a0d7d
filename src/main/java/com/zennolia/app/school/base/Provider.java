package com.zennolia.app.school.base;

import androidx.core.content.FileProvider;

/**
 * 自定义provider
 */
public class Provider extends FileProvider {
}

package com.zennolia.app.school.modules.quanozo.model;

import java.util.LinkedHashMap;

/**
 * The reading sign from hb/book/sign. The app hands it on to the reader as JSON without reading
 * it, so every key the server sends is kept as it came.
 */
public class SignBean extends LinkedHashMap<String, Object> {
}

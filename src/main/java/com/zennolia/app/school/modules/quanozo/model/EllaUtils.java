/*
 * Empty class in the model package; it declares no fields, constructors or methods.
 */
package com.zennolia.app.school.modules.quanozo.model;

public class EllaUtils {
}

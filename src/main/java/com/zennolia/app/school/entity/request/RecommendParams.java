/*
 * Empty class with no fields and no ParamModel parent.
 */
package com.zennolia.app.school.entity.request;

public class RecommendParams {
}

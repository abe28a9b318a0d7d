/*
 * Callback interface that receives rotation deltas along three axes.
 */
package com.zennolia.app.school.modules.record.view;

interface OnRotateListener {
    void onRotate(float deltaX, float deltaY, float deltaZ);
}

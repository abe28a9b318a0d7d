/*
 * Single-method callback interface that is handed a Properratingbar instance.
 */
package com.zennolia.app.school.components;

public interface RatingListener {
        void onRatePicked(Properratingbar ratingBar);
    }
